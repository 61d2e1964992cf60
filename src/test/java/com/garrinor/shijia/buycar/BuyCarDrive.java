package com.garrinor.shijia.buycar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;

import static org.robolectric.Shadows.shadowOf;
import static com.garrinor.shijia.StandIn.waitUntil;

/** Test helper of the buy-car tests: the seed user's login, waiting for the app's background work, following a started screen. */
final class BuyCarDrive {
	private BuyCarDrive() {
	}

	/** Logs in the stand-in server's seed user (id 10001). */
	static void login() {
		AccountHelp.saveLoggedUser(null, new Gson().fromJson(
				"{\"id\":10001,\"token\":\"seed-token-10001\",\"mobilePhone\":\"13800000001\",\"name\":\"测试用户\"}", User.class));
	}

	static void logout() {
		AccountHelp.saveLoggedUser(null, null);
	}

	/** Runs the main looper and the app's background work until done (at most ~10 s). */

	/** Starts the screen an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws Exception {
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/** The texts shown under a view. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	/**
	 * The app's setting as after a start that reached the server: the appconfig cmd's answer, cached by the app,
	 * read again by AppConfig. Gives back the setting it replaces, for restoreSetting.
	 */
	static Object fetchServerSetting(Context app) throws Exception {
		new ResponseTask<AppConfig>(app, new RestRequest("appconfig")) {
			@Override
			protected void onPostExecuteSuc(RestResponse<AppConfig> result) {
			}
		}.doInBg();
		Field setting = AppConfig.class.getDeclaredField("appConfig");
		setting.setAccessible(true);
		Object before = setting.get(null);
		setting.set(null, null);
		AppConfig.getAppConfig(app);
		return before;
	}

	static void restoreSetting(Object before) throws Exception {
		Field setting = AppConfig.class.getDeclaredField("appConfig");
		setting.setAccessible(true);
		setting.set(null, before);
	}

	/** The views of a class under root. */
	static <V extends View> List<V> findAll(View root, Class<V> type) {
		List<V> found = new ArrayList<>();
		if (type.isInstance(root)) found.add(type.cast(root));
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
		}
		return found;
	}

	/** Clicks the first visible view under root whose text is the given one. */
	static boolean clickText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) return false;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root.performClick();
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
		}
		return false;
	}

	/** The order as the stand-in server now holds it for the seed user (operation/getCarOrderV2, posted directly). */
	static JsonObject serverOrder(ApiServer server, String orderId) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/cgi").openConnection();
		http.setDoOutput(true);
		http.setRequestMethod("POST");
		try (OutputStream out = http.getOutputStream()) {
			out.write(("{\"cmd\":\"operation/getCarOrderV2\",\"token\":\"seed-token-10001\",\"parameters\":{\"orderId\":\"" + orderId + "\"}}")
					.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("response");
		}
	}
}
