/*
 * Request to trydrive/carowner/start carrying the order id and the given QR code content as
 * orderId and qrcodeContent.
 */
package com.garrinor.shijia.deprecated.trydrive.driver.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class StartDrivingRequest extends RestRequest {
	public StartDrivingRequest(String orderId, String qrcodeContent) {
		super("trydrive/carowner/start");
		parameters.put("orderId", orderId);
		parameters.put("qrcodeContent", qrcodeContent);
	}
}
