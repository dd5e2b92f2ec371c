/*
 * Collects a start date, an end date and a staff member, then opens AttendanceSearchResult with
 * them as extras. Each date row opens a picker that writes straight into its TextView, and the
 * submit handler later reads that text back. When the role id is "3", the staff is fixed to the
 * logged-in user. Otherwise the staff row launches StaffContactsActivity with request code 1, and
 * onActivityResult stores the choice. The userid field is shared between onCreate,
 * onActivityResult and the submit handler.
 */
package com.bribetia.guanlibao.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.DateTimePickDialogUtil;
import com.bribetia.guanlibao.set.StaffContactsActivity;

public class AttendanceSearchActivity extends Activity {
	/**
	 * Kept so the anonymous listeners below can pass the activity, since inside them `this` is the
	 * listener.
	 */
	private Context context = AttendanceSearchActivity.this;
	LinearLayout rel_fanhui;
	RelativeLayout rel_time, rel_staff,rel_endtime;
	TextView tv_time, tv_staff, tv_submit,tv_end_time;
	MyApplication application;
	/**
	 * Sent as the "userid" extra; it stays "" if a non-"3" user submits before picking anyone.
	 */
	String userid = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendance_search);
		application = (MyApplication) this.getApplication();
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rel_time = (RelativeLayout) findViewById(R.id.rel_time);
		tv_time = (TextView) findViewById(R.id.tv_time);
		rel_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						AttendanceSearchActivity.this, "");
				// The picker writes the chosen value into tv_time, and nothing else stores the
				// date.
				dateTimePicKDialog.dateTimePicKDialog(tv_time);
			}
		});
		
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		rel_endtime = (RelativeLayout) findViewById(R.id.rel_endtime);
		rel_endtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						AttendanceSearchActivity.this, "");
				dateTimePicKDialog.dateTimePicKDialog(tv_end_time);
			}
		});
		tv_staff = (TextView) findViewById(R.id.tv_staff);
		// 判断当前登陆者权限 高层可以查看下属考勤
		if (application.getRoleid().equals("3")) {
			// 员工默认选择自己
			tv_staff.setText(application.getEmployeename());
			userid = application.getUserid();
		} else {
			// The staff row only gets a click handler in this branch, so for role "3" tapping it
			// does nothing and rel_staff stays null.
			rel_staff = (RelativeLayout) findViewById(R.id.rel_staff);
			rel_staff.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, StaffContactsActivity.class);
					Bundle b = new Bundle();
					b.putString("from", "1");
					intent.putExtras(b);
					// Request code 1 is the value onActivityResult checks for.
					startActivityForResult(intent, 1);
				}
			});
		}

		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both dates are sent exactly as the TextViews show them, which is empty text if
				// no date was picked.
				String checkdate = tv_time.getText().toString();
				Intent intent = new Intent();
				intent.setClass(context, AttendanceSearchResult.class);
				Bundle b = new Bundle();
				b.putString("checkdate", checkdate);
				b.putString("endtime", tv_end_time.getText().toString());
				b.putString("userid", userid);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1 with result code 3 updates the selection; any other result, such as
		// backing out, keeps the previous userid and label.
		if (requestCode == 1 && resultCode == 3) {
			userid = data.getExtras().getString("employeeid");
			tv_staff.setText(data.getExtras().getString("employeename"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
