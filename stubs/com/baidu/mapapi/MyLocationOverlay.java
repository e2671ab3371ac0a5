// Stand-in for the map SDK's MyLocationOverlay: marks the device's location on a MapView.
package com.baidu.mapapi;

import android.content.Context;

public class MyLocationOverlay extends Overlay {

	/**
	 * Both arguments are ignored, so nothing is drawn on the map view as the SDK's overlay does.
	 */
	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public boolean enableMyLocation() {
		return true;
	}

	public boolean enableCompass() {
		return true;
	}
}
