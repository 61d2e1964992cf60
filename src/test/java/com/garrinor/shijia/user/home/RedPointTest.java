package com.garrinor.shijia.user.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.garrinor.shijia.AppScreen;
import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.common.model.RedPointRefreshRequest;
import com.garrinor.shijia.common.model.RedPointRefreshResponse;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.rest.ResponseCacheHelper;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.ApiServer;

/** The main shell's red points, from the server's redpoint/refresh for the user logged in. */
@RunWith(RobolectricTestRunner.class)
public class RedPointTest {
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

	private int ordersPoint(boolean logged) throws Exception {
		if (logged) {
			AccountHelp.saveLoggedUser(RuntimeEnvironment.getApplication(), new Gson().fromJson(
					"{\"id\":10001,\"token\":\"seed-token-10001\",\"mobilePhone\":\"13800000001\"}", User.class));
		}
		ActivityController<FrameActivity> controller = Robolectric.buildActivity(FrameActivity.class).setup();
		// the reply is cached before it reaches the screen
		AppScreen.runUntil(() -> ResponseCacheHelper.getCachedResponse(RuntimeEnvironment.getApplication(), new RedPointRefreshRequest(), RedPointRefreshResponse.class) != null);
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		int visibility = controller.get().findViewById(R.id.ic_unread_point_app_frame_orders).getVisibility();
		controller.destroy();
		return visibility;
	}

	@Test
	public void theOrdersTabShowsARedPointForAUserWithUnreadOrders() throws Exception {
		assertEquals(View.VISIBLE, ordersPoint(true));
	}

	@Test
	public void noUserNoRedPoint() throws Exception {
		assertEquals(View.INVISIBLE, ordersPoint(false));
	}
}
