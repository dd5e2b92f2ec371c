/*
 * Stand-in for the AMap SDK's AMap: the map object of a MapView. It keeps what the code adds in
 * public lists (markers, polylines, circles) and the camera's centre and zoom, so a run can read
 * them; clear() empties them. A marker's info window comes from the InfoWindowAdapter (or is a
 * plain text of title and snippet) and is shown as a child of the MapView.
 */
package com.amap.api.maps;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	public static final int LOCATION_TYPE_LOCATE = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public final List<Marker> markers = new ArrayList<Marker>();
	public final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	public final List<Circle> circles = new ArrayList<Circle>();
	/** The camera's centre and zoom; the map starts on the centre of Beijing at zoom 10. */
	public LatLng cameraTarget = new LatLng(39.90923, 116.397428);
	public float cameraZoom = 10;
	/** The marker whose info window is showing, or null. */
	public Marker infoWindowMarker;

	final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private View infoWindowView;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private int myLocationType = LOCATION_TYPE_LOCATE;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMarkerClickListener onMarkerClickListener;
	private OnMapClickListener onMapClickListener;

	AMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public void setLocationSource(LocationSource source) {
		this.locationSource = source;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public void setMyLocationType(int type) {
		this.myLocationType = type;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		this.infoWindowAdapter = adapter;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.onMarkerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.onMapClickListener = listener;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			cameraTarget = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			cameraZoom = update.zoom;
		}
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(this, options);
		circles.add(circle);
		return circle;
	}

	public void addPolyline(PolylineOptions options) {
		polylines.add(options);
	}

	/** Takes every marker, line, circle and the info window off the map. */
	public void clear() {
		if (infoWindowMarker != null) {
			hideInfoWindowOf(infoWindowMarker);
		}
		markers.clear();
		polylines.clear();
		circles.clear();
	}

	/** The stand-in's own: shows a marker's info window (called by Marker.showInfoWindow). */
	public void showInfoWindowOf(Marker marker) {
		if (infoWindowMarker != null) {
			hideInfoWindowOf(infoWindowMarker);
		}
		View window = null;
		if (infoWindowAdapter != null) {
			window = infoWindowAdapter.getInfoWindow(marker);
			if (window == null) {
				window = infoWindowAdapter.getInfoContents(marker);
			}
		}
		if (window == null) {
			TextView text = new TextView(view.getContext());
			text.setText(marker.getSnippet() == null ? marker.getTitle()
					: marker.getTitle() + "\n" + marker.getSnippet());
			window = text;
		}
		view.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		infoWindowView = window;
		infoWindowMarker = marker;
	}

	/** The stand-in's own: hides a marker's info window if it is the one showing. */
	public void hideInfoWindowOf(Marker marker) {
		if (infoWindowMarker == marker && infoWindowView != null) {
			view.removeView(infoWindowView);
			infoWindowView = null;
			infoWindowMarker = null;
		}
	}

	/** A tap on the map view: a click at the map's centre. */
	void clickAtCentre() {
		if (onMapClickListener != null) {
			onMapClickListener.onMapClick(cameraTarget);
		}
	}
}
