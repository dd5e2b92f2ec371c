/*
 * Displays the fixed guest_detail layout without loading any data; its only behaviour is the
 * return button, which finishes the activity.
 */
package com.bribetia.guanlibao.work;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bribetia.guanlibao.R;

public class GuestDetail extends Activity
{
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guest_detail);
		
		 findViewById(R.id.returnbutton).setOnClickListener(
			      new View.OnClickListener() {

		        public void onClick(View arg0) {

		          finish();
		        }

		      });
	}
}
