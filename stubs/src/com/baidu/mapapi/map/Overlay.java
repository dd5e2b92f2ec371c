/* Stand-in for the Baidu map SDK's Overlay: something drawn on the map (a marker, a dot or a line), made from its options. */
package com.baidu.mapapi.map;

public class Overlay {

	final OverlayOptions options;

	Overlay(OverlayOptions options) {
		this.options = options;
	}
}
