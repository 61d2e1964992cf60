package com.garrinor.shijia.user.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.view.View;

import com.garrinor.shijia.AppScreen;
import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CitySwitchFragmentTest {
	private ApiServer server;
	private ActivityController<FrameActivity> controller;
	private FrameActivity frame;
	private View screen;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		AppScreen.freshInstall();
		controller = Robolectric.buildActivity(FrameActivity.class).setup();
		frame = controller.get();
		screen = frame.getWindow().getDecorView();
		// the first load of the home tab opens the picker by itself
		AppScreen.runUntil(() -> AppScreen.findText(screen, "上海限时抢购") != null && AppScreen.findText(picker(), "北京") != null);
	}

	@After
	public void tearDown() {
		controller.destroy();
		server.stop();
		AppScreen.freshInstall();
	}

	private View picker() {
		Fragment picker = frame.getSupportFragmentManager().findFragmentByTag(CitySwitchFragment.class.getName());
		return picker == null ? null : picker.getView();
	}

	private String city() {
		return frame.getCitySwitchAction().getView().getText().toString();
	}

	@Test
	public void aCityPickedReloadsTheHomeTabForThatCity() throws Exception {
		AppScreen.findText(picker(), "北京").performClick();

		AppScreen.runUntil(() -> AppScreen.findText(screen, "北京限时抢购") != null && picker() == null);
		assertNull(AppScreen.findText(screen, "上海限时抢购"));
		assertEquals("北京", city());
	}

	@Test
	public void aCityPickedOnTheChehouTabReloadsItForThatCity() throws Exception {
		frame.onBackPressed();
		AppScreen.runUntil(() -> picker() == null);
		frame.findViewById(R.id.app_frame_chehou).performClick();
		AppScreen.runUntil(() -> AppScreen.findText(screen, "保养预约") != null);

		frame.getCitySwitchAction().getView().performClick();
		AppScreen.runUntil(() -> AppScreen.findText(picker(), "杭州") != null);
		AppScreen.findText(picker(), "杭州").performClick();

		AppScreen.runUntil(() -> AppScreen.findText(screen, "保养预约") == null && picker() == null);
		assertNotNull(AppScreen.findText(screen, "违章查询"));
		assertEquals("杭州", city());
		// back on the home tab, it follows the city picked
		frame.findViewById(R.id.app_frame_home).performClick();
		AppScreen.runUntil(() -> AppScreen.findText(screen, "杭州特惠车") != null);
	}
}
