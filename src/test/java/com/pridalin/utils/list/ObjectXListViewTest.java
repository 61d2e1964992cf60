package com.pridalin.utils.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// widgets need no app start
@Config(application = Application.class)
public class ObjectXListViewTest {

	private ObjectXListView listView;
	/** Pages served by the adapter: 1 and 2 hold two rows each, 3 is empty. */
	private final List<List<String>> pages = Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c", "d"),
			Collections.<String>emptyList());
	private final List<Integer> requestedPages = new ArrayList<>();
	private List<String> finishedList;
	private boolean failNextLoad;

	private final ObjectXAdapter.LocalPagesAdapter<String> adapter = new ObjectXAdapter.LocalPagesAdapter<String>() {
		@Override
		public List<String> instanceLocalList(int page) throws Exception {
			requestedPages.add(page);
			if (failNextLoad) {
				failNextLoad = false;
				listView.setErrorToast("服务器错误");
				throw new IllegalStateException("body is null");
			}
			return pages.get(page - 1);
		}

		@Override
		public void onLoadFinish(List<String> allList) {
			finishedList = new ArrayList<>(allList);
		}

		@Override
		public View bindView(String s, int position, View view) {
			TextView tv = view == null ? new TextView(listView.getContext()) : (TextView) view;
			tv.setText(s);
			return tv;
		}
	};

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		listView = new ObjectXListView(activity);
		listView.setOverScrollLoadEnable(false);
	}

	/** Runs the background load and its result on the main looper. */
	private void waitLoaded(int requests) throws InterruptedException {
		for (int i = 0; i < 400 && requestedPages.size() < requests; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (int i = 0; i < 10; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Clicks the load-more footer, the last row of the list. */
	private void clickFooter() {
		int position = listView.getAdapter().getCount() - 1;
		View footer = listView.getAdapter().getView(position, null, listView);
		listView.performItemClick(footer, position, position);
	}

	@Test
	public void pagesAppendUntilAnEmptyPageEndsLoading() throws Exception {
		listView.setAdapter(adapter);
		waitLoaded(1);
		assertEquals(Arrays.asList("a", "b"), listView.getListObjects());
		assertEquals(2, adapter.getCount());

		clickFooter();
		waitLoaded(2);
		assertEquals(Arrays.asList("a", "b", "c", "d"), listView.getListObjects());
		assertEquals(null, finishedList);

		clickFooter();
		waitLoaded(3);
		assertTrue(adapter.isLoadEnd());
		assertEquals(Arrays.asList("a", "b", "c", "d"), finishedList);

		// once loading has ended the footer no longer asks for pages
		clickFooter();
		waitLoaded(3);
		assertEquals(Arrays.asList(1, 2, 3), requestedPages);
	}

	@Test
	public void failedPageKeepsRowsShowsErrorAndIsRetried() throws Exception {
		listView.setAdapter(adapter);
		waitLoaded(1);

		failNextLoad = true;
		clickFooter();
		waitLoaded(2);
		assertEquals(Arrays.asList("a", "b"), listView.getListObjects());
		assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());

		clickFooter();
		waitLoaded(3);
		assertEquals(Arrays.asList(1, 2, 2), requestedPages);
		assertEquals(Arrays.asList("a", "b", "c", "d"), listView.getListObjects());
	}

	@Test
	public void reloadWithClearStartsAgainFromPageOne() throws Exception {
		listView.setAdapter(adapter);
		waitLoaded(1);
		clickFooter();
		waitLoaded(2);

		listView.reloadWithClear();
		assertEquals(0, listView.getListObjects().size());
		waitLoaded(3);
		assertEquals(Arrays.asList(1, 2, 1), requestedPages);
		assertEquals(Arrays.asList("a", "b"), listView.getListObjects());
	}

	@Test
	public void singleGridPageFillsRowsAndReportsCellClicks() throws Exception {
		final List<String> clicked = new ArrayList<>();
		ObjectXAdapter.SingleLocalGridPageAdapter<String> grid = new ObjectXAdapter.SingleLocalGridPageAdapter<String>(3) {
			@Override
			public List<String> instanceNewList() {
				return Arrays.asList("a", "b", "c", "d");
			}

			@Override
			protected View bindGridView(String s, int position, View convertView, android.view.ViewGroup parent) {
				TextView tv = new TextView(parent.getContext());
				tv.setText(s);
				return tv;
			}

			@Override
			public void onItemClick(String s, View view, int position, long id) {
				clicked.add(s + position);
			}

			@Override
			public boolean isSyncLoad() {
				return true;
			}
		};
		listView.setAdapter(grid);
		// four cells in rows of three
		assertEquals(2, grid.getCount());
		assertTrue(grid.isLoadEnd());
		android.view.ViewGroup row = (android.view.ViewGroup) grid.getView(1, null, listView);
		assertEquals(View.VISIBLE, row.getChildAt(0).getVisibility());
		assertEquals(View.INVISIBLE, row.getChildAt(1).getVisibility());
		row.getChildAt(0).performClick();
		assertEquals(Arrays.asList("d3"), clicked);
	}
}
