/*
 * Lets the user pick an employee and a start and end date, then opens the search results screen
 * with them. Users with role "3" are fixed to themselves; other users pick an employee through
 * StaffContactsActivity, and onActivityResult stores that choice in userid and tv_staff. The two
 * date fields are filled by DateTimePickDialogUtil, and submit checks their order before passing
 * userid, startdate and enddate in a Bundle.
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
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.set.StaffContactsActivity;

//外出登记查询
public class TravelRequesSearchActivity extends Activity {
	MyApplication application;
	LinearLayout rel_fanhui;
	TextView tv_startdate;
	TextView tv_enddate;
	TextView tv_staff;
	RelativeLayout rel_staff;
	RelativeLayout rel_time;
	RelativeLayout rel_endtime;
	private Context context = this;
	/**
	 * Stays empty for users without role "3" until an employee is picked, so submitting without
	 * picking sends an empty userid.
	 */
	String userid = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_request_search);
		// application must be set before initView runs, because initView reads the role from it.
		application = (MyApplication)getApplication();
		findViewById(R.id.rel_fanhui).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				TravelRequesSearchActivity.this.finish();
			}
		});
		
		initView();
		
		
		//提交
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Compares the parsed values of the two text fields; equal values pass, and only a
				// start later than the end is rejected.
				if(Tools.getStringtoDate(tv_startdate.getText().toString()) > Tools.getStringtoDate(tv_enddate.getText().toString())){
					Tools.showToast("结束时间不能比起始时间早", context);
				}else{
					Intent intent = new Intent();
					intent.setClass(context, TravelRequesSearchResult.class);
					Bundle b = new Bundle();
					b.putString("userid", userid);
					b.putString("startdate", tv_startdate.getText().toString());
					b.putString("enddate", tv_enddate.getText().toString());
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
	}
	private void initView() {
		
		tv_staff = (TextView)findViewById(R.id.tv_staff);
		
		// Role "3" gets no staff picker: the field shows the user's own name, and userid becomes
		// the user's own id.
		if(application.getRoleid().equals("3")){
			tv_staff.setText(application.getEmployeename());
			userid = application.getUserid();
		}else{
			//员工
			rel_staff = (RelativeLayout)findViewById(R.id.rel_staff);
			rel_staff.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(context, StaffContactsActivity.class);
					Bundle b = new Bundle();
					b.putString("from", "1");
					intent.putExtras(b);
					// Request code 1 is the value onActivityResult checks for, so the picker's
					// reply is recognised there.
					startActivityForResult(intent, 1);
				}
			});
		}
		
		//预计开始时间
		tv_startdate = (TextView)findViewById(R.id.tv_startdate);
		rel_time = (RelativeLayout)findViewById(R.id.rel_time);
		rel_time.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Each tap builds a new picker for the start TextView; submit later reads whatever
				// text that view holds.
				DateTimePickDialogUtil dateTimePickDialogUtil=new DateTimePickDialogUtil(TravelRequesSearchActivity.this,"");
				dateTimePickDialogUtil.dateTimePicKDialog(tv_startdate);
			}
		});
		//预计结束时间
		tv_enddate = (TextView)findViewById(R.id.tv_enddate);
		rel_endtime = (RelativeLayout)findViewById(R.id.rel_endtime);
		rel_endtime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				DateTimePickDialogUtil dateTimePickDialogUtil=new DateTimePickDialogUtil(TravelRequesSearchActivity.this,"");
				dateTimePickDialogUtil.dateTimePicKDialog(tv_enddate);
			}
		});
	}
	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only a reply to request 1 with result code 3 is used; any other result, such as backing
		// out of the picker, keeps the current selection.
		if(requestCode==1 && resultCode==3){
			userid = data.getExtras().getString("employeeid");
			tv_staff.setText(data.getExtras().getString("employeename"));
			
		}
		super.onActivityResult(requestCode, resultCode, data);

	}
}
