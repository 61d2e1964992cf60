package com.garrinor.shijia.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.garrinor.shijia.AppScreen;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.user.home.CitySwitchFragment;
import com.garrinor.shijia.user.home.FrameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		AppScreen.freshInstall();
	}

	@After
	public void tearDown() {
		server.stop();
		AppScreen.freshInstall();
	}

	@Test
	public void theLauncherLeadsThroughTheSplashToTheHomeTabFilledFromTheServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
		Robolectric.buildActivity(StartActivity.class, launch).setup();

		final Intent[] next = new Intent[1];
		AppScreen.runUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(FrameActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(1, server.count("splash/v1"));

		FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, next[0]).setup().get();
		View screen = frame.getWindow().getDecorView();
		AppScreen.runUntil(() -> AppScreen.findText(screen, "上海限时抢购") != null);
		assertNotNull(AppScreen.findText(screen, "朗逸 1.6L 自动舒适版"));
		assertNotNull(AppScreen.findText(screen, "违章查询"));
		assertEquals("上海", frame.getCitySwitchAction().getView().getText().toString());
		// a first start opens the city picker over the home tab
		assertNotNull(frame.getSupportFragmentManager().findFragmentByTag(CitySwitchFragment.class.getName()));
	}
}
