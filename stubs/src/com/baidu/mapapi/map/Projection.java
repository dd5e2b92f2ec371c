/* Stand-in for the Baidu map SDK's Projection: turns positions into points on the map view and back (Web Mercator, 256-pixel tiles). */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Unlike the Baidu SDK's Projection, this one has no metersToEquatorPixels.
 */
public class Projection {

	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	public Point toScreenLocation(LatLng position) {
		double scale = scale();
		double x = worldX(position.longitude) - worldX(map.mapStatus.target.longitude);
		double y = worldY(position.latitude) - worldY(map.mapStatus.target.latitude);
		return new Point((int) Math.round(x * scale) + map.view.getWidth() / 2,
				(int) Math.round(y * scale) + map.view.getHeight() / 2);
	}

	public LatLng fromScreenLocation(Point point) {
		double scale = scale();
		double x = worldX(map.mapStatus.target.longitude) + (point.x - map.view.getWidth() / 2) / scale;
		double y = worldY(map.mapStatus.target.latitude) + (point.y - map.view.getHeight() / 2) / scale;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
		return new LatLng(lat, x * 360 - 180);
	}

	private double scale() {
		return 256 * Math.pow(2, map.mapStatus.zoom);
	}

	private static double worldX(double longitude) {
		return (longitude + 180) / 360;
	}

	private static double worldY(double latitude) {
		double s = Math.sin(Math.toRadians(latitude));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}
}
