/*
 * Describes one gift coupon and turns its timestamps into display text.
 */
package com.garrinor.shijia.model.user.gift;

import android.text.TextUtils;

import com.garrinor.shijia.utils.TimeUtils;

import java.io.Serializable;

public class GiftCoupon implements Serializable {

	String					id, code, effectiveTimestamp, invalidTimestamp, name, status, statusInfo, actionScheme;
	/**
	 * Defaults to false. UserGiftsListResponse.getDatas sets it to true for claimed coupons.
	 */
	boolean					isGotten	= false;

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getEffectiveTime() {
		// An empty or null timestamp yields the label alone. Otherwise the label is followed by
		// the timestamp, parsed and then formatted by TimeUtils with format 3.
		return TextUtils.isEmpty(effectiveTimestamp) ? "有效期" : "有效期" + TimeUtils.getTimeFormat(TimeUtils.parseTime(effectiveTimestamp), 3);
	}

	public String getInvalidTime() {
		// Unlike getEffectiveTime, there is no empty check here, so the raw value goes straight to
		// TimeUtils.parseTime.
		return TimeUtils.getTimeFormat(TimeUtils.parseTime(invalidTimestamp), 3);
	}

	public String getName() {
		return name;
	}
	
	public boolean isGotten(){
		return isGotten;
	}
	
	public boolean isTimeOut(){
		// Only the status string "5" counts as timed out; a null status gives false.
		return "5".equals(status);
	}

	public void setGotten(boolean isGotten) {
		this.isGotten = isGotten;
	}
	public String getStatusInfo() {
		return statusInfo;
	}
	
	public String getActionScheme() {
		return actionScheme;
	}
}
