/*
 * Serializable description of one payment option, made of a numeric type id plus whichever payload
 * applies: UmpayData, a raw paymentData string, a WXOrderInfo object or a kuaiqianUrl. Plain
 * getters and setters expose each field, and only getName derives anything.
 */
package com.garrinor.shijia.common.model;

import com.google.gson.annotations.SerializedName;
import com.garrinor.shijia.common.pay.model.UmpayData;
import com.garrinor.shijia.common.pay.model.WXOrderInfo;

import java.io.Serializable;

public class PayType implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 4474042348403463042L;
    UmpayData umpayData;
    String paymentData;
    WXOrderInfo weixinData;
    String kuaiqianUrl;
    @SerializedName("paymentTypeId")
    private int paymentTypeId;
    @SerializedName("name")
    private String name;

    public UmpayData getUmpayData() {
        return umpayData;
    }

    public void setUmpayData(UmpayData umpayData) {
        this.umpayData = umpayData;
    }

    public String getPaymentData() {
        return paymentData;
    }

    public void setPaymentData(String paymentData) {
        this.paymentData = paymentData;
    }

    public WXOrderInfo getWeixinData() {
        return weixinData;
    }

    public void setWeixinData(WXOrderInfo weixinData) {
        this.weixinData = weixinData;
    }

    public String getKuaiqianUrl() {
        return kuaiqianUrl;
    }

    public void setKuaiqianUrl(String kuaiqianUrl) {
        this.kuaiqianUrl = kuaiqianUrl;
    }

    public int getPaymentTypeId() {
        return paymentTypeId;
    }

    public void setPaymentTypeId(int paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public String getName() {
        // The label comes from paymentTypeId and not from the name field: ids 1, 2, 4 and 5 map to
        // fixed labels, and any other id, such as 3 or the default 0, returns an empty string.
        if (paymentTypeId == 1) {
            return "支付宝";
        } else if (paymentTypeId == 2) {
            return "微信";
        } else if (paymentTypeId == 4) {
            return "信用卡支付";
        } else if (paymentTypeId == 5) {
            return "借记卡支付";
        }
        return "";
    }

    public void setName(String name) {
        this.name = name;
    }

}
