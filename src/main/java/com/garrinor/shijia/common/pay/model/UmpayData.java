/*
 * Serializable holder for the trade number, which PayUtil.payUMPay sends to UMPayActivity as an
 * Intent extra.
 */
package com.garrinor.shijia.common.pay.model;

import java.io.Serializable;

public class UmpayData implements Serializable {
    String trade_no;

    public String getTradeNo() {
        return trade_no;
    }

    @Override
    public String toString() {
        return "UmpayData{" +
                "trade_no='" + trade_no + '\'' +
                '}';
    }
}
