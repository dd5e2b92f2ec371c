/*
 * Stand-in for the Baidu map SDK's BaiduMap: the map object of a MapView. It keeps what the code
 * adds in public lists (markers, dots, polylines), the map status (centre and zoom), the user's
 * location data and the info window, so a run can read them; clear() empties them. An info
 * window's view is shown as a child of the MapView.
 */
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public final List<Marker> markers = new ArrayList<Marker>();
	public final List<DotOptions> dots = new ArrayList<DotOptions>();
	public final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	/** The map's centre and zoom; the map starts on the centre of Beijing at zoom 12. */
	public MapStatus mapStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12);
	public MyLocationData myLocationData;
	public InfoWindow infoWindow;
	public boolean trafficEnabled;

	final MapView view;
	private OnMapStatusChangeListener statusListener;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public void setMapStatus(MapStatusUpdate update) {
		LatLng target = update.target != null ? update.target : mapStatus.target;
		float zoom = Float.isNaN(update.zoom) ? mapStatus.zoom : update.zoom;
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(mapStatus);
		}
		mapStatus = new MapStatus(target, zoom);
		if (statusListener != null) {
			statusListener.onMapStatusChange(mapStatus);
			statusListener.onMapStatusChangeFinish(mapStatus);
		}
	}

	/** Moves at once: there is no animation to show. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		if (overlay instanceof Marker) {
			markers.add((Marker) overlay);
		} else if (options instanceof DotOptions) {
			dots.add((DotOptions) options);
		} else if (options instanceof PolylineOptions) {
			polylines.add((PolylineOptions) options);
		}
		return overlay;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		view.addView(window.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	private void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	/** Takes every marker, dot, line and the info window off the map. */
	public void clear() {
		hideInfoWindow();
		markers.clear();
		dots.clear();
		polylines.clear();
	}
}
