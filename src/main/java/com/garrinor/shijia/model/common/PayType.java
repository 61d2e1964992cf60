/*
 * Holds one payment option: a numeric type id, a display name, and optional per-provider order
 * payloads (umpayData, paymentData, kuaiqianData, weixinData, kuaiqianUrl). All of these are
 * reached through plain getters and setters. Only paymentTypeId and name carry explicit JSON key
 * annotations.
 */
package com.garrinor.shijia.model.common;

import com.google.gson.annotations.SerializedName;
import com.garrinor.shijia.utils.pay.KQOrderInfo;
import com.garrinor.shijia.utils.pay.UmpayData;
import com.garrinor.shijia.utils.pay.WXOrderInfo;

import java.io.Serializable;

public class PayType implements Serializable{

	private static final long serialVersionUID = 4474042348403463042L;

	UmpayData umpayData;
	
	String paymentData;
	
	KQOrderInfo kuaiqianData;
	
	WXOrderInfo weixinData;
	
	String kuaiqianUrl;
	
	@SerializedName("paymentTypeId")
	private int paymentTypeId;

	/**
	 * 支付方式名称
	 */
	@SerializedName("name")
	private String name;
	
	public UmpayData getUmpayData() {
		return umpayData;
	}

	public void setUmpayData(UmpayData umpayData) {
		this.umpayData = umpayData;
	}

	public String getPaymentData() {
		return paymentData;
	}

	public void setPaymentData(String paymentData) {
		this.paymentData = paymentData;
	}

	public KQOrderInfo getKuaiqianData() {
		return kuaiqianData;
	}

	public void setKuaiqianData(KQOrderInfo kuaiqianData) {
		this.kuaiqianData = kuaiqianData;
	}

	public WXOrderInfo getWeixinData() {
		return weixinData;
	}

	public void setWeixinData(WXOrderInfo weixinData) {
		this.weixinData = weixinData;
	}

	public String getKuaiqianUrl() {
		return kuaiqianUrl;
	}

	public void setKuaiqianUrl(String kuaiqianUrl) {
		this.kuaiqianUrl = kuaiqianUrl;
	}

	public PayType() {
	}
	
	public int getPaymentTypeId() {
		return paymentTypeId;
	}

	public void setPaymentTypeId(int paymentTypeId) {
		this.paymentTypeId = paymentTypeId;
	}

	/**
	 * The label comes from paymentTypeId alone, not from the name field. Ids 1, 2, 4 and 5 map to
	 * fixed labels; any other id, such as 3 or the default 0, yields an empty string.
	 */
	public String getName() {
		if(paymentTypeId == 1) {
			return "支付宝";
		}else if(paymentTypeId == 2) {
			return "微信";
		}else if(paymentTypeId == 4) {
			return "信用卡支付";
		}else if(paymentTypeId == 5) {
			return "借记卡支付";
		}else {
			return "";
		}
	}

	public void setName(String name) {
		this.name = name;
	}
}
