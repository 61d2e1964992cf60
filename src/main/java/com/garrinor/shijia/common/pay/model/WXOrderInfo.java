/*
 * Serializable carrier for the WeChat prepay fields. PayUtil.payWeiXin copies them one by one into
 * a PayReq, together with a fixed appId and a fixed package value. The fields are only read here,
 * and toString prints every field, including sign.
 */
package com.garrinor.shijia.common.pay.model;

import java.io.Serializable;

public class WXOrderInfo implements Serializable {
    String prepayid;
    String partnerid;

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    String noncestr;
    String timestamp;
    String sign;

    public String getNoncestr() {
        return noncestr;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    @Override
    public String toString() {
        return "WXOrderInfo{" +
                "prepayid='" + prepayid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
