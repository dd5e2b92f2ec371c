/*
 * Shows the tripsearch layout and closes the screen when its return button is pressed.
 */
package com.bribetia.guanlibao.attendance.travel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bribetia.guanlibao.R;

public class TripSearch extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tripsearch);
		
		findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish ends this activity and goes back to the previous screen.
				TripSearch.this.finish();				
			}
		});
		
		
	}

}
