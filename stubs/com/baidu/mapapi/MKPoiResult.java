// Stand-in for the map SDK's MKPoiResult: the places that a place search found.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKPoiResult {

	private final ArrayList<MKPoiInfo> pois;

	MKPoiResult(ArrayList<MKPoiInfo> pois) {
		this.pois = pois;
	}

	public int getCurrentNumPois() {
		return pois.size();
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}
}
