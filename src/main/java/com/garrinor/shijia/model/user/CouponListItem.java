/*
 * Serializable coupon entry whose status matches one of the three STATUS constants, with display
 * helpers for the face value and the car it applies to.
 */
package com.garrinor.shijia.model.user;

import java.io.Serializable;

public class CouponListItem implements Serializable {
    public final static int STATUS_VALID = 1;
    public final static int STATUS_USED = 2;
    public final static int STATUS_EXPIRED = 3;
    float faceValue;
    String invalidDate;
    String effectiveDate;
    int status;
    String id;
    String code;
    String orderId;
    String getDate;
    String brandName;
    String modelName;

    public String getFaceValue() {
        // Whole values lose the ".0": 50.0f gives "50", while 12.5f gives "12.5".
        return (int)faceValue == faceValue ? ((int)faceValue) + "" : faceValue + "";
    }

    public String getCarInfo() {
        // Plain concatenation with no separator; a null part shows as "null".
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
