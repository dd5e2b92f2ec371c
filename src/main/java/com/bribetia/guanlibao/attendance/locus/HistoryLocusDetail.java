/*
 * Shows one employee's location records page by page, under a header with the employee's name,
 * phone and logo. The employee id comes from the "employeeid" extra, and GetEmpLocus sends it with
 * the company code and the current page number. onRecvData clears the list when page is 1, then
 * the parser appends rows through the adapter and decides whether the footer loader stays visible.
 * Pulling the header resets page to 1 and reloads, while pulling the footer fetches the next page
 * only if the last reply's hasNext was "1". A row tap opens NowLocusDetailActivity for that
 * record, and the map button opens GuiJiLianXian for the same employee.
 */
package com.bribetia.guanlibao.attendance.locus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.HistoryLocusDetailBean;
import com.bribetia.guanlibao.common.CircularImage;
import com.bribetia.guanlibao.common.PullToRefreshView;
import com.bribetia.guanlibao.common.PullToRefreshView.OnFooterRefreshListener;
import com.bribetia.guanlibao.common.PullToRefreshView.OnHeaderRefreshListener;
import com.bribetia.guanlibao.common.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryLocusDetail extends BaseActivity implements OnHeaderRefreshListener, OnFooterRefreshListener {

    private Context context = this;

    MyApplication application;

    PullToRefreshView mPullToRefreshView;
    List<HistoryLocusDetailBean> historyLocusDetailBeans;
    HistoryLocusDetailListAdapter adapter;
    ListView listview;
    CircularImage circle1;
    TextView tv_name;
    TextView tv_phone;
    /**
     * One-based page number sent with each request; onRecvData and the parser also read it to tell
     * a reload from an append.
     */
    private int page = 1;
    ProgressDialog progressDialog;
    /**
     * The last "hasNext" value from the server; it starts at "0", so the footer fetches nothing
     * until a reply reports "1".
     */
    private String hasNext = "0";
    String userid = "";

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.history_locus_detail);
        // The starting intent must carry extras, because getExtras is dereferenced directly; the
        // id read here is used for every request and for the map button.
        userid = getIntent().getExtras().getString("employeeid");
        application = (MyApplication) getApplication();
        findViewById(R.id.rel_fanhui).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        circle1 = (CircularImage) findViewById(R.id.circle1);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        GetEmpLocus();
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        // The adapter wraps this list by reference, so the clear in onRecvData and addItem in the
        // parser both act on what the ListView shows.
        historyLocusDetailBeans = new ArrayList<HistoryLocusDetailBean>();
        adapter = new HistoryLocusDetailListAdapter(context, historyLocusDetailBeans);
        listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                HistoryLocusDetailBean bean = (HistoryLocusDetailBean) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.setClass(context, NowLocusDetailActivity.class);
                Bundle b = new Bundle();
                // The name is taken from the header TextView, which only holds a value once a
                // reply with userinfo has been parsed.
                b.putString("employeename", tv_name.getText().toString());
                b.putString("latitude", bean.getLatitude());
                b.putString("longitude", bean.getLongitude());
                b.putString("address", bean.getAddress());
                b.putString("createtime", bean.getLocustime());
                // "from" is "0" here and "1" in AttendanceLocusActivity, which opens the same
                // detail screen.
                b.putString("from", "0");
                intent.putExtras(b);
                startActivity(intent);
            }

        });

        findViewById(R.id.scan_map).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HistoryLocusDetail.this.getApplicationContext(), GuiJiLianXian.class);
                Bundle bundle = new Bundle();
                // Passes the employee id from the starting intent, not the signed-in user's id.
                bundle.putString("userid", userid);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * starttime and endtime are always sent empty; only page changes between calls, through the
     * refresh handlers.
     */
    void GetEmpLocus() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "GetEmpLocus");
        params.put("companycode", application.getCompanycode());
        params.put("userid", userid);
        params.put("page", page + "");
        params.put("starttime", "");
        params.put("endtime", "");

        sendData(params, "GetEmpLocus", "get");
    }

    /**
     * Expects a status plus a result object holding hasNext, a locuslist array and a userinfo
     * array whose first element fills the header. Rows are appended to whatever the list holds, so
     * page 2 lands after page 1; clearing for page 1 is done earlier, in onRecvData.
     */
    private void dealGetEmpLocus(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            if (status.equals("0")) {
                // Unlike the other locus screens, fields here are read with getString. A missing
                // key throws, and the catch skips the rest of the reply, including the header, but
                // still refreshes the list.
                JSONObject jsonObject3 = jsonObject.getJSONObject("result");
                hasNext = jsonObject3.getString("hasNext");
                JSONArray jsonArray = jsonObject3.getJSONArray("locuslist");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                    String locusid = jsonObject2.getString("locusid");
                    String address = jsonObject2.getString("address");
                    String longitude = jsonObject2.getString("longitude");
                    String latitude = jsonObject2.getString("latitude");
                    String locustime = jsonObject2.getString("locustime");
                    // addItem only appends to the list; the redraw waits for the
                    // notifyDataSetChanged call after the header is filled.
                    adapter.addItem(new HistoryLocusDetailBean(address, longitude, latitude, locustime, locusid));
                }
                // Only the first userinfo entry is used. An empty array throws here, so the header
                // and footer updates are skipped while the rows already added stay.
                JSONObject jsonObject4 = (JSONObject) jsonObject3.getJSONArray("userinfo").get(0);
                String logo = jsonObject4.getString("logo");
                String employeename = jsonObject4.getString("employeename");
                String phone = jsonObject4.getString("phone");
                tv_phone.setText(phone);
                tv_name.setText(employeename);
                // The logo string is handed unchanged to ImageLoader's displayImage as the image
                // source for the circular view.
                ImageLoader.getInstance().displayImage(logo, circle1);
                adapter.notifyDataSetChanged();
                // The page size is taken to be 10. A first page of 7 rows hides the footer loader,
                // while exactly 10 shows it. After any later page the footer is shown only while
                // hasNext is "1".
                if (page == 1) {// 第一页
                    if (jsonArray.length() < 10) {// 如果数组小于10条记录
                        mPullToRefreshView.setfooterhidden();// 隐藏放在底部的加载条
                    } else {
                        mPullToRefreshView.setfootervisible();// 显示放在底部的加载条
                    }
                } else if (hasNext.equals("1")) {
                    mPullToRefreshView.setfootervisible();
                } else {
                    mPullToRefreshView.setfooterhidden();
                }
            } else {
                Tools.showToast("获取数据出错", context);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On failure, rows appended before the exception are still shown, and no toast
            // appears, unlike the case of a non-"0" status.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // Waits one second before acting. The footer spinner is closed right after the request is
        // sent, not when its reply arrives.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With hasNext "0", page stays the same and no request is sent, so pulling at the
                // end of the list only closes the spinner.
                if (hasNext.equals("1")) {
                    page++;
                    GetEmpLocus();
                }
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting page to 1 makes onRecvData clear the old rows before the new first
                // page is parsed, as long as page is still 1 when the reply arrives.
                page = 1;
                GetEmpLocus();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);

    }

    @Override
    public boolean onRecvData(String jsonStr, String method) {
        if ("GetEmpLocus".equalsIgnoreCase(method)) {
            // The clear depends on page at reply time, so page must not change between request and
            // reply; the refresh handlers change it only just before sending.
            if (page == 1) {
                historyLocusDetailBeans.clear();
                adapter.notifyDataSetChanged();
            }
            dealGetEmpLocus(jsonStr);
        }
        return true;
    }

    /**
     * Wraps the list given by the activity and shows each record's address and time. addItem and
     * clear change that list in place and leave the redraw to the caller.
     */
    public class HistoryLocusDetailListAdapter extends BaseAdapter {
        List<HistoryLocusDetailBean> listItems;
        private Context context;

        String[] names;

        private int selectedPosition = -1;// 选中的位置

        public HistoryLocusDetailListAdapter(Context context, List<HistoryLocusDetailBean> list) {
            this.context = context;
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

        /**
         * Appends without notifying; the caller must call notifyDataSetChanged for the row to
         * appear.
         */
        public void addItem(HistoryLocusDetailBean bean) {
            listItems.add(bean);
        }

        public void clear() {
            listItems.clear();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated only when no recycled view is offered. Their TextViews are kept in
            // the tag's ViewHolder and reused on later calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.history_locus_detail_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_address.setText(listItems.get(position).getAddress());
            holder.tv_time.setText(listItems.get(position).getLocustime());
            return convertView;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        class ViewHolder {
            TextView tv_time;
            TextView tv_address;

        }

    }
}
