/*
 * Lets the signed-in employee file a leave request and send it to the server. On create it
 * requests the company's leave types, then sets up pickers for the type, the start and end times
 * and the approver. The applicant is always the current user, and the approver defaults to the
 * application's default boss unless that value is "0". Submitting checks the fields in a fixed
 * order, shows the first problem as a toast and only then posts the request. Server replies come
 * back through onRecvData and are routed by method name to the type-list handler or the submit
 * handler, while the chosen approver comes back from the contacts screen through onActivityResult.
 */
package com.bribetia.guanlibao.attendance.leave;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.LeaveTypeBean;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.set.StaffContactsActivity;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView.Type;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddLeave extends BaseActivity {

    private Context context = this;
    MyApplication application;
    TextView tv_name;
    /**
     * An empty string means no applicant; the submit handler rejects an empty value before
     * sending.
     */
    String userid = "";//申请人id
    TextView tv_typename;
    LinearLayout lin_select_type;
    LinearLayout lin_starttime, lin_endtime;
    TextView tv_starttime, tv_endtime;
    EditText edt_days;
    EditText edt_memo;
    /**
     * Stays empty until a type is picked from the popup, which makes the submit check fail.
     */
    String typeid = "";
    LinearLayout lin_approver;
    TextView tv_approver;
    /**
     * Filled either from the application's default boss in initView or from the contacts screen
     * result; empty means no approver yet.
     */
    String checkperson = "";
    /**
     * leaveTypeBeans and item are filled together in dealGetCmpLeaveType, so item[i] is the
     * display name of leaveTypeBeans.get(i).
     */
    List<LeaveTypeBean> leaveTypeBeans;
    String[] item;

    //时间格式化器
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addleave);
        application = MyApplication.getInstance();

        // Needs application, which is set on the line above; the reply is handled in
        // dealGetCmpLeaveType through onRecvData.
        GetCmpLeaveType();
        findViewById(R.id.returnbutton).setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                finish();
            }
        });
        initView();

        findViewById(R.id.work_search_button).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (userid.equals("")) {
                    Tools.showToast("请选择员工", context);
                    return;
                }
                if (typeid.equals("")) {
                    Tools.showToast("请选择请假类型", context);
                    return;
                }
                if (tv_starttime.getText().toString().equals("")) {
                    Tools.showToast("请选择出发时间", context);
                    return;
                }
                if (tv_endtime.getText().toString().equals("")) {
                    Tools.showToast("请选择返回时间", context);
                    return;
                }
                if (edt_days.getText().toString().equals("")) {
                    Tools.showToast("请输入请假天数", context);
                    return;
                }
                if (edt_memo.getText().toString().equals("")) {
                    Tools.showToast("请输入请假理由", context);
                    return;
                }
                // The times are "yyyy-MM-dd HH:mm" strings from the picker; a result of 1 is taken
                // to mean the end is before the start.
                if (Tools.compare_date(tv_starttime.getText().toString(), tv_endtime.getText().toString()) == 1) {
                    Tools.showToast("结束时间不能比起始时间早", context);
                    return;
                }
                // Checked last because initView may already have filled it from the default boss.
                if (checkperson.equals("")) {
                    Tools.showToast("请选择审批人", context);
                    return;
                }
                AddEmpLeave();
            }
        });

    }

    /**
     * 获取当前时间的格式化后的时间字符串
     */
    public static String getStringtoDate() {
        //时间格式化器
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Builds its own formatter because a static method cannot use the instance field sdf.
        Date date = new Date();
        return sdf.format(date);
    }

    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(application.getEmployeename());
        userid = application.getUserid();

        tv_typename = (TextView) findViewById(R.id.tv_typename);
        lin_select_type = (LinearLayout) findViewById(R.id.lin_select_type);
        lin_select_type.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // If the types have not loaded yet or the last load failed, a tap fetches them
                // again instead of opening the popup, so the user has to tap a second time once
                // they arrive.
                if (leaveTypeBeans == null || leaveTypeBeans.size() <= 0) {
                    GetCmpLeaveType();
                    return;
                }
                Utils.showPopSelectWin(context, "选择请假类型", item, new com.bribetia.guanlibao.view.alertview.OnItemClickListener() {

                    @Override
                    public void onItemClick(Object o, int position, List<String> selectedItem) {
                        // The popup lists item, so position indexes the same entry in
                        // leaveTypeBeans; with types A, B, C, picking position 1 stores B's
                        // typeid.
                        tv_typename.setText(leaveTypeBeans.get(position).getTypename());
                        typeid = leaveTypeBeans.get(position).getTypeid();
                    }

                });
            }
        });


        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        lin_starttime = (LinearLayout) findViewById(R.id.lin_starttime);
        lin_starttime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String time = tv_starttime.getText().toString();
                Calendar calendar = Calendar.getInstance();
                // An empty or placeholder text opens the picker at the current time; otherwise the
                // shown time is parsed so the picker opens on the earlier choice.
                if (!TextUtils.isEmpty(time) && !time.contains("请选择")) {
                    calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm, time));
                }
                Utils.selectedDateWithOptions(AddLeave.this, Type.YEAR_MONTH_DAY_HOUR_MINS, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        tv_starttime.setText(date);
                    }
                }, calendar.getTime());
            }
        });

        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        lin_endtime = (LinearLayout) findViewById(R.id.lin_endtime);
        lin_endtime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String time = tv_endtime.getText().toString();
                Calendar calendar = Calendar.getInstance();
                // Same rule as the start time: the picker opens on the current end time when one
                // has been chosen.
                if (!TextUtils.isEmpty(time) && !time.contains("请选择")) {
                    calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm, time));
                }
                Utils.selectedDateWithOptions(AddLeave.this, Type.YEAR_MONTH_DAY_HOUR_MINS, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        tv_endtime.setText(date);
                    }
                }, calendar.getTime());
            }
        });
        edt_days = (EditText) findViewById(R.id.edt_days);
        edt_memo = (EditText) findViewById(R.id.edt_memo);

        lin_approver = (LinearLayout) findViewById(R.id.lin_approver);
        lin_approver.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), StaffContactsActivity.class);
                Bundle b = new Bundle();
                b.putString("from", "approver");
                intent.putExtras(b);
                // The contacts screen answers with result code 3, which onActivityResult checks;
                // request code 1 is not checked there.
                startActivityForResult(intent, 1);
            }
        });
        tv_approver = (TextView) findViewById(R.id.tv_approver);
        // "0" means the company has no default approver, so checkperson stays empty and the user
        // must pick one before submitting.
        if (application.getDefaultboss().equals("0")) {
            checkperson = "";
        } else {
            checkperson = application.getDefaultboss();
            tv_approver.setText(application.getDefaultbossname());
        }
    }

    //获取请假类型
    void GetCmpLeaveType() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "GetCmpLeaveType");
        params.put("companycode", application.getCompanycode());
        sendData(params, "GetCmpLeaveType", "get");
    }

    private void dealGetCmpLeaveType(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            // The list is reset before the status check, so after a failed load it is empty and
            // the next type tap requests the types again.
            leaveTypeBeans = new ArrayList<LeaveTypeBean>();
            if (status.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // Sized to the result count, for example 4 types give an item array of length 4
                // and 4 beans.
                item = new String[jsonArray.length()];
                leaveTypeBeans = new ArrayList<LeaveTypeBean>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                    String typeid = jsonObject2.getString("typeid");
                    String typename = jsonObject2.getString("typename");

                    item[i] = typename;
                    leaveTypeBeans.add(new LeaveTypeBean(typeid, typename));
                }

            } else {
                // A JSON parse error skips this toast; the catch below only prints the stack
                // trace.
                Tools.showToast("获取请假类别失败", context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void AddEmpLeave() {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("op", "AddEmpLeave");
            params.put("companycode", application.getCompanycode());
            params.put("leavetypeid", typeid);
            // The day count is sent exactly as typed; nothing compares it with the chosen start
            // and end times.
            params.put("days", edt_days.getText().toString());
            params.put("userid", userid);
            params.put("startdate", tv_starttime.getText().toString());
            params.put("enddate", tv_endtime.getText().toString());
            params.put("reason", edt_memo.getText().toString());
            params.put("checkperson", checkperson);
            // Sent with "post", while the type list uses "get"; the reply reaches dealAddEmpLeave
            // through onRecvData.
            sendData(params, "AddEmpLeave", "post");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dealAddEmpLeave(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            if (status.equals("0")) {
                Tools.showToast("申请成功", context);
                Intent intent = new Intent();
                // Result code 2 tells the calling screen that a request was created so it can act
                // on it.
                setResult(2, intent); //给返回页面返回数据
                finish();
            } else {
                // On a non-zero status, the server's result field is shown as the error text.
                Tools.showToast(jsonObject.getString("result"), context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 3 from the contacts screen updates the approver; a missing data intent
        // or extras throws, is caught, and leaves the previous approver in place.
        if (resultCode == 3) {
            try {
                tv_approver.setText(data.getExtras().getString("employeename"));
                checkperson = data.getExtras().getString("employeeid");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onRecvData(String jsonStr, String method) {
        // Method names match without regard to case, and the method returns true for every reply,
        // including ones it does not handle.
        if ("GetCmpLeaveType".equalsIgnoreCase(method)) {
            dealGetCmpLeaveType(jsonStr);
        }
        if ("AddEmpLeave".equalsIgnoreCase(method)) {
            dealAddEmpLeave(jsonStr);
        }
        return true;
    }
}
