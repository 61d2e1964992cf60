/*
 * Payment payloads returned for a test-drive order, one field per channel. Alipay is a plain
 * content string, while WeChat, Kuaiqian and Umpay are structured objects, and a Kuaiqian debit
 * URL sits beside them.
 */
package com.garrinor.shijia.model.user.trydrive;

import com.garrinor.shijia.model.base.ResponseBody;
import com.garrinor.shijia.utils.pay.KQOrderInfo;
import com.garrinor.shijia.utils.pay.UmpayData;
import com.garrinor.shijia.utils.pay.WXOrderInfo;

public class DrivePayOrderResponse implements ResponseBody {
	WXOrderInfo wxpay;
	String content;
	KQOrderInfo kuaiqian;
	UmpayData ump;
	/**
	 * 快钱借记卡网址链接
	 */
	String kuaiqian_rmbport;

	public UmpayData getUmp() {
		return ump;
	}

	public WXOrderInfo getWxpay() {
		return wxpay;
	}

	public KQOrderInfo getKuaiqian() {
		return kuaiqian;
	}

	/**
	 * Exposes the content field, which holds the Alipay payload for this order.
	 */
	public String getAlipayContent() {
		return content;
	}

	public String getKuaiqianRmbPortUrl() {
		return kuaiqian_rmbport;
	}

}
