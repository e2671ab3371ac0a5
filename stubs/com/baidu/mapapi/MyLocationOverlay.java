// Stand-in for the map SDK's MyLocationOverlay: marks the device's location on a MapView.
package com.baidu.mapapi;

import android.content.Context;

public class MyLocationOverlay extends Overlay {

	private boolean myLocationEnabled;
	private boolean compassEnabled;

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public boolean enableMyLocation() {
		myLocationEnabled = true;
		return true;
	}

	public boolean enableCompass() {
		compassEnabled = true;
		return true;
	}
}
