package com.garrinor.shijia;

import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.rest.ResponseCacheHelper;

import org.robolectric.RuntimeEnvironment;

import java.net.URI;

import standin.ApiServer;

/** Test helper: starts the stand-in server where the app's own setting (appconfig_local.json) points. */
public final class StandIn {
	private StandIn() {
	}

	public static ApiServer start() throws Exception {
		AppConfig setting = ResponseCacheHelper.getCachedResponseInsideApk(RuntimeEnvironment.getApplication(),
				new RestRequest("appconfig_local"), AppConfig.class);
		int port = new URI(setting.getUrlForApi()).getPort();
		return ApiServer.start(port == -1 ? 80 : port);
	}
}
