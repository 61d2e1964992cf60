package com.garrinor.shijia.showorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.deprecated.trydrive.user.model.CarModel;
import com.garrinor.shijia.user.model.CarBrand;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.showorder.model.ShowOrderResponse;
import com.garrinor.shijia.user.home.FrameActivity;
import com.pridalin.utils.list.ObjectXListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.ApiServer;
import static com.garrinor.shijia.StandIn.waitUntil;

/** 秀车 (buyers' show orders): from the route xmsj://uservoice/list, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShowOrderListActivityTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}


	static void tapFooter(ObjectXListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int last = adapter.getCount() - 1;
		listView.performItemClick(adapter.getView(last, null, listView), last, last);
	}

	static View row(ObjectXListView listView, int i) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return listView.getChildAt(listView.getHeaderViewsCount() + i - listView.getFirstVisiblePosition());
	}

	private static String title(Object item) {
		return ((ShowOrderResponse.ShowOrderDetail) item).getTitle();
	}

	private FrameActivity home() {
		return Robolectric.buildActivity(FrameActivity.class).setup().get();
	}

	@Test
	public void pagesToTheEndAndOpensAShowOrder() throws Exception {
		FrameActivity home = home();
		AppSchemeHandler.handleUri(home, "xmsj://uservoice/list");
		final ShowOrderListActivity page = Robolectric.buildActivity(ShowOrderListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		final ObjectXListView listView = (ObjectXListView) page.findViewById(R.id.listview);
		waitUntil(() -> listView.getListObjects().size() >= 3);
		View first = row(listView, 0);
		assertEquals("提车一个月，油耗比想象中低", ((TextView) first.findViewById(android.R.id.text2)).getText().toString());
		assertEquals("大众 速腾 2016款 1.6L 自动舒适型", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());

		// the next page comes on reaching the list's end (or a tap on its footer), until the last one
		waitUntil(() -> {
			tapFooter(listView);
			return listView.getListObjects().size() == 8;
		});
		assertEquals("朗逸，家用够了", title(listView.getListObjects().get(7)));
		tapFooter(listView);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(3, server.count("buyCarShare/listbybrandidandseriesid"));

		row(listView, 1).performClick();
		Intent web = shadowOf(page).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1/share/show/so8", web.getStringExtra(WebViewActivity.Extra_Url));
		assertFalse(row(listView, 1).findViewById(android.R.id.text2).isEnabled());
	}

	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Taps the child row of an expandable list that shows this name. */
	static void tapChild(ExpandableListView list, String name) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (adapter.getChild(g, c).toString().contains(name) || name.equals(nameOf(adapter.getChild(g, c)))) {
					int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					list.performItemClick(adapter.getChildView(g, c, false, null, list), flat, adapter.getChildId(g, c));
					return;
				}
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static String nameOf(Object child) {
		if (child instanceof CarBrand) return ((CarBrand) child).getName();
		if (child instanceof CarModel) return ((CarModel) child).getModelName();
		return null;
	}

	@Test
	public void filtersByBrandThenByModel() throws Exception {
		FrameActivity home = home();
		AppSchemeHandler.handleUri(home, "xmsj://uservoice/list");
		final ShowOrderListActivity page = Robolectric.buildActivity(ShowOrderListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		final ObjectXListView listView = (ObjectXListView) page.findViewById(R.id.listview);
		waitUntil(() -> listView.getListObjects().size() >= 3);

		// the model filter needs a brand first
		page.findViewById(R.id.show_order_list_page_filter_model_btn).performClick();
		assertEquals("请先选择品牌", ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.show_order_list_page_filter_brand_btn).performClick();
		final View brandPanel = page.findViewById(R.id.filter_brand_container);
		waitUntil(() -> find(brandPanel, ExpandableListView.class) != null
				&& find(brandPanel, ExpandableListView.class).getExpandableListAdapter() != null);
		tapChild(find(brandPanel, ExpandableListView.class), "大众");
		waitUntil(() -> {
			tapFooter(listView);
			return listView.getListObjects().size() == 4 && ((ShowOrderResponse.ShowOrderDetail) listView.getListObjects().get(0)).getId().equals("so9");
		});
		TextView brandLabel = (TextView) ((ViewGroup) page.findViewById(R.id.show_order_list_page_filter_brand_btn)).getChildAt(0);
		assertEquals("大众", brandLabel.getText().toString());
		for (Object o : listView.getListObjects()) assertTrue(((ShowOrderResponse.ShowOrderDetail) o).getCarInfo().startsWith("大众"));

		page.findViewById(R.id.show_order_list_page_filter_model_btn).performClick();
		final ViewGroup modelPanel = (ViewGroup) page.findViewById(R.id.filter_model_container);
		waitUntil(() -> find(modelPanel, ExpandableListView.class) != null
				&& find(modelPanel, ExpandableListView.class).getExpandableListAdapter().getGroupCount() > 0);
		tapChild(find(modelPanel, ExpandableListView.class), "朗逸");
		waitUntil(() -> listView.getListObjects().size() == 1);
		assertEquals("朗逸，家用够了", title(listView.getListObjects().get(0)));
		TextView modelLabel = (TextView) ((ViewGroup) page.findViewById(R.id.show_order_list_page_filter_model_btn)).getChildAt(0);
		assertEquals("朗逸", modelLabel.getText().toString());
	}

	@Test
	public void aDesignRouteShowsOnlyItsShowOrdersWithoutFilters() throws Exception {
		FrameActivity home = home();
		AppSchemeHandler.handleUri(home, "xmsj://uservoice/list?designid=d1101");
		final ShowOrderListActivity page = Robolectric.buildActivity(ShowOrderListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		final ObjectXListView listView = (ObjectXListView) page.findViewById(R.id.listview);
		waitUntil(() -> listView.getListObjects().size() == 2);
		assertEquals("第二台速腾，还是选了小马", title(listView.getListObjects().get(1)));
		assertEquals(View.GONE, page.findViewById(R.id.show_order_list_page_filter_btns).getVisibility());
	}
}
