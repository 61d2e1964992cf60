package com.garrinor.shijia.aftermarket.carviolation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.aftermarket.Drive;
import com.garrinor.shijia.aftermarket.carpayinfo.AfterMarketSelectCarPayInfoActivity;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.common.map.ShowMapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.ApiServer;
import standin.CarServiceCmds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Violations: xmsj://abc/querycarviolation shows the user's cars with their records; live query, add a car, history, offices. */
@RunWith(RobolectricTestRunner.class)
public class QueryCarViolationInfoActivityTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		Drive.login();
	}

	@After
	public void tearDown() {
		Drive.logout();
		server.stop();
	}

	private QueryCarViolationInfoActivity open() throws Exception {
		final QueryCarViolationInfoActivity query = Drive.start(Drive.route("xmsj://abc/querycarviolation"));
		final TextView plate = query.findViewById(R.id.tv_car_no);
		StandIn.waitUntil(() -> "沪A12345".equals(plate.getText().toString()));
		return query;
	}

	private static void menu(Activity activity, int position) {
		TopBarContain bar = Drive.find(activity.getWindow().getDecorView(), TopBarContain.class);
		bar.getRightExtraWidget().getChildAt(bar.getRightExtraWidget().getChildCount() - 1).performClick();
		Drive.pickFromPopup(position);
	}

	@Test
	public void liveQueryOfTheShownCarFindsItsNewViolation() throws Exception {
		final QueryCarViolationInfoActivity query = open();
		List<String> texts = Drive.texts(query.findViewById(R.id.view_pager_data));
		assertTrue(texts.toString(), texts.contains("2次") && texts.contains("400元"));

		// a record's row shows its place on the map; its pay button opens the fines of that car
		ListView records = query.findViewById(R.id.lv_query_car_violation_result);
		View record = records.getAdapter().getView(records.getHeaderViewsCount(), null, records);
		record.performClick();
		Intent map = shadowOf(query).getNextStartedActivity();
		assertEquals("延安高架路近茂名路", map.getStringExtra("address"));
		Drive.start(map);
		record.findViewById(R.id.btn_need_pay).performClick();
		ShadowActivity.IntentForResult pay = shadowOf(query).getNextStartedActivityForResult();
		assertEquals(AfterMarketSelectCarPayInfoActivity.class.getName(), pay.intent.getComponent().getClassName());
		assertEquals("car1", pay.intent.getStringExtra("cardId"));

		// the dial queries the car (plate, engine number and its model id) and reloads with what it found
		query.findViewById(R.id.iv_inquiry_is_fine_clock).performClick();
		StandIn.waitUntil(() -> server.count("userdata/car/violation/list") == 2);
		assertEquals(1, server.count("carservice/violation/query"));
		assertEquals("m1102", CarServiceCmds.cars(server, "10001").get(0).get("modelId").getAsString());
	}

	@Test
	public void addACarWithNotificationsOff() throws Exception {
		final QueryCarViolationInfoActivity query = open();
		menu(query, 4);
		ShadowActivity.IntentForResult add = shadowOf(query).getNextStartedActivityForResult();
		final ModifyCarInfoActivity modify = Drive.start(add.intent);
		final TextView province = modify.findViewById(R.id.tv_car_no);
		StandIn.waitUntil(() -> "沪".equals(province.getText().toString()));

		province.performClick();
		GridView provinces = ShadowDialog.getLatestDialog().findViewById(R.id.gv_select_city);
		provinces.getAdapter().getView(1, null, provinces).findViewById(R.id.tv_content).performClick();
		assertEquals("京", province.getText().toString());
		((EditText) modify.findViewById(R.id.et_card_no)).setText("b67890");
		assertEquals(View.VISIBLE, modify.findViewById(R.id.ll_chassis_no).getVisibility());
		assertEquals(View.GONE, modify.findViewById(R.id.ll_engine_no).getVisibility());
		((EditText) modify.findViewById(R.id.et_chassis_no)).setText("lsv123456");
		modify.findViewById(R.id.sb_is_push).performClick();
		modify.findViewById(R.id.btn_query).performClick();
		StandIn.waitUntil(() -> modify.isFinishing());

		JsonObject car = CarServiceCmds.cars(server, "10001").get(2);
		assertEquals("京B67890", car.get("plateNumber").getAsString());
		assertEquals("LSV123456", car.get("carFrameNumber").getAsString());
		assertFalse(car.get("notify").getAsBoolean());

		shadowOf(query).receiveResult(add.intent, shadowOf(modify).getResultCode(), null);
		StandIn.waitUntil(() -> server.count("userdata/car/violation/list") == 2);
		final View pager = query.findViewById(R.id.view_pager_data);
		StandIn.waitUntil(() -> ((android.support.v4.view.ViewPager) pager).getAdapter().getCount() == 2);

		// a new record found by the live query of the second car keeps that car's provinces on screen
		CarServiceCmds.newViolation(server, "v6", "京B67890");
		((android.support.v4.view.ViewPager) pager).setCurrentItem(1);
		query.findViewById(R.id.iv_inquiry_is_fine_clock).performClick();
		StandIn.waitUntil(() -> server.count("userdata/car/violation/list") == 3);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView checked = ((android.support.v4.view.ViewPager) pager).getChildAt(1).findViewById(R.id.lv_query_car_violation);
		assertEquals("北京", ((TextView) checked.getAdapter().getView(checked.getHeaderViewsCount(), null, checked).findViewById(R.id.tv_city_name)).getText().toString());
	}

	@Test
	public void anIncompleteCarIsRefusedAndCompletingItUpdatesTheCar() throws Exception {
		final ModifyCarInfoActivity modify = Robolectric.buildActivity(ModifyCarInfoActivity.class).setup().get();
		final TextView province = modify.findViewById(R.id.tv_car_no);
		StandIn.waitUntil(() -> "沪".equals(province.getText().toString()));
		modify.findViewById(R.id.btn_query).performClick();
		assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());

		((EditText) modify.findViewById(R.id.et_card_no)).setText("A12345");
		modify.findViewById(R.id.btn_query).performClick();
		assertEquals("请输入发动机号后6位", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.count("carservice/violation/query"));

		((EditText) modify.findViewById(R.id.et_engine_no)).setText("654321");
		modify.findViewById(R.id.btn_query).performClick();
		StandIn.waitUntil(() -> modify.isFinishing());
		List<JsonObject> cars = CarServiceCmds.cars(server, "10001");
		assertEquals(2, cars.size());
		assertEquals("654321", cars.get(0).get("engineNumber").getAsString());
	}

	@Test
	public void historyAndOfficesOfAChosenCity() throws Exception {
		final QueryCarViolationInfoActivity query = open();
		menu(query, 1);
		Intent history = shadowOf(query).getNextStartedActivity();
		final CarViolationHistoryActivity past = Drive.start(history);
		StandIn.waitUntil(() -> Drive.texts(past.getWindow().getDecorView()).contains("不按所需行进方向驶入导向车道"));

		menu(query, 2);
		final SolveCarViolationOraganizationActivity offices = Drive.start(shadowOf(query).getNextStartedActivity());
		final ListView list = offices.findViewById(R.id.lv_againt_the_law);
		StandIn.waitUntil(() -> list.getAdapter().getCount() == 2);
		final TopBarContain bar = Drive.find(offices.getWindow().getDecorView(), TopBarContain.class);
		assertEquals("上海", bar.getTitleTv().getText().toString());

		// the title opens the city picker; 北京 has one office, shown on the map from its row
		bar.getTitleTv().performClick();
		ShadowActivity.IntentForResult pick = shadowOf(offices).getNextStartedActivityForResult();
		CarViolationSelectCityActivity cities = Drive.start(pick.intent);
		ListView cityList = cities.findViewById(R.id.lv_select_city);
		View beijing = cityList.getAdapter().getView(0, null, cityList);
		assertEquals("北京", ((TextView) beijing.findViewById(R.id.tv_content)).getText().toString());
		beijing.findViewById(R.id.tv_content).performClick();
		shadowOf(offices).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		StandIn.waitUntil(() -> "北京".equals(bar.getTitleTv().getText().toString()) && list.getAdapter().getCount() == 1);

		list.getAdapter().getView(0, null, list).findViewById(R.id.rl_locate).performClick();
		Intent map = shadowOf(offices).getNextStartedActivity();
		assertEquals(ShowMapActivity.class.getName(), map.getComponent().getClassName());
		Drive.start(map);
	}
}
