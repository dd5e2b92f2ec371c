/*
 * Lists the company's location records and opens a track screen for the tapped row. onCreate wires
 * the back bar, the row click and a search button that opens HistoryLocusSearch, then sends a
 * single "GetHistoryLocus" request for the company code. onRecvData passes the matching reply to
 * the parser, which builds a fresh list of HistoryLocusBean and installs a new
 * HistoryLocusListAdapter on the ListView. A tap reads the bean back through the adapter and
 * starts GuiJiLianXian with that row's employee id and name.
 */
package com.bribetia.guanlibao.attendance.locus;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.HistoryLocusBean;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryLocusActivity extends BaseActivity {

    /**
     * Same object as this; kept as a field so the anonymous listeners and the parser can use it
     * without writing HistoryLocusActivity.this.
     */
    private Context context = this;

    MyApplication application;

    /**
     * Replaced, not appended to, on each reply; the adapter built from it holds this same list.
     */
    List<HistoryLocusBean> historyLocusBeans;
    HistoryLocusListAdapter adapter;
    ListView listview;
    private String currentName = "";

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.hostory_locus);
        application = (MyApplication) getApplication();
        LinearLayout rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
        rel_fanhui.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The row click is wired before the request is sent, so whatever list the reply installs
        // is already clickable.
        listview = (ListView) findViewById(R.id.listview);

        listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // getItemAtPosition goes through the adapter's getItem, so this is the
                // HistoryLocusBean at that index of the current list.
                HistoryLocusBean bean = (HistoryLocusBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(HistoryLocusActivity.this.getApplicationContext(), GuiJiLianXian.class);
                Bundle bundle = new Bundle();
                // "userid" carries the row's employee id, the same key AttendanceLocusActivity and
                // HistoryLocusDetail use for GuiJiLianXian; "empName" is added only from here.
                bundle.putString("userid", bean.getEmployeeid());
                bundle.putString("empName", bean.getEmployeename());
                intent.putExtras(bundle);
                startActivity(intent);
            }

        });
        GetHistoryLocus();
        findViewById(R.id.work_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, HistoryLocusSearch.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The request carries only the op and the company code, with no user id and no page parameter.
     */
    void GetHistoryLocus() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "GetHistoryLocus");
        params.put("companycode", application.getCompanycode());

        sendData(params, "GetHistoryLocus", "get");
    }

    /**
     * For example, status "0" with two records gives a two-row list, and status "0" with an empty
     * array gives an empty list with no toast. Any other status, or a parse failure, shows the
     * error toast and leaves the previously installed adapter on the ListView.
     */
    private void dealGetHistoryLocus(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            historyLocusBeans = new ArrayList<HistoryLocusBean>();
            if (status.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                    String locusid = Utils.getValue(jsonObject2, "locusid");
                    String employeeid = Utils.getValue(jsonObject2, "employeeid");
                    String employeename = Utils.getValue(jsonObject2, "employeename");
                    String address = Utils.getValue(jsonObject2, "address");
                    String longitude = Utils.getValue(jsonObject2, "longitude");
                    String latitude = Utils.getValue(jsonObject2, "latitude");
                    String createtime = Utils.getValue(jsonObject2, "createtime");
                    historyLocusBeans.add(new HistoryLocusBean(employeeid, employeename, address, longitude, latitude, createtime, locusid));
                }
                // A new adapter is created for each reply and replaces the old one on the
                // ListView; notifyDataSetChanged then redraws the new rows.
                adapter = new HistoryLocusListAdapter(context, historyLocusBeans);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                Tools.showToast("获取数据出错", context);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Tools.showToast("获取数据出错", context);
        }
    }

    @Override
    public boolean onRecvData(String jsonStr, String method) {
        // Only the "GetHistoryLocus" tag is handled, case-insensitively, and true is returned for
        // every tag.
        if ("GetHistoryLocus".equalsIgnoreCase(method)) {
            dealGetHistoryLocus(jsonStr);
        }
        return true;
    }

    /**
     * Shows each bean's employee name, address and create time in rows inflated from the
     * now_locus_item layout.
     */
    public class HistoryLocusListAdapter extends BaseAdapter {
        List<HistoryLocusBean> listItems;
        private Context context;

        private int selectedPosition = -1;// 选中的位置

        public HistoryLocusListAdapter(Context context, List<HistoryLocusBean> list) {
            this.context = context;
            // The list is kept by reference, not copied, so any change to it shows after
            // notifyDataSetChanged.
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
            // The id is just the position, so it does not stay with a record if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when no recycled view is offered; the ViewHolder stored as
            // the tag saves repeated findViewById calls on recycled rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.now_locus_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_locus_time = (TextView) convertView.findViewById(R.id.tv_locus_time);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            // All three fields are set on every call, so a recycled row never keeps text from its
            // former position.
            holder.tv_name.setText(listItems.get(position).getEmployeename());
            holder.tv_content.setText(listItems.get(position).getAddress());
            holder.tv_locus_time.setText(listItems.get(position).getCreatetime());

            return convertView;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        class ViewHolder {
            TextView tv_name;
            TextView tv_content;
            TextView tv_locus_time;
        }

    }
}
