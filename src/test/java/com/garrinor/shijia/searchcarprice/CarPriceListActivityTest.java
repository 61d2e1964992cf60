package com.garrinor.shijia.searchcarprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.buycar.BuyCarDesignsChooseActivity;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.user.CarBrandChooseActivity;
import com.garrinor.shijia.user.home.FrameActivity;
import com.garrinor.shijia.user.model.CarDesign;
import com.pridalin.utils.list.ObjectXListView;
import com.pridalin.utils.views.MultiStyleTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;
import static com.garrinor.shijia.StandIn.waitUntil;

/** 查车价: from the route xmsj://queryprice/list, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CarPriceListActivityTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper (and its delayed posts) until done, while the app's tasks reach the server. */

	/** The activities this one started, in order, after the ones already taken. */
	static List<Intent> started(Activity activity) {
		List<Intent> all = new ArrayList<>();
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) all.add(next);
		return all;
	}

	static Intent startedOf(List<Intent> intents, Class<?> type) {
		for (Intent intent : intents) if (type.getName().equals(intent.getComponent().getClassName())) return intent;
		throw new AssertionError("not started: " + type.getSimpleName() + " in " + intents);
	}

	/** The row the list shows for its data item i (laid out, so that its posts run). */
	static View row(ObjectXListView listView, int i) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return listView.getChildAt(listView.getHeaderViewsCount() + i - listView.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((MultiStyleTextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void watchAHotModelThenAddAndRemoveDesigns() throws Exception {
		FrameActivity home = Robolectric.buildActivity(FrameActivity.class).setup().get();
		AppSchemeHandler.handleUri(home, "xmsj://queryprice/list");
		final CarPriceListActivity empty = Robolectric.buildActivity(CarPriceListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// nothing watched yet: the page gives way to the hot-sale list
		waitUntil(empty::isFinishing);
		Intent hotIntent = shadowOf(empty).getNextStartedActivity();
		assertEquals(CarPriceHotSaleCarListActivity.class.getName(), hotIntent.getComponent().getClassName());

		final CarPriceHotSaleCarListActivity hot = Robolectric.buildActivity(CarPriceHotSaleCarListActivity.class, hotIntent).setup().get();
		// the intro pops up on the first visit, and its button closes it
		Intent introIntent = shadowOf(hot).getNextStartedActivity();
		assertEquals(CarPricePopIntroActivity.class.getName(), introIntent.getComponent().getClassName());
		CarPricePopIntroActivity intro = Robolectric.buildActivity(CarPricePopIntroActivity.class, introIntent).setup().get();
		intro.findViewById(R.id.dialog_btn_ok).performClick();
		assertTrue(intro.isFinishing());

		final ObjectXListView grid = (ObjectXListView) hot.getContentView();
		waitUntil(() -> grid.getListObjects().size() > 0);
		assertEquals(4, grid.getListObjects().size());
		// two models a row; tapping 速腾 picks its design
		ViewGroup row = (ViewGroup) row(grid, 0);
		assertEquals("大众速腾", ((TextView) row.findViewById(R.id.car_info_brand_model)).getText().toString());
		((ViewGroup) row.getChildAt(0)).performClick();
		ShadowActivity.IntentForResult choose = shadowOf(hot).getNextStartedActivityForResult();
		assertEquals(BuyCarDesignsChooseActivity.class.getName(), choose.intent.getComponent().getClassName());
		shadowOf(hot).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().putExtra(CarDesign.class.getName(), new CarDesign("d1101")));
		waitUntil(hot::isFinishing);
		// the watch list replaces the hot list, and the design's price page opens on top
		List<Intent> opened = started(hot);
		Intent listIntent = startedOf(opened, CarPriceListActivity.class);
		assertTrue(startedOf(opened, WebViewActivity.class).getStringExtra(WebViewActivity.Extra_Url).endsWith("detail.html?designid=d1101"));

		final CarPriceListActivity list = Robolectric.buildActivity(CarPriceListActivity.class, listIntent).setup().get();
		final ObjectXListView listView = (ObjectXListView) list.getContentView();
		waitUntil(() -> listView.getListObjects().size() == 1);
		View item = row(listView, 0);
		assertTrue(text(item, R.id.search_carprice_item_info).contains("2016款 1.6L 自动舒适型"));
		assertTrue(text(item, R.id.search_carprice_item_price_info).contains("12.48万"));

		// "+" adds another design, which comes first
		listView.findViewById(R.id.btn_add).performClick();
		ShadowActivity.IntentForResult brand = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(CarBrandChooseActivity.class.getName(), brand.intent.getComponent().getClassName());
		shadowOf(list).receiveResult(brand.intent, Activity.RESULT_OK, new Intent().putExtra(CarDesign.class.getName(), new CarDesign("d1201")));
		waitUntil(() -> listView.getListObjects().size() == 2);
		item = row(listView, 0);
		assertTrue(text(item, R.id.search_carprice_item_info).contains("飞度"));

		// deleting it leaves the first one, here and on the server
		item.findViewById(R.id.item_delete).performClick();
		waitUntil(() -> listView.getListObjects().size() == 1);
		assertEquals(3, server.count("priceinquiry/favorites"));
		final CarPriceListActivity again = Robolectric.buildActivity(CarPriceListActivity.class, listIntent).setup().get();
		final ObjectXListView againView = (ObjectXListView) again.getContentView();
		waitUntil(() -> server.count("priceinquiry/favorites") == 4 && againView.getListObjects().size() == 1);
		assertTrue(text(row(againView, 0), R.id.search_carprice_item_info).contains("速腾"));
	}
}
