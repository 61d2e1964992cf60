package com.garrinor.shijia.deprecated;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.deprecated.trydrive.user.ChoosePosActivity;
import com.garrinor.shijia.deprecated.trydrive.user.StartOrderActivity;
import com.garrinor.shijia.deprecated.trydrive.user.TryDriveOrderCreateActivity;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.user.CarBrandChooseActivity;
import com.garrinor.shijia.user.home.FrameActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.ApiServer;

import static com.garrinor.shijia.deprecated.TryDriveDrive.clickText;
import static com.garrinor.shijia.deprecated.TryDriveDrive.findAll;
import static com.garrinor.shijia.deprecated.TryDriveDrive.start;
import static com.garrinor.shijia.deprecated.TryDriveDrive.texts;
import static com.garrinor.shijia.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a test drive: xmsj://goto/trydrivelist, a brand, a model's spec, the form (date, start point), the order on the server. */
@RunWith(RobolectricTestRunner.class)
public class TryDriveOrderTest {
	private ApiServer server;
	private FrameActivity home;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		TryDriveDrive.login();
		PoiSearch.setPlaces(Arrays.asList(
				new PoiItem(new LatLonPoint(31.2304, 121.4737), "人民广场", "人民大道120号", "上海市", "黄浦区"),
				new PoiItem(new LatLonPoint(31.2397, 121.4998), "东方明珠", "世纪大道1号", "上海市", "浦东新区")));
		home = Robolectric.buildActivity(FrameActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		TryDriveDrive.logout();
		server.stop();
	}

	/** The order form of 大众 速腾's first spec, as the try-drive car list opens it. */
	static StartOrderActivity openForm(Activity home) throws Exception {
		AppSchemeHandler.handleUri(home, "xmsj://goto/trydrivelist");
		final CarBrandChooseActivity list = start(shadowOf(home).getNextStartedActivity());
		final ExpandableListView brands = (ExpandableListView) list.findViewById(android.R.id.list);
		waitUntil(() -> brands.getExpandableListAdapter() != null && brands.getExpandableListAdapter().getGroupCount() > 0);
		brands.performItemClick(new View(list), position(brands, "大众"), 0);
		final ExpandableListView models = (ExpandableListView) list.findViewById(R.id.choose_car_list_model_list);
		waitUntil(() -> models.getExpandableListAdapter() != null && models.getExpandableListAdapter().getGroupCount() > 0);
		models.performItemClick(new View(list), position(models, "速腾"), 0);
		View row = models.getExpandableListAdapter().getChildView(0, 0, false, null, models);
		Button spec = findAll(row.findViewById(R.id.choose_car_model_contain), Button.class).get(0);
		assertEquals("2016款 1.6L 自动舒适型", spec.getText().toString());
		spec.performClick();
		return start(shadowOf(list).getNextStartedActivity());
	}

	/** The flat position of the child row whose item prints as the text. */
	private static int position(ExpandableListView list, String text) {
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
				Object item = list.getExpandableListAdapter().getChild(g, c);
				if (item.toString().contains(text) || texts(list.getExpandableListAdapter().getChildView(g, c, false, null, list)).contains(text)) {
					return list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
				}
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Picks the place found for the keyword as the start point. */
	static void chooseStart(final StartOrderActivity form, String keyword) throws Exception {
		form.findViewById(R.id.order_addr_start).performClick();
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		// the same start may stand in the plain list too: take it off, so the next screen is the one after
		Intent started = shadowOf(form).peekNextStartedActivity();
		if (started != null && ChoosePosActivity.class.getName().equals(started.getComponent().getClassName())) {
			shadowOf(form).getNextStartedActivity();
		}
		final ChoosePosActivity pos = start(pick);
		((EditText) pos.findViewById(android.R.id.edit)).setText(keyword);
		final ListView places = (ListView) pos.findViewById(android.R.id.list);
		waitUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() > places.getHeaderViewsCount() + places.getFooterViewsCount());
		places.performItemClick(places.getAdapter().getView(places.getHeaderViewsCount(), null, places), places.getHeaderViewsCount(), 0);
		assertTrue(pos.isFinishing());
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(pos).getResultIntent());
	}

	static void chooseFirstDate(StartOrderActivity form) {
		form.findViewById(R.id.order_date).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(clickText(dialog.getWindow().getDecorView(), "OK"));
	}

	@Test
	public void theFormsChoicesBecomeAnOrderWaitingForACarOwner() throws Exception {
		final StartOrderActivity form = openForm(home);
		waitUntil(() -> server.count("trydrive/check/return/tryfee") == 1);
		chooseFirstDate(form);
		chooseStart(form, "人民广场");
		assertFalse(form.findViewById(R.id.btn1).isEnabled()); // the agreement isn't ticked yet
		((CheckBox) form.findViewById(android.R.id.checkbox)).setChecked(true);
		form.findViewById(R.id.btn1).performClick();
		waitUntil(() -> server.count("trydrive/order/create") == 1 && shadowOf(form).peekNextStartedActivity() != null);

		TryDriveOrderCreateActivity created = start(shadowOf(form).getNextStartedActivity());
		assertEquals(FrameActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertTrue(texts(created).toString(), texts(created).contains("预约成功"));

		JsonObject order = TryDriveDrive.post(server, "seed-token-10001", "trydrive/order/query", "{\"orderType\":1}")
				.getAsJsonArray("datas").get(0).getAsJsonObject();
		assertEquals(DriveOrder.State_WaitingDriver, order.get("statusCode").getAsInt());
		assertEquals("大众 速腾 2016款 1.6L 自动舒适型", order.get("carDisplayName").getAsString());
		assertEquals("黄浦区人民广场", order.get("startLocation").getAsString());
		assertEquals("d1101", order.getAsJsonObject("carProperties").get("designId").getAsString());
	}

	@Test
	public void aGuestIsAskedToLogInOnSubmitAndTheOrderFollowsTheLogin() throws Exception {
		TryDriveDrive.logout();
		final StartOrderActivity form = openForm(home);
		chooseFirstDate(form);
		chooseStart(form, "东方明珠");
		((CheckBox) form.findViewById(android.R.id.checkbox)).setChecked(true);
		form.findViewById(R.id.btn1).performClick();
		Intent login = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(com.garrinor.shijia.user.account.UserLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(0, server.count("trydrive/order/create"));

		TryDriveDrive.login();
		shadowOf(form).receiveResult(login, Activity.RESULT_OK, new Intent());
		waitUntil(() -> server.count("trydrive/order/create") == 1 && shadowOf(form).peekNextStartedActivity() != null);
		assertEquals("浦东新区东方明珠", TryDriveDrive.post(server, "seed-token-10001", "trydrive/order/query", "{\"orderType\":1}")
				.getAsJsonArray("datas").get(0).getAsJsonObject().get("startLocation").getAsString());
	}
}
