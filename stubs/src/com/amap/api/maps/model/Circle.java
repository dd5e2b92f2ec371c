/* Stand-in for the AMap SDK's Circle: a circle kept in its map's circle list. */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Circle {

	private final AMap map;
	private final LatLng center;
	private final double radius;

	public Circle(AMap map, CircleOptions options) {
		this.map = map;
		this.center = options.center;
		this.radius = options.radius;
	}

	public LatLng getCenter() {
		return center;
	}

	public double getRadius() {
		return radius;
	}

	public void remove() {
		map.circles.remove(this);
	}
}
