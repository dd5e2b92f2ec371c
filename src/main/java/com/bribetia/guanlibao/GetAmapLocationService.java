package com.bribetia.guanlibao;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.common.util.SharedDataUtil;

/**
 * Finds the device's position once per start: stores latitude, longitude, address, city code and
 * provider through SharedDataUtil, then sends the "com.bribetia.guanlibao.getlocation" broadcast with the
 * network state ("netstate"), provider ("provider") and accuracy in metres ("acc") as strings, and
 * stops. A failed fix stores and sends nothing.
 */
public class GetAmapLocationService extends Service {

	public static final String ACTION_GET_LOCATION = "com.bribetia.guanlibao.getlocation";

	private LocationManagerProxy locationManagerProxy;

	private AMapLocationListener listener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation location) {
			if (location != null && location.getAMapException().getErrorCode() == 0) {
				SharedDataUtil.setLatitude(String.valueOf(location.getLatitude()));
				SharedDataUtil.setLongtitude(String.valueOf(location.getLongitude()));
				SharedDataUtil.setAddress(location.getAddress());
				SharedDataUtil.setCityCode(location.getCityCode());
				SharedDataUtil.setLocationtype(location.getProvider());

				Intent intent = new Intent(ACTION_GET_LOCATION);
				intent.putExtra("netstate", netState());
				intent.putExtra("provider", location.getProvider());
				intent.putExtra("acc", String.valueOf(location.getAccuracy()));
				sendBroadcast(intent);
			}
			stopSelf();
		}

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
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (locationManagerProxy == null) {
			locationManagerProxy = LocationManagerProxy.getInstance(this);
		}
		// One fix (interval -1); a start while one is pending asks again.
		locationManagerProxy.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 15, listener);
		return START_NOT_STICKY;
	}

	/**
	 * The type of the active network, e.g. "WIFI" or "MOBILE"; "" when offline.
	 */
	private String netState() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info.getTypeName() : "";
	}

	@Override
	public void onDestroy() {
		if (locationManagerProxy != null) {
			locationManagerProxy.removeUpdates(listener);
			locationManagerProxy.destroy();
			locationManagerProxy = null;
		}
		super.onDestroy();
	}
}
