/*
 * Serializable coupon record with string fields and a local isGotten flag that defaults to false
 * and is changed here only by setGotten. The getters return raw fields, except the two time
 * getters, which parse a timestamp string and format it with TimeUtils style 3.
 */
package com.garrinor.shijia.deprecated.sharegift.model;

import android.text.TextUtils;

import com.garrinor.shijia.framework.common.utils.TimeUtils;

import java.io.Serializable;

public class GiftCoupon implements Serializable {
    String id;
    String code;
    String name;
    String statusInfo;
    String status;
    String actionScheme;
    String invalidTimestamp;
    String effectiveTimestamp;

    boolean isGotten = false;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getEffectiveTime() {
        // An empty or null effectiveTimestamp returns the label prefix alone, with no formatting.
        if (TextUtils.isEmpty(effectiveTimestamp))
            return "有效期";
        return "有效期" + TimeUtils.getTimeFormat(TimeUtils.parseTime(effectiveTimestamp), 3);
    }  public String getInvalidTime() {
        // Unlike getEffectiveTime, this has no empty check and no prefix.
        return TimeUtils.getTimeFormat(TimeUtils.parseTime(invalidTimestamp), 3);

    }

    public String getName() {
        return name;
    }

    public boolean isGotten() {
        return isGotten;
    }

    public boolean isTimeOut() {
        // True only for the exact status string "5"; any other value, including null, gives false.
        return "5".equals(status);
    }

    public void setGotten(boolean gotten) {
        isGotten = gotten;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public String getActionScheme() {
        return actionScheme;
    }
}
