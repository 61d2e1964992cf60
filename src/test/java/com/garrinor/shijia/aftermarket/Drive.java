package com.garrinor.shijia.aftermarket;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.hybrid.AppSchemeHandler;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;
import static com.garrinor.shijia.StandIn.waitUntil;

/** Test helper of the car-service tests: the seed user's login, waiting for the app's background work, following a started screen. */
public final class Drive {
	private Drive() {
	}

	/** Logs in the stand-in server's seed user (id 10001). */
	public static void login() {
		AccountHelp.saveLoggedUser(null, new Gson().fromJson(
				"{\"id\":10001,\"token\":\"seed-token-10001\",\"mobilePhone\":\"13800000001\",\"name\":\"测试用户\"}", User.class));
	}

	public static void logout() {
		AccountHelp.saveLoggedUser(null, null);
	}

	/** Runs the main looper and the app's background work until done (at most ~10 s). */

	/** Follows a route (xmsj://...) from a screen of the app, as a link on it does; answers the screen it starts. */
	public static Intent route(String uri) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		AppSchemeHandler.handleUri(from, uri);
		return shadowOf(from).getNextStartedActivity();
	}

	/** Starts the screen an intent names, as the system would. */
	public static <T extends Activity> T start(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The first view of a class under a view, or null. */
	public static <T extends View> T find(View view, Class<T> cls) {
		if (cls.isInstance(view)) return cls.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), cls);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Picks an item of the popup list (menu) shown last. */
	public static void pickFromPopup(int position) {
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
	}

	/** The texts shown under a view. */
	public static List<String> texts(View view) {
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
}
