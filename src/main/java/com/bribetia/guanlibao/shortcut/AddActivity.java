/*
 * Menu for adding shortcuts: each of four rows opens its own activity, rows 1 to 4 starting
 * AddAttend, AddWork, AddCrm and AddFee, and the return button finishes this screen.
 */
package com.bribetia.guanlibao.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bribetia.guanlibao.R;

public class AddActivity extends Activity {
	private RelativeLayout rl_add_1;
	private RelativeLayout rl_add_2;
	private RelativeLayout rl_add_3;
	private RelativeLayout rl_add_4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.add);
		this.findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}			
		});
		// All four row ids must exist in R.layout.add, or the setOnClickListener calls below fail
		// on a null view.
		rl_add_1 = (RelativeLayout) findViewById(R.id.rl_add_1);
		rl_add_2 = (RelativeLayout) findViewById(R.id.rl_add_2);
		rl_add_3 = (RelativeLayout) findViewById(R.id.rl_add_3);
		rl_add_4 = (RelativeLayout) findViewById(R.id.rl_add_4);
		rl_add_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No extras are passed; AddAttend and AddWork both read the current user and role
				// from MyApplication rather than from the Intent.
				Intent intent = new Intent(getApplicationContext(), AddAttend.class);
				startActivity(intent);
			}
		});
		rl_add_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), AddWork.class);
				startActivity(intent);
			}
		});
		rl_add_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), AddCrm.class);
				startActivity(intent);
			}
		});
		rl_add_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), AddFee.class);
				startActivity(intent);
			}
		});
	}
}
