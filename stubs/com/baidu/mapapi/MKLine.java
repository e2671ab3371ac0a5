// Stand-in for the map SDK's MKLine: the ride on one bus line of a transit plan.
package com.baidu.mapapi;

import java.util.List;

public class MKLine {

	private final String title;
	private final List<MKPoiInfo> stops;// 从上车站到下车站

	MKLine(String title, List<MKPoiInfo> stops) {
		this.title = title;
		this.stops = stops;
	}

	public String getTitle() {
		return title;
	}

	public MKPoiInfo getGetOnStop() {
		return stops.get(0);
	}

	public MKPoiInfo getGetOffStop() {
		return stops.get(stops.size() - 1);
	}

	// 上下车站之间经过的站数
	public int getNumViaStops() {
		return stops.size() - 2;
	}

	public int getDistance() {
		int distance = 0;
		for (int i = 1; i < stops.size(); i++) {
			distance += MKSearch.distance(stops.get(i - 1).pt, stops.get(i).pt);
		}
		return distance;
	}
}
