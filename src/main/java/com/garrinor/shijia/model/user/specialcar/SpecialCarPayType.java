/*
 * Models a selectable payment method for special-offer cars, identified only by an integer type
 * id. The display name and availability both derive from that id. The nested PayData holds the
 * per-channel payment payloads a server response carries, with at most one channel of interest per
 * payment type.
 */
package com.garrinor.shijia.model.user.specialcar;

import com.garrinor.shijia.model.base.ResponseBody;
import com.garrinor.shijia.utils.pay.KQOrderInfo;
import com.garrinor.shijia.utils.pay.UmpayData;
import com.garrinor.shijia.utils.pay.WXOrderInfo;

import java.io.Serializable;

public class SpecialCarPayType implements Serializable{
	/**
	 * 1.支付宝
	 * 2.微信
	 * 3.快钱借记卡
	 * 4.快钱信用卡
	 */
	int paymentTypeId;

	public SpecialCarPayType(int paymentTypeId) {
		super();
		this.paymentTypeId = paymentTypeId;
	}

	/**
	 * Maps the id to a label: 1 and 2 to the two wallet names, 3 to debit-card payment, 4 to
	 * credit-card payment; any other id, such as 0 or 5, yields null.
	 */
	public String getName() {
		return paymentTypeId == 1 ? "支付宝" : paymentTypeId == 2 ? "微信"
				: paymentTypeId == 3 ? "借记卡支付"
						: paymentTypeId == 4 ? "信用卡支付" : null;
	}

	public int getPaymentTypeId() {
		return paymentTypeId;
	}
	/**
	 * A type counts as available exactly when getName has a label for it, so only ids 1 to 4 pass.
	 */
	public boolean isAvailable() {
		return getName()!=null;
	}
	/**
	 * Response body with one field per payment channel; the alipay payload is a plain string while
	 * the others are structured objects.
	 */
	public static class PayData implements ResponseBody{
		String alipay;
		WXOrderInfo wxpay;
		KQOrderInfo kuaiqian;
		UmpayData ump;
		public UmpayData getUmp() {
			return ump;
		}
		public String getAlipayData() {
			return alipay;
		}
		public KQOrderInfo getKuaiqian() {
			return kuaiqian;
		}
		public WXOrderInfo getWeixin() {
			return wxpay;
		}
		
	}
}
