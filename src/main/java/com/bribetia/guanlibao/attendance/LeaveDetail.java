/*
 * Displays one leave request read entirely from the launching intent's extras, with no network
 * access. initView copies the name, type, days, reason and start–end range into text views, then
 * maps checkstatus to a status label, a colour and the memo row's visibility.
 */
package com.bribetia.guanlibao.attendance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetia.guanlibao.R;

public class LeaveDetail extends Activity {
	TextView tv_name,tv_typename,tv_days,tv_time,tv_reason,tv_status,tv_memo;
	RelativeLayout rel_memo;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.leave_detail);
	this.findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View arg0) {
			finish();
		}
	});
	this.initView();
}

private void initView() {
	tv_name=(TextView)this.findViewById(R.id.tv_name);
	tv_name.setText(this.getIntent().getExtras().getString("employeename"));
	tv_typename=(TextView)this.findViewById(R.id.tv_typename);
	tv_typename.setText(this.getIntent().getExtras().getString("leavetypename"));
	
	tv_days=(TextView)this.findViewById(R.id.tv_days);
	tv_days.setText(this.getIntent().getExtras().getString("leavedays"));
	
	tv_time=(TextView)this.findViewById(R.id.tv_time);
	// Start and end are joined with " — — " between them.
	tv_time.setText(this.getIntent().getExtras().getString("starttime")+" — — "+this.getIntent().getExtras().getString("endtime"));
	
	tv_reason=(TextView)this.findViewById(R.id.tv_reason);
	tv_reason.setText(this.getIntent().getExtras().getString("reason"));
	
	tv_status=(TextView)this.findViewById(R.id.tv_status);
	rel_memo=(RelativeLayout)this.findViewById(R.id.rel_memo);
	tv_memo=(TextView)this.findViewById(R.id.tv_memo);
	// checkstatus must be present. "0" and "1" hide the memo row, "2" shows it with the memo
	// extra, and any other value leaves the status view and memo row as the layout defines them.
	if(this.getIntent().getExtras().getString("checkstatus").equals("0")){
		tv_status.setText("未审批");
		tv_status.setTextColor(getResources().getColor(R.color.red));
		rel_memo.setVisibility(View.GONE);
		tv_memo.setText("");
	}else if(this.getIntent().getExtras().getString("checkstatus").equals("1")){
		tv_status.setText("已审批");
		tv_status.setTextColor(getResources().getColor(R.color.darkgrey2));
		rel_memo.setVisibility(View.GONE);
		tv_memo.setText("");
	}else if(this.getIntent().getExtras().getString("checkstatus").equals("2")){
		tv_status.setText("被驳回");
		rel_memo.setVisibility(View.VISIBLE);
		tv_memo.setText(this.getIntent().getExtras().getString("memo"));
		tv_status.setTextColor(getResources().getColor(R.color.hanjian));
	}
}
}
