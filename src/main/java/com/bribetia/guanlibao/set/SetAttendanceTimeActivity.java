/*
 * Loads the company's check-in and check-out times from the server, lets the user pick new values
 * in WheelTimectivity, and posts them back. onCreate sends GetCheckTime, and its reply reaches
 * onRecvData, which routes by method name to dealGetCheckTime; that method fills both text views
 * and stores checktimeid. Picked times come back through onActivityResult, keyed by request code
 * 5001 for the start time or 5002 for the end time. Submit checks the network and the order of the
 * two times, then SetCheckTime posts them, and a status "0" reply closes the screen.
 */
package com.bribetia.guanlibao.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.wheelview.WheelTimectivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class SetAttendanceTimeActivity extends BaseActivity {
	LinearLayout rel_fanhui;
	TextView tv_registration_time;
	TextView tv_check_out_time;
	RelativeLayout lin_registration_time;//上班签到时间
	RelativeLayout lin_check_out_time;	//下班签到时间
	MyApplication application;
	private Context context=this;
	/**
	 * Set only by dealGetCheckTime; submit sends whatever value it holds at that moment.
	 */
	String checktimeid = "";//上下班签到时间标识 
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_attendance_time);
	    application = (MyApplication) getApplication();
	    rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
	    rel_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	    
	    initView();
	    GetCheckTime();//获取签到时间
	    
	    findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Submission stops when offline, and also when the start text, converted by
				// Tools.getStringtoDateTwo, is greater than the end text; equal values pass.
				if(!Utils.isNetWorkConnect(context)){
					Tools.showToast("当前网络未连接", context);
					return;
				}
				 //签到的起始时间不能比结束时间晚
				if (Tools.getStringtoDateTwo(tv_registration_time.getText().toString())
						> Tools.getStringtoDateTwo(tv_check_out_time.getText().toString())) {
					Tools.showToast("结束时间不能比起始时间早", context);
				} else {
					SetCheckTime();
				}
			}
		});
	}
	
	private void initView() {
		tv_registration_time = (TextView) findViewById(R.id.tv_registration_time);
		tv_check_out_time = (TextView) findViewById(R.id.tv_check_out_time);
		
		lin_registration_time = (RelativeLayout) findViewById(R.id.lin_registration_time);
		lin_registration_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SetAttendanceTimeActivity.this, WheelTimectivity.class);
				String starttime = tv_registration_time.getText().toString();
				if (!TextUtils.isEmpty(starttime) && !starttime.contains("请选择")) {
					// A shown time such as "08:30" is parsed with sdf and handed to the picker as
					// HH "8" and mm "30" (plain ints, no leading zero). If parsing fails, the
					// picker opens without presets.
					Calendar calendar = Calendar.getInstance();
					try {
						calendar.setTime(sdf.parse(starttime));
						intent.putExtra("HH", calendar.get(Calendar.HOUR_OF_DAY) + "");
						intent.putExtra("mm", calendar.get(Calendar.MINUTE) + "");
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// The request code is how onActivityResult knows to write into the start-time
				// view.
				SetAttendanceTimeActivity.this.startActivityForResult(intent, 5001);
			}
		});
		
		lin_check_out_time = (RelativeLayout) findViewById(R.id.lin_check_out_time);
		lin_check_out_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SetAttendanceTimeActivity.this, WheelTimectivity.class);
				String endtime = tv_check_out_time.getText().toString();
				if (!TextUtils.isEmpty(endtime) && !endtime.contains("请选择")) {
					Calendar calendar = Calendar.getInstance();
					try {
						calendar.setTime(sdf.parse(endtime));
						intent.putExtra("HH", calendar.get(Calendar.HOUR_OF_DAY) + "");
						intent.putExtra("mm", calendar.get(Calendar.MINUTE) + "");
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// Request code 5002 routes the picked value to the check-out view.
				SetAttendanceTimeActivity.this.startActivityForResult(intent, 5002);
			}
		});
		
	}
	
	/** 获取签到时间 */
	private void GetCheckTime() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "GetCheckTime");
		params.put("companycode", application.getCompanycode());//公司ID
		// The second argument is the name onRecvData matches to send the reply to
		// dealGetCheckTime.
		sendData(params, "GetCheckTime", "get");
	}
	
	/**
	 * A field initializer runs at construction, before onCreate, so the click handlers above can
	 * use sdf even though it is declared here.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is applied whenever data comes back, whatever resultCode is; the request code
		// alone picks the target view.
		if(data!=null){
			String time = data.getStringExtra("time");
			if (requestCode == 5001) {
				tv_registration_time.setText(time);
			}else if (requestCode == 5002) {
				tv_check_out_time.setText(time);
			}
		}
	}
	
	/** 设置公司考勤签到时间 */
	private void SetCheckTime() {
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			params.put("op", "SetCheckTime");
			// Both times are sent exactly as displayed, whether they came from the server or from
			// the picker.
			params.put("checktimeid", checktimeid);
			params.put("starttime", tv_registration_time.getText().toString());
			params.put("endtime", tv_check_out_time.getText().toString());
			sendData(params, "SetCheckTime", "post");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void dealGetCheckTime(String data){
		try {
			JSONObject jsonObject = new JSONObject(data);
			// A missing key makes getString throw; the catch then leaves both views and
			// checktimeid unchanged.
			if (jsonObject.getString("status").equals("0")) {
				JSONObject jsonObject2 = jsonObject.getJSONObject("result");
				String starttime = jsonObject2.getString("starttime");
				String endtime = jsonObject2.getString("endtime");
				checktimeid = jsonObject2.getString("checktimeid");
				
				tv_registration_time.setText(starttime);
				tv_check_out_time.setText(endtime);
			}else {
				Tools.showToast("获取数据出错", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void dealSetCheckTime(String data){
		try {
			JSONObject jsonObject = new JSONObject(data);
			// The screen closes only on success; on failure it stays open with the edited times so
			// the user can submit again.
			if (jsonObject.getString("status").equals("0")) {
				Tools.showToast("修改成功", context);
				finish();
			}else {
				Tools.showToast("修改失败", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Method names match case-insensitively against the names given to sendData.
		if ("GetCheckTime".equalsIgnoreCase(method)) {
			dealGetCheckTime(jsonStr);
		}else if ("SetCheckTime".equalsIgnoreCase(method)) {
			dealSetCheckTime(jsonStr);
		}
		// Returns true even for names that match neither branch.
		return true;
	}
}
