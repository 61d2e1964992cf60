/*
 * Response body that carries a single content string from the server.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.model.base.ResponseBody;

public class StringContentResponse implements ResponseBody {


	String content;

	public String getContent() {
		return content;
	}
	
}
