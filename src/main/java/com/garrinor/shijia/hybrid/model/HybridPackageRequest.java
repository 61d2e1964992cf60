/*
 * REST request to the "hybrid/resources" endpoint, optionally narrowed by a packageName parameter.
 */
package com.garrinor.shijia.hybrid.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class HybridPackageRequest extends RestRequest {
	
	public HybridPackageRequest() {
		super("hybrid/resources");
	}

	public HybridPackageRequest(String packageName) {
		super("hybrid/resources");
		put("packageName", packageName);
	}
}
