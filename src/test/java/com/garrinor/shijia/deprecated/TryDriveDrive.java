package com.garrinor.shijia.deprecated;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.AccountCmds;
import standin.ApiServer;

import static org.robolectric.Shadows.shadowOf;
import static com.garrinor.shijia.StandIn.waitUntil;

/** Test helper of the deprecated/ tests: logins, waiting for the app's background work, following a started screen. */
final class TryDriveDrive {
	private TryDriveDrive() {
	}

	/** Logs in the stand-in server's seed user (id 10001). */
	static void login() {
		AccountHelp.saveLoggedUser(null, new Gson().fromJson(
				"{\"id\":10001,\"token\":\"seed-token-10001\",\"mobilePhone\":\"13800000001\",\"name\":\"测试用户\",\"shareCode\":\"XM10001\"}", User.class));
	}

	/** Logs in the car owner 13800000002 as the login page does: SMS code, then identity/logon on the car-owner side. */
	static User.CarOwnerUser loginCarOwner(ApiServer server) throws Exception {
		post(server, null, "identity/register/simple", "{\"mobilePhone\":\"13800000002\"}");
		String sms = AccountCmds.smsTo(server, "13800000002");
		String code = sms.replaceAll("\\D+", " ").trim().split(" ")[0];
		JsonObject user = post(server, null, "identity/logon",
				"{\"mobilePhone\":\"13800000002\",\"password\":\"" + code + "\",\"accountType\":\"2\",\"loginMode\":2}");
		User.CarOwnerUser driver = new Gson().fromJson(user, User.CarOwnerUser.class);
		AccountHelp.saveLoginDriver(null, driver);
		return driver;
	}

	static void logout() {
		AccountHelp.saveLoginDriverWithOutBindPush(null, null);
		AccountHelp.saveLoggedUser(null, null);
	}

	/** Runs the main looper and the app's background work until done (at most ~10 s). */

	/** Starts the screen an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws Exception {
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/** The screen the activity started last, for a result or not (a start for a result is in both of Robolectric's lists). */
	static Intent next(Activity from) {
		org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
		Intent intent = shadowOf(from).getNextStartedActivity();
		return forResult != null ? forResult.intent : intent;
	}

	/** The texts shown under a view. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
		}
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

	/** The views of a class under root. */
	static <V extends View> List<V> findAll(View root, Class<V> type) {
		List<V> found = new ArrayList<>();
		if (type.isInstance(root)) found.add(type.cast(root));
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
		}
		return found;
	}

	/** Posts a request to the stand-in server as another party (another app, a test's setup) would; its response block. */
	static JsonObject post(ApiServer server, String token, String cmd, String parameters) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/cgi").openConnection();
		http.setDoOutput(true);
		http.setRequestMethod("POST");
		try (OutputStream out = http.getOutputStream()) {
			out.write(("{\"cmd\":\"" + cmd + "\"" + (token == null ? "" : ",\"token\":\"" + token + "\"") + ",\"parameters\":" + parameters + "}")
					.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
			JsonObject reply = JsonParser.parseReader(in).getAsJsonObject();
			if (reply.has("error")) throw new AssertionError(cmd + ": " + reply.get("error"));
			return reply.getAsJsonObject("response");
		}
	}
}
