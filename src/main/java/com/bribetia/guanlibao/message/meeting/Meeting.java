/*
 * Shows the company's meeting minutes in a list, loaded from the server, with three tabs and a
 * live text filter. Selecting a tab sets ismy and calls GetCmpMeeting. The reply comes back
 * through onRecvData to dealGetMeeitingList, which rebuilds the shared list field and hands it to
 * MeetingAdapter. The search box's TextWatcher then filters that same list on the client. Tapping
 * a row opens MeetingDetail, and onResume reloads the list each time the screen returns to the
 * front.
 */
package com.bribetia.guanlibao.message.meeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.LinearLayoutContain;
import com.common.util.Logs;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.FBean2;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Meeting extends BaseActivity {
    TextView all_info, upload, aboutme;
    MeetingAdapter adapter;
    MyApplication application;
    LinearLayout lin_message;
    private ListView listview;
    String ismy = "";
    /**
     * Sent as searchkey on every request; nothing in this class assigns it after this point, so
     * filtering happens only on the client.
     */
    private String searchkey = "";
    private int page = 1;
    String searchname = "";
    ClearEditText search;
    /**
     * Full result of the last successful load; the search filter always reads from this, never
     * from the adapter's current (possibly filtered) list.
     */
    private ArrayList<FBean2> list = new ArrayList<FBean2>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting);
        all_info = (TextView) findViewById(R.id.all_info);
        all_info.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ismy = "";
                System.out.println("全部...");
                all_info.setTextColor(getResources().getColor(R.color.black));
                upload.setTextColor(getResources().getColor(R.color.black));
                aboutme.setTextColor(getResources().getColor(R.color.black));

                // Gives the selected tab white text on blue2 and resets the other two tabs to
                // black on white, so exactly one tab looks active.
                all_info.setTextColor(getResources().getColor(R.color.white));
                all_info.setBackgroundColor(getResources().getColor(R.color.blue2));
                upload.setTextColor(getResources().getColor(R.color.black));
                upload.setBackgroundColor(getResources().getColor(R.color.white));
                aboutme.setTextColor(getResources().getColor(R.color.black));
                aboutme.setBackgroundColor(getResources().getColor(R.color.white));

                // Reloads from the server with the new ismy; the view only changes once the
                // response arrives.
                GetCmpMeeting();
            }
        });

        upload = (TextView) findViewById(R.id.upload);
        upload.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ismy = "1";
                System.out.println("我上传的...");
                all_info.setTextColor(getResources().getColor(R.color.black));
                aboutme.setTextColor(getResources().getColor(R.color.black));

                all_info.setTextColor(getResources().getColor(R.color.black));
                all_info.setBackgroundColor(getResources().getColor(R.color.white));

                upload.setTextColor(getResources().getColor(R.color.white));
                upload.setBackgroundColor(getResources().getColor(R.color.blue2));

                aboutme.setTextColor(getResources().getColor(R.color.black));
                aboutme.setBackgroundColor(getResources().getColor(R.color.white));

                GetCmpMeeting();
            }
        });

        aboutme = (TextView) findViewById(R.id.aboutme);
        aboutme.setText("@我的");
        aboutme.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks the @me tab, drawn with the same highlight scheme as the other two tabs.
                ismy = "2";

                all_info.setTextColor(getResources().getColor(R.color.black));
                all_info.setBackgroundColor(getResources().getColor(R.color.white));
                upload.setTextColor(getResources().getColor(R.color.black));
                upload.setBackgroundColor(getResources().getColor(R.color.white));

                aboutme.setTextColor(getResources().getColor(R.color.white));
                aboutme.setBackgroundColor(getResources().getColor(R.color.blue2));
                GetCmpMeeting();
            }
        });

        findViewById(R.id.add_meeting).setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Opens the add screen; when it closes, onResume reloads the list, so a newly
                // added meeting appears.
                Intent it = new Intent(Meeting.this, AddMetting.class);
                startActivity(it);
            }
        });
        findViewById(R.id.returnbutton).setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        application = (MyApplication) getApplication();
        lin_message = (LinearLayout) findViewById(R.id.lin_message);
        // Passes the empty-state text for lin_message, which dealGetMeeitingList shows in place of
        // the list when the server returns no meetings.
        LinearLayoutContain.setFirstText(getView(), R.id.lin_message, " 空空的哦，添加一个会议纪要吧！ ");
        listview = (ListView) findViewById(R.id.meeting_listview);


        // Created without a list; setList must run before it is attached to listview, because
        // getCount reads listItems.size().
        adapter = new MeetingAdapter(this);

        listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // The item comes from the adapter, so while a filter is active, position arg2
                // refers to the filtered list, not to the full list.
                FBean2 bean = (FBean2) arg0.getItemAtPosition(arg2);
                Intent intent = new Intent(getApplicationContext(), MeetingDetail.class);
                Bundle b = new Bundle();
                // Passes the row's five fields as string extras, so MeetingDetail can show the
                // header without another lookup.
                b.putString("meetingid", bean.getMeetingid());
                b.putString("employeeid", bean.getEmployeeid());
                b.putString("employeename", bean.getEmployeename());
                b.putString("meetingdate", bean.getMeetingdate());
                b.putString("title", bean.getTitle());
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        search = (ClearEditText) findViewById(R.id.search);

        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString();
                if (!TextUtils.isEmpty(txt)) {
                    // Reads the box again rather than using s and cleans it with
                    // Tools.replaceString before matching.
                    searchname = search.getText().toString();
                    searchname = Tools.replaceString(searchname);
                    ArrayList<FBean2> searchlist = new ArrayList<FBean2>();
                    // keep meetings whose title or author contains the search text
                    for (FBean2 c : list) {
                        // Case-sensitive substring match. For example, "Bud" keeps a row titled
                        // "Budget review" and drops "Weekly sync" unless its employee name
                        // contains "Bud".
                        if (c.getTitle().contains(searchname) || c.getEmployeename().contains(searchname)) {
                            searchlist.add(c);
                        }
                    }
                    // A new list is handed to the adapter on every keystroke, so the full list
                    // field is never changed by filtering.
                    adapter.setList(searchlist);
                    adapter.notifyDataSetChanged();
                } else {

                    // Clearing the box restores the full last-loaded list.
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();

                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs after onCreate, so this is where the first load happens, using whatever tab is
        // stored in ismy.
        GetCmpMeeting();

    }

    /**
     * Builds the list request from the company code and user id held by MyApplication, plus the
     * current tab type; page is always sent as "1", so only the first page is requested.
     */
    void GetCmpMeeting() {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("op", "GetMeeitingList");
        params.put("companycode", application.getCompanycode());
        params.put("userid", application.getUserid());
        params.put("type", ismy);
        params.put("searchkey", searchkey);
        params.put("page", "1");
        // The tag "GetMeeitingList" must match the check in onRecvData for the reply to reach
        // dealGetMeeitingList.
        sendData(params, "GetMeeitingList", "get");

    }

    private void dealGetMeeitingList(String jsonStr) {
        Log.i("GetMeeitingList", jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            // Any status other than "0" is treated as failure, and the server's own "result" text
            // is shown to the user in a toast.
            if (!"0".equals(status)) {
                Log.d("", "获取数据失败！" + "status = " + status);
                Toast.makeText(getApplicationContext(), jsonObject.getString("result"),
                        Toast.LENGTH_SHORT).show();
            } else {
                // A fresh list replaces the old one, so the adapter.clear() below empties the
                // adapter's previous list object, not this new one.
                list = new ArrayList<FBean2>();

                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // On an empty array, only visibility changes: the placeholder shows and the
                // adapter keeps whatever list it had before.
                if (jsonArray.length() != 0) {
                    adapter.clear();
                    lin_message.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                        String meetingid = jsonObject2.getString("meetingid");
                        String employeeid = jsonObject2.getString("employeeid");
                        String employeename = jsonObject2.getString("employeename");
                        String title = jsonObject2.getString("title");
                        // getString throws if any of these keys is missing, which aborts the whole
                        // load into the catch block below.
                        String meetingdate = jsonObject2.getString("meetingdate");

                        list.add(new FBean2(meetingid, employeeid, employeename, meetingdate, title));
                    }
                    adapter.setList(list);
                    // The adapter is attached only here, which is the first point where a list is
                    // guaranteed to be set.
                    listview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    if (search.length() > 0) {
                        // Setting the same text fires afterTextChanged again, so an active filter
                        // is re-applied to the freshly loaded list; setSelection then puts the
                        // cursor back at the end.
                        search.setText(search.getText().toString());
                        search.setSelection(search.length());
                    }
                }
                else
                {
                    lin_message.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
            }
} catch (Exception e) {
          Logs.p(e);
    Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
}

}

    @Override
    public boolean onRecvData(String jsonStr, String method) {
        // Matches the tag case-insensitively; other tags are ignored, but every call still returns
        // true.
        if ("GetMeeitingList".equalsIgnoreCase(method)) {
            dealGetMeeitingList(jsonStr);
        }
        return true;

    }

    class MeetingAdapter extends BaseAdapter {
        private LayoutInflater listContainer; // 视图容器
        private Context context;// 运行上下文
        private String keyword;
        private List<FBean2> listItems;

        public MeetingAdapter(Context cnt) {
            this.context = cnt;
            this.listContainer = LayoutInflater.from(context);
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        /**
         * Stores the given reference without copying it, so clear() and addItem() change the
         * caller's list.
         */
        public void setList(List<FBean2> searchlist) {
            this.listItems = searchlist;
        }

        public List<FBean2> getList() {
            return listItems;
        }

        @Override
        public int getCount() {
            // Throws if setList has not been called yet.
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

        public void addItem(FBean2 bean) {
            // Does nothing until a list has been set.
            if (listItems != null) {
                listItems.add(bean);
            }
        }

        public void clear() {
            if (listItems != null) {
                listItems.clear();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemView listItemView;
            // Inflates a row and builds its holder only when no recycled view is passed in; reused
            // rows get their TextViews back from the tag, which avoids repeated findViewById
            // calls.
            if (convertView == null) {
                convertView = listContainer.inflate(R.layout.notice_item, null);

                listItemView = new ListItemView();
                listItemView.name = (TextView) convertView.findViewById(R.id.notice_title);
                listItemView.notice_name = (TextView) convertView
                        .findViewById(R.id.notice_name);
                listItemView.time = (TextView) convertView.findViewById(R.id.notice_time);

                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView) convertView.getTag();
            }

            // Every row is refilled from the bean at this position, because a recycled view still
            // shows the previous row's text.
            FBean2 bean = listItems.get(position);
            listItemView.name.setText(bean.getTitle());
            listItemView.notice_name.setText(bean.getEmployeename());
            listItemView.time.setText(bean.getMeetingdate());
            return convertView;
        }

        /**
         * Caches a row's three TextViews: title, author name and meeting date.
         */
        class ListItemView { // 自定义控件集合
            public TextView name;
            public TextView notice_name;
            public TextView time;

        }
    }

}
