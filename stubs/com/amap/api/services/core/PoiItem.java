// Stand-in for the AMap search SDK's com.amap.api.services.core.PoiItem (the API the app uses is not
// on Maven Central in a form that fits): a place, with its title, address and district.
package com.amap.api.services.core;

public class PoiItem {
	private final LatLonPoint point;
	private final String title;
	private final String snippet;
	private final String cityName;
	private final String adName;

	public PoiItem(LatLonPoint point, String title, String snippet, String cityName, String adName) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
		this.cityName = cityName;
		this.adName = adName;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAdName() {
		return adName;
	}
}
