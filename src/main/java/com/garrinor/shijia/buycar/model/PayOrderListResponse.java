/*
 * Reply to a payment request: an order id and a list of payment types. Each type holds its numeric
 * id plus whichever payment payload fields the reply filled in. getDatas returns payTypes
 * directly, and that is null when nothing set it, because the field has no initializer.
 */
package com.garrinor.shijia.buycar.model;

import com.garrinor.shijia.common.pay.model.UmpayData;
import com.garrinor.shijia.common.pay.model.WXOrderInfo;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayOrderListResponse implements ListResponseBody<PayOrderListResponse.PayType> {
    String orderId;
    ArrayList<PayType> payTypes;

    @Override
    public List<PayType> getDatas() {
        return payTypes;
    }

    public static class PayType implements Serializable {
        int paymentTypeId;
        UmpayData umpayData;
        String paymentData;
        WXOrderInfo weixinData;
        String kuaiqianUrl;

        public PayType(int paymentTypeId) {
            this.paymentTypeId = paymentTypeId;
        }

        public String getName() {
            // Maps ids 1, 2, 4 and 5 to fixed display labels and returns null for any other id, so
            // an id of 3 or 0 gets no name.
            if (paymentTypeId == 1) {
                return "支付宝";
            } else if (paymentTypeId == 2) {
                return "微信";
            } else if (paymentTypeId == 4) {
                return "信用卡支付";
            } else if (paymentTypeId == 5) {
                return "借记卡支付";
            } else {
                return null;
            }
        }

        public int getPaymentTypeId() {
            return paymentTypeId;
        }

        public UmpayData getUmpayData() {
            return umpayData;
        }

        public String getPaymentData() {
            return paymentData;
        }

        public WXOrderInfo getWeixinData() {
            return weixinData;
        }

        public String getKuaiqianUrl() {
            return kuaiqianUrl;
        }

        /**
         * Availability depends only on having a label: new PayType(3).isAvailable() is false,
         * because getName returns null for 3.
         */
        public boolean isAvailable() {
            return getName() != null;
        }
    }
}
