package com.garrinor.shijia.framework.base.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The body of every API call: ResponseTask stamps the client fields and posts it as JSON, so every
 * non-transient field (subclass fields too) goes out under its own name.
 */
public class RestRequest implements Serializable {
	private String cmd;
	protected Map<String, Object> parameters = new HashMap<String, Object>();
	private String token;
	private String appPushToken;
	private String appVersion;
	private DeviceInfo deviceInfo;
	private String cityId;
	private String locationXy;
	private String messageId;
	private String clientIdentifierCode;
	private String appendChannel;
	/**
	 * Local only: a request with this set never writes its reply to the response cache.
	 */
	private transient boolean disableResponseCache;

	public RestRequest() {
	}

	public RestRequest(String cmd) {
		this.cmd = cmd;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}

	/**
	 * The parameters that make up the cache key; subclasses drop those that must not split it.
	 */
	public Map<String, Object> getParametersForCache() {
		return parameters;
	}

	public RestRequest put(String key, Object value) {
		parameters.put(key, value);
		return this;
	}

	public boolean isDisableResponseCache() {
		return disableResponseCache;
	}

	public void setDisableResponseCache(boolean disableResponseCache) {
		this.disableResponseCache = disableResponseCache;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setAppPushToken(String appPushToken) {
		this.appPushToken = appPushToken;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setLocationXy(String locationXy) {
		this.locationXy = locationXy;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setClientIdentifierCode(String clientIdentifierCode) {
		this.clientIdentifierCode = clientIdentifierCode;
	}

	public void setAppendChannel(String appendChannel) {
		this.appendChannel = appendChannel;
	}
}
