/*
 * Stand-in for Baidu location's LocationClient. The position is a setting: the system properties
 * "stub.location.lat" and "stub.location.lng" (default 30.2741, 120.1551). start() delivers that
 * fix to the registered listeners on the main thread, then again every scan span (if it is
 * 1000 ms or more) until stop(); requestLocation() asks for one more fix while started. With
 * "stub.location.fail" set to "true" the listeners get null (no fix) instead.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
			deliver();
		}
	};

	private final Runnable once = new Runnable() {
		@Override
		public void run() {
			if (started) {
				deliver();
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(scan);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
		handler.removeCallbacks(once);
	}

	/** Asks for a fix now; returns 0 when one is on its way, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(once);
		return 0;
	}

	private void deliver() {
		BDLocation fix = null;
		if (!"true".equals(System.getProperty("stub.location.fail"))) {
			fix = new BDLocation(number("stub.location.lat", 30.2741), number("stub.location.lng", 120.1551), 30f);
		}
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(fix);
		}
	}

	private static double number(String key, double def) {
		try {
			return Double.parseDouble(System.getProperty(key, String.valueOf(def)));
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
