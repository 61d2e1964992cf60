/*
 * Holds the string values used as stored-setting names, grouped by nested class, so callers share
 * one definition instead of repeating literals. Stored data is found by the string value, not by
 * the constant's name.
 */
package com.garrinor.shijia.framework.common.utils.preference;

public class PreferenceKeys {
    public static final String LastLoginUser = "lastLoginUser";
    /**
     * The value differs from the constant's name; renaming the constant is harmless, but changing
     * the value would stop earlier saved data from being found under it.
     */
    public static final String LastShowLocationCity = "lastShowCitySwitchName";
    public static final String AppChannel = "AppChannel";
    public static final String ChooseCity = "chooseCity";
    public static final String CurrentCity = "currentCity";
    public static final String SearchCarPriceIntro = "SearchCarPriceIntro";

    public static final String LastPayTypeName = "LastPayTypeName";

    public static final String buyCarRequest_BuyWay = "buyCarRequest_BuyWay";
    public static final String buyCarRequest_Loan = "buyCarRequest_Loan";
    public static final String buyCarRequest_Substitution = "buyCarRequest_Substitution";
    public static final String buyCarRequest_OtherRequirement = "buyCarRequest_OtherRequirement";
    public static final String buyCarRequest_PickCity = "buyCarRequest_PickCity";
    public static final String BuyCarUserInfoCache = "BuyCarUserInfoCache";
    public static final String buyCarRequest_LicenseCity = "buyCarRequest_LicenseCity";
    public static final String buyCarRequest_CarLicensePlate = "buyCarRequest_CarLicensePlate";
    public static final String buyCarRequest_PutCarCycle = "buyCarRequest_PutCarCycle";
    public static final String buyCarRequest_LookShop = "buyCarRequest_LookShop";
    public static final String buyCarRequest_PurchasesTime = "buyCarRequest_PurchasesTime";
    public static final String customApiUrl = "customApiUrl";
    public static final String loggedUser = "loggedUser";
    public static final String loggedDriver = "loggedDriver";


    /**
     * Values grouped here are names for markers of things meant to happen once.
     */
    public static class RunOnce{
        public static final String setUatApiOnce = "setUatApiOnce";
        /**
         * The version text is part of the value, so changing it gives a new name with no marker
         * stored under it.
         */
        public static final String app_intro_v = "app_intro_2.2";
        /**
         * This value ends with an underscore, so as it stands it is only the start of a name.
         */
        public static final String buycar_detial_ = "buycar_detial_";
        public static final String unpack_app_inside_hybrid_ = "unpack_app_inside_hybrid_";
        public static final String android_low_version_alert = "android_low_version_alert";
        public static final String buy_car_suc_share_tip = "buy_car_suc_share_tip";
    }
    /**
     * Values grouped here are names of preference files rather than keys inside one file.
     */
    public static class FileName{
        public static final String red_point = "red_point";
        public static final String PoiHistories = "PoiHistories";
        public static final String notify_records = "notify_records";
        public static final String usedcars_order_carinfo = "usedcars_order_carinfo";
        public static final String appVersion = "appVersion";
    }
    /**
     * Values grouped here are names for least-recently-used string sets, such as the set names
     * passed to LruPreferenceSetCache.get.
     */
    public static class LruSet{
        public static final String news_item_read = "news_item_read";
        public static final String show_order_item_read = "show_order_item_read";
    }

}
