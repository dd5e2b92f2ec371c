/*
 * Shows the trip detail layout; it binds no data and sets no handlers.
 */
package com.bribetia.guanlibao.attendance;

import android.app.Activity;
import android.os.Bundle;

import com.bribetia.guanlibao.R;

public class TripDetail extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		setContentView(R.layout.tripdetail);  
	}
}
