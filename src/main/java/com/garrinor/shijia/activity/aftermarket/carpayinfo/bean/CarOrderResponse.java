/*
 * Holds the reply to a pay order request: text content, the created order id, and payment data for
 * several channels (a WXOrderInfo, an UmpayData and a kuaiqian_rmbport string). It has only plain
 * getters and setters. No field is defaulted or checked, so any of them may be null when the reply
 * leaves it out.
 */
package com.garrinor.shijia.activity.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.model.base.ResponseBody;
import com.garrinor.shijia.utils.pay.UmpayData;
import com.garrinor.shijia.utils.pay.WXOrderInfo;

public class CarOrderResponse implements ResponseBody {
    private String content;
    private String orderId;
    private WXOrderInfo wxpay;
    private UmpayData ump;
    private String kuaiqian_rmbport;



    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public WXOrderInfo getWxpay() {
        return wxpay;
    }

    public void setWxpay(WXOrderInfo wxpay) {
        this.wxpay = wxpay;
    }

    public UmpayData getUmp() {
        return ump;
    }

    public void setUmp(UmpayData ump) {
        this.ump = ump;
    }

    public String getKuaiqian_rmbport() {
        return kuaiqian_rmbport;
    }

    public void setKuaiqian_rmbport(String kuaiqian_rmbport) {
        this.kuaiqian_rmbport = kuaiqian_rmbport;
    }
}
