/*
 * Shows the company's notices as a paged list with pull-to-refresh. GetCmpNotice requests the
 * current page. onRecvData clears the adapter when page is 1 and then hands the reply to
 * dealGetCmpNotice, which replaces or extends the adapter's list. The page and hasNext fields are
 * shared by these steps. A footer pull moves to the next page only when the last reply said
 * hasNext "1". A header pull, or returning from the detail or add screen, resets page to 1 and
 * reloads.
 */
package com.bribetia.guanlibao.message.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.LinearLayoutContain;
import com.common.util.Logs;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.NoticeBean;
import com.bribetia.guanlibao.common.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Notice extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    /**
     * Request code used when opening NoticeDetail. onActivityResult does not check it and reloads
     * either way.
     */
    private static final int NOTIC_DETAIL = 0x3E8;
    /**
     * Request code used when opening AddNotice, handled the same way as the detail code.
     */
    private static final int ADD_NOTIC = 0x3E9;
    private ListView listview;
    NoticeAdapter adapter;
    private ImageView add_notice;
    MyApplication application;
    // 刷新数据
    private int page = 1;
    /**
     * Reports the header and footer pulls to this activity through the two listener interfaces.
     */
    PullToRefreshView mPullToRefreshView;
    LinearLayout lin_message;// 公告数没有tup
    /**
     * Updated from every successful reply. Only the value "1" lets onFooterRefresh fetch another
     * page.
     */
    private String hasNext = "0";// 1--有更多数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notice);
        findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        lin_message = (LinearLayout) findViewById(R.id.lin_message);
        // Text for the empty-state panel, which dealGetCmpNotice shows when a reply holds no
        // notices.
        LinearLayoutContain.setFirstText(getView(), R.id.lin_message, "还没有公告，点击右上角发布一个吧！");
        listview = (ListView) findViewById(R.id.notice_listview);
        // The adapter starts with no list. It receives one and is attached to the ListView only in
        // dealGetCmpNotice.
        adapter = new NoticeAdapter(this);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View arg1,
                                    int position, long arg3) {
                // The adapter's getItem returns the NoticeBean itself, so the cast holds.
                NoticeBean bean = (NoticeBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(getApplicationContext(),
                        NoticeDetail.class);
                Bundle bundle = new Bundle();
                bundle.putString("noticeid", bean.getNoticeid());
                bundle.putString("title", bean.getTitle());
                bundle.putString("content", bean.getContent());
                bundle.putString("createtime", bean.getCreatetime());
                bundle.putString("creatorid", bean.getCreator());
                bundle.putString("readers", bean.getReadersname());
                bundle.putString("creator", bean.getCreatorname());
                intent.putExtras(bundle);
                // All fields the detail screen shows are passed in the bundle, so it needs no
                // fetch of its own. Coming back triggers a reload, which picks up read flags and
                // deletions.
                startActivityForResult(intent, NOTIC_DETAIL);
            }
        });
        application = (MyApplication) getApplication();
        add_notice = (ImageView) findViewById(R.id.add_notice);
        add_notice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent(getApplicationContext(),
                        AddNotice.class);
                startActivityForResult(intent, ADD_NOTIC);
            }
        });
        // First load, with page still at 1.
        GetCmpNotice();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request and result code, so every return from a child screen restarts the
        // list from the first page.
        page = 1;
        GetCmpNotice();
    }

    /**
     * Holds the beans for the loaded pages in one list and builds a row for each.
     */
    class NoticeAdapter extends BaseAdapter {
        private LayoutInflater listContainer; // 视图容器
        private ArrayList<NoticeBean> listItems; // 数据集合
        private ListView listview;
        private Context context;

        public NoticeAdapter(Context cnt) {
            this.context = cnt;
            listContainer = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // listItems is null until setListItems runs, and the ListView only gets this adapter
            // after that call.
            return listItems.size();
        }

        @Override
        public Object getItem(int position) {
            return listItems.get(position);
        }

        /**
         * Appends to the list object given to setListItems, which is how later pages extend the
         * first.
         */
        public void addItem(NoticeBean bean) {
            listItems.add(bean);
        }

        public void setListItems(ArrayList<NoticeBean> listItems) {
            this.listItems = listItems;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Empties the current list in place. The null check covers calls made before the first
         * page has arrived.
         */
        public void clear() {
            if (listItems != null) {
                listItems.clear();
            }
        }

        // 显示图标
        public View getView(int position, View convertView, ViewGroup parent) {
            NoticeBean bean = null;
            // convertView:程序员自已可以理解会被复用，指用之前的问题；
            ListItemView listItemView = null;
            // Inflates a row only when there is none to reuse. Reused rows keep their holder in
            // the tag, so findViewById is not repeated.
            if (convertView == null) {
                // 获取list_item布局文件的视图
                convertView = listContainer.inflate(R.layout.notice_item1, null);
                listItemView = new ListItemView();
                // 获取控件对象
                listItemView.name = (TextView) convertView.findViewById(R.id.notice_title);
                listItemView.time = (TextView) convertView.findViewById(R.id.notice_time);
                listItemView.tv_creator = (TextView) convertView.findViewById(R.id.tv_creator);
                listItemView.push_image = (ImageView) convertView.findViewById(R.id.push_image);
                // 设置控件集到convertView
                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView) convertView.getTag();
            }

            // 设置文字和图片
            bean = listItems.get(position);
            listItemView.name.setText(bean.getTitle());
            listItemView.time.setText(bean.getCreatetime());
            listItemView.tv_creator.setText(bean.getCreatorname());
            // An isread value of "0" shows the unread marker. Any other value hides it explicitly,
            // because a reused row may still show the marker from an earlier notice.
            if ("0".equals(bean.getIsread())) {
                listItemView.push_image.setVisibility(View.VISIBLE);
            } else {
                listItemView.push_image.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ListItemView { // 自定义控件集合
            public TextView name;
            public TextView notice_name;
            public TextView time;
            public TextView tv_creator;
            public ImageView push_image;
        }
    }

    /**
     * Sends whatever page currently holds, so callers set page before calling this.
     */
    void GetCmpNotice() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "GetCmpNotice");
        params.put("companycode", application.getCompanycode());
        params.put("page", String.valueOf(page));
        params.put("userid", application.getUserid());
        sendData(params, "GetCmpNotice", "get");
    }

    /**
     * 处理获取公告列表
     *
     * @param jsonStr
     */
    private void dealGetCmpNotice(String jsonStr) {
        Log.i("GetCmpNotices", jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            // On a failed status the list keeps whatever onRecvData left in it, which for page 1
            // is nothing.
            if (!"0".equals(status)) {
                Log.d("", "获取数据失败！status = " + status);
                Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                return;
            }
            // 获取列表
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            // Read before the array is inspected. If the key is missing, getString throws and the
            // catch below shows the busy message.
            hasNext = jsonObject.getString("hasNext");
            ArrayList<NoticeBean> list = new ArrayList<NoticeBean>();
            // This check runs for any page number, so an empty later page also hides the list and
            // shows the empty-state text.
            if (jsonArray.length() == 0) {
                lin_message.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            } else {
                lin_message.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                list.addAll(Utils.getObjesByGson(jsonArray.toString(), new NoticeBean()));
                // Replaces the adapter's list on page 1 and appends later pages. setAdapter
                // attaches the adapter here for the first time.
                if (page > 1) {
                    for (NoticeBean b : list) {
                        adapter.addItem(b);
                    }
                } else {
                    adapter.setListItems(list);
                }
                listview.setAdapter(adapter);
                // Redraws the rows after the list has been replaced or extended.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Logs.p(e);
            Toast.makeText(getApplicationContext(),"系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Waits one second before acting. Example: with page 2 and hasNext "1", page becomes 3 and
        // that page is requested. Otherwise only the footer is closed.
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 有更多数据时加载下一页
                if (hasNext.equals("1")) {
                    page++;
                    GetCmpNotice();
                }
                // Closes the footer as soon as the request is sent, without waiting for the reply.
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Resetting to 1 makes onRecvData clear the old rows and dealGetCmpNotice replace
                // the list instead of appending.
                page = 1;
                GetCmpNotice();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public boolean onRecvData(String jsonStr, String method) {
        if ("GetCmpNotice".equalsIgnoreCase(method)) {
            // Clearing happens before the reply is parsed, so a page-1 reply with a non-zero
            // status leaves the list empty.
            if (page == 1) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
            dealGetCmpNotice(jsonStr);
        }
        return true;
    }
}
