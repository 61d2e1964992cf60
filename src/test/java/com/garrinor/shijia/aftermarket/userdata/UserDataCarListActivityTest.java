package com.garrinor.shijia.aftermarket.userdata;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.aftermarket.Drive;
import com.garrinor.shijia.aftermarket.carcarestore.CarCareStoreListActivity;
import com.garrinor.shijia.aftermarket.userdata.model.UserDataCarInfo;
import com.garrinor.shijia.buycar.BuyCarDesignsChooseActivity;
import com.garrinor.shijia.buycar.ChooseCarTest;
import com.garrinor.shijia.user.CarBrandChooseActivity;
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
		assertEquals("[朗逸, RAV4]", models(list(cars.topBarContain)).toString());

		// add: the top bar's add icon opens the app's car picker; a brand, a model, then a design
		cars.topBarContain.getRightIcon().performClick();
		ShadowActivity.IntentForResult chooser = shadowOf(cars).getNextStartedActivityForResult();
		final CarBrandChooseActivity choose = Drive.start(chooser.intent);
		final ExpandableListView brands = (ExpandableListView) choose.findViewById(android.R.id.list);
		StandIn.waitUntil(() -> brands.getExpandableListAdapter() != null && brands.getExpandableListAdapter().getGroupCount() > 0);
		ChooseCarTest.clickChild(brands, 1, 0); // B: 本田
		final ExpandableListView modelList = (ExpandableListView) choose.findViewById(R.id.choose_car_list_model_list);
		StandIn.waitUntil(() -> modelList.getExpandableListAdapter() != null && modelList.getExpandableListAdapter().getGroupCount() > 0);
		ChooseCarTest.clickChild(modelList, 0, 0); // 飞度
		ShadowActivity.IntentForResult designPick = shadowOf(choose).getNextStartedActivityForResult();
		final BuyCarDesignsChooseActivity designs = Drive.start(designPick.intent);
		StandIn.waitUntil(() -> designs.getContentView() instanceof ViewPager && ((ViewPager) designs.getContentView()).getChildCount() > 0);
		ChooseCarTest.clickChild((ExpandableListView) ((ViewPager) designs.getContentView()).getChildAt(0), 0, 0);
		shadowOf(choose).receiveResult(designPick.intent, shadowOf(designs).getResultCode(), shadowOf(designs).getResultIntent());
		shadowOf(cars).receiveResult(chooser.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		StandIn.waitUntil(() -> models(list(cars.topBarContain)).size() == 3);
		assertEquals("[朗逸, RAV4, 飞度]", models(list(cars.topBarContain)).toString());

		// delete: the swiped row's delete button
		final ObjectXListView list = list(cars.topBarContain);
		row(list, "RAV4").findViewById(R.id.item_delete).performClick();
		StandIn.waitUntil(() -> models(list).size() == 2 && !models(list).contains("RAV4"));
		assertEquals("[朗逸, 飞度]", models(list).toString());

		// pick: the row goes back to the store list, which loads for that car
		row(list, "飞度").findViewById(R.id.item_content).performClick();
		assertEquals(true, cars.isFinishing());
		shadowOf(stores).receiveResult(pick.intent, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
		StandIn.waitUntil(() -> "飞度".equals(carName.getText().toString()));
	}
}
