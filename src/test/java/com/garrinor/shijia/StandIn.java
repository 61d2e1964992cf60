package com.garrinor.shijia;

import android.os.Looper;

import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.rest.ResponseCacheHelper;

import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stand-in server where the app's own setting (appconfig_local.json) points; waiting for the app. */
public final class StandIn {
	private StandIn() {
	}

	public static ApiServer start() throws Exception {
		AppConfig setting = ResponseCacheHelper.getCachedResponseInsideApk(RuntimeEnvironment.getApplication(),
				new RestRequest("appconfig_local"), AppConfig.class);
		int port = new URI(setting.getUrlForApi()).getPort();
		return ApiServer.start(port == -1 ? 80 : port);
	}

	/** Runs the main looper (and its clock) until the condition holds, while background tasks go on; about 20 s at most. */
	public static void waitUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.call()) return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
