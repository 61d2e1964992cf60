/*
 * Response to placing an order: the order id and a content string, plus payment data for a
 * channel. That payment data is a WXOrderInfo, an UmpayData or the kuaiqian_rmbport string. Each
 * field is a plain value behind a getter and setter, and a getter returns null until its field is
 * set, so callers must check the one that matches the chosen payment type.
 */
package com.garrinor.shijia.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.common.pay.model.UmpayData;
import com.garrinor.shijia.common.pay.model.WXOrderInfo;
import com.garrinor.shijia.framework.base.model.ResponseBody;

public class CarOrderResponse implements ResponseBody{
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
