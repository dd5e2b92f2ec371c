/*
 * Shows two tiles, current location and history, whose targets depend on the role id held by the
 * application object. With role id "1", each tile opens its own list screen, NowLocusActivity or
 * HistoryLocusActivity. With any other role id, the current-location tile sends a "GetEmpLocation"
 * request for the signed-in user. onRecvData then passes that reply to a parser, which opens
 * NowLocusDetailActivity for the first record. The history tile instead opens GuiJiLianXian for
 * the signed-in user id.
 */
package com.bribetia.guanlibao.attendance.locus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.NowLocusBean;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceLocusActivity extends BaseActivity implements OnClickListener {

    /**
     * Same object as this; used as the Context for intents and toasts, including inside the reply
     * parser.
     */
    private Context context = this;
    RelativeLayout rel_now_locus;
    RelativeLayout rel_history_locus;
    LinearLayout rel_fanhui;

    /**
     * Assigned in onCreate; it supplies the role id, company code and user id, so onClick and the
     * request depend on onCreate having run first.
     */
    MyApplication application;
    /**
     * Replaced by a new list on every location reply; only its first entry is ever shown.
     */
    List<NowLocusBean> nowLocusBeans;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.attendance_locus);
        application = (MyApplication) getApplication();
        rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
        // The back bar just closes this screen, with no result returned.
        rel_fanhui.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // The tiles are looked up after setContentView, because findViewById only searches the
        // inflated layout.
        initView();
    }

    private void initView() {
        rel_now_locus = (RelativeLayout) findViewById(R.id.rel_now_locus);
        // Both tiles share this activity as their listener, and onClick tells them apart by view
        // id.
        rel_now_locus.setOnClickListener(this);
        rel_history_locus = (RelativeLayout) findViewById(R.id.rel_history_locus);
        rel_history_locus.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // The same role check is made for each tile: "1" opens a list screen, and every other
        // value takes the per-user path.
        switch (v.getId()) {
        case R.id.rel_now_locus:
            if (application.getRoleid().equals("1")) {
                Intent intent = new Intent(context, NowLocusActivity.class);
                startActivity(intent);
            } else {
                // No screen opens here; the next screen starts from dealGetEmpLocation once the
                // reply arrives.
                GetEmpLocation();
            }
            break;

        case R.id.rel_history_locus:
            if (application.getRoleid().equals("1")) {
                Intent intent = new Intent(context, HistoryLocusActivity.class);
                startActivity(intent);
            } else {

                // Passes the signed-in user's id under "userid", the same key HistoryLocusActivity
                // and HistoryLocusDetail use when they open GuiJiLianXian.
                Intent intent = new Intent(this.getApplicationContext(), GuiJiLianXian.class);
                Bundle bundle = new Bundle();
                bundle.putString("userid", application.getUserid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
        default:
            break;
        }

    }

    /**
     * Builds a request for op "GetEmpLocation" scoped by company code and user id, tagged with the
     * same name onRecvData checks.
     */
    void GetEmpLocation() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "GetEmpLocation");
        params.put("companycode", application.getCompanycode());
        params.put("userid", application.getUserid());

        sendData(params, "GetEmpLocation", "get");
    }

    /**
     * Expects a status plus a result array. For example, status "0" with three records opens the
     * detail screen for record 0 and ignores the other two. Status "0" with an empty array shows
     * the no-data toast, and any other status shows the error toast.
     */
    private void dealGetEmpLocation(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            nowLocusBeans = new ArrayList<NowLocusBean>();
            if (status.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                    String employeeid = Utils.getValue(jsonObject2, "employeeid");
                    String employeename = Utils.getValue(jsonObject2, "employeename");
                    String address = Utils.getValue(jsonObject2, "address");
                    String longitude = Utils.getValue(jsonObject2, "longitude");
                    String latitude = Utils.getValue(jsonObject2, "latitude");
                    String createtime = Utils.getValue(jsonObject2, "createtime");
                    nowLocusBeans.add(new NowLocusBean(employeeid, employeename, address, longitude, latitude, createtime));
                }
                if (nowLocusBeans.size() > 0) {
                    NowLocusBean bean = nowLocusBeans.get(0);

                    Intent intent = new Intent(context, NowLocusDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putString("employeename", bean.getEmployeename());
                    b.putString("latitude", bean.getLatitude());
                    b.putString("longitude", bean.getLongitude());
                    b.putString("address", bean.getAddress());
                    b.putString("createtime", bean.getCreatetime());
                    // "from" is "1" here, while HistoryLocusDetail passes "0" to the same detail
                    // screen; it is the only extra that tells the two launches apart.
                    b.putString("from", "1");
                    intent.putExtras(b);
                    startActivity(intent);
                } else {
                    Tools.showToast("暂无数据", this);
                }
            } else {
                Tools.showToast("获取数据出错", context);
            }

        } catch (Exception e) {
            // A parse failure, such as a missing "status" or "result", is logged and a toast is
            // shown.
            e.printStackTrace();
            Tools.showToast("获取数据出错", context);
        }
    }

    @Override
    public boolean onRecvData(String jsonStr, String method) {
        // The tag is matched case-insensitively; replies with other tags are ignored but still
        // return true.
        if ("GetEmpLocation".equalsIgnoreCase(method)) {
            dealGetEmpLocation(jsonStr);
        }
        return true;
    }

}
