package com.garrinor.shijia.buycar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.buycar.model.BuyCarOrder;
import com.garrinor.shijia.buycar.model.OrderCreateResponse;
import com.garrinor.shijia.framework.common.activity.ChooseOptionPageActivity;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.user.home.FrameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.ApiServer;

import static com.garrinor.shijia.buycar.BuyCarDrive.start;
import static com.garrinor.shijia.buycar.BuyCarDrive.texts;
import static com.garrinor.shijia.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating an order: xmsj://cbo/create opens the order form of the design, the form's choices go to the server as an order, which the Orders tab lists. */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderTest {
	private ApiServer server;
	private FrameActivity home;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		BuyCarDrive.login();
		home = Robolectric.buildActivity(FrameActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		BuyCarDrive.logout();
		server.stop();
	}

	/** The order form of xmsj://cbo/create for 速腾 2016款 1.6L (haggle item m1101); the server preselects the design. */
	private BuyCarExtraChooseActivity openForm() throws Exception {
		AppSchemeHandler.handleUri(home, "xmsj://cbo/create?modelid=m1101&designid=d1101&haggleid=m1101");
		final BuyCarDesignsChooseActivity designs = start(shadowOf(home).getNextStartedActivity());
		waitUntil(() -> designs.isFinishing());
		final BuyCarExtraChooseActivity form = start(shadowOf(designs).getNextStartedActivity());
		waitUntil(() -> form.findViewById(R.id.btn1).hasOnClickListeners());
		// the design's label shows as styled text, with no markup left in it
		assertEquals("大众 速腾\n2016款 1.6L 自动舒适型", ((TextView) form.findViewById(R.id.car_info_extra_brand_design)).getText().toString());
		return form;
	}

	private static void pickFirstCity(Activity form, int field) {
		form.findViewById(field).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theFormsChoicesBecomeAnOrderInTheOrdersTab() throws Exception {
		BuyCarExtraChooseActivity form = openForm();
		form.findViewById(R.id.buy_car_extra_outercolor).performClick();
		Intent colours = shadowOf(form).getNextStartedActivityForResult().intent;
		ChooseOptionPageActivity chooser = start(colours);
		ListView list = (ListView) chooser.findViewById(android.R.id.list);
		list.getAdapter().getView(2, null, list).performClick(); // 深海蓝
		shadowOf(form).receiveResult(colours, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		pickFirstCity(form, R.id.buy_car_extra_platescities); // 北京市
		assertEquals("京牌情况", ((TextView) form.findViewById(R.id.buy_car_extra_license)).getText().toString());
		pickFirstCity(form, R.id.buy_car_extra_pickcity);
		form.findViewById(R.id.buy_car_loans_yes).performClick();
		form.findViewById(R.id.btn1).performClick();

		// the colour chooser stays among the started screens, so wait for the result page itself
		waitUntil(() -> server.count("operation/batchModifyCarOrder") == 1 && shadowOf(form).peekNextStartedActivity() != null
				&& BuyCarOrderCreateActivity.class.getName().equals(shadowOf(form).peekNextStartedActivity().getComponent().getClassName()));
		// the order's result page over the home frame
		Intent done = shadowOf(form).getNextStartedActivity();
		assertEquals(BuyCarOrderCreateActivity.class.getName(), done.getComponent().getClassName());
		assertEquals(FrameActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		final String orderId = ((OrderCreateResponse) done.getSerializableExtra(OrderCreateResponse.class.getName())).getId();
		JsonObject order = BuyCarDrive.serverOrder(server, orderId);
		assertEquals(BuyCarOrder.State_WaitGetPrice, order.get("orderStatus").getAsInt());
		JsonObject sent = order.getAsJsonObject("orderForm");
		assertEquals("d1101", sent.get("designId").getAsString());
		assertEquals("深海蓝", sent.get("exteriorColor").getAsString());
		assertEquals("2", sent.get("licenseCityId").getAsString());
		assertEquals("1", sent.get("loan").getAsString());
		assertEquals("m1101", sent.get("haggleId").getAsString());

		home.findViewById(R.id.app_frame_orders).performClick();
		waitUntil(() -> texts(home.getWindow().getDecorView()).toString().contains("大众 速腾 2016款 1.6L 自动舒适型"));
	}

	@Test
	public void anAddedCarSlotOutlivesTheScreenBeingRecreated() throws Exception {
		ActivityController<BuyCarExtraChooseActivity> form = Robolectric.buildActivity(BuyCarExtraChooseActivity.class, openForm().getIntent()).setup();
		waitUntil(() -> form.get().findViewById(R.id.btn1).hasOnClickListeners());
		form.get().findViewById(R.id.car_info_extra_add_a_car).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		form.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(form.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BuyCarExtraChooseActivity.CarAndColorChooseFrag));
	}

	@Test
	public void anOrderWithoutAColourIsNotSent() throws Exception {
		BuyCarExtraChooseActivity form = openForm();
		pickFirstCity(form, R.id.buy_car_extra_platescities);
		pickFirstCity(form, R.id.buy_car_extra_pickcity);
		form.findViewById(R.id.buy_car_loans_no).performClick();
		form.findViewById(R.id.btn1).performClick();
		waitUntil(() -> true);
		assertEquals("请选择外观颜色", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.count("operation/batchModifyCarOrder"));
	}
}
