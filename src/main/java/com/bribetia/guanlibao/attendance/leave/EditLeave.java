/*
 * Shows a form for changing an existing leave request, pre-filled from the launching intent's
 * extras, and sends it back to the server. Leave types are fetched with `sendData`, and the
 * replies come back through `onRecvData`, which passes each one to a handler by its method tag.
 * The submit button checks the fields in a fixed order before `SunmitBun` sends either an
 * `AddEmpLeave` or an `EditEmpLeave` request, depending on the `checkstatus` extra. The approver
 * is picked in `StaffContactsActivity`, and the choice returns through `onActivityResult`.
 */
package com.bribetia.guanlibao.attendance.leave;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.bribetia.guanlibao.view.alertview.OnItemClickListener;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditLeave extends BaseActivity {

    /**
     * Kept so the anonymous listeners and the reply handlers can pass the activity to
     * `Tools.showToast`.
     */
    private Context context = this;
    LinearLayout lin_approver, lin_starttime, lin_endtime,lin_select,lin_select_type;
    TextView tv_approver, tv_name,tv_typename;
    TextView tv_starttime, tv_endtime;
    EditText edt_days, edt_memo;
    MyApplication application;
    /**
     * Starts empty so the submit check can compare against an empty string; `initView` replaces it
     * with the application's current user id.
     */
    String userid = "";
    String typeid = "";
    List<LeaveTypeBean> leaveTypeBeans;
    /**
     * Holds the display names in the same order as `leaveTypeBeans`, so a popup position indexes
     * both; for example, position 2 gives `item[2]` and `leaveTypeBeans.get(2)`.
     */
    String[] item;
    private String leaveid;
    /**
     * Approver id: seeded from the `strcheckid` extra and replaced when a contact is picked.
     */
    String checkperson="";
    /**
     * A single static formatter with minute precision, used to normalise the incoming start and
     * end times and by `getStringtoDate`.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addleave);
        application = (MyApplication) getApplication();
        // Starts the leave-type fetch before the views are bound; its reply fills `leaveTypeBeans`
        // and `item` through `onRecvData`.
        GetCmpLeaveType();
        tv_approver = (TextView) findViewById(R.id.tv_approver);
        checkperson=getIntent().getExtras().getString("strcheckid");
        tv_approver.setText(getIntent().getExtras().getString("strcheckname"));
        findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.work_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run top to bottom and only the first failure shows a toast; for
                // example, with an empty reason and an end before the start, only the reason
                // message appears. `SunmitBun` runs only when every check passes.
                if (userid.equals("")) {
                    Tools.showToast("请选择员工", context);
                }
                else if (typeid.equals("")) {
                    Tools.showToast("请选择请假类型", context);
                }
                else if (tv_starttime.getText().toString().equals("")) {
                    Tools.showToast("请选择出发时间", context);
                }
                else if (tv_endtime.getText().toString().equals("")) {
                    Tools.showToast("请选择返回时间", context);
                }
                else if (edt_days.getText().toString().equals("")) {
                    Tools.showToast("请输入请假天数", context);
                } else if (edt_memo.getText().toString().equals("")) {
                    Tools.showToast("请输入请假理由", context);
                }
                else if(Tools.compare_date(tv_starttime.getText().toString(),tv_endtime.getText().toString())==1){
                    Tools.showToast("结束时间不能比起始时间早", context);
                }
                else if(checkperson.equals("")){
                    Tools.showToast("请选择审批人", context);
                }
                else {
                    SunmitBun();
                }
            }

        });
        // Binds the remaining views and copies in the extras; the submit listener reads these
        // fields only when clicked, after `onCreate` has finished.
        initView();
    }

    /**
     * Formats the current moment with the shared minute-precision pattern.
     */
    public static  String getStringtoDate( ) {
        Date da=new Date();
        return sdf.format(da);
    }

    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(application.getEmployeename());
        // The user id always comes from the application rather than the intent, so the request is
        // sent for the logged-in user.
        userid = application.getUserid();
        leaveid = getIntent().getExtras().getString("leaveid");
        tv_typename = (TextView) findViewById(R.id.tv_typename);
        tv_typename.setText( getIntent().getExtras().getString("leavetypename"));
        typeid=getIntent().getExtras().getString("leavetypeid");

        lin_select_type = (LinearLayout) findViewById(R.id.lin_select_type);
        lin_select_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the types have not arrived, or the last reply failed and left the list empty,
                // a tap fetches them again instead of opening the popup, and a later tap shows the
                // list.
                if (leaveTypeBeans !=null && leaveTypeBeans.size()>0) {
                    Utils.showPopSelectWin(context, "选择请假类型", item, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position, List<String> selectedItem) {
                            tv_typename.setText(leaveTypeBeans.get(position).getTypename());
                            typeid=leaveTypeBeans.get(position).getTypeid();
                        }
                    });
                }else{
                    GetCmpLeaveType();
                }
            }
        });

        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        try {
            // Parsing and then re-formatting brings the time to `yyyy-MM-dd HH:mm`; text after the
            // minutes, such as seconds, is ignored by the parse. If parsing throws, the raw extra
            // is shown instead.
            tv_starttime.setText( sdf.format(sdf.parse( getIntent().getExtras().getString("starttime"))));
        }catch (Exception ex){
            tv_starttime.setText( getIntent().getExtras().getString("starttime"));
        }
        
        lin_starttime = (LinearLayout) findViewById(R.id.lin_starttime);
        lin_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String time=tv_starttime.getText().toString();
                Calendar calendar = Calendar.getInstance();
                // If the field is empty or still holds the `请选择` prompt text, the picker opens at
                // the current time; otherwise it opens at the displayed time.
                if (!TextUtils.isEmpty(time)&&!time.contains("请选择")) {
                    calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm, time));
                }
                Utils.selectedDateWithOptions(EditLeave.this, TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MINS, new TimePickerView.OnTimeSelectListener() {
                    /**
                     *
                     * @param date 选择的时间
                     */
                    @Override
                    public void onTimeSelect(String date) {
                        // The picker's string is written as-is, and it is later compared with the
                        // end time and sent as `startdate`.
                        tv_starttime.setText(date);
                    }
                }, calendar.getTime());
            }
        });


        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        try {
            tv_endtime.setText( sdf.format(sdf.parse( getIntent().getExtras().getString("endtime"))));
        }catch (Exception ex){
            tv_endtime.setText( getIntent().getExtras().getString("endtime"));
        }
        lin_endtime = (LinearLayout) findViewById(R.id.lin_endtime);
        lin_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String time=tv_endtime.getText().toString();
                Calendar calendar = Calendar.getInstance();
                if (!TextUtils.isEmpty(time)&&!time.contains("请选择")) {
                    // Same handling as the start time, applied to the end field.
                    calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm, time));
                }
                Utils.selectedDateWithOptions(EditLeave.this, TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MINS, new TimePickerView.OnTimeSelectListener() {
                    /**
                     *
                     * @param date 选择的时间
                     */
                    @Override
                    public void onTimeSelect(String date) {
                        tv_endtime.setText(date);
                    }
                }, calendar.getTime());
            }
        });
        edt_days = (EditText) findViewById(R.id.edt_days);
        edt_days.setText( getIntent().getExtras().getString("leavedays"));
        edt_memo = (EditText) findViewById(R.id.edt_memo);
        edt_memo.setText( getIntent().getExtras().getString("reason"));

        lin_approver = (LinearLayout) findViewById(R.id.lin_approver);
        lin_approver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the contact list in approver mode with request code 1; only the result
                // code is checked when it returns.
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), StaffContactsActivity.class);
                Bundle b = new Bundle();
                b.putString("from", "approver");
                intent.putExtras(b);
                startActivityForResult(intent, 1);
            }
        });

    }
    /**
     * Requests the company's leave types, tagged `GetCmpLeaveType` so `onRecvData` can send the
     * reply to `dealGetCmpLeaveType`.
     */
    void GetCmpLeaveType(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("op", "GetCmpLeaveType");
        params.put("companycode", application.getCompanycode());
        sendData(params, "GetCmpLeaveType", "get");
    }
    private void dealGetCmpLeaveType(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status=jsonObject.getString("status");
            // The list is reset before the status check, so a failed reply leaves it empty rather
            // than null, while `item` keeps its earlier contents.
            leaveTypeBeans=new ArrayList<>();
            if(status.equals("0")){
                JSONArray jsonArray=jsonObject.getJSONArray("result");
                item= new String[jsonArray.length()];
                leaveTypeBeans=new ArrayList<>();
                // A missing `typeid` or `typename` key throws, which ends the loop; the exception
                // is only printed and the entries read so far are kept.
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject2= (JSONObject) jsonArray.get(i);
                    String typeid=jsonObject2.getString("typeid");
                    String typename=jsonObject2.getString("typename");
                    item[i]=typename;
                    leaveTypeBeans.add(new LeaveTypeBean(typeid,typename));
                }
            }else{
                Tools.showToast("获取请假类别失败", context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    void SunmitBun(){

        try {
            // A request in this state is sent as a new `AddEmpLeave` without `leaveid`. Any other
            // status edits the stored record through `EditEmpLeave` using `leaveid`. Both requests
            // carry the same form fields and the approver.
            if (getIntent().getExtras().getString("checkstatus").equals("2")){//表示被驳回
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("op", "AddEmpLeave");
                params.put("companycode", application.getCompanycode());
                params.put("leavetypeid", typeid);
                params.put("days", edt_days.getText().toString());
                params.put("userid", userid);
                params.put("startdate", tv_starttime.getText().toString());
                params.put("enddate", tv_endtime.getText().toString());
                params.put("reason", edt_memo.getText().toString());
                params.put("checkperson",checkperson);
                sendData(params, "AddEmpLeave", "post");
            }else{
                //修改直接提交表单
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("op", "EditEmpLeave");
                params.put("leaveid",leaveid);
                params.put("companycode", application.getCompanycode());
                params.put("leavetypeid", typeid);
                params.put("days", edt_days.getText().toString());
                params.put("userid", userid);
                params.put("startdate", tv_starttime.getText().toString());
                params.put("enddate", tv_endtime.getText().toString());
                params.put("reason", edt_memo.getText().toString());
                params.put("checkperson",checkperson);
                sendData(params, "EditEmpLeave", "post");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * Handles the replies to both `AddEmpLeave` and `EditEmpLeave`. Status `0` returns result code
	 * 2 to the caller and closes the screen; otherwise the server's `result` text is shown and the
	 * form stays open.
	 */
	private void dealSubmit(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status=jsonObject.getString("status");
            if(status.equals("0")){
                Tools.showToast("申请成功", context);
                Intent intent = new Intent();
                setResult(2, intent);
                finish();
            }
            else
                Tools.showToast(jsonObject.getString("result"), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 3 is read as an approver choice whatever the request code, updating both the
        // shown name and the `checkperson` id.
        if (resultCode == 3) {
            tv_approver.setText(data.getExtras().getString("employeename"));
            checkperson=data.getExtras().getString("employeeid");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onRecvData(String jsonStr, String method) {
        // The method tag is matched without regard to case, and the method returns true for every
        // tag, including unknown ones.
        if ("GetCmpLeaveType".equalsIgnoreCase(method)) {
            dealGetCmpLeaveType(jsonStr);
        }
        if ("AddEmpLeave".equalsIgnoreCase(method)) {
            dealSubmit(jsonStr);
        }
        if ("EditEmpLeave".equalsIgnoreCase(method)) {
            dealSubmit(jsonStr);
        }
        return true;
    }

}
