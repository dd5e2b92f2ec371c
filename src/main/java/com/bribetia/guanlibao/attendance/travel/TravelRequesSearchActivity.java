/*
 * Collects the criteria for a travel request search (a staff member, a start time and an end time)
 * and opens TravelRequesSearchResult with them. onCreate sets the searched user to the signed-in
 * user, then initView wires the staff row and the two time rows. The staff row opens
 * StaffContactsActivity for a result, and onActivityResult writes that result back into
 * searchuserid and the staff label. The submit handler turns placeholder text into empty strings
 * and rejects an end time earlier than the start. It then passes userid, startdate, enddate and
 * searchuserid on in a Bundle.
 */
package com.bribetia.guanlibao.attendance.travel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.set.StaffContactsActivity;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView.OnTimeSelectListener;

import java.util.Calendar;

//出差申请查询

public class TravelRequesSearchActivity extends Activity {

	private Context context = this;
	RelativeLayout rel_staff;
	LinearLayout rel_fanhui;
	RelativeLayout rel_time;
	RelativeLayout rel_endtime;
	MyApplication application;
	TextView tv_staff;
	TextView tv_startdate;
	TextView tv_enddate;

	String userid = "";
	/**
	 * Employee id that is sent as searchuserid. It starts as the signed-in user and changes only
	 * when a staff member is picked.
	 */
	String searchuserid = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.travel_request_search);
		application = (MyApplication) getApplication();
		searchuserid=application.getUserid();

		findViewById(R.id.rel_fanhui).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				finish();

			}
		});

		initView();

		findViewById(R.id.tv_submit).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击查询，查看出差申请记录
				String startdate = tv_startdate.getText().toString();
				String enddate = tv_enddate.getText().toString();
				// Until a time is picked, each label holds placeholder text containing 请选择. That
				// text is sent as an empty string, so the search is not bounded on that side.
				if (startdate.contains("请选择")) {
					startdate = "";
				}
				if (enddate.contains("请选择")) {
					enddate = "";
				}
				// The order check runs only when both times are present, so with one or neither
				// filled the search starts unchecked. An end earlier than the start shows a toast
				// and returns before any Intent is built.
				if (!TextUtils.isEmpty(startdate) && !TextUtils.isEmpty(enddate)) {
					if (Tools.getStringtoDate(startdate) > Tools.getStringtoDate(enddate)) {
						Tools.showToast("结束时间不能比起始时间早", context);
						return;
					}
				}
				
				Intent intent = new Intent();
				intent.setClass(context, TravelRequesSearchResult.class);
				Bundle b = new Bundle();
				b.putString("userid", application.getUserid());
				b.putString("startdate", startdate);
				b.putString("enddate", enddate);
				b.putString("searchuserid", searchuserid);
				intent.putExtras(b);
				startActivity(intent);
			}
		});

	}

	private void initView() {
		tv_staff = (TextView) findViewById(R.id.tv_staff);
		
		// For role id "3" the staff label is fixed to the signed-in employee and the staff row
		// gets no click listener, so searchuserid keeps the value set in onCreate.
		if(application.getRoleid().equals("3")){
			tv_staff.setText(application.getEmployeename());
			userid = application.getUserid();
		}else{
		rel_staff = (RelativeLayout) findViewById(R.id.rel_staff);
		rel_staff.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, StaffContactsActivity.class);
				Bundle b = new Bundle();
				b.putString("from", "1");
				intent.putExtras(b);
				// onActivityResult matches the reply by result code 3 alone and does not check
				// request code 1.
				startActivityForResult(intent, 1);

			}
		});
		}

		tv_startdate = (TextView) findViewById(R.id.tv_startdate);
		rel_time = (RelativeLayout) findViewById(R.id.rel_time);
		rel_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String oldtime = tv_startdate.getText().toString();
				Calendar calendar = Calendar.getInstance();
				// An earlier pick is parsed with DATE_TYPE.yyyy_MM_dd_HH_mm to seed the picker.
				// While the placeholder is still shown, the picker opens at the current time.
				if (!TextUtils.isEmpty(oldtime) && !oldtime.contains("请选择")) {
					calendar.setTime(Utils.getTime(
							DATE_TYPE.yyyy_MM_dd_HH_mm, oldtime));
				}
				Utils.selectedDateWithOptions(TravelRequesSearchActivity.this,
						TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MINS,
						new OnTimeSelectListener() {

							@Override
							public void onTimeSelect(String time) {
								tv_startdate.setText(time);

							}
						}, calendar.getTime());
			}
		});

		tv_enddate = (TextView) findViewById(R.id.tv_enddate);
		rel_endtime = (RelativeLayout) findViewById(R.id.rel_endtime);
		rel_endtime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String oldtime = tv_enddate.getText().toString();
				Calendar calendar = Calendar.getInstance();
				// This uses the same seeding as the start picker: an end time chosen earlier is
				// parsed back, and otherwise the picker starts at now.
				if (!TextUtils.isEmpty(oldtime) && !oldtime.contains("请选择")) {
					calendar.setTime(Utils.getTime(
							DATE_TYPE.yyyy_MM_dd_HH_mm, oldtime));
				}
				Utils.selectedDateWithOptions(TravelRequesSearchActivity.this,
						TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MINS,
						new OnTimeSelectListener() {

							@Override
							public void onTimeSelect(String time) {
								tv_enddate.setText(time);

							}
						}, calendar.getTime());
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 3 is handled, and its extras carry the chosen employee's id and name.
		// Any other result leaves the selection as it was.
		if (resultCode == 3) {
			searchuserid = data.getExtras().getString("employeeid");
			tv_staff.setText(data.getExtras().getString("employeename"));
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
