/*
 * Request to trydrive/carowner/trypath/upload sending one order id plus the varargs paths array,
 * possibly empty, as paths.
 */
package com.garrinor.shijia.deprecated.trydrive.driver.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class UploadPathRequest extends RestRequest {
	public UploadPathRequest(String orderId, String... paths) {
		super("trydrive/carowner/trypath/upload");
		parameters.put("orderId", orderId);
		parameters.put("paths", paths);
	}
}
