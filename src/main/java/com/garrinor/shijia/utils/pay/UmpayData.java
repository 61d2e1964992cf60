/*
 * Serializable holder for one trade number, carried in an Intent extra to UMPayActivity, which
 * reads it with getTradeNo.
 */
package com.garrinor.shijia.utils.pay;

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
