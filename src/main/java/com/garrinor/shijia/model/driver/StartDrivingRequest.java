/*
 * Request that starts a test drive, sending the order id together with the QR code content.
 */
package com.garrinor.shijia.model.driver;

import com.garrinor.shijia.model.base.RestRequest;

public class StartDrivingRequest extends RestRequest {

	public StartDrivingRequest(String orderId, String qrcodeContent) {
		super("trydrive/carowner/start");
		parameters.put("orderId", orderId);
		parameters.put("qrcodeContent", qrcodeContent);
	}

}
