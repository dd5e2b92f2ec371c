/*
 * Shows and changes the company's check-in and check-out times in HH:mm. onCreate fetches the
 * current times with GetCheckTime, and the reply fills both labels and stores checktimeid; submit
 * then posts SetCheckTime with that id and the two label texts. Each row opens an
 * hours-and-minutes picker set to the label's current time. If the label is empty or still shows a
 * prompt, the picker opens at the current time instead. Before posting, submit checks that the
 * network is connected and that the start time is not after the end time.
 */
package com.bribetia.guanlibao.manage.attendance;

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
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class SetAttendanceTimeActivity extends BaseActivity {

	LinearLayout rel_fanhui;
	RelativeLayout lin_registration_time, lin_check_out_time;
	TextView tv_registration_time;
	TextView tv_check_out_time;
	MyApplication application;

	private Context context = this;
	/**
	 * Empty until the GetCheckTime reply arrives, so a submit made before then posts an empty id.
	 */
	String checktimeid = "";
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_attendance_time);
		application = (MyApplication) getApplication();
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
		// Only sends the request; the labels are filled later, when the reply reaches
		// dealGetCheckTime.
		GetCheckTime();
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!Utils.isNetWorkConnect(context)) {
					Tools.showToast("当前网络未连接", context);
				} else if (Tools.getStringtoDateTwo(tv_registration_time.getText().toString()) > Tools.getStringtoDateTwo(tv_check_out_time.getText().toString())) {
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
			public void onClick(View v) {
				String time = tv_registration_time.getText().toString();
				Calendar calendar = Calendar.getInstance();
				// Parsing is skipped when the label is empty or still contains the 请选择 prompt. In
				// that case the Calendar keeps the current time, which the picker then opens at.
				if (!TextUtils.isEmpty(time) && !time.contains("请选择")) {
					calendar.setTime(Utils.getTime(DATE_TYPE.HH_mm, time));
				}
				Utils.selectedDateWithOptions(SetAttendanceTimeActivity.this, TimePickerView.Type.HOURS_MINS, new TimePickerView.OnTimeSelectListener() {

					@Override
					public void onTimeSelect(String date) {
						// The picker's string is written as is and is the exact text SetCheckTime
						// sends later.
						tv_registration_time.setText(date);
					}
				}, calendar.getTime());
			}
		});

		lin_check_out_time = (RelativeLayout) findViewById(R.id.lin_check_out_time);
		lin_check_out_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String time = tv_check_out_time.getText().toString();
				Calendar calendar = Calendar.getInstance();
				if (!TextUtils.isEmpty(time) && !time.contains("请选择")) {
					calendar.setTime(Utils.getTime(DATE_TYPE.HH_mm, time));
				}
				Utils.selectedDateWithOptions(SetAttendanceTimeActivity.this, TimePickerView.Type.HOURS_MINS, new TimePickerView.OnTimeSelectListener() {

					@Override
					public void onTimeSelect(String date) {
						tv_check_out_time.setText(date);
					}
				}, calendar.getTime());
			}
		});
	}

	private void GetCheckTime() {
		HashMap<String, String> map = new HashMap<>();
		map.put("op", "GetCheckTime");
		map.put("companycode", application.getCompanycode());
		sendData(map, "GetCheckTime", "get");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 5001 sets the start label and 5002 the end label, both from the "time"
		// extra. Other codes and a null intent leave both labels untouched.
		if (data != null) {
			String time = data.getStringExtra("time");
			if (requestCode == 5001) {
				tv_registration_time.setText(time);
			} else if (requestCode == 5002) {
				tv_check_out_time.setText(time);
			}
		}
	}

	private void SetCheckTime() {
		HashMap<String, String> map = new HashMap<>();
		try {
			map.put("op", "SetCheckTime");
			map.put("checktimeid", checktimeid);
			// Both times are sent as the label text, so whatever a label currently shows is what
			// the server receives.
			map.put("starttime", tv_registration_time.getText().toString());
			map.put("endtime", tv_check_out_time.getText().toString());
			sendData(map, "SetCheckTime", "post");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dealGetCheckTime(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.getString("status").equals("0")) {
				JSONObject object = jsonObject.getJSONObject("result");
				String starttime = object.getString("starttime");
				String endtime = object.getString("endtime");
				// Kept so that SetCheckTime can send it back together with the new times.
				checktimeid = object.getString("checktimeid");
				tv_registration_time.setText(starttime);
				tv_check_out_time.setText(endtime);
			} else {
				Tools.showToast("获取数据出错", context);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dealSetCheckTime(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.getString("status").equals("0")) {
				Tools.showToast("修改成功", context);
				finish();
			} else {
				Tools.showToast("修改失败", context);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("GetCheckTime".equalsIgnoreCase(method)) {
			dealGetCheckTime(jsonStr);
		} else if ("SetCheckTime".equalsIgnoreCase(method)) {
			dealSetCheckTime(jsonStr);
		}
		// Returns true for every method name, whether or not this screen handled it.
		return true;
	}

}
