/*
 * Collects a business-trip request (destination, start and end time, purpose, approver) and posts
 * it to a server. onCreate builds the view through initView, which wires two date pickers and an
 * approver chooser and prefills a default approver. The submit button checks the fields and then
 * calls AddEmpTravel, which sends the form through sendData. onRecvData passes the reply to
 * dealAddEmpTravel, which on success closes the screen with result code 2. The approver id lives
 * in checkperson, which initView, onActivityResult and the submit check all share.
 */
package com.bribetia.guanlibao.attendance.travel;

import android.app.ProgressDialog;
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
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.set.StaffContactsActivity;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Description  出差申请
 */
public class AddTrip extends BaseActivity{
	private Context context = this;
	TextView  tv_name,tv_reason,tv_approver	,tv_startdate,tv_enddate;
	EditText tv_place;

	ProgressDialog progressDialog;
	LinearLayout lin_startdate,lin_enddate,lin_approver;
	/**
	 * Approver's employee id sent as checkperson; an empty string means no approver is chosen and
	 * blocks submission.
	 */
	String checkperson = "";
	MyApplication application;
	/**
	 * Static minute-precision formatter, used by getStringtoDate to format the current time.
	 */
	private static SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addtrip);
		application = (MyApplication) getApplication();
		initView();
		findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				finish();
			}
		});
		findViewById(R.id.work_search_button).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0) {
				// Checks run in a fixed order and only the first failure is shown as a toast. A
				// result of 1 from Tools.compare_date is treated as the end coming before the
				// start.
				if(tv_place.getText().toString().equals("")){
					Tools.showToast("请输入目的地", context);
				}else if(tv_startdate.getText().toString().equals("")){
					Tools.showToast("请选择出发时间", context);
				}else if(tv_enddate.getText().toString().equals("")){
					Tools.showToast("请选择返回时间", context);
				}else if(tv_reason.getText().toString().equals("")){
					Tools.showToast("请填写此行目的", context);
				}else if(Tools.compare_date(tv_startdate.getText().toString(), tv_enddate.getText().toString())==1){
					Tools.showToast("结束时间不能比起始时间早", context);
				}else if(checkperson.equals("")){
					Tools.showToast("请选择审批人", context);
				}else{
					AddEmpTravel();
				}
			}
		});
	}
	public static String getStringtoDate() {
		Date date = new Date();
		return sdf.format(date);
	}
	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(application.getEmployeename());
		tv_place = (EditText)findViewById(R.id.tv_place);
		tv_reason =(TextView)findViewById(R.id.tv_reason);
		tv_startdate =(TextView)findViewById(R.id.tv_startdate);
		lin_startdate = (LinearLayout)findViewById(R.id.lin_startdate);
		lin_startdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String time = tv_startdate.getText().toString();
                Calendar calendar = Calendar.getInstance();
                // The picker opens at the field's current date; an empty field, or one still
                // showing placeholder text containing "请选择", falls back to the current time.
                if (!TextUtils.isEmpty(time) && !time.contains("请选择")) {
                    calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm, time));
                }
                Utils.selectedDateWithOptions(AddTrip.this, TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MINS, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        // The picked text is stored as-is; the submit check compares it and
                        // AddEmpTravel sends it unchanged.
                        tv_startdate.setText(date);
                    }
                }, calendar.getTime());
			}
		});
		tv_enddate =(TextView)findViewById(R.id.tv_enddate);
		lin_enddate = (LinearLayout)findViewById(R.id.lin_enddate);
		lin_enddate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String time = tv_enddate.getText().toString();
                Calendar calendar = Calendar.getInstance();
                // Same fallback as the start picker: an empty or placeholder field opens at the
                // current time.
                if (!TextUtils.isEmpty(time) && !time.contains("请选择")) {
                    calendar.setTime(Utils.getTime(DATE_TYPE.yyyy_MM_dd_HH_mm, time));
                }
                Utils.selectedDateWithOptions(AddTrip.this, TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MINS, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
						tv_enddate.setText(date);
                    }
                }, calendar.getTime());
			}
		});
		
		lin_approver = (LinearLayout)findViewById(R.id.lin_approver);
		lin_approver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the staff list in approver mode with request code 1; the choice returns
				// through onActivityResult.
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),StaffContactsActivity.class);
				Bundle b = new Bundle();
				b.putString("from", "approver");
				intent.putExtras(b);
				startActivityForResult(intent, 1);
			}
		});
		tv_approver =(TextView)findViewById(R.id.tv_approver);

		// A default boss id of "0" means there is no default, so the user must pick an approver;
		// otherwise the default id and name are prefilled.
		if(application.getDefaultboss().equals("0")){
			checkperson = "";
		}else{
			checkperson = application.getDefaultboss();
			tv_approver.setText(application.getDefaultbossname());
		}
	}
	/**
	 *添加出差申请
	 */
	void AddEmpTravel(){
		try {
			// Values are read from the views at send time, after the submit checks passed; the
			// "AddEmpTravel" tag routes the reply back through onRecvData.
			HashMap<String, String> params = new HashMap<>();
			params.put("op", "AddEmpTravel");
			params.put("companycode",application.getCompanycode());
			params.put("startdate", tv_startdate.getText().toString());
			params.put("enddate", tv_enddate.getText().toString());
			params.put("userid", application.getUserid());
			params.put("place", tv_place.getText().toString());
			params.put("reason", tv_reason.getText().toString());
			params.put("checkperson",checkperson);
			sendData(params, "AddEmpTravel", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void dealAddEmpTravel(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// A status of "0" returns result code 2 to the caller and closes the screen. Any other
			// status shows the server's "result" text and keeps the form open; parse errors are
			// only printed.
			if(jsonObject.getString("status").equals("0")){
				Tools.showToast("添加成功", context);
				Intent intent = new Intent();
				setResult(2, intent);
				finish();
			}else{
				Tools.showToast(jsonObject.getString("result"), context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 3 counts as a selection and replaces both the shown name and
		// checkperson; other codes keep the current approver.
		if(resultCode ==3){
			tv_approver.setText(data.getExtras().getString("employeename"));
			checkperson = data.getExtras().getString("employeeid");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Only replies tagged "AddEmpTravel" (any case) are handled, yet true is returned for
		// every reply.
		if ("AddEmpTravel".equalsIgnoreCase(method)) {
			dealAddEmpTravel(jsonStr);
		}
		return true;
	}
}
