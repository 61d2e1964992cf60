/*
 * Wraps a numeric payment type id with a display name, and holds per-channel payment data from the
 * server. Ids 1 to 4 map to Alipay, WeChat, debit card and credit card names. Any other id has no
 * name and counts as unavailable.
 */
package com.garrinor.shijia.deprecated.specialcar.model;

import com.garrinor.shijia.common.pay.model.UmpayData;
import com.garrinor.shijia.common.pay.model.WXOrderInfo;
import com.garrinor.shijia.framework.base.model.ResponseBody;

import java.io.Serializable;

public class SpecialCarPayType implements Serializable {
    int paymentTypeId;

    public SpecialCarPayType(int paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    /**
     * Returns null for any id outside 1 to 4, and isAvailable depends on that.
     */
    public String getName() {
        return paymentTypeId == 1 ?
                "支付宝" :
                paymentTypeId == 2 ? "微信" :
                        paymentTypeId == 3 ? "借记卡支付" :
                                paymentTypeId == 4 ? "信用卡支付" :
                                        null;

    }

    public int getPaymentTypeId() {
        return paymentTypeId;
    }

    /**
     * Response body with one field per payment channel: an Alipay string, WeChat order info, Umpay
     * data and a debit-card payment page URL.
     */
    static public class PayData implements ResponseBody {
        String alipay;
        WXOrderInfo wxpay;
        UmpayData ump;
        String kuaiqian_rmbport;//借记卡支付页面

        public String getKuaiqianRmbPortUrl() {
            return kuaiqian_rmbport;
        }

        public UmpayData getUmp() {
            return ump;
        }

        public String getAlipayData() {
            return alipay;
        }

        public WXOrderInfo getWeixin() {
            return wxpay;
        }
    }

    public boolean isAvailable() {
        return getName() != null;
    }
}
