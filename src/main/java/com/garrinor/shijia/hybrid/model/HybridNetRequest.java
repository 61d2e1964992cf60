package com.garrinor.shijia.hybrid.model;

import com.google.gson.reflect.TypeToken;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.common.utils.gson.GsonUtil;

import org.json.JSONObject;

import java.util.Map;

/**
 * A request that a web page sends through the app (clientcall sendmessage): its cmd and its
 * parameters as the page gave them.
 */
public class HybridNetRequest extends RestRequest {

	/**
	 * The JSON parameters become plain maps and lists, so they are posted as the same JSON. A null
	 * params sends none.
	 */
	public HybridNetRequest(String cmd, JSONObject params) {
		super(cmd);
		if (params != null) {
			Map<String, Object> map = GsonUtil.gson.fromJson(params.toString(), new TypeToken<Map<String, Object>>() {
			}.getType());
			parameters.putAll(map);
		}
	}
}
