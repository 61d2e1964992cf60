/*
 * Shows a swipeable banner of network images that loops endlessly and advances itself every five
 * seconds, and each image opens its matching link when tapped. For more than one banner,
 * setAdapter wraps the adapter in InfinityWrapAdapter, which adds one extra page at each end.
 * checkResetPosition then jumps from those edge pages back to the matching real page, so the loop
 * looks seamless. One Handler drives autoplay: attaching, setAdapter and each page selection
 * reported through setPageIndicator restart a five-second nextPageRun, and detaching cancels it.
 * Page events go through one internal listener, which resets edge positions before forwarding to
 * the single listener stored by setOnPageChangeListener.
 */
package com.garrinor.shijia.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridalin.utils.pager.NetImgsViewPager;
import com.pridalin.utils.pager.PointIndicator;
import com.pridalin.utils.view.photoview.PhotoView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.hybrid.DefaultSchemeHandler;
import com.garrinor.shijia.model.user.IndexBanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NetImgsBanner extends NetImgsViewPager {

	public NetImgsBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NetImgsBanner(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Created here because onAttachedToWindow, setAdapter and the autoplay runnable all post
		// to this handler.
		mAutoNextPageHandler = new AppActivity.WeakHandler(getContext());
		setImageScaleType(ImageView.ScaleType.CENTER_CROP);
		setOnInstantiateItemListener(new OnInstantiateItemListener() {

			@Override
			public void onInstantiateItem(PhotoView imgView, final int position) {
				imgView.setLoadFailBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.app_frame_home_banner_default));
				imgView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The position given to the listener indexes bannerLinks, so links must be
						// in the same order as the images; setIndexBanners keeps them aligned.
						DefaultSchemeHandler.handleUri(v.getContext(), bannerLinks.get(position));
					}
				});
			}

		});
		// Registered on the superclass directly because this class's own setOnPageChangeListener
		// only stores the caller's listener for forwarding.
		super.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				// Resetting when the pager settles or when a drag starts moves an edge copy onto
				// its real twin before the user can scroll past the end of the wrapped range.
				if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING)
					checkResetPosition();
				if (onPageChangeListener != null)
					onPageChangeListener.onPageScrollStateChanged(state);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				if (onPageChangeListener != null)
					onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				if (onPageChangeListener != null)
					onPageChangeListener.onPageSelected(position);
			}
		});
	}

	/**
	 * Only an AppActivity host can report a pause; any other Context counts as running, so
	 * autoplay never waits there.
	 */
	private boolean isPause() {
		Context context = getContext();
		if (context instanceof AppActivity)
			return ((AppActivity)context).isPause();
		else
			return false;
	}

	private ArrayList<String> bannerLinks;
	private Handler mAutoNextPageHandler;// 自动播放
	private Runnable nextPageRun = new Runnable() {

		@Override
		public void run() {
			// While paused, the runnable keeps rechecking every five seconds instead of advancing.
			if (isPause()) {
				mAutoNextPageHandler.postDelayed(this, 5000);
				return;
			}
			// This schedules its own next run before advancing. onPageSelected in the listener
			// installed by setPageIndicator replaces that post with a fresh one.
			mAutoNextPageHandler.postDelayed(this, 5000);
			// Uses the superclass getter and setter to skip this class's setCurrentItem override,
			// so the reset happens after scrolling rather than before. With 3 banners the wrapped
			// positions are 0..4, and from 3 it moves to 4, which shows banner 1 and is later
			// reset to position 1.
			int current = NetImgsBanner.super.getCurrentItem() + 1;
			if (current >= getAdapter().getCount()) {
				current = 0;
			}
			// An edge copy is reset by the internal listener once the smooth scroll settles.
			NetImgsBanner.super.setCurrentItem(current);
		}
	};
	/**
	 * The caller's listener; the internal listener from init forwards every event to it, and
	 * setPageIndicator overwrites it.
	 */
	ViewPager.OnPageChangeListener onPageChangeListener;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A single banner is not wrapped and does not autoplay. Removing the runnable first
		// prevents a second pending copy.
		if (getBannerCount() > 1) {
			mAutoNextPageHandler.removeCallbacks(nextPageRun);
			mAutoNextPageHandler.postDelayed(nextPageRun, 5000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mAutoNextPageHandler.removeCallbacks(nextPageRun);
		super.onDetachedFromWindow();
	}

	public void setBannerLinks(String... bannerLinks) {
		// The varargs form copies into a new list, while the list form keeps the caller's list
		// itself.
		this.bannerLinks = new ArrayList<String>(Arrays.asList(bannerLinks));
	}
	public void setBannerLinks(ArrayList<String>bannerLinks) {
		this.bannerLinks = bannerLinks;
	}
	public void setIndexBanners(List<IndexBanner>banners) {
		ArrayList<String>imgs = new ArrayList<String>();
		ArrayList<String>linkUrls = new ArrayList<String>();
		// Null entries are skipped for both lists at once, so image i and link i keep matching
		// indexes.
		for (IndexBanner banner : banners) {
			if (banner != null) {
				imgs.add(banner.getImageUrl());
				linkUrls.add(banner.getLinkUrl());
			}
		}
		setImgs(imgs);
		setBannerLinks(linkUrls);
	}

	@Override
	public void setOnPageChangeListener(
			ViewPager.OnPageChangeListener onPageChangeListener) {
		// Does not call super, because the internal listener registered in init must stay
		// installed to keep the loop resets working.
		this.onPageChangeListener = onPageChangeListener;
	}

	public void setPageIndicator(final PointIndicator indicator) {
		// The size and the checked point both come from the current adapter, so this needs the
		// adapter already set.
		indicator.setSize(getBannerCount(), getCurrentBanner());
		if (getBannerCount() > 1) {
			setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Wrapped positions fold back to banner indexes; with 3 banners, position 4
					// checks point 1 and position 3 checks point 0. Each selection, manual or
					// automatic, restarts the five-second countdown after clearing everything
					// pending on this handler.
					indicator.check(position % getBannerCount());
					mAutoNextPageHandler.removeCallbacksAndMessages(null);
					mAutoNextPageHandler.postDelayed(nextPageRun, 5000);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
	}

	public void setAdapter(android.support.v4.view.PagerAdapter adapter) {
		if (adapter.getCount() > 1) {
			// Read before the new adapter is installed, so it is the banner index under the old
			// adapter.
			int lastCurrentItem = getCurrentBanner();
			if (adapter instanceof InfinityWrapAdapter)
				super.setAdapter(adapter);
			else
				super.setAdapter(new InfinityWrapAdapter(adapter));
			mAutoNextPageHandler.removeCallbacksAndMessages(null);
			mAutoNextPageHandler.postDelayed(nextPageRun, 5000);
			// Goes through the override, so index 0 lands on position 0 and is then moved to the
			// end copy at position getBannerCount().
			setCurrentItem(lastCurrentItem);
		} else {
			// With zero or one page there is nothing to loop or autoplay.
			mAutoNextPageHandler.removeCallbacksAndMessages(null);
			super.setAdapter(adapter);
			setCurrentItem(0);
		}
	}

	public int getCurrentBanner() {
		int itemCount = getBannerCount();
		// Folds a wrapped position back to a banner index; the zero check avoids dividing by zero
		// when the adapter is absent or empty.
		int currentItem = itemCount == 0 ? 0 : super.getCurrentItem()
				% itemCount;
		return currentItem;
	}

	@Override
	public void setCurrentItem(int item) {
		// The reset runs before and after the move, so neither the starting nor the landing
		// position stays on an edge copy.
		checkResetPosition();
		super.setCurrentItem(item);
		checkResetPosition();
	}

	public int getBannerCount() {
		PagerAdapter adapter = getAdapter();
		// Counts real banners, not the two extra wrap pages.
		return  adapter == null ? 0 : (adapter instanceof InfinityWrapAdapter ? ((InfinityWrapAdapter) adapter)
				.getRealCount() : adapter.getCount());
	}

	private void checkResetPosition() {
		if (getAdapter() instanceof InfinityWrapAdapter) {
			int position = super.getCurrentItem();
			// Uses the two-argument setter, which this class does not override, so there is no
			// recursion and the jump is not animated. With 3 banners, position 4 (banner 1) goes
			// to 1 and position 0 (banner 0) goes to 3.
			if (position >= getBannerCount() + 1)
				setCurrentItem(1, false);
			else if (position == 0) {
				setCurrentItem(getBannerCount(), false);
			}

		}
	}

	/**
	 * Presents the base adapter with one extra page before and after it; position p shows base
	 * item p % count, so with 3 items positions 0..4 show 0, 1, 2, 0, 1.
	 */
	static class InfinityWrapAdapter extends PagerAdapter {
		PagerAdapter pagerAdapter;

		public InfinityWrapAdapter(PagerAdapter base) {
			pagerAdapter = base;
		}

		@Override
		public int getCount() {
			return pagerAdapter.getCount() + 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return pagerAdapter.isViewFromObject(view, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// An empty base keeps the position unchanged to avoid a modulo by zero.
			int i = getRealCount() == 0 ? position : position
					% getRealCount();
			return pagerAdapter.instantiateItem(container, i);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			int i = position % getRealCount();
			pagerAdapter.destroyItem(container, i, object);
		}

		public int getRealCount() {
			return pagerAdapter == null ? 0 : pagerAdapter.getCount();
		}
	}
}
