// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor (not on Maven Central): an
// icon for a marker or info window; the stand-in map draws no icons.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	BitmapDescriptor() {
	}

	public void recycle() {
	}
}
