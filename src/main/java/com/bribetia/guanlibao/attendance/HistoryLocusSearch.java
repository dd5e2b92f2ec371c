/*
 * Collects a start time, an end time and an employee, then opens HistoryLocusSearchResult with
 * them. The employee comes from StaffContactsActivity, which is started for a result. A reply with
 * request code 1 and result code 3 stores the employee id and shows the name. Submitting checks
 * the fields in order and shows a toast for the first problem found.
 */
package com.bribetia.guanlibao.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.DateTimePickDialogUtil;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.set.StaffContactsActivity;

public class HistoryLocusSearch extends Activity {

	private Context context = this;
	MyApplication application;
	RelativeLayout rel_time,rel_endtime,rel_staff;
	TextView tv_starttime,tv_endtime,tv_staff;
	String userid = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_locus_search);
		application = (MyApplication) getApplication();
		findViewById(R.id.rel_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		rel_time = (RelativeLayout) findViewById(R.id.rel_time);
		rel_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The picker is given the TextView itself. The submit check reads that TextView's
				// text, so an empty text means no time was chosen.
				DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(HistoryLocusSearch.this, "");
				dateTimePickDialogUtil.dateTimePicKDialog(tv_starttime);
			}
		});
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		rel_endtime = (RelativeLayout) findViewById(R.id.rel_endtime);
		rel_endtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(HistoryLocusSearch.this, "");
				dateTimePickDialogUtil.dateTimePicKDialog(tv_endtime);
			}
		});
		tv_staff = (TextView) findViewById(R.id.tv_staff);
		rel_staff = (RelativeLayout) findViewById(R.id.rel_staff);
		rel_staff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context,StaffContactsActivity.class);
				Bundle b = new Bundle();
				// Asks the contacts screen to act as a picker, with "from" set to "1", and waits
				// under request code 1.
				b.putString("from", "1");
				intent.putExtras(b);
				startActivityForResult(intent, 1);
			}
		});
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only an end time strictly earlier than the start time is rejected, so equal
				// times pass. For example, if Tools.getStringtoDate gives 100 for the start and 90
				// for the end, the toast shows; if both give 100, the search proceeds.
				if(tv_starttime.getText().toString().equals("")){
					Tools.showToast("请选择开始时间", context);
				}else if (tv_endtime.getText().toString().equals("")) {
					Tools.showToast("请选择截止时间", context);
				}else if(Tools.getStringtoDate(tv_endtime.getText().toString()) <Tools.getStringtoDate(tv_starttime.getText().toString())){
					Tools.showToast("截止时间比开始时间早", context);
				}else if(userid.equals("")){
					Tools.showToast("请选择员工", context);
				}else {
					Intent intent = new Intent();
					intent.setClass(context,HistoryLocusSearchResult.class);
					Bundle b = new Bundle();
					b.putString("starttime", tv_starttime.getText().toString());
					b.putString("endtime", tv_endtime.getText().toString());
					b.putString("userid", userid);
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request or result code is ignored and leaves the previous selection in place.
		// An accepted reply must carry extras, or getExtras returns null and the next line throws.
		if (requestCode == 1  &&  resultCode == 3){
			userid = data.getExtras().getString("employeeid");
			String employeename = data.getExtras().getString("employeename");
			tv_staff.setText(employeename);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
