/*
 * Plain activity that only shows the set_attendance_time layout, with no listeners or data
 * loading.
 */
package com.bribetia.guanlibao.manage.attendance;

import android.app.Activity;
import android.os.Bundle;

import com.bribetia.guanlibao.R;

public class SetAttendanceTime extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_attendance_time);
	}
}
