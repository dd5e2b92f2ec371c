/*
 * Read-only screen that shows one job position. It puts the position name from the intent extra
 * "strposion" into tv_job. Based on the extra "strrole", it shows one of three role panels and
 * swaps that role's image from its first to its second variant. The only control is the back
 * button, which closes the activity. For a role string other than "1", "2" or "3", no visibility
 * is changed, so the layout's own defaults stay.
 */
package com.bribetia.guanlibao.manage.system;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetia.guanlibao.R;

public class DetilPosition extends Activity {
private LinearLayout returnbutton; 
LinearLayout role_emplyoee,role_money,role_boss;
private ImageView bg_yuan1,bg_yuan2,bg_chuna1,bg_chuna2,bg_boss1,bg_boss2;
TextView tv_job;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.detilposition);
	returnbutton = (LinearLayout) findViewById(R.id.returnbutton);
	returnbutton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			finish();
		}
	});
	// Both values come from the launching intent's extras. The role is a string code, and each
	// check below is written as "1".equals(strrole), so a missing role simply matches no branch.
	String strrole=getIntent().getExtras().getString("strrole");
	String strposion=getIntent().getExtras().getString("strposion");
	tv_job=(TextView) findViewById(R.id.tv_job);
	tv_job.setText(strposion);
	role_emplyoee=(LinearLayout) findViewById(R.id.role_emplyoee);
	role_money=(LinearLayout) findViewById(R.id.role_money);
	role_boss=(LinearLayout) findViewById(R.id.role_boss);
	
	bg_yuan1=(ImageView)findViewById(R.id.bg_yuan1);
	bg_yuan2=(ImageView)findViewById(R.id.bg_yuan2);
	bg_chuna1=(ImageView)findViewById(R.id.bg_chuna1);
	bg_chuna2=(ImageView)findViewById(R.id.bg_chuna2);
	bg_boss1=(ImageView)findViewById(R.id.bg_boss1);
	bg_boss2=(ImageView)findViewById(R.id.bg_boss2);
	// The three checks exclude one another. For strrole "2", only role_money stays visible and
	// bg_chuna2 replaces bg_chuna1.
	if("1".equals(strrole)){
		role_emplyoee.setVisibility(View.VISIBLE);
		role_money.setVisibility(View.GONE);
		role_boss.setVisibility(View.GONE);
		bg_yuan1.setVisibility(View.GONE);
		bg_yuan2.setVisibility(View.VISIBLE);
		
	}
	if("2".equals(strrole)){
		role_emplyoee.setVisibility(View.GONE);
		role_money.setVisibility(View.VISIBLE);
		role_boss.setVisibility(View.GONE);
		bg_chuna1.setVisibility(View.GONE);
		bg_chuna2.setVisibility(View.VISIBLE);
		
	}
	if("3".equals(strrole)){
		role_emplyoee.setVisibility(View.GONE);
		role_money.setVisibility(View.GONE);
		role_boss.setVisibility(View.VISIBLE);
		bg_boss1.setVisibility(View.GONE);
		bg_boss2.setVisibility(View.VISIBLE);
		
	}
}
}
