/*
 * Lists the payment methods offered for an order. Each PayType carries a numeric type id and
 * whichever provider-specific payload fields the server filled in. Callers can use isAvailable to
 * drop entries whose type id has no display name.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.ListResponseBody;
import com.garrinor.shijia.utils.pay.KQOrderInfo;
import com.garrinor.shijia.utils.pay.UmpayData;
import com.garrinor.shijia.utils.pay.WXOrderInfo;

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

	public static class PayType implements Serializable{
		public PayType(int paymentTypeId) {
			this.paymentTypeId = paymentTypeId;
		}
		int paymentTypeId;
		UmpayData umpayData;
		String paymentData;
		KQOrderInfo kuaiqianData;
		WXOrderInfo weixinData;	//weixin
		String kuaiqianUrl;
		/**
		 * Maps the type id to a display name. Only ids 1, 2, 4 and 5 are named, and any other id,
		 * for example 3, yields null.
		 */
		public String getName(){
			return paymentTypeId == 1 ? "支付宝" : 
				   paymentTypeId == 2 ? "微信" : 
				   paymentTypeId == 4 ? "信用卡支付" : 
				   paymentTypeId == 5 ? "借记卡支付" : null; 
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
		public KQOrderInfo getKuaiqianData() {
			return kuaiqianData;
		}
		public WXOrderInfo getWeixinData() {
			return weixinData;
		}
		public String getKuaiqianUrl() {
			return kuaiqianUrl;
		}
		/**
		 * True only when getName knows the id, so a PayType built with id 3 reports false.
		 */
		public boolean isAvailable(){
			return getName() != null;
		}
	}
	
}
