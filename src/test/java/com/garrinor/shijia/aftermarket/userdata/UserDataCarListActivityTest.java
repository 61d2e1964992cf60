package com.garrinor.shijia.aftermarket.userdata;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.aftermarket.Drive;
import com.garrinor.shijia.aftermarket.carcarestore.CarCareStoreListActivity;
import com.garrinor.shijia.aftermarket.userdata.model.UserDataCarInfo;
import com.garrinor.shijia.deprecated.trydrive.user.model.CarModel;
import com.garrinor.shijia.user.CarBrandChooseActivity;
import com.garrinor.shijia.user.model.CarBrand;
import com.garrinor.shijia.user.model.CarDesign;
import com.pridalin.utils.list.ObjectXListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My cars: the store list's change-car button opens the user's cars; a car is added, one deleted, one picked. */
@RunWith(RobolectricTestRunner.class)
public class UserDataCarListActivityTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		Drive.login();
		AMapLocation here = new AMapLocation("lbs");
		here.setAddress("上海市徐汇区漕溪北路");
		LocationManagerProxy.setLocation(here);
	}

	@After
	public void tearDown() {
		Drive.logout();
		LocationManagerProxy.setLocation(null);
		server.stop();
	}

	private static ObjectXListView list(View view) {
		if (view instanceof ObjectXListView) return (ObjectXListView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ObjectXListView found = list(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	private static List<String> models(ObjectXListView list) {
		List<String> names = new ArrayList<>();
		if (list != null) for (Object o : list.getListObjects()) names.add(((UserDataCarInfo) o).getModelName());
		return names;
	}

	/** The row view of a car, as the list shows it. */
	private static View row(ObjectXListView list, String model) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			TextView summary = child.findViewById(android.R.id.summary);
			if (summary != null && model.equals(summary.getText().toString())) return child;
		}
		throw new AssertionError("no row " + model);
	}

	@Test
	public void addDeleteAndPickACarFromTheStoreList() throws Exception {
		final UserDataCarListActivity forward = Drive.start(Drive.route("xmsj://upkeep/appointment"));
		StandIn.waitUntil(() -> forward.isFinishing());
		final CarCareStoreListActivity stores = Drive.start(shadowOf(forward).getNextStartedActivity());
		final TextView carName = stores.findViewById(R.id.chehou_carcarestore_head_car_name);
		StandIn.waitUntil(() -> "朗逸".equals(carName.getText().toString()));

		stores.findViewById(R.id.chehou_carcarestore_head_change_car_btn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(stores).getNextStartedActivityForResult();
		final UserDataCarListActivity cars = Drive.start(pick.intent);
		StandIn.waitUntil(() -> models(list(cars.topBarContain)).size() == 2);
		assertEquals("[朗逸, 卡罗拉]", models(list(cars.topBarContain)).toString());

		// add: the top bar's add icon, then the model picker's answer
		cars.topBarContain.getRightIcon().performClick();
		ShadowActivity.IntentForResult chooser = shadowOf(cars).getNextStartedActivityForResult();
		assertEquals(CarBrandChooseActivity.class.getName(), chooser.intent.getComponent().getClassName());
		CarBrand brand = new CarBrand("大众");
		brand.setId("b1");
		CarModel model = new CarModel("帕萨特");
		model.setId("m102");
		shadowOf(cars).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent()
				.putExtra(CarBrand.class.getName(), brand)
				.putExtra(CarModel.class.getName(), model)
				.putExtra(CarDesign.class.getName(), new CarDesign("d1021")));
		StandIn.waitUntil(() -> models(list(cars.topBarContain)).size() == 3);
		assertEquals("[朗逸, 卡罗拉, 帕萨特]", models(list(cars.topBarContain)).toString());

		// delete: the swiped row's delete button
		final ObjectXListView list = list(cars.topBarContain);
		row(list, "卡罗拉").findViewById(R.id.item_delete).performClick();
		StandIn.waitUntil(() -> models(list).size() == 2 && !models(list).contains("卡罗拉"));
		assertEquals("[朗逸, 帕萨特]", models(list).toString());

		// pick: the row goes back to the store list, which loads for that car
		row(list, "帕萨特").findViewById(R.id.item_content).performClick();
		assertEquals(true, cars.isFinishing());
		shadowOf(stores).receiveResult(pick.intent, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
		StandIn.waitUntil(() -> "帕萨特".equals(carName.getText().toString()));
	}
}
