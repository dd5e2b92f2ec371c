/* Stand-in for AMap location's AMapLocationListener: hears the location fixes asked for through LocationManagerProxy. */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
