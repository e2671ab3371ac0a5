// Stand-in for the map SDK's MapController: keeps the centre that the app moves the map to.
package com.baidu.mapapi;

public class MapController {

	GeoPoint center;

	public void animateTo(GeoPoint point) {
		// Sets the centre at once, where the SDK's controller pans the map to the point over time.
		center = point;
	}
}
