/*
 * Shows a location in one of two modes, chosen by the "isWork" extra. In pick mode it starts AMap
 * network location. Each callback either shows an error text or stores the fix in lastLocation and
 * enables the OK button. Pressing OK returns latitude and longitude as doubles plus the address
 * text, then finishes. In view mode the OK button is hidden and only the "address" extra is shown.
 * onDestroy stops the location updates that pick mode started.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.bribetia.guanlibao.R;

/**
 * 位置页。带 "isWork" 为 true 时取当前位置，点 "确定" 把 latitude、longitude（double）和 address
 * 带回；否则显示 extras 里传来的位置（latitude、longitude、address，都是文字）。
 */
public class AMapLocationActivity extends Activity {

	/**
	 * Created only in pick mode and stays null in view mode, which onDestroy checks.
	 */
	private LocationManagerProxy locationManagerProxy;
	private TextView tv_address;
	private View btn_location_ok;
	private AMapLocation lastLocation;

	private final AMapLocationListener listener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			// A null result, or an exception with a non-zero error code, counts as failure. An
			// earlier good fix in lastLocation is kept, so OK still works after a later failed
			// update.
			if (location == null || (location.getAMapException() != null
					&& location.getAMapException().getErrorCode() != 0)) {
				tv_address.setText("无法获取到您的位置信息！");
				return;
			}
			lastLocation = location;
			tv_address.setText(location.getAddress());
			btn_location_ok.setEnabled(true);
		}

		// The plain Location callbacks are left empty; only AMapLocation results update the page.
		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amap_location);

		tv_address = (TextView) findViewById(R.id.tv_address);
		btn_location_ok = findViewById(R.id.btn_location_ok);

		if (getIntent().getBooleanExtra("isWork", false)) {
			tv_address.setText("正在定位…");
			// Disabled until the first good fix reaches the listener, so lastLocation is normally
			// set by the time OK can be pressed.
			btn_location_ok.setEnabled(false);
			btn_location_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lastLocation == null) {
						Toast.makeText(AMapLocationActivity.this, "无法获取到您的位置信息！", Toast.LENGTH_SHORT).show();
						return;
					}
					Intent intent = new Intent();
					intent.putExtra("latitude", lastLocation.getLatitude());
					intent.putExtra("longitude", lastLocation.getLongitude());
					intent.putExtra("address", lastLocation.getAddress());
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			locationManagerProxy = LocationManagerProxy.getInstance(this);
			locationManagerProxy.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 15, listener);
		} else {
			btn_location_ok.setVisibility(View.GONE);
			String address = getIntent().getStringExtra("address");
			tv_address.setText(address == null ? "" : address);
		}
	}

	public void back(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// The listener is removed before destroy so no further callback reaches the finished page.
		if (locationManagerProxy != null) {
			locationManagerProxy.removeUpdates(listener);
			locationManagerProxy.destroy();
		}
		super.onDestroy();
	}
}
