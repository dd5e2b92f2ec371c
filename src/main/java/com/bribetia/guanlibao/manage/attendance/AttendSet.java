/*
 * Edits an existing attendance check-in place whose current values arrive as intent extras:
 * checkplaceid, checkplacename, distance, address, city and isopen. The fields and the toggle are
 * filled in from those extras. After that, the toggle listener keeps isopen and the visibility of
 * the settings layout in step, with "on" meaning "0" as on the add screen. City selection goes
 * through SelectProvince and comes back as "province,city". Save posts the edited values with the
 * original checkplaceid, and the EditCmpCheckPlacee reply closes the screen on status "0" or shows
 * the server's message.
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
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.SelectProvince;
import com.zcw.togglebutton.ToggleButton;

import java.util.HashMap;

import org.json.JSONObject;

public class AttendSet extends BaseActivity {

	private TextView save;
	private EditText place;
	private EditText distance;
	private EditText address;
	private TextView city;
	private LinearLayout set_layout;
	private ToggleButton togglebutton;
	/**
	 * Overwritten from the isopen extra in onCreate. Only "0" counts as enabled; any other value
	 * leaves the toggle off.
	 */
	String isopen = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendset);
        findViewById(R.id.connect_returnbutton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		togglebutton = (ToggleButton) findViewById(R.id.togglebutton12);
		place = (EditText) findViewById(R.id.placename);
		distance = (EditText) findViewById(R.id.distance);
		address = (EditText) findViewById(R.id.address);
		city = (TextView) findViewById(R.id.city);
		// Each extra is read through getExtras(), so the launching intent must carry a bundle. The
		// isopen extra must be present, because equals is called on it.
		place.setText(getIntent().getExtras().getString("checkplacename"));
		distance.setText(getIntent().getExtras().getString("distance"));
		address.setText(getIntent().getExtras().getString("address"));
		city.setText(getIntent().getExtras().getString("city"));
		isopen = getIntent().getExtras().getString("isopen");
		 // The toggle listener is attached only further down, so setting this first state runs no
		 // onToggle. The settings layout keeps whatever visibility the layout file gives it until
		 // the user flips the toggle.
		 if (isopen.equals("0")) {
			 togglebutton.setToggleOn();
		 }else {
			 togglebutton.setToggleOff(); 
		}
		 
	
		save = (TextView) findViewById(R.id.save);
		set_layout = (LinearLayout) findViewById(R.id.set_layout);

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
				startActivityForResult(intent, 1);
			}
		});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditCmpCheckPlacee();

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
				city.setText(new StringBuilder().append(provincename).append(",").append(cityname));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void EditCmpCheckPlacee() {
		HashMap<String, String> map = new HashMap<>();
		map.put("op", "EditCmpCheckPlacee");
		// The id comes from the launching intent rather than from any field, so the request always
		// targets the place this screen was opened for.
		map.put("checkplaceid", getIntent().getExtras().getString("checkplaceid"));
		map.put("name", place.getText().toString());
		// the server expects "province,city"; insert the separator after the province if it is missing
		if (!city.getText().toString().contains(",")) {
			// A text like "X省Y" becomes "X省,Y". A name without 省 goes out unchanged, still without
			// a comma.
			map.put("city", city.getText().toString().replace("省", "省,"));
		} else {
			map.put("city", city.getText().toString());
		}
		map.put("place", address.getText().toString());
		map.put("distance", distance.getText().toString());
		map.put("isopen", isopen);
		sendData(map, "EditCmpCheckPlacee", "post");
	}

	private void dealEditCmpCheckPlacee(String jsonStr) {
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			String status = jObject.getString("status");
			// Status "0" closes the screen. Any other status shows the server's result text and
			// leaves the edits in place for another try.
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

		if ("EditCmpCheckPlacee".equalsIgnoreCase(method)) {
			dealEditCmpCheckPlacee(jsonStr);
		}
		return true;
	}
}
