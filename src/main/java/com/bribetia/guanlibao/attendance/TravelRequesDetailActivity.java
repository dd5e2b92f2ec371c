/*
 * Shows one request's employee, place, date range and purpose from the launching intent's extras.
 * The status label and its color are chosen from checkstatus, and the rejection reason row appears
 * only for status "2".
 */
package com.bribetia.guanlibao.attendance;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetia.guanlibao.R;

public class TravelRequesDetailActivity extends Activity {
	private Context context = this;
	LinearLayout rel_fanhui;
	RelativeLayout rel_reason;
	TextView tv_name;
	TextView tv_address;
	TextView tv_time;
	TextView tv_goal;
	TextView tv_status;
	TextView tv_reason;
	String result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_request_detail);
		
		// The intent must carry extras with a checkstatus value, since initView calls equals on it
		// without a null check.
		result=this.getIntent().getExtras().getString("checkstatus");
		/* 返回 */
		rel_fanhui = (LinearLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		initView();
	}

	/*初始化组件的值*/
	private void initView() {
		rel_reason= (RelativeLayout) findViewById(R.id.rel_reason);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_status = (TextView) findViewById(R.id.tv_status);
		// "0" and "1" hide the reason row; "2" shows it filled from memo. Any other value leaves
		// the status text and the reason row as the layout defines them.
		if(result.equals("0")){
			rel_reason.setVisibility(View.GONE);
			tv_status.setText("未审批");
			tv_status.setTextColor(getResources().getColor(R.color.red));
		}else if(result.equals("1")){
			rel_reason.setVisibility(View.GONE);
			tv_status.setText("已审批");
			tv_status.setTextColor(getResources().getColor(R.color.darkgrey2));
		}else if(result.equals("2")){
			rel_reason.setVisibility(View.VISIBLE);
			tv_status.setText("被驳回");
			tv_status.setTextColor(getResources().getColor(R.color.hanjian));
			tv_reason.setText(getIntent().getExtras().getString("memo"));
		}
		
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_name.setText(getIntent().getExtras().getString("employeename"));
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setText(getIntent().getExtras().getString("place"));
		tv_time = (TextView) findViewById(R.id.tv_time);
		// Start and end are joined with a dash separator; an absent extra appears as the text null
		// through string concatenation.
		tv_time.setText(getIntent().getExtras().getString("startdate")+"— —"+getIntent().getExtras().getString("enddate")+"");
		tv_goal = (TextView) findViewById(R.id.tv_goal);
		tv_goal.setText(getIntent().getExtras().getString("reason"));
	}
}
