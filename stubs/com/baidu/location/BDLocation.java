// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (not on Maven Central): a fix
// as the device reported it (its own coordinates, not converted to Baidu's).
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private final Location location;

	BDLocation(Location location) {
		this.location = location;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public float getRadius() {
		return location.getAccuracy();
	}
}
