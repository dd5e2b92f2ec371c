/*
 * Menu screen for approvals. Tapping the first row opens ChuChai and the second opens QingJia,
 * each started without expecting a result, and the return button finishes this activity. The rows
 * are found by view id when their click listeners are bound.
 */
package com.bribetia.guanlibao.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.message.ChuChai;
import com.bribetia.guanlibao.message.QingJia;

public class AttendanceApproval extends Activity {
	
	private Context context = this;
	 private String[] titles = { "出差审批", "请假审批" };
	 private ListView listview;
	 RelativeLayout rel_one;
	 RelativeLayout rel_two;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.approval);

		findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.rel_one).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(), ChuChai.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.rel_two).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(), QingJia.class);
				startActivity(intent);
			}
		});
	}
}
