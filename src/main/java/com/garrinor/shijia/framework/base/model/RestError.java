package com.garrinor.shijia.framework.base.model;

import java.io.Serializable;

/**
 * The error block of a reply: {"errorInfo": "...", "errorCode": n}.
 */
public class RestError implements Serializable {
	private String errorInfo;
	private int errorCode;

	public RestError(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
