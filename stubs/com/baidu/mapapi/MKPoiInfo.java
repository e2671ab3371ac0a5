// Stand-in for the map SDK's MKPoiInfo: one place, here a stop of the search stand-in's network.
package com.baidu.mapapi;

public class MKPoiInfo {
	public String name;
	public String address;
	public GeoPoint pt;
}
