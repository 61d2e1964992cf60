/*
 * Decides whether to show unread red dots from two sources: the cached red-point refresh response
 * read through ResponseCacheHelper, and a private SharedPreferences file named red_point. Each
 * check reads the cache again, and a null response counts as nothing unread. The new_gift_coupon
 * flag reads as true until setLookGiftCoupon stores false.
 */
package com.garrinor.shijia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.garrinor.shijia.common.model.RedPointRefreshRequest;
import com.garrinor.shijia.common.model.RedPointRefreshResponse;
import com.garrinor.shijia.framework.common.utils.rest.ResponseCacheHelper;

public class RedPointHelper {

    /**
     * May return null; every caller here checks for null before using the result.
     */
    @Nullable
    private static RedPointRefreshResponse getRedPointResponse(Context context) {
        return ResponseCacheHelper.getCachedResponse(context, new RedPointRefreshRequest(), RedPointRefreshResponse.class);
    }

    public static boolean isNewVersion(Context context) {
        RedPointRefreshResponse redPointRefreshResponse = getRedPointResponse(context);
        // The short-circuit order guards against both a null response and null version info before
        // hasNewVersion is called.
        return redPointRefreshResponse != null && redPointRefreshResponse.getAppVersion() != null && redPointRefreshResponse.getAppVersion().hasNewVersion();
    }


    private static SharedPreferences getLocalOnceNewSP(Context context) {
        return context.getSharedPreferences("red_point", Context.MODE_PRIVATE);
    }

    public static void setLookShareGift(Context context) {
        // apply() updates the in-memory preferences at once and writes them to disk
        // asynchronously.
        getLocalOnceNewSP(context).edit().putBoolean("new_share_gift", false).apply();
    }

    public static boolean isNewGiftCoupon(Context context) {
        //新注册用户优惠券默认为true
        return getLocalOnceNewSP(context).getBoolean("new_gift_coupon", true);
    }

    public static void setLookGiftCoupon(Context context) {
        getLocalOnceNewSP(context).edit().putBoolean("new_gift_coupon", false).apply();
    }

    public static boolean isNoReadGiftCoupon(Context context) {
        RedPointRefreshResponse redPointRefreshResponse = getRedPointResponse(context);
        return redPointRefreshResponse != null && redPointRefreshResponse.isMy_gift_list();
    }


    public static boolean isNoReadOrders(Context context) {
        RedPointRefreshResponse redPointRefreshResponse = getRedPointResponse(context);
        // True if either the car-buy or the test-drive order list is flagged. This is the OR of
        // isNoReadBuyCarOrders and isNoReadTryOrders, computed from a single cache read.
        return redPointRefreshResponse != null && (redPointRefreshResponse.isCarbuy_order_list() || redPointRefreshResponse.isTrydrive_order_list());
    }

    public static boolean isNoReadTryOrders(Context context) {
        RedPointRefreshResponse redPointRefreshResponse = getRedPointResponse(context);
        return redPointRefreshResponse != null && redPointRefreshResponse.isTrydrive_order_list();
    }

    public static boolean isNoReadBuyCarOrders(Context context) {
        RedPointRefreshResponse redPointRefreshResponse = getRedPointResponse(context);
        return redPointRefreshResponse != null && redPointRefreshResponse.isCarbuy_order_list();
    }

    /**
     * 我的界面红点计算
     */
    public static boolean isNoReadMy(Context context) {
        // Only the new-version flag decides the My-page dot; the gift coupon and order checks do
        // not affect it.
        return isNewVersion(context);
    }
}
