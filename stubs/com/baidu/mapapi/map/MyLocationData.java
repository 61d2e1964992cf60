// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MyLocationData (not on Maven Central): the
// user's position for the map's location layer.
package com.baidu.mapapi.map;

public final class MyLocationData {
	MyLocationData() {
	}

	public static final class Builder {
		public Builder accuracy(float accuracy) {
			return this;
		}

		public Builder direction(float direction) {
			return this;
		}

		public Builder latitude(double latitude) {
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}
