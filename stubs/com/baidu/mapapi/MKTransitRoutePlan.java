// Stand-in for the map SDK's MKTransitRoutePlan: rides and the walks before, between and after them.
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRoutePlan {

	final List<MKLine> lines;
	final List<MKRoute> routes = new ArrayList<MKRoute>();

	MKTransitRoutePlan(GeoPoint start, List<MKLine> lines, GeoPoint end) {
		this.lines = lines;
		GeoPoint from = start;
		for (MKLine line : lines) {
			routes.add(new MKRoute(from, line.getGetOnStop().pt));
			from = line.getGetOffStop().pt;
		}
		routes.add(new MKRoute(from, end));
	}

	public int getNumRoute() {
		return routes.size();
	}

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}

	public MKLine getLine(int index) {
		return lines.get(index);
	}
}
