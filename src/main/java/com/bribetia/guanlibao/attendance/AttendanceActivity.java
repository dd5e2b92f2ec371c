/*
 * Attendance hub screen that opens the punch-in, track, business-trip and leave screens and keeps
 * unread markers on its entries current. Each time it resumes it requests pending counts.
 * onRecvData hands the reply to dealGetWaitCount, which shows or hides the leave, travel and
 * settings markers and stores the counts passed to the trip and leave screens. A broadcast
 * receiver, registered in onCreate and removed in onDestroy, lights the leave or travel marker as
 * soon as a push message arrives. For managers, a saved contact flag also decides whether the
 * settings marker shows.
 */
package com.bribetia.guanlibao.attendance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.util.Logs;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.attendance.leave.AskLeaveActivity;
import com.bribetia.guanlibao.attendance.locus.GuiJiLianXian;
import com.bribetia.guanlibao.attendance.punch.NewAttendancePunchActivity;
import com.bribetia.guanlibao.attendance.travel.TravelRequestActivity;
import com.bribetia.guanlibao.set.SetActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class AttendanceActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    RelativeLayout attendance_punch, attendance_locus;
    RelativeLayout travel_request, leave_application;
    private ImageView push_image_travle,set_push_image, push_image_leave;
    /**
     * Pending approval counts from the last successful reply; they stay 0 until one arrives and
     * are passed on as strings.
     */
    private int waitcheckleave, waitchecktravel;
    /**
     * True when the last reply reported unread notices; forwarded to SetActivity as hasUnRead.
     */
    private boolean flag = false;
    MyApplication application;
    RelativeLayout rl_set;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        application = (MyApplication) getApplication();
        initView();
        // 注册广播，接受新审批通知
        receiver = new NewApprovalEventReceiver();
        // Priority 3 only affects ordered broadcasts, where receivers with higher priority are
        // delivered to first.
        IntentFilter filter = new IntentFilter("com.qq.xgdemo.activity.UPDATE_LISTVIEW");
        filter.setPriority(3);
        registerReceiver(receiver, filter);
        // A stored "0" shows the settings marker and "1" hides it; any other value leaves the
        // layout's default visibility.
        if (application.isManager()){//是管理员，重新获取通讯录错误
            String isBeenThere = SharedDataUtil.getBeenContact();
            if("0".equalsIgnoreCase(isBeenThere)){
                set_push_image.setVisibility(View.VISIBLE);
            }else if("1".equalsIgnoreCase(isBeenThere)){
                set_push_image.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so markers and counts refresh after the user handles
        // approvals elsewhere.
        GetWaitCount();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after the activity is destroyed.
        unregisterReceiver(receiver);
    }

    private void initView() {
        rl_set = (RelativeLayout) findViewById(R.id.rl_set);
        rl_set.setOnClickListener(this);
        push_image_travle = (ImageView) findViewById(R.id.push_image_travle);
        set_push_image = (ImageView) findViewById(R.id.set_push_image);
        push_image_leave = (ImageView) findViewById(R.id.push_image_leave);

        attendance_punch = (RelativeLayout) findViewById(R.id.attendance_punch);
        attendance_punch.setOnClickListener(this);
        attendance_locus = (RelativeLayout) findViewById(R.id.attendance_locus);
        attendance_locus.setOnClickListener(this);
        travel_request = (RelativeLayout) findViewById(R.id.travel_request);
        travel_request.setOnClickListener(this);
        leave_application = (RelativeLayout) findViewById(R.id.leave_application);
        leave_application.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_set: {
                Intent intent = new Intent(context, SetActivity.class);
                intent.putExtra("hasUnRead", flag);
                startActivity(intent);
                break;
            }
            case R.id.attendance_punch: {  //考勤打卡
                Intent intent = new Intent(context, NewAttendancePunchActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.attendance_locus: {  //轨迹连线
                Utils.UMengHotDot(context,"kaoqin_guiji");
                Intent intent = new Intent(context, GuiJiLianXian.class);
                Bundle bundle = new Bundle();
                bundle.putString("userid", application.getUserid());
                bundle.putString("empName", application.getEmployeename());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.travel_request: { //出差申请
                Utils.UMengHotDot(context,"kaoqin_chuchai");
                Intent intent = new Intent(context, TravelRequestActivity.class);
                // Counts go out as strings, e.g. "0" when no reply has arrived yet.
                intent.putExtra("waitchecktravel",  waitchecktravel+"");
                startActivity(intent);
                break;
            }
            case R.id.leave_application: {  //请假申请
                Utils.UMengHotDot(context,"kaoqin_qingjia");
                Intent intent = new Intent(context, AskLeaveActivity.class);
                intent.putExtra("waitcheckleave", waitcheckleave + "");
                startActivity(intent);
                break;
            }
        }
    }

    // 获取请假、出差待审批消息
    void GetWaitCount() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "GetWaitCount");
        params.put("companycode", application.getCompanycode());
        params.put("userid", application.getUserid());
        // onRecvData routes replies tagged "GetWaitCount" to dealGetWaitCount.
        sendData(params, "GetWaitCount", "get");
    }

    private void dealGetWaitCount(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            // Only status "0" counts as success; any other status shows the server's result text
            // as a toast.
            if("0".equals(status)) {
                JSONObject jsonObject2 = Utils.getObjectValue(jsonObject, "result");
                // Integer.valueOf throws on a missing or non-numeric value, which the catch below
                // turns into a generic busy toast; counts parsed before the failure are kept.
                waitcheckleave = Integer.valueOf(Utils.getValue(jsonObject2, "waitcheckleave"));
                waitchecktravel =  Integer.valueOf(Utils.getValue(jsonObject2, "waitchecktravel"));
                if (waitcheckleave > 0) {
                    push_image_leave.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the marker's space, so the row layout does
                    // not shift.
                    push_image_leave.setVisibility(View.INVISIBLE);
                }
                if (waitchecktravel > 0 ) {
                    push_image_travle.setVisibility(View.VISIBLE);
                } else {
                    push_image_travle.setVisibility(View.INVISIBLE);
                }
                String noticecount = jsonObject2.getString("notice");
                // E.g. notice "3" sets flag to true and shows the settings marker; "0" hides it
                // unless the manager contact check below shows it again.
                flag = Integer.valueOf(noticecount) > 0;
                if(flag){
                    set_push_image.setVisibility(View.VISIBLE);
                }
                else {
                    set_push_image.setVisibility(View.GONE);
                    // Same contact check as onCreate, repeated here because the branch above has
                    // just hidden the marker.
                    if(application.isManager()) {
                        String isBeenThere = SharedDataUtil.getBeenContact();
                        if ("0".equalsIgnoreCase(isBeenThere)) {
                            set_push_image.setVisibility(View.VISIBLE);
                        } else if ("1".equalsIgnoreCase(isBeenThere)) {
                            set_push_image.setVisibility(View.GONE);
                        }
                    }
                }
            }else {
                Log.d("", "获取数据失败！status = " + status);
                Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logs.p(e);
            Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onRecvData(String jsonStr, String method) {
        // The match ignores case; replies for other methods are ignored, and true is returned
        // either way.
        if ("GetWaitCount".equalsIgnoreCase(method)) {
            dealGetWaitCount(jsonStr);
        }
        return true;
    }

    // 推送审批信息的广播接收者
    private NewApprovalEventReceiver receiver;

    private class NewApprovalEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msgType = intent.getStringExtra("msgType");
            // Because the test is "kq1".contains(msgType), "kq1" selects leave and "kq2" selects
            // travel, and any substring of "kq1", such as "kq", also selects leave. Only the
            // marker is shown here; the stored counts stay unchanged until the next reply.
            if ("kq1".contains(msgType)) { // 请假
                push_image_leave.setVisibility(View.VISIBLE);
            } else if ("kq2".contains(msgType)) { // 出差
                push_image_travle.setVisibility(View.VISIBLE);
            }
        }
    }
}
