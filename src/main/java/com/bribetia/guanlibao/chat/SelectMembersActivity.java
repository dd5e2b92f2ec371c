/*
 * Lets the user pick colleagues from the company list and then opens either a one-to-one chat or a
 * newly created group chat. onCreate wires the views and requests the colleague list. The reply
 * arrives through onRecvData and is parsed into AllMembersBean objects. initViews then sorts them
 * into a letter-sectioned list backed by the inner adapter. Row taps toggle members in two
 * parallel lists of employee ids and chat ids, which the adapter also reads to draw the check
 * icons. The confirm button opens a single chat for one selection, or sends an AddGroupChat
 * request for several; that reply carries the group id used to open the group chat.
 */
package com.bribetia.guanlibao.chat;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.common.util.LinearLayoutContain;
import com.common.util.Logs;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.AllMembersBean;
import com.bribetia.guanlibao.common.RoundCornerImageView;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.work.CharacterParser;
import com.bribetia.guanlibao.work.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择聊天成员
 */
@SuppressWarnings("unused")
public class SelectMembersActivity extends BaseActivity {

    private Context context = this;
    String                    from                   = "";
    String                    userid                 = "";
    String                    hx_userid              = "";
    /**
     * Kept index-aligned with selectStarHx_Id: the row click adds and removes both together, and
     * the confirm button reads index 0 of the chat id list for a single chat.
     */
    private ArrayList<String> selectStarId;                                                //存放选择群的所有员工的Userid
    private ArrayList<String> selectStarHx_Id;                                             //存放选择群的所有成员的环信Id
    /**
     * Display names of members tapped in this screen, in tap order; a member preselected through
     * the "from" extra gets no entry here.
     */
    private ArrayList<String> listnames;
    ListView                  listview;
    SideBar             sideBar;
    TextView            dialog;
    RelativeLayout      rel_qun;
    Button              btn_ok;
    LinearLayout        lin_message;
    MyApplication       application;
    private ImageView   iv_title;
    /**
     * Every colleague parsed from the GetFriend reply; GetFriend creates it empty, dealGetFriend
     * fills it and then hands it to the application.
     */
    private List<AllMembersBean> allMembersBeans;
    private SelectMembersLsitAdapter adapter;
    private CharacterParser characterParser;
    /**
     * The rows actually shown: a sorted copy of allMembersBeans without the first member whose
     * role is "0". ListView positions index into this list, so it must stay the adapter's list.
     */
    private List<AllMembersBean> tmpAllMembersBeans;
    MemberPinyinComparator pinyinComparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_members);
        getIntent().getBooleanExtra("allHide", false);
        application = (MyApplication) getApplication();

        this.findViewById(R.id.rel_fanhui).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new MemberPinyinComparator();

        // Requires an extras bundle with a non-null "from" value. When it is "1", the caller's
        // user is preselected, so a single confirm opens a chat with that user.
        from = getIntent().getExtras().getString("from");
        //存放selectUser的userId
        selectStarId = new ArrayList<String>();
        //存放selectUser的hx_userId
        selectStarHx_Id = new ArrayList<String>();

        if (from.equals("1")) {
            userid = getIntent().getExtras().getString("userid");
            hx_userid = getIntent().getExtras().getString("hx_userid");
            selectStarId.add(userid);
            selectStarHx_Id.add(hx_userid);
        }

        dialog = (TextView) findViewById(R.id.dialog);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setTextView(dialog);
        iv_title = (ImageView) findViewById(R.id.iv_title);

        // Only starts the request; the list is built when the reply reaches dealGetFriend, which
        // calls initViews.
        GetFriend();
        //群聊成员昵称集合
        listnames = new ArrayList<String>();

        lin_message = (LinearLayout) findViewById(R.id.lin_message);
        // Sets the hint text inside lin_message; dealGetFriend makes it visible when the reply
        // holds exactly one record.
        LinearLayoutContain.setFirstText(getView(), R.id.lin_message, "还没有人哇！先去设置里添加人员吧！");

        listview = (ListView) findViewById(R.id.listview);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // The position indexes tmpAllMembersBeans, the adapter's list. Tapping the
                // logged-in user's own row only shows a toast and leaves the selection unchanged.
                if (tmpAllMembersBeans.get(position).getEmployeeid().equals(MyApplication.getInstance().getUserid())) {//不能跟自己聊天
                    Tools.showToast("不能跟自己聊天", context);
                } else {

                    // Toggle: an unselected member is added to all three lists, and a selected one
                    // is removed.
                    if (!selectStarId.contains(tmpAllMembersBeans.get(position).getEmployeeid())) {
                        selectStarId.add(tmpAllMembersBeans.get(position).getEmployeeid());
                        selectStarHx_Id.add(tmpAllMembersBeans.get(position).getHx_username());
                        listnames.add(tmpAllMembersBeans.get(position).getEmployeename());
                        // Joins all selected names and drops the trailing comma, e.g.
                        // ["Li","Wang"] gives "Li,Wang," and then "Li,Wang". listnames is never
                        // empty here because a name was just added.
                        String usernames = "";
                        for (int i = 0; i < listnames.size(); i++) {
                            String uname = listnames.get(i) + ",";
                            usernames += uname;
                        }
                        SharedDataUtil.setInvitedUserHxId(usernames.substring(0, usernames.length() - 1));

                    } else {
                        // Removal is by value and takes out the first equal entry from each list.
                        selectStarId.remove(tmpAllMembersBeans.get(position).getEmployeeid());
                        selectStarHx_Id.remove(tmpAllMembersBeans.get(position).getHx_username());
                        listnames.remove(tmpAllMembersBeans.get(position).getEmployeename());
                    }

                    // Redraws the rows so each check icon matches selectStarId again.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        rel_qun = (RelativeLayout) findViewById(R.id.rel_qun);
        rel_qun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), MyGroupActivity.class);
                startActivity(intent);
            }
        });

        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The count includes a user preselected via "from", so one tap on another member
                // already makes a group.
                if (selectStarId == null || selectStarId.size() < 1) {
                    Tools.showToast("请选择您要聊天的人员", context);
                } else {

                    if (selectStarId.size() > 1) {//选定为多人用户，则增加群

                        AddGroupChat();

                    } else if (selectStarId.size() == 1) {//单个用户，直接进入单聊

                        try {
                            // Uses the chat id at index 0 and looks up the display name from the
                            // application. Request code 100 is what onActivityResult checks, and
                            // this screen finishes right after launching the chat.
                            Intent intent = new Intent(context, ChatActivity.class);
                            intent.putExtra("userId", selectStarHx_Id.get(0));
                            String nickName = MyApplication.getInstance().getTrueName(selectStarHx_Id.get(0));
                            intent.putExtra("username", nickName);
                            startActivityForResult(intent, 100);

                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Called by dealGetFriend once allMembersBeans is filled. It hooks the side bar, builds
     * tmpAllMembersBeans and attaches a new adapter, replacing any earlier one.
     */
    private void initViews() {
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no row starts with the touched letter; the
                // list then stays where it is.
                if (position != -1) {
                    listview.setSelection(position);
                }
            }
        });

        tmpAllMembersBeans = new ArrayList<>();
        tmpAllMembersBeans.addAll(allMembersBeans);
        // Only the first member with role "0" is dropped; the break stops the loop. Example: roles
        // ["1","0","0"] leaves ["1","0"].
        for (int i = 0; i < tmpAllMembersBeans.size(); i++) {
            if (tmpAllMembersBeans.get(i).getRole().equals("0")) {
                tmpAllMembersBeans.remove(i);
                break;
            }
        }
        // 根据a-z进行排序
        Collections.sort(tmpAllMembersBeans, pinyinComparator);
        adapter = new SelectMembersLsitAdapter(context, tmpAllMembersBeans);
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a comma-joined list of the selected employee ids, e.g. ["12","34","56"] gives
     * "12,34,56". The group name and description are sent empty, and the admin is sent as
     * phone_userid. The reply comes back through onRecvData under the method name "AddGroupChat".
     */
    private void AddGroupChat() {

        //先添加聊天群组
        String memberarr = selectStarId.get(0);
        for (int i = 1; i < selectStarId.size(); i++) {
            memberarr += "," + selectStarId.get(i);
        }

        HashMap<String , String> params = new HashMap<>();
        params.put("op", "AddGroupChat");
        params.put("companycode", application.getCompanycode());
        params.put("groupname", "");
        params.put("groupdesc", "");
        params.put("memberarr", memberarr);
        params.put("adminusername", application.getPhone() + "_" + application.getUserid());
        sendData(params, "AddGroupChat", "post");
    }

    /**
     * Parses the reply again; on status "0", "result" is taken as the new group id. It opens
     * ChatActivity in group mode and closes this screen. Any other status shows "result" as a
     * message, and parse errors are only printed.
     */
    private void jsonDecode(String jsonContent) {
        try {
            JSONObject jsonObject = new JSONObject(jsonContent);
            if (jsonObject.getString("status").equals("0")) {
                final String groupId = jsonObject.getString("result");
                Intent intent = new Intent(context, ChatActivity.class);
                // 2 表示群聊
                intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                finish();
            } else {
                Tools.showToast(jsonObject.getString("result"), context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 返回
     *
     * @param view
     */
    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Resets allMembersBeans to a fresh empty list before requesting the company's colleague list
     * with a GET; dealGetFriend appends to that list.
     */
    private void GetFriend() {
        allMembersBeans = new ArrayList<AllMembersBean>();
        HashMap<String , String> params = new HashMap<>();
        params.put("op", "GetFriend");
        params.put("companycode", application.getCompanycode());
        sendData(params, "GetFriend", "get");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 from the single chat started with request 100 closes this screen as well.
        if (requestCode == 100 && resultCode == 2) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adapter over tmpAllMembersBeans. It reads the activity's selectStarId to draw check icons
     * and uses each member's sortLetters both for section headers and for side-bar jumps.
     */
    public class SelectMembersLsitAdapter extends BaseAdapter implements SectionIndexer {
        Context context;
        private LayoutInflater mInflater;//得到一个LayoutInfalter对象用来导入布局
        private List<AllMembersBean> listItems;//数据集合
        ListItemView listItemView;

        public SelectMembersLsitAdapter(Context context, List<AllMembersBean> list) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            listItems = list;
        }

        //有多少项
        public int getCount() {
            return listItems.size();
        }

        public Object getItem(int position) {
            return listItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows through a ListItemView holder stored in the view tag. A reused row is
         * cleared first and then filled from the member at this position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            //自定义视图
            listItemView = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.select_members_item, null);
                //获取控件对象
                listItemView = new ListItemView();
                listItemView.tv_title = (TextView) convertView.findViewById(R.id.item_name);
                listItemView.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                listItemView.tv_logo_name = (TextView) convertView.findViewById(R.id.tv_logo_name);
                listItemView.iv_logo = (RoundCornerImageView) convertView.findViewById(R.id.mIcon);
                listItemView.item_detail = (TextView) convertView.findViewById(R.id.item_detail);
                listItemView.selected = (ImageView) convertView.findViewById(R.id.selected);
                listItemView.tv_manager_flag = (TextView) convertView.findViewById(R.id.tv_manager_flag);

                //设置控件集到convertView
                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView) convertView.getTag();
                resetViewHolder(listItemView);
            }

            //获取指定位置的值并赋给textview
            String name = listItems.get(position).getEmployeename();
            listItemView.tv_title.setText(name);
            listItemView.item_detail.setText(listItems.get(position).getRolename());

            try {

                String logo = listItems.get(position).getLogo();

                // A logo containing "noface_" gets the last character of the name drawn over it as
                // a text avatar; otherwise that text is cleared. The logo is loaded in either
                // case.
                if (!TextUtils.isEmpty(logo) && logo.contains("noface_")) {
                    if (TextUtils.isEmpty(name)) {
                        name = "无名";
                    }
                    // Example: "张三" gives "三". An empty name becomes "无名" first, so it shows "名".
                    name = name.substring(name.length() - 1, name.length());
                    listItemView.tv_logo_name.setText(name);
                } else {
                    listItemView.tv_logo_name.setText("");
                }

                Utils.loadImage(context, listItemView.iv_logo, logo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //判断是否选中图片显示
            if (selectStarId.contains(listItems.get(position).getEmployeeid())) {
                listItemView.selected.setImageResource(R.drawable.icon_colleague_select);
            } else {
                listItemView.selected.setImageResource(R.drawable.icon_colleague_no_select);
            }

            //判断是否是首字母（若是显示索引，不是则不显示）
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                listItemView.tvLetter.setVisibility(View.VISIBLE);
                listItemView.tvLetter.setText(listItems.get(position).getSortLetters());
            } else {
                listItemView.tvLetter.setVisibility(View.GONE);
            }
            //判断是否是管理员
            if ("1".equalsIgnoreCase(listItems.get(position).getIsadmin())) {
                listItemView.tv_manager_flag.setVisibility(View.VISIBLE);
            } else {
                listItemView.tv_manager_flag.setVisibility(View.GONE);
            }
            return convertView;
        }

        //控件集
        class ListItemView {
            TextView tv_title;
            TextView tvLetter;
            TextView tv_logo_name;
            RoundCornerImageView iv_logo;
            TextView item_detail;
            ImageView selected;
            TextView tv_manager_flag;
        }

        private void addListener(int position) {
            listItemView.selected.setOnClickListener(new MyOnClickListener(position));
        }

        class MyOnClickListener implements View.OnClickListener {
            private int position;

            public MyOnClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View arg0) {

                switch (arg0.getId()) {

                }
            }
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the character code of the first sort letter, e.g. "B" gives 66. The side bar
            // passes the same kind of value, so both lookups compare chars. dealGetFriend always
            // sets a non-empty letter.
            return listItems.get(position).getSortLetters().charAt(0);
        }

        @Override
        public int getPositionForSection(int section) {
            // Linear scan for the first row whose uppercased sort letter equals the section char.
            // It returns -1 when no row matches, including on an empty list.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = listItems.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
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
            // Takes the first character after trimming and uppercases it; "bob" gives "B", while
            // "张" or "3" gives "#".
            String sortStr = str.trim().substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortStr.matches("[A-Z]")) {
                return sortStr;
            } else {
                return "#";
            }
        }

        @Override
        public Object[] getSections() {
            return null;
        }
    }

    /**
     * Clears the text and images a recycled row kept from its previous member, so nothing stale
     * shows if loading the new logo fails.
     */
    public void resetViewHolder(SelectMembersLsitAdapter.ListItemView listItemView) {
        listItemView.tv_title.setText("");
        listItemView.tvLetter.setText("");
        listItemView.tv_logo_name.setText("");
        listItemView.iv_logo.setImageDrawable(null);
        listItemView.item_detail.setText("");
        listItemView.selected.setImageDrawable(null);
    }

    /**
     * Handles the AddGroupChat reply. An empty status is treated as no network. Status "0" goes on
     * to jsonDecode, and any other status shows the server's "result" text. A parse failure is
     * logged and shows a busy message.
     */
    private void dealAddGroupChat(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            String status = Utils.getValue(jsonObject, "status");

            if (TextUtils.isEmpty(status)) {
                Utils.showToast(this, "没有网络连接");
            } else if ("0".equals(status)) {
                jsonDecode(data);

            } else {
                Utils.showToast(this, Utils.getValue(jsonObject, "result"));
            }
        } catch (Exception e) {
            Logs.p(e);
            Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the GetFriend reply with the same status rules as dealAddGroupChat. On success, each
     * record becomes an AllMembersBean appended to allMembersBeans, and then the list is built.
     */
    private void dealGetFriend(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            String status = Utils.getValue(jsonObject, "status");

            if (TextUtils.isEmpty(status)) {
                Utils.showToast(this, "没有网络连接");
            } else if ("0".equals(status)) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // Exactly one record shows the empty-list hint and then parses the same way as the
                // other branch.
                if (jsonArray.length() == 1) {
                    lin_message.setVisibility(View.VISIBLE);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsobject = jsonArray.getJSONObject(i);
                        String hx_username = Utils.getValue(jsobject, "hx_username");
                        String hx_uuid = Utils.getValue(jsobject, "hx_uuid");
                        String hx_app = Utils.getValue(jsobject, "hx_app");
                        String isadmin = Utils.getValue(jsobject, "isadmin");
                        String companycode = Utils.getValue(jsobject, "companycode");
                        String employeeid = Utils.getValue(jsobject, "employeeid");
                        String phone = Utils.getValue(jsobject, "phone");
                        String employeename = Utils.getValue(jsobject, "employeename");
                        String role = Utils.getValue(jsobject, "role");
                        String qq = Utils.getValue(jsobject, "qq");
                        String rolename = Utils.getValue(jsobject, "rolename");
                        String email = Utils.getValue(jsobject, "email");
                        String logo = Utils.getValue(jsobject, "logo");
                        //获取首字母
                        String pinyin = characterParser.getSelling(jsobject.getString("employeename"));
                        String sortString = "";
                        if (!TextUtils.isEmpty(pinyin)) {
                            sortString = pinyin.substring(0, 1).toUpperCase();
                        }
                        String sortLetters = "";
                        // 正则表达式，判断首字母是否是英文字母
                        if (sortString.matches("[A-Z]")) {
                            sortLetters = sortString.toUpperCase();
                        } else {
                            sortLetters = "#";
                        }
                        allMembersBeans.add(new AllMembersBean(hx_username, hx_uuid, hx_app, isadmin, companycode, employeeid, employeename, phone, role, rolename, qq, email, logo, sortLetters));
                    }
                    // The list is built before the application receives allMembersBeans; both get
                    // the same list object.
                    initViews();
                    application.setAllMembersBeans(allMembersBeans);

                } else {
                    // Also covers an empty array: nothing is added, and initViews shows an empty
                    // list.
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsobject = jsonArray.getJSONObject(j);
                        String hx_username = Utils.getValue(jsobject, "hx_username");
                        String hx_uuid = Utils.getValue(jsobject, "hx_uuid");
                        String hx_app = Utils.getValue(jsobject, "hx_app");
                        String isadmin = Utils.getValue(jsobject, "isadmin");
                        String companycode = Utils.getValue(jsobject, "companycode");
                        String employeeid = Utils.getValue(jsobject, "employeeid");
                        String phone = Utils.getValue(jsobject, "phone");
                        String employeename = Utils.getValue(jsobject, "employeename");
                        String role = Utils.getValue(jsobject, "role");
                        String qq = Utils.getValue(jsobject, "qq");
                        String rolename = Utils.getValue(jsobject, "rolename");
                        String email = Utils.getValue(jsobject, "email");
                        String logo = Utils.getValue(jsobject, "logo");
                        //获取首字母
                        String pinyin = characterParser.getSelling(jsobject.getString("employeename"));
                        String sortString = "";
                        if (!TextUtils.isEmpty(pinyin)) {
                            sortString = pinyin.substring(0, 1).toUpperCase();
                        }
                        String sortLetters = "";
                        // 正则表达式，判断首字母是否是英文字母
                        if (sortString.matches("[A-Z]")) {
                            sortLetters = sortString.toUpperCase();
                        } else {
                            sortLetters = "#";
                        }
                        allMembersBeans.add(new AllMembersBean(hx_username, hx_uuid, hx_app, isadmin, companycode, employeeid, employeename, phone, role, rolename, qq, email, logo, sortLetters));
                    }
                    initViews();
                    application.setAllMembersBeans(allMembersBeans);
                }

            } else {
                Utils.showToast(this, Utils.getValue(jsonObject, "result"));
            }
        } catch (Exception e) {
            Logs.p(e);
            Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onRecvData(String jsonStr, String method) {
        if("AddGroupChat".equalsIgnoreCase(method)){
            dealAddGroupChat(jsonStr);
        }else if("GetFriend".equalsIgnoreCase(method)){
            dealGetFriend(jsonStr);
        }
        return true;
    }
}
