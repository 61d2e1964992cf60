package com.garrinor.shijia.user.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garrinor.shijia.AppScreen;
import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
		AppScreen.freshInstall();
	}

	@Test
	public void logoutEndsTheSessionAndTheTabOffersLogin() throws Exception {
		// the seed's user, stored the way the app stores a login
		AccountHelp.saveLoggedUser(RuntimeEnvironment.getApplication(), new Gson().fromJson(
				"{\"id\":10001,\"token\":\"seed-token-10001\",\"mobilePhone\":\"13800000001\",\"name\":\"测试用户\"}", User.class));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)
				.putExtra(RadioGroup.class.getName(), R.id.app_frame_person);
		ActivityController<FrameActivity> controller = Robolectric.buildActivity(FrameActivity.class, intent).setup();
		FrameActivity frame = controller.get();
		AppScreen.runUntil(() -> frame.findViewById(R.id.my_btn_logout) != null && frame.findViewById(R.id.my_btn_logout).isShown());
		assertEquals("测试用户", ((TextView) frame.findViewById(R.id.my_name)).getText().toString());

		frame.findViewById(R.id.my_btn_logout).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		AppScreen.runUntil(() -> server.count("identity/logout") == 1);
		assertFalse(AccountHelp.isUserLogin());
		assertEquals("点击\n登录", ((TextView) frame.findViewById(R.id.my_btn_login)).getText().toString());
		assertEquals(View.GONE, frame.findViewById(R.id.my_btn_logout).getVisibility());
		assertEquals("", ((TextView) frame.findViewById(R.id.my_name)).getText().toString());
		controller.destroy();
	}
}
