/*
 * Shows the company's employees sorted by pinyin initial, lets the user tick people one by one or
 * all at once, and returns the choice to the caller as an activity result. onCreate seeds the
 * selection from the "memberIds" and "memberNames" extras and the select-all state from "isall",
 * then requests the employee list. The reply is routed by its "GetCmpEmployee" tag through
 * onRecvData to jsonDecode, which fills staffLists and calls initViews to sort it and attach the
 * adapter. selectStarId and selectedNames hold the selection and are shared by the row click, the
 * select-all toggle, the adapter's tick icons and the confirm button, while the select-all state
 * is a Boolean kept in rl_all's tag.
 */
package com.bribetia.guanlibao.crm;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.StaffList;
import com.bribetia.guanlibao.common.AsyncImageLoader;
import com.bribetia.guanlibao.common.RoundCornerImageView;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.set.StaffPinyinComparator;
import com.bribetia.guanlibao.work.CharacterParser;
import com.bribetia.guanlibao.work.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//选择人员，支持全选
public class SelectVisitMemberActivity extends BaseActivity {

    /**
     * Passed to the adapter and to toasts, so rows inflate and load images against this activity.
     */
    private Context context = this;

    ListView listview;

    private SelectMembersLsitAdapter adapter;

    private CharacterParser characterParser;

    /**
     * Replaced by jsonDecode on each reply; after initViews the adapter wraps this same list
     * object, so row positions index it directly.
     */
    private ArrayList<StaffList> staffLists = new ArrayList<StaffList>();

    private StaffPinyinComparator pinyinComparator;

    SideBar sideBar;
    TextView dialog;

    RelativeLayout rl_all;
    private ImageView selecte_all;
    private String isall = "0";// 1:全选，0：不是全选

    MyApplication application;

    /**
     * When false, jsonDecode leaves the signed-in user out of the list; when true, everyone is
     * listed.
     */
    private boolean flag = true;

    private LinearLayout rel_fanhui = null;
    private TextView tv_title;
    /**
     * Employee ids currently ticked; selectedNames is updated alongside it by the same handlers.
     */
    private ArrayList<String> selectStarId;
    private ArrayList<String> selectedNames;
    /**
     * Raw comma-separated ids from the caller; the confirm handler builds its own local string
     * rather than reusing this one.
     */
    private String memberIds = "";
    private String memberNames = "";

