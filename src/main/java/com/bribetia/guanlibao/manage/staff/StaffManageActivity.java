/*
 * Shows the company's staff directory fetched from the server, sorted by the pinyin initial of
 * each name, with a letter side bar, a local search filter and a multi-select delete mode. Control
 * runs from onResume or a refresh into getCmpEmployee, then through sendData to onRecvData, which
 * routes by the method tag to dealGetCmpEmployee, jsonDecode and finally initViews, which builds a
 * fresh adapter over the sorted list. The selected ids in listid and the flags strflag, ischeck
 * and isall are shared by the row taps, the select-all bar, the delete buttons, the adapter's row
 * drawing and the removal of members from the company chat group. Every add, detail visit or
 * successful delete ends in a new fetch, so the list on screen is always rebuilt from the server
 * and never edited in place.
 */
package com.bribetia.guanlibao.manage.staff;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.LinearLayoutContain;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.DBHelper;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.StaffList;
import com.bribetia.guanlibao.common.MyAlertDialog;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.RoundCornerImageView;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.set.StaffPinyinComparator;
import com.bribetia.guanlibao.view.ClearEditText;
import com.bribetia.guanlibao.work.CharacterParser;
import com.bribetia.guanlibao.work.SideBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on BaseActivity's sendData handing each server reply back to onRecvData with the same
 * method tag string that was passed in, and on that reply arriving on a thread where views may be
 * touched.
 */
public class StaffManageActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {


    //查询网络提交的员工通讯录
    ListView listview;
    //调用添加员工的界面
    public static final int STAFF_ADD_1 = 1;
    /**
     * Request codes for the two add screens and the detail screen; onActivityResult refetches the
     * list for any of the three, whatever the result code is.
     */
    public static final int STAFF_ADD_2 = 2;
    public static final int STAFF_DETAIL = 3;
    StaffContactsListAdapter adapter;
    /**
     * Full list from the last fetch, sorted in initViews. jsonDecode replaces it with a new list
     * on every reply, so the search filter and select-all always work on the latest fetch.
     */
    List<StaffList> staffLists;
    /**
     * Filtered rows handed to the adapter while searching; rebuilt from staffLists on every text
     * change.
     */
    List<StaffList> staffListsearch;
    private Context context = this;
    PullToRefreshView mPullToRefreshView;
    /**
     * Only ever set to 1 in this class, so the page-one branches in jsonDecode and
     * dealGetCmpEmployee always run.
     */
    private int page = 1;
    SideBar sideBar;
    TextView dialog;
    ClearEditText search;
    private CharacterParser characterParser;
    private StaffPinyinComparator pinyinComparator;
    /**
     * "1" means selection mode, where a row tap toggles the row's selection; "0" means browse
     * mode, where a row tap opens the detail screen.
     */
    String strflag = "0";
    MyApplication application;
    int selectedPosition;
    String emplyoeecount = "";
    /**
     * Inverse of the selection mode: true while browsing. The adapter gets it through setBoolean
     * and hides the check marks when it is true.
     */
    boolean ischeck = true;
    /**
     * Never set to true in this class; initViews passes it to the adapter.
     */
    boolean check = false;
    String name = "";
    String employeeid = "";
    Button btnDelete;
    Button btnreturn;
    private LinearLayout li;
    LinearLayout lin_message;
    /**
     * Employee ids picked for deletion. The row-tap and select-all paths both refuse the logged-in
     * user's own id and never add an id twice. It is cleared by turning select-all off and after a
     * successful batch delete.
     */
    List<String> listid;
    private DBHelper dbHelper;
    /**
     * Chat account of the employee chosen through the context menu, kept until the single-delete
     * reply arrives so that member can be removed from the company group.
     */
    private String hx_id = "";
    ImageView iv_sms;
    ImageView iv_phone;
    //接受从通讯录跳进来的哪一行的值
    private int editPosition = 0;
    //删除全选按钮
    RelativeLayout rl_all;
    private ImageView selecte_all;
    /**
     * "1" while select-all is on. In that state the adapter draws every row as checked without
     * looking at listid.
     */
    private String isall = "0";

    LinearLayout connect_returnbutton;
    TextView connect_title;
    ImageView leave_del;//删除

