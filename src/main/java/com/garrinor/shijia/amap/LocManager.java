/*
 * Keeps one process-wide location: AMap fixes are cached in the static location field, which the
 * getters read for city, address or a "lat,lng" string. Fake coordinates set through a debug
 * dialog override only that string. reqLocOnce refreshes the cache silently, reqLocWithCache
 * answers at once from the cache, and reqLoc answers from the cache after a delay or starts a
 * network request that updates the cache and calls back.
 */
package com.garrinor.shijia.amap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class LocManager {

    /**
     * Fake coordinates; both must be non-null for getLocationXy to use them, and they live only in
     * memory, so a restart clears them.
     */
    private static Float fakeLat;
    private static Float fakeLng;
    /**
     * Last AMap fix, written only by locationListener and read by every getter and request method;
     * null until the first fix arrives.
     */
    public static AMapLocation location;

    /**
     * Shared listener whose only effect is to cache AMap fixes; the plain Location callback and
     * the status callbacks do nothing.
     */
    private static AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onLocationChanged(AMapLocation location) {
            LocManager.location = location;
        }
    };



    public static void clearFakeLocation() {
        fakeLat = null;
        fakeLng = null;
    }

    public static void showSetFakeLocation(final Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        final EditText latEt = new EditText(context);
        latEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        latEt.setHint("维度(lat)");
        if (fakeLat != null) {
            latEt.setText("" + fakeLat);
        }
        linearLayout.addView(latEt, layoutParams);
        final EditText lngEt = new EditText(context);
        lngEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        lngEt.setHint("经度(lng)");
        if (fakeLng != null) {
            lngEt.setText("" + fakeLng);
        }
        linearLayout.addView(lngEt, layoutParams);
        LinearLayout linearV = new LinearLayout(context);

        linearV.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(context);
        tv.setText("当前坐标：" + getLocationXy());
        tv.setGravity(Gravity.CENTER);
        linearV.addView(linearLayout);
        linearV.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        new AlertDialog.Builder(context).setTitle("模拟坐标(杀死App会重置)").setView(linearV)
         .setNegativeButton(android.R.string.cancel, null)
         .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Parsed as a double and then narrowed to float, so digits beyond
                            // float precision are lost.
                            fakeLat = Double.valueOf(latEt.getText().toString()).floatValue();
                            fakeLng = Double.valueOf(lngEt.getText().toString()).floatValue();
                        } catch (Exception e) {
                            // An empty or malformed field lands here; if lat parsed but lng did
                            // not, clearing both keeps the pair from being half set.
                            e.printStackTrace();
                            Toast.makeText(context, "格式错误，已清空坐标\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            clearFakeLocation();
                        }
                    }
                }).show();
    }

    public static String getLocationXy() {
        String xy = null;
        // Fake coordinates win only as a pair, e.g. fakeLat 31.2 and fakeLng 121.5 give
        // "31.2,121.5".
        if (fakeLat != null && fakeLng != null) {
            xy = fakeLat + "," + fakeLng;
        } else if (location != null) {
            // A fix at exactly 0,0 is treated as no fix, so the result stays null.
            if (location.getLatitude()!=0||location.getLongitude()!=0)
                xy = location.getLatitude() + "," + location.getLongitude();
        }
        if (xy == null) {
            return null;
        }
        return xy;
    }

    public static String getLocationCityName() {
        return location==null?null:location.getCity();
    }

    public static String getLocAddress() {
        return location==null?null:location.getAddress();
    }

    /**
     * Sends a network-provider request whose fixes only update the cached location; no caller is
     * notified.
     */
    public static void reqLocOnce(final Context context) {
        LocationManagerProxy mLocationManagerProxy = LocationManagerProxy.getInstance(context);
        mLocationManagerProxy.requestLocationData("lbs", -1, 1000, locationListener);
    }

    /**
     * With a cache the listener gets the old fix synchronously while a refresh runs; the listener
     * must be non-null on that path.
     */
    public static void reqLocWithCache(final Context context, final LocationListener listener) {
        if (location != null) {
            listener.onFindLocation(location);
            reqLocOnce(context);
        } else {
            reqLoc(context, listener);
        }
    }

    /**
     * Callers get either the cached fix or a fresh one through listener; failure is reported only
     * when starting the request throws.
     */
    public static void reqLoc(final Context context, final LocationListener listener) {
        final Handler timeOutHandler = new Handler(Looper.getMainLooper());
        // With a cache, the reply is held back 3000 ms on the main thread, then given the cached
        // fix and a silent refresh is started; listener is used without a null check.
        if (location != null) {
            timeOutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onFindLocation(location);
                    reqLocOnce(context);
                }
            }, 3000);
        } else {
            try {
                LocationManagerProxy mLocationManagerProxy = LocationManagerProxy.getInstance(context);
                // GPS is turned off so only network positioning is used.
                mLocationManagerProxy.setGpsEnable(false);
                // Each callback goes first to the shared locationListener, so the cache is updated
                // before the caller hears of the fix.
                mLocationManagerProxy.requestLocationData("lbs", -1, 1000, new AMapLocationListener() {

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                        if (locationListener != null) {
                            locationListener.onStatusChanged(provider, status, extras);
                        }
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                        if (locationListener != null) {
                            locationListener.onProviderEnabled(provider);
                        }
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        if (locationListener != null) {
                            locationListener.onProviderDisabled(provider);
                        }
                    }

                    @Override
                    public void onLocationChanged(Location location) {
                        if (locationListener != null) {
                            locationListener.onLocationChanged(location);
                        }
                    }

                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        timeOutHandler.removeCallbacksAndMessages(null);
                        if (locationListener != null) {
                            locationListener.onLocationChanged(location);
                        }
                        if (listener != null) {
                            listener.onFindLocation(location);
                        }
                    }
                });
            } catch (Exception e) {
                // Reached only if getting the proxy or starting the request throws; later fixes,
                // good or bad, come through onLocationChanged.
                e.printStackTrace();
                if (listener != null) {
                    listener.onFindLocationFail();
                }
            }
        }
    }

    /**
     * Callback for reqLoc and reqLocWithCache; onFindLocationFail is called only when starting a
     * request throws.
     */
    public interface LocationListener {
        void onFindLocation(AMapLocation amapLocation);

        void onFindLocationFail();
    }
}
