/*
 * Cache-writable reply with one boolean flag per list, covering car-buy orders, coupons,
 * test-drive orders and gifts, plus optional app version details.
 */
package com.garrinor.shijia.common.model;

import android.text.TextUtils;

import com.garrinor.shijia.framework.base.model.CacheWriteResponse;

import java.io.Serializable;

public class RedPointRefreshResponse implements CacheWriteResponse {
    boolean carbuy_order_list;
    boolean coupon_list;
    boolean trydrive_order_list;
    boolean my_gift_list;
    AppVersion app_version;

    public boolean isTrydrive_order_list() {
        return trydrive_order_list;
    }

    public boolean isCarbuy_order_list() {
        return carbuy_order_list;
    }

    public boolean isCoupon_list() {
        return coupon_list;
    }

    public boolean isMy_gift_list() {
        return my_gift_list;
    }
    public AppVersion getAppVersion() {
        return app_version;
    }

    /**
     * Update details, whose accessors add fallbacks and trimming on top of the raw fields.
     */
    public static class AppVersion implements Serializable{
        boolean force_update;
        boolean has_new;
        String latest_version;
        String change_log;
        String update_url;
        public boolean hasNewVersion(){
            return has_new;
        }
        public boolean isForceUpdate(){
            return force_update;
        }
        public String getLatestVersion(){
            return latest_version;
        }
        public String getChangeLog(){
            // A null or empty change log falls back to a fixed prefix followed by latest_version,
            // so version 2.1 gives the prefix plus "2.1".
            return TextUtils.isEmpty(change_log) ? "发现新版本:"+latest_version : change_log;
        }
        public String getUpdateUrl(){
            return update_url == null ? null : update_url.trim();
        }
        public boolean isApkDownload(){
            // The URL is trimmed before the check, so " x.apk " counts as an APK download, and a
            // null URL returns false.
            return update_url!=null && update_url.trim().endsWith(".apk");
        }
    }
}
