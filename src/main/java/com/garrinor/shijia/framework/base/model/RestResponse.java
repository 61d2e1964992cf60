/*
 * Holds one REST reply with its ids, command, timestamp, error, auth and raw response object.
 * getResponse builds the typed body by writing the raw object to JSON with GsonUtil.restGson and
 * reading it back as bodyClass, or as MapResponse when bodyClass is null, then caches it. The
 * cache and bodyClass are transient, so after Java deserialization the body comes back as a map
 * unless initResponseBody sets the class.
 */
package com.garrinor.shijia.framework.base.model;

import com.garrinor.shijia.framework.common.utils.gson.GsonUtil;

import java.io.Serializable;
import java.util.Map;

public class RestResponse<T extends ResponseBody> implements Serializable {
	private String requestId;
	private String cmd;
	private Long responseTimestamp;
	private RestError error;
	private Object response;
	private transient T responseBody;
	
	transient Class<T> bodyClass;
	private RestAuth auth;
	private String messageId;

	public RestResponse(Class<T> bodyClass) {
		this.bodyClass = bodyClass;
	}

	public RestError getError() {
		return error;
	}

	public String getErrorInfo() {
		return error == null ? null : error.getErrorInfo();
	}

	public void setErrorInfo(String errorInfo) {
		this.error = new RestError(errorInfo);
	}

	public RestAuth getAuth() {
		return auth;
	}

	/**
	 * Has no effect on a body already cached, since getResponse converts only while responseBody
	 * is null.
	 */
	public T initResponseBody(Class<T> bodyClass) {
		this.bodyClass = bodyClass;
		return getResponse();
	}

	public T getResponse() {
		if (responseBody == null) {
			// 转换成指定的Response类
			try {
				if (bodyClass != null) {
					responseBody = GsonUtil.restGson.fromJson(GsonUtil.restGson.toJson(response), bodyClass);
				} else {
					// 如果没有指定类，就用原始map
					responseBody = (T)GsonUtil.restGson.fromJson(GsonUtil.restGson.toJson(response), MapResponse.class);
				}
			}
			catch (Exception e) {
				// The cache stays null, so this call returns null and the next call tries again.
				e.printStackTrace();
			}
		}
		return responseBody;
	}

	public Object getResponseOrigin() {
		return response;
	}

	public void setResponse(Map responseReal) {
		this.response = responseReal;
	}
	
	public Long getResponseTime() {
		// timestamps older than this cutoff are treated as invalid
		return responseTimestamp != null && responseTimestamp < 1431416866994L ? null : responseTimestamp;
	}

}
