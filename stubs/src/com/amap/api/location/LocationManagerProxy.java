/*
 * Stand-in for AMap location's LocationManagerProxy. The position is a setting: the system
 * properties "stub.location.lat", "stub.location.lng", "stub.location.address" and
 * "stub.location.citycode" (default 30.2741, 120.1551, "浙江省杭州市西湖区", "0571"). Asking for location data delivers that fix to the
 * listener on the main thread: once for an interval of -1, else again every interval until
 * removeUpdates. With "stub.location.fail" set to "true" the fix carries error code 33 instead.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.GpsStatus;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

	/** The error code of a failed fix. */
	private static final int ERROR_FAILURE_LOCATION = 33;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Runnable> requests = new HashMap<AMapLocationListener, Runnable>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationData(final String provider, final long minTime, float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if (minTime <= 0) {
					requests.remove(listener);
				} else {
					handler.postDelayed(this, minTime);
				}
				listener.onLocationChanged(currentFix(provider));
			}
		};
		requests.put(listener, task);
		handler.post(task);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable task = requests.remove(listener);
		if (task != null) {
			handler.removeCallbacks(task);
		}
	}

	public void setGpsEnable(boolean enable) {
	}

	public boolean addGpsStatusListener(GpsStatus.Listener listener) {
		return true;
	}

	public void destroy() {
		for (Runnable task : requests.values()) {
			handler.removeCallbacks(task);
		}
		requests.clear();
	}

	public void destory() {
		destroy();
	}

	private static AMapLocation currentFix(String provider) {
		AMapLocation fix = new AMapLocation(provider);
		if ("true".equals(System.getProperty("stub.location.fail"))) {
			fix.setAMapException(new AMapLocException(ERROR_FAILURE_LOCATION, "location failed"));
			return fix;
		}
		fix.setLatitude(number("stub.location.lat", 30.2741));
		fix.setLongitude(number("stub.location.lng", 120.1551));
		fix.setAccuracy(30);
		fix.setTime(System.currentTimeMillis());
		fix.setAddress(System.getProperty("stub.location.address", "浙江省杭州市西湖区"));
		fix.setCityCode(System.getProperty("stub.location.citycode", "0571"));
		return fix;
	}

	private static double number(String key, double def) {
		try {
			return Double.parseDouble(System.getProperty(key, String.valueOf(def)));
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
