/*
 * Keeps two cities in static fields backed by JSON preferences: the located current city and a
 * city the user picked. The getters load a field from its preference only while the field is null,
 * so after the first read or any call to setCurrentAndChooseCity they return the in-memory value.
 * getChooseOrCurrentCity prefers the picked city and falls back to the current one.
 */
package com.garrinor.shijia.framework.common.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garrinor.shijia.amap.LocManager;
import com.garrinor.shijia.framework.common.model.IndexCity;
import com.garrinor.shijia.framework.common.utils.preference.PreferenceUtils;

public class UserCityUtil {

    private static final String User_Current_City = "currentCity";
    private static final String User_Choose_City = "chooseCity";

    @NonNull
    private static IndexCity getCurrentCity() {
        if (currentCity == null) {
            currentCity = PreferenceUtils.getAsJson(User_Current_City, IndexCity.class);
        }
        // Nothing stored and nothing set: fall back to a fixed default city, which is kept in
        // memory but not written to preferences.
        if (currentCity == null) {
            currentCity = new IndexCity("上海", "1");
        }
        return currentCity;
    }

    public static IndexCity currentCity;

    /**
     * current:用户定位城市    choose:用户选切的城市
     */
    public static void setCurrentAndChooseCity(IndexCity current, IndexCity choose) {
        currentCity = current;
        // This compares references with the field, not the getter, so a stored choice that has not
        // been loaded yet does not match a null argument, and that null is then written over it.
        if (choose == chooseCity) {//choose为null或为之前选择对象
            PreferenceUtils.putAsJson(User_Current_City, current);
        } else {
            String locationCity = LocManager.getLocationCityName();
            // A pick whose name appears inside the located city name counts as no pick, so
            // choosing the city you are in clears the choice.
            if (null != choose && locationCity != null && locationCity.contains(choose.getName())) {
                choose = null;
            }
            chooseCity = choose;
            PreferenceUtils.putAsJson(User_Current_City, current);
            PreferenceUtils.putAsJson(User_Choose_City, choose);
        }
    }

    @NonNull
    public static IndexCity getChooseOrCurrentCity() {
        // The second call reads the field the first call just loaded, so preferences are hit at
        // most once here.
        return getChooseCity() != null ? getChooseCity() : getCurrentCity();
    }


    public static IndexCity chooseCity;

    @Nullable
    public static IndexCity getChooseCity() {
        if (chooseCity == null) {
            chooseCity = PreferenceUtils.getAsJson(User_Choose_City, IndexCity.class);
        }
        return chooseCity;
    }

    public static boolean isChooseCity() {
        return getChooseCity() != null;
    }

}
