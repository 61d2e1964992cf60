/*
 * Singleton map of device, app and network facts sent along with requests. Static facts are filled
 * once, when the first call to getDeviceInfo builds the instance. NetType is refreshed on every
 * call, so each caller sees the current connection. Lookup failures are swallowed, so an entry may
 * be missing or stale rather than raising an error.
 */
package com.garrinor.shijia.model.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.utils.TimeUtils;

import java.util.HashMap;

/**
 *  获取设备的信息和网络信息
 */
public class DeviceInfo extends HashMap<String, Object> {

    private static DeviceInfo deviceInfo = null;

    /**
     * Builds the instance lazily on first call, then overwrites NetType each time, e.g.
     * "MOBILE/LTE", or "NoNetWork" when there is no active network. If the lookup throws, the
     * previous NetType stays.
     */
    public static DeviceInfo getDeviceInfo() {
        if (deviceInfo == null)
            deviceInfo = new DeviceInfo();
        try{
            ConnectivityManager connectivityManager = (ConnectivityManager) MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                deviceInfo.put("NetType", "NoNetWork");
            } else {
                deviceInfo.put("NetType", networkInfo.getTypeName() + "/" + networkInfo.getSubtypeName());
            }
        }catch (Exception e){}
        return deviceInfo;
    }

    /**
     * Runs once per instance, so clientTime and clientNetTime record the moment of construction
     * and are not updated later. Resolution is width by height in pixels, e.g. "1080x1920".
     */
    private DeviceInfo() {
        Context context = MyApp.getContext();
        put("resolution", context.getResources().getDisplayMetrics().widthPixels
                + "x" + context.getResources().getDisplayMetrics().heightPixels);
        put("appVersionCode", MyApp.getVersionCode());
        put("appversion", MyApp.getVersionNameFormat());
        put("apkChannel", MyApp.getApkChannel());
        put("clientTime", System.currentTimeMillis());
        put("clientNetTime", TimeUtils.getNetDate().getTime());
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
        // If getDeviceId throws, for example without phone-state permission, the IMEI key is
        // simply left absent.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();//设备的IMEI
            put("IMEI", deviceId);
        } catch (Exception e) {
        }

    }
}
