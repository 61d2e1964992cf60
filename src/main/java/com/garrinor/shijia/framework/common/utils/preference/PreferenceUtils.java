package com.garrinor.shijia.framework.common.utils.preference;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.gson.GsonUtil;

/**
 * The app's default SharedPreferences: strings, objects kept as JSON, and run-once keys.
 */
public class PreferenceUtils {
    private static final String RunOncePrefix = "runOnce_";

    /**
     * Debug switch: every canRunOnce answers true.
     */
    public static boolean IgnoreRunOnce = false;

    public static SharedPreferences getDefaultSP() {
        return PreferenceManager.getDefaultSharedPreferences(MyAppUtils.getContext());
    }

    public static String getString(String key, String defValue) {
        return getDefaultSP().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getDefaultSP().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        getDefaultSP().edit().remove(key).apply();
    }

    /**
     * Null when the key is unset or its JSON no longer fits the class.
     */
    public static <T> T getAsJson(String key, Class<T> clazz) {
        String json = getString(key, null);
        if (json == null) return null;
        try {
            return GsonUtil.gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null value removes the key.
     */
    public static void putAsJson(String key, Object value) {
        if (value == null) remove(key);
        else putString(key, GsonUtil.gson.toJson(value));
    }

    /**
     * True the first time it is asked for this tag (and from then on false), so the caller does
     * its one-time job.
     */
    public static boolean canRunOnce(String tag) {
        if (IgnoreRunOnce) return true;
        if (isRanOnce(tag)) return false;
        getDefaultSP().edit().putBoolean(RunOncePrefix + tag, true).apply();
        return true;
    }

    public static boolean isRanOnce(String tag) {
        return getDefaultSP().getBoolean(RunOncePrefix + tag, false);
    }
}
