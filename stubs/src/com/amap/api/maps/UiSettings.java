/* Stand-in for the AMap SDK's UiSettings: which map controls are on (kept, nothing is drawn). */
package com.amap.api.maps;

public class UiSettings {

	boolean myLocationButtonEnabled;
	boolean scaleControlsEnabled;
	boolean zoomControlsEnabled = true;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControlsEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
