/* Stand-in for the AMap SDK's Marker: a marker kept in its map's marker list, whose info window the map shows as a child view. */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {

	private final AMap map;
	private final LatLng position;
	private final String title;
	private final String snippet;

	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void showInfoWindow() {
		map.showInfoWindowOf(this);
	}

	public void hideInfoWindow() {
		map.hideInfoWindowOf(this);
	}

	/** Takes the marker (and its info window) off the map. */
	public void destroy() {
		map.hideInfoWindowOf(this);
		map.markers.remove(this);
	}
}
