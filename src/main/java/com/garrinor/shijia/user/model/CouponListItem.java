/*
 * One coupon entry from the coupon list, exposing its face value as display text, brand plus model
 * as one string, and a status code that matches the STATUS_ constants.
 */
package com.garrinor.shijia.user.model;

import java.io.Serializable;

public class CouponListItem implements Serializable {
    public static final int STATUS_VALID = 1;
    public static final int STATUS_USED = 2;
    public static final int STATUS_EXPIRED = 3;
    String id;
    float faceValue;
    String invalidDate;
    String effectiveDate;
    String brandName;
    int status;//是否使用状态 1：未使用，2：已使用，3：已失效
    String modelName;
    String code;


    String getDate;//领取日期


    String orderId;//订单ID

    public String getFaceValue() {
        // Drops the decimal part only when the float is whole: 50.0 gives "50", while 12.5 gives
        // "12.5".
        return (int) faceValue == faceValue ? ((int) faceValue + "") : (faceValue + "");
    }

    public String getCarInfo() {
        // Joins the two names with no separator in between.
        return brandName + modelName;
    }

    public String getId() {
        return id;
    }

    public String getInvalidDate() {
        return invalidDate;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public int getStatus() {
        return status;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCode() {
        return code;
    }
}
