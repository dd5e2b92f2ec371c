/*
 * Settings menu whose rows open other screens. The back row finishes the activity. The activity
 * itself is the click listener for the bank-card and attendance-time rows, and onClick tells them
 * apart by view id.
 */
package com.bribetia.guanlibao.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bribetia.guanlibao.R;

public class SystemSetActivity extends Activity implements View.OnClickListener {
	RelativeLayout lin_attendance_time;
	RelativeLayout lin_bank_card;
	private Context context=this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_set);
		
		findViewById(R.id.rel_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		initView();
	}
	
	private void initView() {
		lin_attendance_time = (RelativeLayout) findViewById(R.id.lin_attendance_time);
		lin_attendance_time.setOnClickListener(this);
		
		lin_bank_card = (RelativeLayout) findViewById(R.id.lin_bank_card);
		lin_bank_card.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views other than the two registered rows never reach this listener, so the default
		// branch does nothing.
		switch (v.getId()) {
		case R.id.lin_bank_card:
			Intent intent = new Intent(context,BankListActivity.class);

			Bundle b = new Bundle();
			// BankListActivity receives "from" as the string "0" in the extras bundle.
			b.putString("from", "0");
			intent.putExtras(b);
			startActivity(intent);
			break;
		case R.id.lin_attendance_time:
			Intent intent2 = new Intent(context,SetAttendanceTimeActivity.class);
			// The attendance screen loads its current times from the server when it is created.
			startActivity(intent2);
			break;

		default:
			break;
		}
	}
}
