package com.garrinor.shijia.buycar;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.user.CarBrandChooseActivity;
import com.garrinor.shijia.user.UserOrderListActivity;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.user.home.FrameActivity;
import com.garrinor.shijia.user.model.CarDesign;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.ApiServer;

import static com.garrinor.shijia.buycar.BuyCarDrive.start;
import static com.garrinor.shijia.buycar.BuyCarDrive.texts;
import static com.garrinor.shijia.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a car: xmsj://goto/buycarlist lists the brands, a brand opens its models, a model its designs. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCarTest {
	private ApiServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Clicks a child row of an expandable list as a tap would. */
	public static void clickChild(ExpandableListView list, int group, int child) {
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(null, flat, list.getExpandableListAdapter().getChildId(group, child));
	}

	@Test
	public void brandThenModelThenDesignOpensTheOrderForm() throws Exception {
		// the home page's 买新车 entrance
		FrameActivity home = Robolectric.buildActivity(FrameActivity.class).setup().get();
		AppSchemeHandler.handleUri(home, "xmsj://goto/buycarlist");
		CarBrandChooseActivity choose = start(shadowOf(home).getNextStartedActivity());
		final ExpandableListView brands = (ExpandableListView) choose.findViewById(android.R.id.list);
		waitUntil(() -> brands.getExpandableListAdapter() != null && brands.getExpandableListAdapter().getGroupCount() > 0);
		// letters without brands (C) are left out of the list
		assertEquals(4, brands.getExpandableListAdapter().getGroupCount());
		assertTrue(texts(choose.getWindow().getDecorView()).containsAll(Arrays.asList("热门品牌", "上海人都在买", "速腾")));

		clickChild(brands, 2, 0); // D: 大众
		final ExpandableListView models = (ExpandableListView) choose.findViewById(R.id.choose_car_list_model_list);
		waitUntil(() -> models.getExpandableListAdapter().getGroupCount() == 2);
		assertEquals("一汽-大众", models.getExpandableListAdapter().getGroup(0));
		clickChild(models, 0, 0); // 速腾

		Intent next = shadowOf(choose).getNextStartedActivity();
		final BuyCarDesignsChooseActivity designs = start(next);
		waitUntil(() -> designs.getContentView() != null && designs.getContentView() instanceof ViewPager
				&& ((ViewPager) designs.getContentView()).getChildCount() > 0);
		ViewPager pager = (ViewPager) designs.getContentView();
		assertEquals(2, pager.getAdapter().getCount()); // 2016款, 2015款
		ExpandableListView page = (ExpandableListView) pager.getChildAt(0);
		clickChild(page, 1, 0); // 1.4T 自动

		Intent form = shadowOf(designs).getNextStartedActivity();
		assertEquals(BuyCarExtraChooseActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("d1102", ((CarDesign) form.getSerializableExtra(CarDesign.class.getName())).getId());
	}

	@Test
	public void theMyOrdersActionListsTheUsersBuyCarOrders() throws Exception {
		BuyCarDrive.login();
		try {
			FrameActivity home = Robolectric.buildActivity(FrameActivity.class).setup().get();
			AppSchemeHandler.handleUri(home, "xmsj://goto/buycarlist");
			CarBrandChooseActivity choose = start(shadowOf(home).getNextStartedActivity());
			assertTrue(BuyCarDrive.clickText(choose.getWindow().getDecorView(), "我的订单"));
			final UserOrderListActivity orders = start(shadowOf(choose).getNextStartedActivity());
			waitUntil(() -> {
				ObjectXListView list = BuyCarDrive.findAll(orders.getWindow().getDecorView(), ObjectXListView.class).get(0);
				return list.getListObjects().size() == 2;
			});
			assertEquals("购车订单", orders.getTitle().toString());
		} finally {
			BuyCarDrive.logout();
		}
	}
}
