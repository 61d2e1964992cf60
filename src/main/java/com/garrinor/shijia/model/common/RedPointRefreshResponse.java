/*
 * Response to the red point refresh request, holding four boolean list flags and an optional
 * AppVersion block. AppVersion turns the raw version fields into a change log text, a trimmed
 * update URL and an APK check.
 */
package com.garrinor.shijia.model.common;

import android.text.TextUtils;

import com.garrinor.shijia.model.base.CacheWriteResponse;

import java.io.Serializable;

public class RedPointRefreshResponse implements CacheWriteResponse {

	boolean trydrive_order_list;
	boolean carbuy_order_list;
	boolean coupon_list;
	boolean my_gift_list;
	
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

	AppVersion app_version;
		
	public static class AppVersion implements Serializable
	{
		boolean has_new;
		boolean force_update;
		String latest_version;
		String change_log;
		String update_url;
		public boolean hasNewVersion() {
			return has_new;
		}
		public boolean isForceUpdate() {
			return force_update;
		}
		public String getLatestVersion() {
			return latest_version;
		}
		public String getChangeLog() {
			// When change_log is null or empty, the text is built as a fixed prefix plus
			// latest_version. For example, latest_version "2.1" gives that prefix followed by
			// "2.1".
			return TextUtils.isEmpty(change_log)?"发现新版本:"+latest_version:change_log;
		}
		public String getUpdateUrl() {
			// trim is called directly, so update_url must be non-null here.
			return update_url.trim();
		}
		public boolean isApkDownload(){
			// A null URL gives false. " a/b.apk " is trimmed before the suffix test, so it gives
			// true.
			return update_url!=null && update_url.trim().endsWith(".apk");
		}
	}

	public AppVersion getAppVersion() {
		return app_version;
	}

	
}
