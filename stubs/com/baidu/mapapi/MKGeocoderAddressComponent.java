// Stand-in for the map SDK's MKGeocoderAddressComponent: the city of a reverse-geocoding answer.
package com.baidu.mapapi;

public class MKGeocoderAddressComponent {
	public String city;
}
