/*
 * Static helpers around the Application held in myApp: restarting the app through a delayed alarm,
 * caching a device identifier, version code and version name, resolving a distribution channel,
 * toggling the soft keyboard, and querying network state and CPU architecture. Most methods read
 * myApp directly, so it must be assigned before they run. Cached values stay in static fields for
 * the life of the process. The device identifier and the channel are also written to preferences,
 * so they stay the same across restarts.
 */
package com.garrinor.shijia.framework.common.utils;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garrinor.shijia.framework.bridge.ActivityClass;
import com.garrinor.shijia.framework.bridge.AppBuildConfig;
import com.garrinor.shijia.framework.common.utils.preference.PreferenceUtils;

import java.util.UUID;

public class MyAppUtils {

    public static Application myApp;
    private static String imeiOrUUID;
    private static Integer versionCode;
    private static String versionName;

    /**
     * Schedules ActivityClass.startActivity through AlarmManager before System.exit(2) ends the
     * process; the alarm outlives the process and is what brings the app back.
     */
    public static void restartApplication() {
        final Intent intent = new Intent(myApp, ActivityClass.startActivity);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent restartIntent = PendingIntent.getActivity(myApp, 0, intent, 0);//重启应用
        AlarmManager mgr = (AlarmManager) myApp.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, restartIntent); // 重启应用，2秒钟后
        System.exit(2);
    }

    /**
     * Created when the class loads, so it is bound to the looper of whichever thread first touches
     * MyAppUtils.
     */
    private static Handler handler = new Handler();

    public static Handler getHandler() {
        return handler;
    }

    /**
     * 只允许执行一次
     */
    @Deprecated
    public static synchronized boolean canRunOnce(String tag) {
        return PreferenceUtils.canRunOnce(tag);
    }

    @Deprecated
    public static SharedPreferences getDefaultSP() {
        return PreferenceUtils.getDefaultSP();
    }


    //convert from dp to px
    public static float convertToDp(int dp) {
        // Multiplies dp by the screen density to give pixels: 10 dp at density 2.0 returns 20.0.
        float scale = getRes().getDisplayMetrics().density;
        return dp * scale;
    }

    /**
     * Falls back in this order: the cached value, the TelephonyManager device id, the "imeiUUID"
     * preference, and finally a new random UUID. The new UUID is saved to that preference so later
     * launches reuse it.
     */
    public static String imeiOrUUID() {
        if (imeiOrUUID != null) {
            return imeiOrUUID;
        }
        try {
            imeiOrUUID = ((TelephonyManager) myApp.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            imeiOrUUID = null;
        }
        if (TextUtils.isEmpty(imeiOrUUID)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(myApp);
            imeiOrUUID = sp.getString("imeiUUID", null);
            if (TextUtils.isEmpty(imeiOrUUID)) {
                imeiOrUUID = UUID.randomUUID().toString();
                // apply() writes asynchronously, but the value is already cached in the static
                // field for this process.
                sp.edit().putString("imeiUUID", imeiOrUUID).apply();
            }
            imeiOrUUID = "" + imeiOrUUID;
        }
        return imeiOrUUID;
    }

    public static String getPhoneNumber() {
        try {
            String number = ((TelephonyManager) myApp
                    .getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            // Strips a leading +86 so the number comes back without the country prefix. Returns
            // null if the lookup throws, and passes through whatever null or empty value the
            // telephony service gives.
            if (number != null && number.startsWith("+86")) {
                number = number.substring(3);
            }
            return number;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Resources getRes() {
        return myApp.getResources();
    }

    public static int getVersionCode() {
        // Looked up once from the PackageManager. If that throws, the build-time VERSION_CODE is
        // cached instead.
        if (versionCode == null) {
            try {
                versionCode = myApp.getPackageManager().getPackageInfo(myApp.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                e.printStackTrace();
                versionCode = AppBuildConfig.VERSION_CODE;
            }
        }
        return versionCode;
    }

    /**
     * @return 渠道
     */
    public static String getAppChannel() {
        String channel;
        // Debug builds always report "debug". Release builds prefer the stored "AppChannel"
        // preference, then the flavor from getApkChannel, and write back whatever non-empty value
        // they find. An exception or an empty result gives "noChannel".
        if (AppBuildConfig.DEBUG) {
            channel = "debug";
        } else {
            try {
                channel = PreferenceUtils.getString("AppChannel", null);
                if (TextUtils.isEmpty(channel)) {
                    channel = getApkChannel();
                }
                if (!TextUtils.isEmpty(channel)) {
                    PreferenceUtils.putString("AppChannel", channel);
                    return channel;
                }
            } catch (Exception e) {
            }
            channel = "noChannel";
        }
        return channel;
    }

    public static String getApkChannel() {
        String channel = AppBuildConfig.FLAVOR;
        // Drops one leading underscore from the flavor, so "_store" becomes "store".
        if (channel.startsWith("_")) {
            channel = channel.substring(1);
        }
        return channel;
    }

    /**
     * @return 软件版本名称
     */
    public static String getVersionName() {
        // Cached the same way as getVersionCode, falling back to the build-time VERSION_NAME.
        if (versionName == null) {
            try {
                versionName = myApp.getPackageManager().getPackageInfo(myApp.getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
                versionName = AppBuildConfig.VERSION_NAME;
            }
        }
        return versionName;
    }

    public static String getVersionNameFormat() {
        // For a release build with version name 1.2.0 and channel store, this yields
        // xmsj_android_1.2.0_store.
        return "xmsj_android_"
                + getVersionName() + "_" + getAppChannel();
    }

    public static void hideKeyBoard(Context context, View view) {
        if (view != null && context != null) {
            // 隐藏输入法
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSystemInputBord(EditText et) {
        // Focus is requested first because the input method only attaches to a focused view.
        et.requestFocusFromTouch();
        InputMethodManager inputManager = (InputMethodManager) et.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et, 0);
    }

    public static boolean isWifiConnect() {
        ConnectivityManager connectivityManager = (ConnectivityManager) myApp
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Only the active network is checked; a Wi-Fi link that is not the active network returns
        // false.
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    public static String getNetType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) myApp
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            // Returns the platform's type name, such as WIFI or MOBILE, or an empty string when
            // there is no active network.
            return activeNetInfo.getTypeName();
        } else {
            return "";
        }
    }

    public static boolean hasNetWork() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) myApp
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // Any active network counts, whatever its type, and any exception gives false.
            return activeNetInfo != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static String cpuInfo() {
        String arc;
        try {
            // Maps os.arch to one of three labels. ARMV7L gives ARM, and I686 and X86_64 give X86.
            // Unknown values such as AARCH64, or a null property that makes toUpperCase throw,
            // default to ARM.
            arc = System.getProperty("os.arch").toUpperCase();
            if (arc.startsWith("ARM")) {
                arc = "ARM";
            } else if (arc.startsWith("MIPS")) {
                arc = "MIPS";
            } else if (arc.startsWith("X86") || arc.endsWith("86")) {
                arc = "X86";
            } else {
                arc = "ARM";
            }
        } catch (Exception e) {
            arc = "ARM";
        }
        return arc;
    }

    public static Context getContext() {
        return myApp;
    }


}
