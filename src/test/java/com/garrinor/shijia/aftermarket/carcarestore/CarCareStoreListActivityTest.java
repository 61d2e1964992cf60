package com.garrinor.shijia.aftermarket.carcarestore;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.aftermarket.Drive;
import com.garrinor.shijia.aftermarket.carcarestore.model.CarCareStore;
import com.garrinor.shijia.aftermarket.userdata.UserDataCarListActivity;
import com.garrinor.shijia.aftermarket.userdata.model.UserDataCarInfo;
import com.garrinor.shijia.framework.common.map.ShowMapActivity;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Care stores: xmsj://upkeep/appointment opens the user's default car's store list of the city, with area and order filters and the map. */
@RunWith(RobolectricTestRunner.class)
public class CarCareStoreListActivityTest {
	private ApiServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		app = RuntimeEnvironment.getApplication();
		Drive.login();
		AMapLocation here = new AMapLocation("lbs");
		here.setAddress("上海市徐汇区漕溪北路");
		here.setLatitude(31.22);
		here.setLongitude(121.52);
		LocationManagerProxy.setLocation(here);
	}

	@After
	public void tearDown() {
		Drive.logout();
		LocationManagerProxy.setLocation(null);
		server.stop();
	}

	private CarCareStoreListActivity openFromRoute() throws Exception {
		final UserDataCarListActivity cars = Drive.start(Drive.route("xmsj://upkeep/appointment"));
		StandIn.waitUntil(() -> cars.isFinishing());
		Intent next = shadowOf(cars).getNextStartedActivity();
		assertEquals("car1", ((UserDataCarInfo) next.getSerializableExtra(UserDataCarInfo.class.getName())).getCarId());
		final CarCareStoreListActivity stores = Drive.start(next);
		StandIn.waitUntil(() -> stores.listView.getListObjects().size() > 0);
		return stores;
	}

	private static List<String> names(CarCareStoreListActivity stores) {
		List<String> names = new ArrayList<>();
		for (Object o : stores.listView.getListObjects()) names.add(((CarCareStore) o).getStoreName());
		return names;
	}

	@Test
	public void routeShowsTheCitysStoresForTheDefaultCarAndFilters() throws Exception {
		final CarCareStoreListActivity stores = openFromRoute();
		assertEquals("上海市徐汇区漕溪北路", ((TextView) stores.findViewById(R.id.address_current)).getText().toString());
		assertEquals("朗逸", ((TextView) stores.findViewById(R.id.chehou_carcarestore_head_car_name)).getText().toString());
		assertEquals(3, names(stores).size());

		// area filter: 浦东新区 has one store
		stores.headTv1.performClick();
		stores.popupWindow.performItemClick(2);
		StandIn.waitUntil(() -> names(stores).size() == 1);
		assertEquals("浦东快修保养店", names(stores).get(0));
		assertTrue(stores.headTv1.getText().toString().startsWith("浦东新区"));

		// back to all areas, nearest to the user first
		stores.headTv1.performClick();
		stores.popupWindow.performItemClick(0);
		StandIn.waitUntil(() -> names(stores).size() == 3);
		stores.headTv2.performClick();
		stores.popupWindow.performItemClick(1);
		StandIn.waitUntil(() -> names(stores).size() == 3 && "浦东快修保养店".equals(names(stores).get(0)));
		assertEquals("[浦东快修保养店, 徐汇汽车养护中心, 徐汇精洗养车馆]", names(stores).toString());
	}

	@Test
	public void mapShowsTheStoresAndAStoreOpensItsPage() throws Exception {
		CarCareStoreListActivity stores = openFromRoute();
		stores.topBarContain.getRightIcon().performClick();
		Intent map = shadowOf(stores).getNextStartedActivity();
		assertEquals(ShowMapActivity.class.getName(), map.getComponent().getClassName());
		Activity mapScreen = Drive.start(map);
		assertNotNull(mapScreen.findViewById(R.id.mapView_custom));
		// a tap on the store's window offers navigation, which waits for the user's first location fix
		mapScreen.findViewById(R.id.mapView_custom).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_start_navi_baidu_map).performClick();
		assertEquals("正在定位，请稍后再试", ShadowToast.getTextOfLatestToast());

		stores.listView.performItemClick(null, stores.listView.getHeaderViewsCount(), 0);
		Intent page = shadowOf(stores).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1/upkeep/store?id=s1", page.getStringExtra(WebViewActivity.Extra_Url));
	}

	@Test
	public void upkeepInfoRouteOpensTheBookingPageOfTheDefaultCar() throws Exception {
		final UserDataCarListActivity cars = Drive.start(Drive.route("xmsj://upkeep/info"));
		StandIn.waitUntil(() -> cars.isFinishing());
		Intent next = shadowOf(cars).getNextStartedActivity();
		assertEquals(CareBookWebViewActivity.class.getName(), next.getComponent().getClassName());
		CareBookWebViewActivity book = Drive.start(next);
		assertEquals("大众 朗逸", ((TextView) book.findViewById(R.id.chehou_carcarestore_head_car_name)).getText().toString());
	}
}
