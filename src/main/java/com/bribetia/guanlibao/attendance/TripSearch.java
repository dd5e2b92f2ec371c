/*
 * Shows the trip search layout, and its return button closes the screen; no search logic or other
 * handlers are attached.
 */
package com.bribetia.guanlibao.attendance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bribetia.guanlibao.R;

public class TripSearch extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tripsearch);
		  
		findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
		}});
		
	}
}