    /**
     * Launch extra; the value "frist_set" pops the add-staff dialog during onCreate.
     */
    String flag = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.staff_manage);
        ViewUtils.inject(this);
        dbHelper = DBHelper.getInstance(this.getApplicationContext());
        application = (MyApplication) getApplication();
        staffLists = new ArrayList<StaffList>();
        // Placeholder adapter so the search watcher and the mode buttons have an adapter before
        // the first reply. It is not attached to the list; initViews replaces it.
        adapter = new StaffContactsListAdapter(context, staffLists);
        //接受从通讯录跳进来的哪一行的值
        editPosition = getIntent().getIntExtra("position", 0);
        // A missing flag extra becomes the empty string, so the equals checks below never see
        // null.
        flag = getIntent().getExtras().getString("flag") == null ? "" : getIntent().getExtras().getString("flag");
        listid = new ArrayList<String>();

        // Converts Chinese names to pinyin so jsonDecode can derive each row's sort letter.
        characterParser = com.bribetia.guanlibao.work.CharacterParser.getInstance();
        pinyinComparator = new StaffPinyinComparator();
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        //返回按钮
        connect_returnbutton = (LinearLayout)this.findViewById(R.id.connect_returnbutton);
        connect_returnbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        //全选
        rl_all = (RelativeLayout) this.findViewById(R.id.rl_all);
        selecte_all = (ImageView)rl_all.findViewById(R.id.selecte_all);
        btnreturn = (Button) this.findViewById(R.id.btnreturn);

        // isall starts as "0", so on creation the first branch runs. The Boolean tag on rl_all is
        // the toggle state that the click handler reads.
        if ("0".equalsIgnoreCase(isall)){
            rl_all.setTag(false);
            selecte_all.setImageResource(R.drawable.icon_colleague_no_select);
        } else if ("1".equalsIgnoreCase(isall)) {
            rl_all.setTag(true);
            selecte_all.setImageResource(R.drawable.icon_colleague_select);
        } else {
            //默认全不选中
            rl_all.setTag(false);
            selecte_all.setImageResource(R.drawable.icon_colleague_no_select);
        }

        rl_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag holds the select-all state from before this tap.
                boolean flag = (Boolean) rl_all.getTag();

                if(flag == false){//不选状态，转为选中
                    isall = "1";
                    selecte_all.setImageResource(R.drawable.icon_colleague_select);

                    // Walks the full loaded list, not the search result, and adds every id except
                    // the logged-in user's, skipping ids that are already selected.
                    for (StaffList bean : staffLists) {
                        if (!listid.contains(bean.getEmployeeid())
                                && !bean.getEmployeeid().equals(application.getUserid())) {
                            listid.add(bean.getEmployeeid());
                        }
                    }
                } else{//反选
                    isall = "0";
                    selecte_all.setImageResource(R.drawable.icon_colleague_no_select);
                    // Turning select-all off also drops selections that were made one row at a
                    // time.
                    listid.clear();//全部清空
                }
                // Flips the stored state so the next tap takes the other branch.
                rl_all.setTag(!flag);
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
        });

        connect_title = (TextView)this.findViewById(R.id.connect_title);

        //此行是暂无员工时
        lin_message = (LinearLayout) this.findViewById(R.id.lin_message);

        listview = (ListView) findViewById(R.id.connect_listview);
        li = (LinearLayout) findViewById(R.id.li);
        //删除按钮
        leave_del = (ImageView)this.findViewById(R.id.leave_del);
        leave_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only enters selection mode from browse mode; further taps while already
                // selecting do nothing. The bar made visible holds select-all, delete and return.
                if (ischeck) {
                    ischeck = false;
                    strflag = "1";
                    adapter.setBoolean(ischeck);
                    li.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        //返回按钮
        btnreturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //【全选】栏隐藏
                li.setVisibility(View.GONE);

                ischeck = true;
                strflag = "0";
                adapter.setBoolean(ischeck);
                adapter.setCheck(false);
                adapter.notifyDataSetChanged();
            }
        });
        //删除按钮
        btnDelete = (Button) findViewById(R.id.btnDelete);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter_, View arg1,
                                    int position, long arg3) {
                // 点击传值给详情界面
                StaffList bean = (StaffList) adapter_
                        .getItemAtPosition(position);

                // In selection mode a tap toggles the row. For example, with two rows picked,
                // tapping a third changes the button label to "删除(3)".
                if ("1".equals(strflag)) {

                    if (listid.contains(bean.getEmployeeid())) {

                        //选择一个取消的时候，全选按钮就变成取消状态了。
                        if((Boolean)rl_all.getTag() == true){
                            isall = "0";
                            selecte_all.setImageResource(R.drawable.icon_colleague_no_select);
                            rl_all.setTag(false);
                        }

                        listid.remove(bean.getEmployeeid());
                    } else if (bean.getEmployeeid().equals(application.getUserid())) {
                        Tools.showToast("管理员不能删除自己！", StaffManageActivity.this);
                    } else {
                        listid.add(bean.getEmployeeid());
                    }
                    String str = "删除(" + listid.size() + ")";
                    btnDelete.setText(str);
                    adapter.notifyDataSetChanged();
                } else {

                    // Browse mode: the row's fields travel to the detail screen as extras. Note
                    // that "deptname" carries the role name, and "position" is the row index in
                    // the list currently shown, which may be the search result.
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putBoolean("isNeedNetWork", false);
                    b.putString("phone", bean.getPhone());
                    b.putString("employeename", bean.getEmployeename());
                    b.putString("deptname", bean.getRolename());
                    b.putString("logo", bean.getLogo());
                    b.putString("biglogo", bean.getBigLogo());
                    b.putString("qq", bean.getQq());
                    b.putString("email", bean.getEmail());
                    b.putString("role", bean.getRole());
                    b.putString("pass", bean.getLoginpwd());
                    b.putString("defaultboss", bean.getDefaultboss());
                    b.putString("defaultbossname", bean.getDefaultbossname());
                    b.putString("deptid", bean.getDeptid());
                    b.putString("employeeid", bean.getEmployeeid());
                    b.putInt("position", position);
                    b.putString("biglogo", bean.getBigLogo());

                    intent.putExtras(b);
                    intent.setClass(context, StaffDetail.class);
                    // Returning from the detail screen triggers a refetch through
                    // onActivityResult.
                    startActivityForResult(intent, STAFF_DETAIL);
                }

            }
        });
        //删除按钮
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Joins the selected ids with commas and strips the trailing comma. For example,
                // ids a, b and c produce "a,b,c,", which becomes "a,b,c".
                if (listid.size() > 0) {
                    String strid = "";
                    for (int i = 0; i < listid.size(); i++) {
                        strid += listid.get(i) + ",";
                    }
                    if (strid.length() > 0) {
                        strid = strid.substring(0, strid.length() - 1);
                    }

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("op", "DelCmpEmployeeArr");
                    params.put("userid", application.getUserid());
                    params.put("employeeidarr", strid);
                    // The reply comes back under the tag "DelCmpEmployeeArr" and is handled by
                    // dealDelCmpEmployeeArr.
                    sendData(params, "DelCmpEmployeeArr", "post");
                } else {
                    // Tapping delete with nothing selected sends no request and only shows a
                    // toast.
                    Tools.showToast("没有选择员工", StaffManageActivity.this.context);
                }
            }
        });
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        // The side bar shows the letter being touched in this overlay TextView.
        sideBar.setTextView(dialog);
        search = (ClearEditText) findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }
            //按电话或姓名在本地列表中模糊查询
            @Override
            public void afterTextChanged(Editable text) {
                // A row matches when its phone starts with the text or its name contains it. For
                // example, "138" matches phone 13800001111, and empty text matches every row,
                // because startsWith("") and contains("") are both true.
                name = search.getText().toString();
                name = Tools.replaceString(name);
                //查询到的数据
                staffListsearch = new ArrayList<StaffList>();
                for (StaffList s : staffLists) {
                    if (s.getPhone().startsWith(name)
                            || s.getEmployeename().contains(name)) {
                        staffListsearch.add(s);
                    }
                }
                if (adapter != null) {
                    // The adapter uses the keyword to decide which part of the phone or name to
                    // color.
                    adapter.setKeyword(name);
                    adapter.setList(staffListsearch);
                    adapter.notifyDataSetChanged();
                }

            }
        });

        // 添加员工点击事件
        ImageView iv_add = (ImageView) findViewById(R.id.iv_add);

        // On first setup a dialog offers two ways to add staff. One opens AddStaffActivity and the
        // other opens Addstaffbook, both with request codes that refetch on return.
        if ("frist_set".equals(flag)) {
            final MyAlertDialog builder = new MyAlertDialog(this,R.style.MyDialogStyle);
            View textEntryView = LayoutInflater.from(context).inflate(
                    R.layout.add_persion, null);
            builder.setContentView(textEntryView);
            builder.show();
            builder.setCanceledOnTouchOutside(true);
            Button btn_cancle = (Button) textEntryView
                    .findViewById(R.id.btn_cancle);
            btn_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    builder.cancel();
                }
            });
            Button add_persion = (Button) textEntryView
                    .findViewById(R.id.add_persion);
            add_persion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(context,
                            AddStaffActivity.class);
                    startActivityForResult(intent, STAFF_ADD_1);
                    builder.cancel();
                }
            });
            Button add_persionbook = (Button) textEntryView
                    .findViewById(R.id.add_persionbook);
            add_persionbook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    Intent intent = new Intent(StaffManageActivity.this,Addstaffbook.class);
                    startActivityForResult(intent, STAFF_ADD_2);
                    flag = "myself";
                    builder.cancel();
                }
            });
        }

            // The add button is always wired; the check below hides it for users without rights.
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(context,
                            AddStaffActivity.class);
                    startActivityForResult(intent, STAFF_ADD_1);

                }
            });
        // 如果不是管理员，不显示添加按钮。
        if (!application.isManager() &&
                !"1".equals(application.getRoleid())) {
            iv_add.setVisibility(View.GONE);
            leave_del.setVisibility(View.GONE);
        }
        //标记已经进入过通讯录界面
        SharedDataUtil.setBeenContact("1");
        // Sets the text of the empty-state panel that jsonDecode shows or hides.
        LinearLayoutContain.setFirstText(getView(), R.id.lin_message,  "还没有员工呢!点击右上角开始添加员工吧！ ");
    }

    /**
     * 员工申请
     * @param view
     */
    @OnClick(value = R.id.rel_new_emp)
    public void clickRelNewEmp(View view) {
        //跳转到员工申请界面

        Intent i = new Intent(this, NewEmpApplyActivity.class);
        // Bound to the rel_new_emp view through the @OnClick annotation that ViewUtils.inject
        // wires up in onCreate.
        startActivity(i);

    }

    /**
     * onResume时，要做的，刷新员工通讯录的界面
     */
    @Override
    protected void onResume() {
        // The list is fetched again on every resume, so coming back from any screen reloads it
        // from the server.
        super.onResume();

        //重新从服务器获取数据
        getCmpEmployee();
    }

    /**
     * Runs after every successful decode. It sorts staffLists, builds a new adapter over it and
     * reapplies the mode flags, then scrolls to the row index passed in at launch. The new adapter
     * has no keyword and holds the full list, so any earlier search filter is no longer applied.
     */
    private void initViews() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listview.setSelection(position);
                }
            }
        });

        // 根据a-z进行排序源数据
        Collections.sort(staffLists, pinyinComparator);

        adapter = new StaffContactsListAdapter(context, staffLists);
        adapter.notifyDataSetChanged();
        adapter.setBoolean(ischeck);
        adapter.setCheck(check);
        listview.setAdapter(adapter);
        //带过来的值
        listview.setSelection(editPosition);
    }

    /**
     * 上下文中的活动
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Menu item id 0 deletes the long-pressed row. Its position indexes the adapter's current
        // list, so it also works while a search filter is shown.
        switch (item.getItemId()) {
            case 0:
                selectedPosition = ((AdapterView.AdapterContextMenuInfo) item
                        .getMenuInfo()).position;
                StaffList bean = (StaffList) adapter.getItem(selectedPosition);
                employeeid = bean.getEmployeeid();
                // The chat account of an employee is named phone_employeeid.
                hx_id = bean.getPhone() + "_" + employeeid;
                // Compares case-insensitively against the logged-in user's id; the user's own row
                // is never sent for deletion.
                if (employeeid.equalsIgnoreCase(application.getUserid())) {
                    Tools.showToast("管理员不能删除自己！",this);
                } else {
                    DelCmpEmployee();
                }
                break;

            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    // 删除员工后的接口
    private void DelCmpEmployee() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "DelCmpEmployee");
        params.put("employeeid", employeeid);
        // The reply is routed by the "DelCmpEmployee" tag to dealDelCmpEmployee.
        sendData(params, "DelCmpEmployee", "post");

    }

    private void getCmpEmployee() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "GetCmpEmployee");
        params.put("companycode", application.getCompanycode());
        // Sent as a GET with the company code; the reply goes to dealGetCmpEmployee under the
        // "GetCmpEmployee" tag.
        sendData(params, "GetCmpEmployee", "get");
    }

    /**
     * Parses the reply into a new staffLists and updates the title count and the empty-state panel
     * before calling initViews. The title shows the array length; for example, five entries give
     * "员工通讯录(5人)". Exactly one entry shows the empty-state panel. Any other count hides the panel
     * and records that the company has employees.
     */
    private void jsonDecode(String mJSONContent) {
        try {
            JSONObject jsondata = new JSONObject(mJSONContent);

            String status = jsondata.getString("status");
            staffLists = new ArrayList<StaffList>();
            if (status.equals("0")) {
                JSONArray jsarray = jsondata.getJSONArray("result");
                emplyoeecount = jsarray.length() + "";
                //编辑后的通讯录名称
                String textname = "员工通讯录" + "(" + emplyoeecount + "人" + ")";
                connect_title.setText(textname);

                // 当员工数量等于1时,说明只有管理员,没有其他员工
                if (jsarray.length() == 1) {
                    // 显示提示文字
                    lin_message.setVisibility(View.VISIBLE);
                }
                // 当员工大于1个以上时,则可以查看员工了
                else{


                    SharedDataUtil.setHasEmployee("1");

                    //只要有员工，就要隐藏“暂无员工”
                    lin_message.setVisibility(View.GONE);
                }


                for (int i = 0; i < jsarray.length(); i++) {

                    // Every field read with getString throws if its key is missing. That aborts
                    // the loop and skips initViews, and the exception is only printed. biglogo and
                    // isadmin are read through Utils.getValue instead.
                    JSONObject jb = (JSONObject) jsarray.opt(i);
                    String employeeid = jb.getString("employeeid");
                    String employeename = jb.getString("employeename");
                    String createtime = jb.getString("createtime");
                    String loginname = jb.getString("loginname");
                    String loginpwd = jb.getString("loginpwd");
                    String phone = jb.getString("phone");
                    String nickname = jb.getString("nickname");
                    String deptid = jb.getString("deptid");
                    String deptname = jb.getString("deptname");
                    String logo = jb.getString("logo");
                    String email = jb.getString("email");
                    String qq = jb.getString("qq");
                    String role = jb.getString("role");
                    String isopen = jb.getString("isopen");
                    String lastdate = jb.getString("lastdate");
                    String rolename = jb.getString("rolename");
                    // roleid is read from the same "role" key as role.
                    String roleid = jb.getString("role");
                    String defaultboss = jb.getString("defaultboss");
                    String defaultbossname = jb.getString("defaultbossname");
                    String biglogo = Utils.getValue(jb, "biglogo");
                    String isAdmin = Utils.getValue(jb, "isadmin");

                    //汉字转换成拼音
                    String pinyin = characterParser.getSelling(
                            Utils.getValue(jb, "employeename"));
                    String sortString = "";
                    if (!TextUtils.isEmpty(pinyin)) {
                        sortString = pinyin.substring(0, 1).toUpperCase();
                    }
                    //员工名字的首字首，大写。
                    String sortLetters;
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        sortLetters = sortString.toUpperCase();

                    } else {
                        sortLetters = "#";
                    }
                    //判断是否是管理员。
                    if (application.isManager()) {
                        String tmpName = employeename + "（管理员）";
                        SpannableString ss = new SpannableString(tmpName);
                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cOrangeBtn)), employeename.length(), tmpName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    }

                    StaffList bean = new StaffList(employeeid, employeename,
                            createtime, sortLetters, loginname, loginpwd, phone,
                            nickname, deptid, deptname, logo,
                            email, qq, role, isopen, lastdate, rolename, roleid,
                            defaultboss, defaultbossname);

                    // 保存大头像的url
                    bean.setBigLogo(biglogo);

                    // 是否是管理员
                    bean.setIsAdmin(isAdmin);

                    staffLists.add(bean);

                }
                //数据源
                if (page == 1) {

                    // 如果数据为空，则隐藏列表
                    if (jsarray.length() == 0) {

                        mPullToRefreshView.setVisibility(View.GONE);
                    } else {
                        mPullToRefreshView.setVisibility(View.VISIBLE);
                    }
                    mPullToRefreshView.setfooterhidden();
                }
                // Sorting and adapter rebuilding happen only when status is "0"; a failed status
                // only shows a toast.
                initViews();
            } else {
                Tools.showToast("获取数据失败", context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Nothing is loaded on a footer pull; the footer spinner is just closed after one second.
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {

                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refetches on return from an add or detail screen, whatever the result code is.
        if (requestCode == STAFF_ADD_1 || requestCode == STAFF_ADD_2 || requestCode == STAFF_DETAIL) {
            getCmpEmployee();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // After a one-second delay, resets to page one and fetches again. The header is marked
        // complete right away, before the reply arrives.
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                page = 1;
                getCmpEmployee();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }


    /**
     * 处理：获取公司员工通讯录
     */
    private void dealGetCmpEmployee(String jsonStr) {
        // Checks the status before jsonDecode parses the same text a second time. A nonzero status
        // shows the server's "result" text as a toast, and the current list stays on screen.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            String status = jsonObject.getString("status");
            //判断状态码为0获取信息
            if ("0".equals(status)) {
                if (page == 1) {
                    staffLists.clear();
                }
                jsonDecode(jsonStr);
            } else {
                Log.d("", "获取数据失败！status = " + status);
                Toast.makeText(this.getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理：删除公司的某一个员工
     */
    private void dealDelCmpEmployee(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            if (status.equals("0")) {

                //1. 获取公司群组。
                EMGroup returnGroup = EMGroupManager.getInstance().getGroup(application.getCompanyGroupId());
                //2.利用group 对象的接口 removeMember 将某个用户从群组里去除。
                returnGroup.removeMember(hx_id);
                //3. 更新本地的群组列表
                EMGroupManager.getInstance().createOrUpdateLocalGroup(returnGroup);

                Tools.showToast("删除成功", context);

                getCmpEmployee();
            } else {
                Tools.showToast("删除失败", context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理：删除公司员工是数组
     */
    private void dealDelCmpEmployeeArr(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            if (status.equals("0")) {

                EMGroup returnGroup = EMGroupManager.getInstance().getGroup(application.getCompanyGroupId());
                //2.利用group 对象的接口 removeMember 将某个用户从群组里去除。
                for (StaffList staff : staffLists) {
                    if (listid.contains(staff.getEmployeeid())) {
                        returnGroup.removeMember(staff.getPhone() + "_" + staff.getEmployeeid());
                    }
                }
                //3. 更新本地的群组列表
                EMGroupManager.getInstance().createOrUpdateLocalGroup(returnGroup);
                Tools.showToast("删除成功", context);
                li.setVisibility(View.GONE);
                ischeck = true;
                strflag = "0";
                adapter.setBoolean(ischeck);
                adapter.setCheck(false);
                listid.clear();
                isall = "0";
                rl_all.setTag(false);
                selecte_all.setImageResource(R.drawable.icon_colleague_no_select);
                btnDelete.setText("删除");
                getCmpEmployee();
            } else {
                Tools.showToast(jsonObject.getString("result"), context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onRecvData(String jsonStr, String method) {
        if ("GetCmpEmployee".equalsIgnoreCase(method)) {
            dealGetCmpEmployee(jsonStr);

        } else if ("DelCmpEmployee".equalsIgnoreCase(method)) {
            dealDelCmpEmployee(jsonStr);
        } else if ("DelCmpEmployeeArr".equals(method)) {
            dealDelCmpEmployeeArr(jsonStr);
        }

        return true;
    }


    /**
     * Inner, non-static adapter, so getView reads the activity's listid and isall directly. It
     * also acts as the section indexer, with a row's sort letter character as its section number.
     */
    class StaffContactsListAdapter extends BaseAdapter implements SectionIndexer {
        private List<StaffList> list = null;
        private Context mContext;
        private boolean isCheck;
        private boolean check;
        int selectedPosition = -1;
        private ViewHolder viewHolder = null;
        private boolean flag;
        private String keyword;

        public StaffContactsListAdapter(Context mContext, List<StaffList> list) {
            this.mContext = mContext;
            this.list = list;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        /**
         * Replaces the rows without notifying; callers call notifyDataSetChanged themselves.
         */
        public void setList(List<StaffList> list) {
            this.list = list;
        }

        /**
         * true hides the check marks (browse mode) and false shows them (selection mode).
         */
        public void setBoolean(boolean isCheck) {
            this.isCheck = isCheck;
        }

        public boolean getCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        /**
         * 当ListView数据发生变化时,调用此方法来更新ListView
         *
         * @param list
         */
        public void updateListView(List<StaffList> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public int getCount() {
            return this.list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows are cleared by resetViewHolder before being bound again. The letter
         * header, the phone line and the name highlight all depend on keyword and on the sort
         * order of the list.
         */
        public View getView(final int position, View view, ViewGroup arg2) {
            StaffList mContent = list.get(position);
            if (view == null) {
                view = LayoutInflater.from(
                        mContext).inflate(
                        R.layout.staff_contacts_item,
                        null);
                viewHolder = new StaffContactsListAdapter.ViewHolder();
                viewHolder.deptname = (TextView) view
                        .findViewById(R.id.deptname);
                viewHolder.tvLetter = (TextView) view
                        .findViewById(R.id.catalog);
                viewHolder.staffname = (TextView) view
                        .findViewById(R.id.staffname);
                viewHolder.phone = (TextView) view
                        .findViewById(R.id.phone);
                viewHolder.circle1 = (RoundCornerImageView) view
                        .findViewById(R.id.circle1);
                //没有设置头像时，默认显示名字。
                viewHolder.tv_logo_name = (TextView)view.findViewById(R.id.tv_logo_name);
                viewHolder.iv_phone = (ImageView) view
                        .findViewById(R.id.iv_phone);
                viewHolder.iv_sms = (ImageView) view
                        .findViewById(R.id.iv_sms);
                //选中的勾
                viewHolder.selected = (ImageView) view
                        .findViewById(R.id.selected);
                // 是超级管理员
                viewHolder.iv_manager_flag = (ImageView)view.findViewById(R.id.iv_manager_flag);

                view.setTag(viewHolder);
            } else {
                viewHolder = (StaffContactsListAdapter.ViewHolder) view
                        .getTag();
                resetViewHolder(viewHolder);
            }
            // The section is the character code of the row's sort letter. A header appears only on
            // the first row with that letter. For example, with sorted letters A, A, B, rows 0 and
            // 2 show headers. This relies on the list being sorted, which the search filter keeps
            // because it preserves the order of staffLists.
            int selection = getSectionForPosition(position);
            selectedPosition = selection;
            // 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
            if (position == getPositionForSection(selection)) {
                viewHolder.tvLetter
                        .setVisibility(View.VISIBLE);
                viewHolder.tvLetter
                        .setText(mContent.getSortLetters());
            } else {
                viewHolder.tvLetter
                        .setVisibility(View.GONE);
            }
            viewHolder.deptname.setText(list.get(position).getRolename());
            viewHolder.staffname
                    .setText(list.get(position).getEmployeename());
            //人名
            if (TextUtils.isEmpty(keyword) || "null".equalsIgnoreCase(keyword)) {
                //电话
                viewHolder.phone
                        .setVisibility(View.GONE);
            } else {
                String strphone = list.get(position).getPhone();
                if (!TextUtils.isEmpty(strphone) && list.get(position)
                        .getPhone()
                        .startsWith(keyword)) {
                    viewHolder.phone
                            .setVisibility(View.VISIBLE);
                    // Colors the first keyword.length() characters of the phone. For example,
                    // keyword "138" colors characters 0 to 3.
                    SpannableString style = new SpannableString(strphone);
                    style.setSpan(new ForegroundColorSpan(
                            mContext.getResources()
                                    .getColor(R.color.cOrangeBtn)), 0,
                            keyword.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.phone.setText(style);
                }
            }
            //勾选
            if (isCheck) {
                //不可选
                viewHolder.selected
                        .setVisibility(View.GONE);
            } else {
                //可选
                viewHolder.selected
                        .setVisibility(View.VISIBLE);
            }

            //勾选
            if ("1".equalsIgnoreCase(isall)) {
                viewHolder.selected
                        .setImageResource(R.drawable.icon_colleague_select);
            } else {
                if (listid.contains(list
                        .get(position).getEmployeeid())) {
                    //勾选的
                    viewHolder.selected
                            .setImageResource(R.drawable.icon_colleague_select);
                } else {
                    //未勾选的
                    viewHolder.selected
                            .setImageResource(R.drawable.icon_colleague_no_select);
                }
            }
            //呼叫
            viewHolder.iv_phone
                    .setOnClickListener(new View.OnClickListener() {
                        // The click listeners are set again on every bind, so a recycled row calls
                        // or texts the number of the row it now shows.
                        @Override
                        public void onClick(View arg0) {
                            Tools.call(list.get(position)
                                    .getPhone(), mContext);
                        }
                    });
            //短信
            viewHolder.iv_sms
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Tools.doSendSMSTo(mContext, list
                                    .get(position).getPhone(), "");
                        }
                    });
            String staffname = list
                    .get(position).getEmployeename();
            //有查询关键字时，高亮姓名中匹配的部分
            if (!TextUtils.isEmpty(keyword) && !"null".equalsIgnoreCase(keyword)
                    && !TextUtils.isEmpty(staffname)) {
                if (list.get(
                        position).getEmployeename()
                        .contains(keyword)) {
                    viewHolder.phone
                            .setVisibility(View.VISIBLE);
                    viewHolder.phone.setText(list.get(
                            position).getPhone());
                    SpannableString style = new SpannableString(
                            staffname);
                    style.setSpan(
                            new ForegroundColorSpan(mContext
                                    .getResources()
                                    .getColor(R.color.cOrangeBtn)),
                            staffname.indexOf(keyword),
                            staffname.indexOf(keyword)
                                    + keyword.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.staffname
                            .setText(style);
                } else {
                    viewHolder.staffname
                            .setText(staffname);
                }
            }

            try {
                // A logo URL containing "noface_" means a default avatar. The last character of
                // the name is drawn over it, for example "王小明" gives "明", and an empty name falls
                // back to "无名", which gives "名". The image is loaded in either case.
                String logo = list.get(position).getLogo();
                //如果是默认头像则显示姓名
                if (!TextUtils.isEmpty(logo) && logo
                        .contains("noface_")) {

                    String strNickName = staffname;
                    if(TextUtils.isEmpty(strNickName)){
                        strNickName = "无名";
                    }
                    String lastWord = strNickName.substring(strNickName.length() - 1, strNickName.length());
                    viewHolder.tv_logo_name.setText(lastWord);


                } else {
                    //清空显示的名字
                    viewHolder.tv_logo_name.setText("");
                }


                Utils.loadImage(mContext, viewHolder.circle1, logo);

                // 如果是管理员
                if ("1".equalsIgnoreCase(list.get(position).getIsAdmin())) {
                    viewHolder.iv_manager_flag.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_manager_flag.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;

        }

        /**
         * Returns the character code of the sort letter; for example, 'Z' gives 90 and '#' gives
         * 35. jsonDecode always sets a single letter or "#", so charAt(0) has a character to read.
         */
        public int getSectionForPosition(int position) {
            return list.get(position).getSortLetters()
                    .charAt(0);
        }

        /**
         * 根据分类首字母的Char值获取其在ListView中第一次出现的位置
         */
        public int getPositionForSection(int section) {
            // Linear scan for the first row whose upper-cased letter code equals section; returns
            // -1 when no row matches.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i)
                        .getSortLetters();
                char firstChar = sortStr.toUpperCase()
                        .charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * 提取英文的首字母，非英文字母用#代替。
         *
         * @param str
         * @return
         */
        private String getAlpha(String str) {
            // An empty or all-blank string makes substring throw.
            String sortStr = str.trim()
                    .substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortStr.matches("[A-Z]")) {
                return sortStr;
            } else {
                return "#";
            }
        }

        @Override
        public Object[] getSections() {
            // Gives no section labels; letter jumps go through the side bar and
            // getPositionForSection instead.
            return null;
        }

        /**
         * 解决ListView中ImageView和TextView重用的问题 staffname
         *
         * @param viewHolder 更新的内容
         */
        public void resetViewHolder(
                StaffContactsListAdapter.ViewHolder viewHolder) {
            // 清空原有的Text显示
            viewHolder.deptname.setText("");
            // Only text and images are cleared here; the visibility of the header, phone line,
            // check mark and badge is set again in getView.
            viewHolder.tvLetter.setText("");
            viewHolder.staffname.setText("");
            viewHolder.phone.setText("");

            // 清空原有的ImageView显示
            viewHolder.circle1
                    .setImageDrawable(null);
            viewHolder.circle1.setImageBitmap(null);

            // 清空tv_logo_name
            viewHolder.tv_logo_name.setText("");


        }

        /**
         * Caches the row's child views. It is stored as the row's tag so a recycled row skips
         * findViewById.
         */
        class ViewHolder {
            TextView deptname;
            TextView tvLetter;
            TextView staffname;
            TextView phone;
            RoundCornerImageView circle1;
            ImageView iv_phone;
            ImageView iv_sms;
            ImageView selected;

            // 显示员工名字的第一个字的textview
            TextView tv_logo_name;
            ImageView iv_manager_flag;
        }
    }
}
