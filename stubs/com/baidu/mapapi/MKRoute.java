// Stand-in for the map SDK's MKRoute: one walk of a transit plan.
package com.baidu.mapapi;

public class MKRoute {

	private final GeoPoint start;
	private final GeoPoint end;

	MKRoute(GeoPoint start, GeoPoint end) {
		this.start = start;
		this.end = end;
	}

	public int getDistance() {
		return MKSearch.distance(start, end);
	}

	public GeoPoint getStart() {
		return start;
	}

	public GeoPoint getEnd() {
		return end;
	}
}
