package com.garrinor.shijia.carnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.carnews.model.CarNewsResponse;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.user.home.FrameActivity;
import com.pridalin.utils.list.ObjectXListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.ApiServer;
import static com.garrinor.shijia.StandIn.waitUntil;

/** 汽车头条: from the route xmsj://news/list, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CarNewsActivityTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}


	static ObjectXListView findList(View view) {
		if (view instanceof ObjectXListView) return (ObjectXListView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ObjectXListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Taps the list's footer ("查看更多"), which loads the next page. */
	static void tapFooter(ObjectXListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int last = adapter.getCount() - 1;
		listView.performItemClick(adapter.getView(last, null, listView), last, last);
	}

	static View row(ObjectXListView listView, int i) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return listView.getChildAt(listView.getHeaderViewsCount() + i - listView.getFirstVisiblePosition());
	}

	@Test
	public void pagesToTheEndAndOpensAnItem() throws Exception {
		FrameActivity home = Robolectric.buildActivity(FrameActivity.class).setup().get();
		AppSchemeHandler.handleUri(home, "xmsj://news/list?type=hot&title=%E7%83%AD%E9%97%A8");
		Intent intent = shadowOf(home).getNextStartedActivity();
		final CarNewsActivity news = Robolectric.buildActivity(CarNewsActivity.class, intent).setup().get();
		final ObjectXListView listView = findList(news.getWindow().getDecorView());
		waitUntil(() -> listView.getListObjects().size() >= 3);
		// a three-image item, then normal ones
		assertEquals("五月新车上市汇总", ((TextView) row(listView, 0).findViewById(R.id.title)).getText().toString());
		assertTrue(row(listView, 0).findViewById(R.id.image_list) != null);
		assertEquals("北京地区", ((TextView) row(listView, 1).findViewById(R.id.source)).getText().toString());

		// the next page comes on reaching the list's end (or a tap on its footer), until the last one
		waitUntil(() -> {
			tapFooter(listView);
			return listView.getListObjects().size() == 5;
		});
		assertEquals("A4L与速腾怎么选", ((CarNewsResponse.NewsItem) listView.getListObjects().get(4)).getTitle());
		tapFooter(listView);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(2, server.count("news/article/articleList"));

		View item = row(listView, 1);
		assertTrue(item.findViewById(R.id.title).isEnabled());
		listView.performItemClick(item, listView.getHeaderViewsCount() + 1, 1);
		Intent web = shadowOf(news).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1/news/5007", web.getStringExtra(WebViewActivity.Extra_Url));
		// read: its title is shown disabled
		assertFalse(row(listView, 1).findViewById(R.id.title).isEnabled());
	}
}
