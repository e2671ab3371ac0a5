// Stand-in for the map SDK's location manager: hands each listener on to Android's LocationManager
// (GPS provider), whose fixes reach it on the main thread.
package com.baidu.mapapi;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class MKLocationManager {

	private final LocationManager manager;
	private final Map<LocationListener, android.location.LocationListener> forwards = new HashMap<LocationListener, android.location.LocationListener>();

	MKLocationManager(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean requestLocationUpdates(LocationListener listener) {
		removeUpdates(listener);
		android.location.LocationListener forward = listener::onLocationChanged;
		forwards.put(listener, forward);
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, forward, Looper.getMainLooper());
		return true;
	}

	public boolean removeUpdates(LocationListener listener) {
		android.location.LocationListener forward = forwards.remove(listener);
		if (forward != null) {
			manager.removeUpdates(forward);
		}
		return forward != null;
	}
}
