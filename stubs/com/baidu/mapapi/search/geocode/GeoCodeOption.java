// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCodeOption (not on Maven
// Central): the city and address to look up.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
	public GeoCodeOption city(String city) {
		return this;
	}

	public GeoCodeOption address(String address) {
		return this;
	}
}
