// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (not on Maven
// Central): how often LocationClient reports a fix.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
