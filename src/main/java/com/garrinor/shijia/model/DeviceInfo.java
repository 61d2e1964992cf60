/*
 * Builds one shared map of device and app properties. The private constructor fills in screen
 * size, app version, Build fields, SDK level and device id once. Each getDeviceInfo call refreshes
 * the NetType entry from the active network before returning the same instance.
 */
package com.garrinor.shijia.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.garrinor.shijia.MyApp;

import java.util.HashMap;

public class DeviceInfo extends HashMap<String, Object> {

    private static DeviceInfo deviceInfo;
    public static DeviceInfo getDeviceInfo() {
        // The map is created lazily on the first call, and later calls reuse it.
        if(deviceInfo == null)
            deviceInfo = new DeviceInfo();
        try
        {
            ConnectivityManager connectMgr = (ConnectivityManager) MyApp.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
            // No active network gives "NoNetWork"; otherwise NetType is the type and subtype names
            // joined by '/'. Exceptions are swallowed, which leaves any earlier NetType value
            // unchanged.
            if (mNetworkInfo == null)
            {
                deviceInfo.put("NetType", "NoNetWork");
            }
            else
            {
                deviceInfo.put("NetType", mNetworkInfo.getTypeName() + "/" + mNetworkInfo.getSubtypeName());
            }
        }catch (Exception e){}
        return deviceInfo;
    }

    private DeviceInfo() {
        Context context = MyApp.getContext();
        // Screen size in pixels as width x height, for example "1080x1920".
        put("resolution", context.getResources().getDisplayMetrics().widthPixels + "x" + context.getResources().getDisplayMetrics().heightPixels);

        put("appVersionCode", MyApp.getVersionCode());
        put("appversion", MyApp.getVersionNameFormat());

        put("HARDWARE", Build.HARDWARE);
        put("BOARD", Build.BOARD);
        put("PRODUCT", Build.PRODUCT);
        put("HOST", Build.HOST);
        put("DEVICE", Build.DEVICE);
        put("MODEL", Build.MODEL);
        put("CPU_ABI", Build.CPU_ABI);
        put("CPU_ABI2", Build.CPU_ABI2);
        put("BRAND", Build.BRAND);
        put("OSVERSION", Build.VERSION.SDK_INT);

        // getDeviceId can throw, for instance a SecurityException when phone-state permission is
        // missing. The exception is ignored and IMEI is then simply absent from the map.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            put("IMEI", tm.getDeviceId());
        }catch (Exception e){}
    }
}
