package com.garrinor.shijia;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrinor.shijia.amap.LocManager;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.UserCityUtil;
import com.garrinor.shijia.framework.common.utils.rest.ResponseCacheHelper;
import com.tencent.android.tpush.XGPushManager;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: lets the app run (main looper clock, background REST and images) and reads what is on screen. */
public final class AppScreen {
	private AppScreen() {
	}

	/** Forgets what earlier tests left in the app's memory and response cache: city, location, login, a push click. */
	public static void freshInstall() {
		XGPushManager.onActivityStarted(null);
		UserCityUtil.chooseCity = null;
		UserCityUtil.currentCity = null;
		LocManager.location = null;
		AccountHelp.logout(RuntimeEnvironment.getApplication());
		ResponseCacheHelper.getCacheManagerForResponse(RuntimeEnvironment.getApplication()).clearCache();
	}

	/** Runs the app until done holds; fails after 10 s. */
	public static void runUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("the screen did not get there in 10 s");
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** The TextView on screen under root that shows exactly this text, or null. */
	public static TextView findText(View root, String text) {
		if (root == null || !root.isShown()) return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
