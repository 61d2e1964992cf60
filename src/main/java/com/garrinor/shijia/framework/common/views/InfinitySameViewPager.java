/*
 * View pager that loops endlessly over pages built by a subclass and can advance itself on a
 * timer. Every adapter is wrapped in InfinityWrapAdapter, which adds one extra page at each end.
 * Whenever the pager lands on an extra page, checkResetPosition jumps without animation to the
 * matching real page, so swiping never seems to end. The real page is the raw item modulo the real
 * page count, and an optional PointIndicator follows it.
 */
package com.garrinor.shijia.framework.common.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.pridalin.utils.adapter.SamePagerAdapter;
import com.pridalin.utils.pager.PointIndicator;

/**多次加载相同view的,可以无限滚动的viewpager*/
public abstract class InfinitySameViewPager<T extends View> extends ViewPager {
	public abstract int getItemCount();

	public abstract View getItemView(T convertView, int position, View oldView);

	private static final int AUTO_DURATION_DEFAULT = 3 * 1000;

	public InfinitySameViewPager(Context context) {
		super(context);
		init();
	}

	public InfinitySameViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Goes through the overridden setAdapter below, which wraps this adapter. Its count comes
		// from the subclass's getItemCount.
		setAdapter(new SamePagerAdapter<T>(new View[0]) {

			@Override
			public void notifyDataSetChanged() {
				// Also runs when the wrapper forwards notifyDataSetChanged, so the indicator is
				// resized when the data changes.
				super.notifyDataSetChanged();
				if (indicator != null) {
					indicator.setSize(InfinitySameViewPager.this.getPageCount(), InfinitySameViewPager.this.getCurrentPosition());
				}
			}

			@Override
			public View getView(T convertView, int position, View oldView) {
				return InfinitySameViewPager.this.getItemView(convertView, position, oldView);
			}

			@Override
			public int getCount() {
				return InfinitySameViewPager.this.getItemCount();
			}
		});

		setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (indicator != null) {
					indicator.check(getCurrentPosition());
				}
				// Re-arming here restarts the countdown after every page change, manual swipes
				// included.
				checkAutoScroll();
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Resetting when a scroll settles or a new drag starts moves the pager off an edge
				// copy before the user can swipe past it.
				if (state == SCROLL_STATE_IDLE || state == SCROLL_STATE_DRAGGING) {
					checkResetPosition();
				}
			}

		});

	}

	private boolean mSetAutoScroll = false;
	private int mSetAutoScrollDuration = AUTO_DURATION_DEFAULT;

	private void checkAutoScroll() {
		// Removing first keeps at most one advance pending, however often this is called.
		removeCallbacks(nextPageRun);
		if (mSetAutoScroll) {
			postDelayed(nextPageRun, mSetAutoScrollDuration);
		}
	}

	private Runnable nextPageRun = new Runnable() {
		@Override
		public void run() {
			if (mSetAutoScroll) {
				// While hidden or empty, just wait another period and check again.
				if (!isShown() || getAdapter() == null || getAdapter().getCount() == 0) {
					checkAutoScroll();
				} else {
					// With 3 real pages (raw 0..4), raw 3 gives item 4, which reaches 3 + 1. The
					// pager jumps silently to raw 0, the same real page as 3, then scrolls to 4 %
					// 3 = 1. The jump uses super so that checkResetPosition does not bounce 0 back
					// to 3.
					int item = InfinitySameViewPager.super.getCurrentItem() + 1;
					if (item >= getPageCount() + 1) {
						InfinitySameViewPager.super.setCurrentItem(0, false);
						item = item % getPageCount();
					}
					setCurrentItem(item);
				}
			}
		}
	};

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		if (visibility == VISIBLE) {
			checkAutoScroll();
		} else {
			removeCallbacks(nextPageRun);
		}
		super.onVisibilityChanged(changedView, visibility);
	}

	private PointIndicator indicator;

    public void setPageIndicator(PointIndicator pointIndicator) {
		// A null indicator is ignored and the previous one is kept.
		if (pointIndicator != null) {
			indicator = pointIndicator;
			pointIndicator.setSize(getPageCount(), getCurrentPosition());
		}
	}

	public void setAutoScroll(boolean isAuto) {
		setAutoScroll(isAuto, AUTO_DURATION_DEFAULT);
	}

	public void setAutoScroll(boolean isAuto, int duration) {
		mSetAutoScroll = isAuto;
		mSetAutoScrollDuration = duration;
		checkAutoScroll();
	}

	public int getCurrentPosition() {
		int itemCount = getPageCount();
		return itemCount == 0 ? 0 : (super.getCurrentItem() % itemCount);
	}

	public int getPageCount() {
		PagerAdapter adapter = getAdapter();
		return adapter == null ? 0 : (adapter instanceof InfinityWrapAdapter ? ((InfinityWrapAdapter) adapter).getRealCount() : adapter.getCount());
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		if (adapter instanceof InfinityWrapAdapter) {
			super.setAdapter(adapter);
		} else {
			super.setAdapter(new InfinityWrapAdapter(adapter));
		}
		checkAutoScroll();
		// Selecting 0 triggers checkResetPosition, so with several pages the pager starts on raw
		// N, the copy of real page 0.
		setCurrentItem(0);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
		checkResetPosition();
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
		checkResetPosition();
	}

	// Jumps from the extra edge pages back to the matching real page
	private void checkResetPosition() {
		if (getAdapter() instanceof InfinityWrapAdapter) {
			int position = super.getCurrentItem();
			if (position >= getPageCount() + 1) {
				super.setCurrentItem(1, false);
			} else if (position == 0) {
				super.setCurrentItem(getPageCount(), false);
			}
		}
	}

}
