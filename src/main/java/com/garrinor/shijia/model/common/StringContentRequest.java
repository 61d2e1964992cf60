/*
 * Request that sends a caller-chosen command with one content string parameter.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.model.base.RestRequest;

public class StringContentRequest extends RestRequest {

	public StringContentRequest(String cmd, String content) {
		super(cmd);
		parameters.put("content", content);
	}

}
