/*
 * Holds the fixed 99bill endpoint, merchant number and member code that KQPayActivity passes into
 * its PayRequest.
 */
package com.garrinor.shijia.utils.pay;

/**
 * 商户网站系统需维护的参数类
 */
public class KQConfig {

	public final static String URL_TEST_SERVER = "https://mobile.99bill.com:443/payment";

	/** 商户号 */
	public final static String MERCHANTID = "YOUR_KQ_MERCHANT_ID";
	/** 会员编号 */
	public final static String MEMBERCODE = "YOUR_KQ_MEMBER_CODE";

}
