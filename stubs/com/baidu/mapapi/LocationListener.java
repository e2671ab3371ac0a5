// Stand-in for the map SDK's LocationListener: receives the fixes of MKLocationManager.
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
