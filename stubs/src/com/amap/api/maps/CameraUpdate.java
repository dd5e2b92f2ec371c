/* Stand-in for the AMap SDK's CameraUpdate: a change of the map's centre and/or zoom. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

	/** The new centre, or null to keep it. */
	final LatLng target;
	/** The new zoom, or NaN to keep it. */
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
