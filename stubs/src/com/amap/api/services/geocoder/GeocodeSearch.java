/*
 * Stand-in for the AMap search SDK's GeocodeSearch: reverse geocoding from the stand-in's fixed
 * place list. A point gets the full address of the nearest listed place within the query's
 * radius; failing that, a point within 20 km of the position setting gets the address setting
 * ("stub.location.address", default "浙江省杭州市西湖区"); any other point gets no address.
 * The answer comes on the main thread with code 0.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {

	public static final String AMAP = "autonavi";

	/** How far from the set position the address setting still answers, in metres. */
	private static final double AREA_RADIUS = 20000;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		final OnGeocodeSearchListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(addressAt(query))), 0);
				}
			}
		});
	}

	private static String addressAt(RegeocodeQuery query) {
		PoiItem place = LocalPlaces.nearest(query.point, query.radius);
		if (place != null) {
			return LocalPlaces.addressOf(place);
		}
		if (LocalPlaces.distance(query.point, LocalPlaces.position()) <= AREA_RADIUS) {
			return System.getProperty("stub.location.address", "浙江省杭州市西湖区");
		}
		return null;
	}
}
