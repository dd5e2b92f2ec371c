/* Stand-in for the AMap SDK's Projection: turns a position into a point on the map view (Web Mercator, 256-pixel tiles). */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {

	private final AMap map;

	Projection(AMap map) {
		this.map = map;
	}

	public Point toScreenLocation(LatLng position) {
		double scale = 256 * Math.pow(2, map.cameraZoom);
		double x = worldX(position) - worldX(map.cameraTarget);
		double y = worldY(position) - worldY(map.cameraTarget);
		return new Point((int) Math.round(x * scale) + map.view.getWidth() / 2,
				(int) Math.round(y * scale) + map.view.getHeight() / 2);
	}

	private static double worldX(LatLng p) {
		return (p.longitude + 180) / 360;
	}

	private static double worldY(LatLng p) {
		double s = Math.sin(Math.toRadians(p.latitude));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}
}
