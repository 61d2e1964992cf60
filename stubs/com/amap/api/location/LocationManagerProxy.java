// Stand-in for the AMap location SDK's com.amap.api.location.LocationManagerProxy (the 1.x API the
// app uses is not on Maven Central; the real one locates through AMap's servers). The position
// comes from setLocation, which a test or the start command calls: each request is answered with
// it on the main thread, and a request made before any position is set is answered once one is.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
	private static final LocationManagerProxy instance = new LocationManagerProxy();
	private static AMapLocation location;
	private static final List<AMapLocationListener> waiting = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return instance;
	}

	/**
	 * The position this device is at from now on; requests still waiting are answered with it.
	 * Null forgets the position and the waiting requests.
	 */
	public static void setLocation(AMapLocation location) {
		List<AMapLocationListener> listeners;
		synchronized (LocationManagerProxy.class) {
			LocationManagerProxy.location = location;
			listeners = new ArrayList<AMapLocationListener>(waiting);
			waiting.clear();
		}
		if (location == null) {
			return;
		}
		for (AMapLocationListener listener : listeners) {
			answer(listener, location);
		}
	}

	public void setGpsEnable(boolean enable) {
	}

	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		AMapLocation known;
		synchronized (LocationManagerProxy.class) {
			known = location;
			if (known == null) {
				waiting.add(listener);
				return;
			}
		}
		answer(listener, known);
	}

	private static void answer(final AMapLocationListener listener, final AMapLocation location) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onLocationChanged(location);
			}
		});
	}
}
