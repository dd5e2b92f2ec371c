/* Stand-in for the AMap SDK's PolylineOptions: the points, width and texture of a line added to the map. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {

	private final List<LatLng> points = new ArrayList<LatLng>();
	float width;
	boolean geodesic;
	boolean useTexture;
	BitmapDescriptor customTexture;

	public PolylineOptions addAll(Iterable<LatLng> newPoints) {
		for (LatLng p : newPoints) {
			points.add(p);
		}
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	public PolylineOptions geodesic(boolean geodesic) {
		this.geodesic = geodesic;
		return this;
	}

	public PolylineOptions setUseTexture(boolean useTexture) {
		this.useTexture = useTexture;
		return this;
	}

	public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
		this.customTexture = texture;
		return this;
	}
}
