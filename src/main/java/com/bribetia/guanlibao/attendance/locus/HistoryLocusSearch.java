/*
 * Collects a start date, an end date and, for users with subordinates, an employee, then hands
 * them back to the calling screen as the criteria for a historical track search. Each date row
 * opens a year-month-day picker seeded with the date already shown. The staff row opens
 * SubordinateActivity for a result, and onActivityResult stores the chosen employee in userid and
 * employeename. The submit button checks the fields in order and, only if all pass, sets result
 * code 10001 with the criteria in extras and finishes.
 */
package com.bribetia.guanlibao.attendance.locus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.set.SubordinateActivity;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class HistoryLocusSearch extends Activity {
	private Context context = this;
	MyApplication application;
	LinearLayout ll_endtime;
	LinearLayout ll_time;
	LinearLayout ll_staff;
	/**
	 * Starts as the id passed in by the caller, so a user without subordinates searches their own
	 * track; it is replaced when an employee is picked.
	 */
	private String userid = "";
	private String employeename = "";
	private String hasSub = "";
	TextView tv_starttime;
	TextView tv_endtime;
	TextView tv_staff;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history_locus_search);
		application = (MyApplication) getApplication();
		userid = getIntent().getStringExtra("userid");
		hasSub = getIntent().getStringExtra("hasSub");
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		ll_time = (LinearLayout) findViewById(R.id.rel_time);
		ll_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The picker opens on the shown date unless the text is empty or still holds the
				// placeholder prompt, in which case it opens on the current date.
				String datetime = tv_starttime.getText().toString();
				Calendar c = Calendar.getInstance();
				if (!TextUtils.isEmpty(datetime)
						&& !datetime.contains("请选择")) {
					Date date = Utils.getTime(DATE_TYPE.yyyy_MM_dd, datetime);
					c.setTime(date);
				}
				Utils.selectedDateWithOptions(HistoryLocusSearch.this, TimePickerView.Type.YEAR_MONTH_DAY, new OnTimeSelectListener() {
					
					@Override
					public void onTimeSelect(String time) {
						tv_starttime.setText(time);
						
					}
				}, c.getTime());
			}
		});
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		ll_endtime = (LinearLayout) findViewById(R.id.rel_endtime);
		ll_endtime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String datetime = tv_endtime.getText().toString();
				Calendar c = Calendar.getInstance();
				if (!TextUtils.isEmpty(datetime)
						&& !datetime.contains("请选择")) {
					Date date = Utils.getTime(DATE_TYPE.yyyy_MM_dd, datetime);
					c.setTime(date);
				}
				Utils.selectedDateWithOptions(HistoryLocusSearch.this, TimePickerView.Type.YEAR_MONTH_DAY, new OnTimeSelectListener() {
					
					@Override
					public void onTimeSelect(String time) {
						tv_endtime.setText(time);
						
					}
				}, c.getTime());
			}
		});

		// 选择人员
		ll_staff = (LinearLayout) findViewById(R.id.ll_staff);
		tv_staff = (TextView) findViewById(R.id.tv_staff);
		// Only the exact string "0" (ignoring case) hides the staff row; a missing extra leaves it
		// visible.
		if ("0".equalsIgnoreCase(hasSub)) {
			ll_staff.setVisibility(View.GONE);
		} else {
			ll_staff.setVisibility(View.VISIBLE);
		}
		ll_staff.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, SubordinateActivity.class);
				Bundle b = new Bundle();
				b.putString("from", "1");
				intent.putExtras(b);
				// Uses request code 1; the reply is read in onActivityResult, which acts only on
				// result code 3.
				startActivityForResult(intent, 1);
			}

		});

		findViewById(R.id.tv_submit).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The checks run in order and stop at the first failure, so each tap shows at most
				// one toast.
				if (tv_starttime.getText().toString().equals("")) {
					Tools.showToast("请选择开始时间", context);
				} else if (tv_endtime.getText().toString().equals("")) {
					Tools.showToast("请选择截止时间", context);
				} else if (tv_endtime.getText().toString()
						.compareTo(tv_starttime.getText().toString()) < 0) {
					// Reached when the end text sorts before the start text as a string; equal
					// dates pass, so a single-day range is allowed.
					Tools.showToast("截止时间比开始时间早", context);
				} else if (TextUtils.isEmpty(userid)) {
					Tools.showToast("请选择员工", context);
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putBoolean("isFromSearch", true);
					bundle.putString("starttime", tv_starttime.getText().toString());
					bundle.putString("endtime", tv_endtime.getText().toString());
					bundle.putString("userid", userid);
					bundle.putString("employeename", employeename);
					intent.putExtras(bundle);

					// The caller receives result code 10001 with isFromSearch, both dates, the
					// employee id and the name; employeename stays empty if no employee was picked
					// on this screen.
					HistoryLocusSearch.this.setResult(
							10001,
							intent);
					HistoryLocusSearch.this.finish();
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if (resultCode == 3) {
				// Result code 3 carries the picked employee under employeeid and employeename;
				// other result codes leave the current choice as it was.
				userid = data.getExtras().getString("employeeid");
				employeename = data.getExtras().getString("employeename");
				tv_staff.setText(employeename);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
