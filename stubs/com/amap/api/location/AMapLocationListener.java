// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationListener (the 1.x API the
// app uses is not on Maven Central).
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
