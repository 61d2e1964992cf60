/*
 * Carries payment data in one field per channel: UmpayData, WXOrderInfo, an Alipay content string
 * and a kuaiqian_rmbport string. Each getter returns its field unchanged, which may be null.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import com.garrinor.shijia.common.pay.model.UmpayData;
import com.garrinor.shijia.common.pay.model.WXOrderInfo;
import com.garrinor.shijia.framework.base.model.ResponseBody;

public class DrivePayOrderResponse implements ResponseBody {
    UmpayData ump;
    WXOrderInfo wxpay;
    String content;//支付宝
    String kuaiqian_rmbport;

    public UmpayData getUmp() {
        return ump;
    }

    public WXOrderInfo getWxpay() {
        return wxpay;
    }

    public String getAlipayContent() {
        return content;
    }

    public String getKuaiqianRmbPortUrl() {
        return kuaiqian_rmbport;
    }
}
