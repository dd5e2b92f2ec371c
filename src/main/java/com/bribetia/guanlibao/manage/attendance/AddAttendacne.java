/*
 * Collects a new attendance check-in place and posts it for the current company. The place has a
 * name, a city, a street address and a distance. The toggle starts on, which shows the settings
 * layout and keeps isopen at "0"; turning it off hides the layout and sets isopen to "1", so "on"
 * maps to "0". Tapping the city opens SelectProvince for a result, and onActivityResult writes
 * "province,city" into the city field. Save builds the request from the current field texts.
 * onRecvData routes the AddCmpCheckPlace reply to dealAddCmpCheckPlace, which closes the screen on
 * status "0" and otherwise shows the server's result text.
 */
package com.bribetia.guanlibao.manage.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Logs;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.SelectProvince;
import com.zcw.togglebutton.ToggleButton;

import java.util.HashMap;

import org.json.JSONObject;

public class AddAttendacne extends BaseActivity {

	private TextView save;
	private EditText place;
	private EditText distance;
	private EditText address;
	private TextView city;
	private LinearLayout set_layout;
	private ToggleButton togglebutton;
	/**
	 * Value sent as the open flag: "0" while the toggle is on and "1" while it is off. It starts
	 * at "0" to agree with the toggle being switched on in onCreate.
	 */
	String isopen = "0";
	MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addattendance);
		findViewById(R.id.connect_returnbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		application = (MyApplication) getApplication();
		togglebutton = (ToggleButton) findViewById(R.id.togglebutton12);
		place = (EditText) findViewById(R.id.placename);
		distance = (EditText) findViewById(R.id.distance);
		address = (EditText) findViewById(R.id.address);
		city = (TextView) findViewById(R.id.city);
		save = (TextView) findViewById(R.id.save);
		set_layout = (LinearLayout) findViewById(R.id.set_layout);

		togglebutton.setToggleOn();
		togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				if (on) {
					set_layout.setVisibility(View.VISIBLE);
					isopen = "0";
				} else {
					set_layout.setVisibility(View.GONE);
					isopen = "1";
				}
			}
		});

		city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), SelectProvince.class);
				// Request code 1 is the one onActivityResult checks, and only result code 2 is
				// read back for the province and city extras.
				startActivityForResult(intent, 1);
			}
		});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddCmpCheckPlace();

			}

		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == 2) {
				Bundle bundle = data.getExtras();
				String provincename = bundle.getString("provincename");
				String cityname = bundle.getString("cityname");
				// Stored as "province,city", so province "A" and city "B" give "A,B"; the edit
				// screen sends the same comma form.
				city.setText(new StringBuilder().append(provincename).append(",").append(cityname));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void AddCmpCheckPlace() {
		HashMap<String, String> map = new HashMap<>();
		map.put("op", "AddCmpCheckPlace");
		map.put("companycode", application.getCompanycode());
		map.put("name", place.getText().toString());
		map.put("city", city.getText().toString());
		map.put("place", address.getText().toString());
		// Every value is the field text as typed, and distance is sent as a string, not a number.
		map.put("distance", distance.getText().toString());
		map.put("isopen", isopen);
		sendData(map, "AddCmpCheckPlace", "post");
	}
	

	private void dealAddCmpCheckPlace(String jsonStr) {
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			String status = jObject.getString("status");
			// Status "0" means success. Any other status shows the server's result message and
			// keeps the screen open so the user can try again.
			if ("0".equals(status)) {
				finish();
			} else {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(), jObject.getString("result"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Logs.p(e);
			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {

		if ("AddCmpCheckPlace".equalsIgnoreCase(method)) {
			dealAddCmpCheckPlace(jsonStr);
		}
		// Returns true for every method name, including ones this screen does not handle.
		return true;
	}

}
