package com.garrinor.shijia.aftermarket.carpayinfo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinnedSectionListViewTest {

	/** Two sections of 3 and 4 rows, 100 px each; the header is 50 px. */
	private static final int[] SIZES = {3, 4};

	private Activity activity;
	private PinnedSectionListView list;
	private TextView header;
	private int configuredPosition = -1;
	private int configuredAlpha = -1;

	private final PinnedSectionListViewAdapter adapter = new PinnedSectionListViewAdapter() {
		@Override
		protected void onNextPageRequested(int page) {
		}

		@Override
		public View getPinnedSectionListView(int position, View convertView, ViewGroup parent, boolean displaySectionHeader) {
			TextView row = new TextView(parent.getContext());
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
			row.setText(displaySectionHeader ? "head" : "row");
			return row;
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
			configuredPosition = position;
			configuredAlpha = alpha;
			((TextView) header).setText(getSections()[getSectionForPosition(position)]);
		}

		@Override
		public int getCount() {
			return SIZES[0] + SIZES[1];
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public String[] getSections() {
			return new String[]{"A", "B"};
		}

		@Override
		public int getPositionForSection(int section) {
			return section <= 0 ? 0 : SIZES[0];
		}

		@Override
		public int getSectionForPosition(int position) {
			return position < SIZES[0] ? 0 : 1;
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new PinnedSectionListView(activity);
		list.setDividerHeight(0);
		header = new TextView(activity);
		header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
		list.setPinnedHeaderView(activity, header);
		list.setAdapter(adapter);
		layout();
	}

	private void layout() {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 250);
	}

	@Test
	public void rowsShowTheirHeaderOnlyAtSectionStart() {
		assertEquals("head", ((TextView) adapter.getView(0, null, list)).getText().toString());
		assertEquals("row", ((TextView) adapter.getView(2, null, list)).getText().toString());
		assertEquals("head", ((TextView) adapter.getView(3, null, list)).getText().toString());
	}

	@Test
	public void headerOfTopSectionIsPinnedAtTop() {
		assertTrue(list.isPinnedHeaderVisible());
		assertEquals("A", header.getText().toString());
		assertEquals(0, header.getTop());
		assertEquals(255, configuredAlpha);
	}

	@Test
	public void nextSectionPushesTheHeaderUp() {
		// The last row of section A shows only its lowest 40 px; section B's first row follows.
		list.setSelectionFromTop(2, -60);
		layout();
		assertEquals(40, list.getChildAt(0).getBottom());
		assertEquals(2, configuredPosition);
		assertEquals("A", header.getText().toString());
		assertEquals(-10, header.getTop());
		assertEquals(255 * 40 / 50, configuredAlpha);
	}

	@Test
	public void noRowsNoHeader() {
		list.setAdapter(new PinnedSectionListViewAdapter() {
			@Override
			protected void onNextPageRequested(int page) {
			}

			@Override
			public View getPinnedSectionListView(int position, View convertView, ViewGroup parent, boolean displaySectionHeader) {
				return null;
			}

			@Override
			public void configurePinnedHeader(View header, int position, int alpha) {
			}

			@Override
			public int getCount() {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public String[] getSections() {
				return new String[0];
			}

			@Override
			public int getPositionForSection(int section) {
				return 0;
			}

			@Override
			public int getSectionForPosition(int position) {
				return -1;
			}
		});
		layout();
		assertFalse(list.isPinnedHeaderVisible());
	}
}