    Button btn_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_members_1);

        selectStarId = new ArrayList<String>();
        selectedNames = new ArrayList<String>();

        memberIds = getIntent().getStringExtra("memberIds");
        if (TextUtils.isEmpty(memberIds)) {
            memberIds = "";
        }
        // An empty string still splits into one element, so with no ids passed the list starts as
        // [""]; the confirm button treats that lone empty entry as nothing chosen. For example
        // "3,9" gives ["3", "9"].
        String[] mIds = memberIds.split(",");
        for (String id : mIds) {
            selectStarId.add(id);
        }
        memberNames = getIntent().getStringExtra("memberNames");
        if (TextUtils.isEmpty(memberNames)) {
            memberNames = "";
        }
        String[] mNames = memberNames.split(",");
        for (String name : mNames) {
            selectedNames.add(name);
        }
        rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
        rel_fanhui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        selecte_all = (ImageView) rl_all.findViewById(R.id.selecte_all);

        // Any value other than "1", null included, leaves select-all off, because equalsIgnoreCase
        // is called on the literal.
        isall = getIntent().getStringExtra("isall");
        if ("0".equalsIgnoreCase(isall)) {
            rl_all.setTag(false);
            selecte_all.setImageResource(R.drawable.icon_colleague_no_select);
        } else if ("1".equalsIgnoreCase(isall)) {
            rl_all.setTag(true);
            selecte_all.setImageResource(R.drawable.icon_colleague_select);
        } else {
            rl_all.setTag(false);
            selecte_all.setImageResource(R.drawable.icon_colleague_no_select);
        }

        rl_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is set above before this listener can run, so the cast always finds a
                // Boolean.
                boolean flag = (Boolean) rl_all.getTag();
                if (!flag) {// 全选
                    selecte_all.setImageResource(R.drawable.icon_colleague_select);
                    for (StaffList bean : staffLists) {
                        // 已选中的不重复添加
                        if (!selectStarId.contains(bean.getEmployeeid())) {
                            selectStarId.add(bean.getEmployeeid());
                            selectedNames.add(bean.getEmployeename());
                        }
                    }
                } else {// 全不选
                    selecte_all.setImageResource(R.drawable.icon_colleague_no_select);
                    // Clearing drops every id, including ones passed in by the caller, not just
                    // those from the loaded list.
                    selectStarId.clear();
                    selectedNames.clear();
                }
                // The tag flips after the lists change, so the confirm button and row clicks read
                // the new state.
                rl_all.setTag(!flag);
                // The adapter exists only after the employee list has been decoded, so a tap
                // before then changes only the selection.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });

        application = (MyApplication) getApplication();

        try {
            // If the intent has no extras, getExtras() returns null and the catch sets true; with
            // extras but no "flag" key, Bundle.getBoolean returns false and the signed-in user is
            // left out.
            flag = getIntent().getExtras().getBoolean("flag");
        } catch (Exception e) {
            flag = true;
        }

        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        // 按拼音排序的比较器
        pinyinComparator = new StaffPinyinComparator();
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setTextView(dialog);

        // The adapter is attached later, in initViews, once the reply has been decoded.
        GetCmpEmployee();

        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Tapping a ticked row unticks it; tapping an unticked row ticks it.
                if (selectStarId.contains(staffLists.get(position)
                        .getEmployeeid())) {// 点击已勾选的，需要去掉选择
                    // Unticking anyone ends select-all, so confirm then returns an explicit list
                    // instead of the select-all result.
                    boolean flag = (Boolean) rl_all.getTag();
                    // 若处于全选状态，取消全选
                    if (flag) {
                        selecte_all
                                .setImageResource(R.drawable.icon_colleague_no_select);
                        rl_all.setTag(false);
                    }

                    selectStarId.remove(staffLists.get(position)
                            .getEmployeeid());
                    // List.remove(Object) drops the first equal entry, so the name is removed by
                    // value, not by position.
                    selectedNames.remove(staffLists.get(position)
                            .getEmployeename());
                } else {
                    selectStarId.add(staffLists.get(position).getEmployeeid());
                    selectedNames.add(staffLists.get(position).getEmployeename());
                }

                adapter.notifyDataSetChanged();
            }
        });

        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent resIntent = new Intent();
                    // With select-all on, only isall "1" is returned under result code 10008, with
                    // no ids or names.
                    if ((Boolean) rl_all.getTag()){//全选了
                        resIntent.putExtra("isall", "1");
                        setResult(10008, resIntent);
                        finish();
                        return;
                    }
                    //非全选
                    String memberIds = "";
                    String memberNames = "";
                    // A single empty entry is the placeholder left by splitting an empty
                    // memberIds, so it counts as no choice and returns 10010 with an empty intent.
                    if (selectStarId.size() == 0 || (selectStarId.size() == 1
                            && TextUtils.isEmpty(selectStarId.get(0)))) {
                        setResult(10010, resIntent);
                        finish();
                        return;
                    }
                    // Every id gets a trailing comma, including the empty placeholder, so ["",
                    // "5", "7"] builds ",5,7,".
                    for (int i = 0; i < selectStarId.size(); i++) {
                        memberIds += selectStarId.get(i) + ",";
                    }

                    // Names are joined independently of the ids, each prefixed with "@".
                    for (int i = 0; i < selectedNames.size(); i++) {
                        if (TextUtils.isEmpty(selectedNames.get(i))) {
                            continue;
                        }
                        memberNames += "@" + selectedNames.get(i) + ",";
                    }

                    // Removes the final comma: ",5,7," becomes ",5,7".
                    if (memberIds.length() > 0) {
                        memberIds = memberIds.substring(0,
                                memberIds.length() - 1);
                    }

                    if (memberNames.length() > 0) {
                        // Empty names, such as the one onCreate adds when no names are passed
                        // in, are skipped above, so ["", "A", "B"] builds "@A,@B," and cutting
                        // the trailing comma leaves "@A,@B".
                        memberNames = memberNames.substring(0,
                                memberNames.length() - 1);
                    }

                    // Removes the comma left by an empty placeholder at the front: ",5,7" becomes
                    // "5,7".
                    if (memberIds.startsWith(",")) {
                        memberIds = memberIds.substring(1, memberIds.length());
                    }
                    if (memberNames.startsWith(",")) {
                        memberNames = memberNames.substring(2,
                                memberNames.length());
                    }

                    resIntent.putExtra("memberIds", memberIds);
                    resIntent.putExtra("memberNames", memberNames);
                    // 10001 marks an explicit selection carried in the two extras.
                    setResult(10001, resIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        });

    }

    /**
     * Called only from jsonDecode after staffLists has been rebuilt, so the adapter is created
     * against the decoded list.
     */
    private void initViews() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no row has that initial, so the list stays where it is.
                if (position != -1) {
                    listview.setSelection(position);
                }

            }
        });

        // Sorts in place; because the adapter and the row-click handler share this list object, a
        // clicked position maps to the same sorted person the row shows.
        Collections.sort(staffLists, pinyinComparator);
        adapter = new SelectMembersLsitAdapter(context, staffLists);
        adapter.notifyDataSetChanged();
        listview.setAdapter(adapter);
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * The "GetCmpEmployee" source tag passed to sendData is the one onRecvData checks to route the
     * reply here.
     */
    private void GetCmpEmployee() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "GetCmpEmployee");
        params.put("companycode", application.getCompanycode());
        params.put("name", "");
        sendData(params, "GetCmpEmployee", "get");
    }

    /**
     * Binds each StaffList to a row and reads the tick state from the activity's selectStarId. It
     * implements SectionIndexer by treating the first character of sortLetters as a section
     * number, which drives both the group headers and the side bar jump.
     */
    public class SelectMembersLsitAdapter extends BaseAdapter implements
            SectionIndexer {

        Context context;
        private LayoutInflater mInflater;
        private List<StaffList> listItems;
        /**
         * Shared across getView calls and overwritten on each one, so code that runs later must
         * use its own copy of the holder.
         */
        ListItemView listItemView;

        public SelectMembersLsitAdapter(Context context, List<StaffList> list) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
            this.listItems = list;

        }

        @Override
        public int getCount() {
            return listItems.size();
        }

        @Override
        public Object getItem(int position) {
            return listItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A new row gets its holder built and stored in its tag, while a recycled row reuses
            // its stored holder.
            listItemView = null;

            if (convertView == null) {
                convertView = this.mInflater.inflate(
                        R.layout.select_members_item, null);

                // 优化listview
                listItemView = new ListItemView();// 创建一个新的Item管理列
                // 下面的是将模板中的内容分配到管理类中
                listItemView.tv_title = (TextView) convertView
                        .findViewById(R.id.item_name);
                listItemView.tvLetter = (TextView) convertView
                        .findViewById(R.id.catalog);
                listItemView.tv_logo_name = (TextView) convertView
                        .findViewById(R.id.tv_logo_name);
                listItemView.iv_logo = (RoundCornerImageView) convertView
                        .findViewById(R.id.mIcon);
                listItemView.item_detail = (TextView) convertView
                        .findViewById(R.id.item_detail);
                listItemView.selected = (ImageView) convertView
                        .findViewById(R.id.selected);

                convertView.setTag(listItemView);// 将创建好的Item管理类，设置到converView的Tag中
            } else {
                listItemView = (ListItemView) convertView.getTag();
                // Clears a recycled row first so the previous person's text, avatar and tick don't
                // linger while this row is rebound.
                resetViewHolder(listItemView);
            }

            String name = listItems.get(position).getEmployeename();
            listItemView.tv_title.setText(name);
            listItemView.item_detail.setText(listItems.get(position)
                    .getRolename());

            try {

                String logo = listItems.get(position).getLogo();
                // A logo containing "noface_" means no avatar, so the last character of the name
                // stands in: "张三" shows "三", and an empty name falls back to "无名" and shows "名".
                // Any other logo, empty included, clears the text.
                if (!TextUtils.isEmpty(logo) && logo.contains("noface_")) {
                    // 没有设置头像
                    if (TextUtils.isEmpty(name))
                        name = "无名";
                    String lastWord = name.substring(name.length() - 1,
                            name.length());
                    listItemView.tv_logo_name.setText(lastWord);
                } else {
                    listItemView.tv_logo_name.setText("");
                }
                // Captured in a final local because the callback may run after listItemView has
                // been reassigned for another row.
                final ListItemView holder = listItemView;
                Drawable d = Utils.asynLoadImage(context, logo,
                        new AsyncImageLoader.ImageCallback() {

                            @Override
                            public void imageLoaded(Drawable imageDrawable,
                                                    String imageUrl) {
                                holder.iv_logo
                                        .setImageDrawable(imageDrawable);
                            }
                        });
                // Shows a drawable returned by the call straight away; otherwise the row keeps the
                // empty image set by resetViewHolder until the callback supplies one.
                if (d != null) {
                    listItemView.iv_logo.setImageDrawable(d);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The tick is read from the shared selection on every bind, which is why each change
            // calls notifyDataSetChanged.
            if (selectStarId.contains(listItems.get(position).getEmployeeid())) {
                listItemView.selected
                        .setImageResource(R.drawable.icon_colleague_select);
            } else {
                listItemView.selected
                        .setImageResource(R.drawable.icon_colleague_no_select);
            }

            // 根据position获取分类的首字母的Char ascii值
            int section = getSectionForPosition(position);
            // 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
            if (position == getPositionForSection(section)) {
                // The section is a character code, for example 'B' is 66; the header shows only on
                // the first row whose sort letter is 'B', so each group is labelled once.
                listItemView.tvLetter.setVisibility(View.VISIBLE);

                listItemView.tvLetter.setText(listItems.get(position)
                        .getSortLetters());
            } else {
                listItemView.tvLetter.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ListItemView { // 自定义控件集合
            RoundCornerImageView iv_logo;
            TextView tvLetter;
            TextView tv_title, tv_logo_name;
            TextView item_detail;
            ImageView selected;

        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public int getPositionForSection(int section) {

            // A linear scan from the top finds the first matching row, and getView calls it once
            // per bound row.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = listItems.get(i).getSortLetters();
                // jsonDecode only ever stores a single A–Z letter or "#", so uppercasing leaves
                // these values unchanged, and "#" compares as 35.
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the raw character as an int without uppercasing, which matches
            // getPositionForSection because stored letters are already uppercase.
            return listItems.get(position).getSortLetters().charAt(0);
        }

    }

    /**
     * Used only for recycled rows, blanking every view the holder covers before getView fills it
     * again.
     */
    public void resetViewHolder(SelectMembersLsitAdapter.ListItemView holder) {
        holder.tv_title.setText("");
        holder.tvLetter.setText("");
        holder.tv_logo_name.setText("");
        holder.iv_logo.setImageDrawable(null);
        holder.item_detail.setText("");
        holder.selected.setImageDrawable(null);
    }

    @Override
    public boolean onRecvData(String result, String src) {

        // Only the employee-list reply is handled; true is returned for every source.
        if ("GetCmpEmployee".equalsIgnoreCase(src)) {
            dealGetCmpEmployee(result);
        }

        return true;
    }

    private void dealGetCmpEmployee(String result) {
        jsonDecode(result);

    }

    private void jsonDecode(String jsonStr) {

        try {
            JSONObject json = new JSONObject(jsonStr);
            String status = json.getString("status");
            // The list is replaced before the status check, but on failure initViews is not
            // called, so no adapter is built for the empty list.
            staffLists = new ArrayList<StaffList>();
            // Status "0" is the only case that loads rows; any other value shows the failure
            // toast.
            if (status.equals("0")) {
                JSONArray jsonArray = Utils.getArrayValue(json, "result");
                for (int i = 0; i < jsonArray.length(); i++) {

                    // opt returns the element, which is cast to JSONObject; a non-object element
                    // throws, and the catch below ends the whole load.
                    JSONObject jo = (JSONObject) jsonArray.opt(i);
                    String employeeid = Utils.getValue(jo, "employeeid");// 人员id
                    String employeename = Utils.getValue(jo, "employeename");// 人员姓名
                    String createtime = Utils.getValue(jo, "createtime");// 创建时间
                    String loginname = Utils.getValue(jo, "loginname");// 登录名称
                    String phone = Utils.getValue(jo, "phone");// 电话
                    String nickname = Utils.getValue(jo, "nickname");// 呢称
                    String deptid = Utils.getValue(jo, "deptid");// 部门id
                    String deptname = Utils.getValue(jo, "deptname");// 部门名称
                    String logo = Utils.getValue(jo, "logo");// 用户头像
                    String email = Utils.getValue(jo, "email");// 邮箱
                    String qq = Utils.getValue(jo, "qq");// qq
                    String role = Utils.getValue(jo, "role");// 职权
                    String isopen = Utils.getValue(jo, "isopen");// 是否开启
                    String lastdate = Utils.getValue(jo, "lastdate");// 最后登录时间
                    String rolename = Utils.getValue(jo, "rolename");// 职权名称
                    // roleid is read from the same "role" key as role, so both hold the same
                    // value.
                    String roleid = Utils.getValue(jo, "role");// 职权id
                    String defaultboss = Utils.getValue(jo, "defaultboss");
                    String defaultbossname = Utils
                            .getValue(jo, "defaultbossname");

                    // jo.getString throws JSONException if "employeename" is missing, which skips
                    // the remaining rows and initViews through the catch below.
                    String pinyin = characterParser
                            .getSelling(jo.getString("employeename"));
                    String sortString = "";
                    if (!TextUtils.isEmpty(pinyin)) {
                        sortString = pinyin.substring(0, 1).toUpperCase();
                    }

                    // 正则表达式，判断首字母是否是英文字母
                    String sortLetters;
                    // Only a single uppercase A–Z first letter becomes the sort letter; anything
                    // else, including empty pinyin, is grouped under "#". For example, pinyin
                    // "zhangsan" gives "Z".
                    if (sortString.matches("[A-Z]")) {
                        sortLetters = sortString.toUpperCase();
                    } else {
                        sortLetters = "#";
                    }
                    // flag为false时排除本人
                    if (!MyApplication.getInstance().getUserid()
                            .equals(employeeid) || flag) {

                        // Every employee is added except the signed-in user when flag is false;
                        // the sixth constructor argument is always an empty string here.
                        staffLists.add(new StaffList(employeeid, employeename,
                                createtime, sortLetters, loginname, "",
                                phone, nickname, deptid, deptname, logo, email,
                                qq, role, isopen, lastdate, rolename, roleid,
                                defaultboss, defaultbossname));
                    }

                }
                // Sorts the rows and attaches the adapter once every row has been added, so the
                // list never shows a partly built set.
                initViews();

            } else {
                Tools.showToast("获取数据失败", context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
