// Stand-in for the AMap search SDK's com.amap.api.services.core.LatLonPoint (the API the app uses is
// not on Maven Central in a form that fits).
package com.amap.api.services.core;

public class LatLonPoint {
	private final double latitude;
	private final double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
