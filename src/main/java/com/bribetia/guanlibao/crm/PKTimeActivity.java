/*
 * Declares an activity whose onCreate only calls the superclass and sets no layout.
 */
package com.bribetia.guanlibao.crm;

import android.app.Activity;
import android.os.Bundle;

public class PKTimeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
