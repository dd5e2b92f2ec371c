/* Stand-in for the Baidu map SDK's OverlayOptions: what an overlay added to the map looks like. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	/** Makes the overlay that the map keeps for these options. */
	abstract Overlay create();
}
