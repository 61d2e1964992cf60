/*
 * Builds one process-wide, string-keyed map of device, app and network details. The private
 * constructor fills the fixed entries once: screen size, app version code, name and channel, Build
 * fields, the SDK level and, if the telephony lookup succeeds, the device id. Each getDeviceInfo
 * call then overwrites the network type and two clock readings on that same shared instance and
 * returns it, so earlier holders of the map see the newer values too.
 */
package com.garrinor.shijia.framework.base.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.TimeUtils;

import java.util.HashMap;

public class DeviceInfo extends HashMap<String,Object>{

	private static DeviceInfo deviceInfo;
	
	public static DeviceInfo getDeviceInfo() {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo();
		}
		
		// If the connectivity lookup throws, NetType keeps whatever an earlier call stored, or
		// stays absent on the first call.
		try {
			ConnectivityManager manager = (ConnectivityManager)MyAppUtils.getContext().
					getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo(); 
			if(networkInfo == null) {
				deviceInfo.put("NetType", "NoNetWork");
			}
			else {
				// Type and subtype are joined by a slash, for example a mobile network reports its
				// type name, a slash and its subtype name.
				deviceInfo.put("NetType", networkInfo.getTypeName()+"/"+networkInfo.getSubtypeName());
			}
		} catch (Exception e) {
		}
		deviceInfo.put("clientTime", System.currentTimeMillis());
		// Sits beside clientTime so both the local clock and the TimeUtils network date are
		// reported together.
		deviceInfo.put("clientNetTime", TimeUtils.getNetDate().getTime());
		return deviceInfo;
	}
	private DeviceInfo() {
		Context context = MyAppUtils.getContext();
		DisplayMetrics md = context.getResources().getDisplayMetrics();
		put("resolution", md.widthPixels+"x"+md.heightPixels);
		put("appVersionCode", MyAppUtils.getVersionCode());
		put("appversion", MyAppUtils.getVersionNameFormat());
		put("apkChannel", MyAppUtils.getAppChannel());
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
		// If the telephony lookup throws, the IMEI key is simply never added.
		try {
			TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			put("IMEI", tm.getDeviceId());
		} catch (Exception e) {
		}
	}
	
}
