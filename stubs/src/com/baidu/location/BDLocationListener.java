/* Stand-in for Baidu location's BDLocationListener: hears the fixes of a LocationClient. */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
