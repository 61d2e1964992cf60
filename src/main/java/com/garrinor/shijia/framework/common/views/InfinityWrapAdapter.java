/*
 * Wraps a pager adapter so the pager sees one extra page at each end, and maps every wrapped
 * position back to a real one by modulo. InfinitySameViewPager relies on these copies to loop.
 */
package com.garrinor.shijia.framework.common.views;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** 无限循环的包装适配器*/
public class InfinityWrapAdapter extends PagerAdapter {
	public InfinityWrapAdapter(PagerAdapter adapter) {
		super();
		this.pagerAdapter = adapter;
	}

	PagerAdapter pagerAdapter;

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int i = getRealCount() == 0 ? position : (position % getRealCount());
		return pagerAdapter.instantiateItem(container, i);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		int i = getRealCount() == 0 ? position : (position % getRealCount());
		pagerAdapter.destroyItem(container, i, object);
	}

	public int getRealCount() {
		return pagerAdapter == null ? 0 : pagerAdapter.getCount();
	}

	@Override
	public int getCount() {
		int count = pagerAdapter == null ? 0 : pagerAdapter.getCount();
		// With 0 real pages the count is 0, and with 1 it is 1, so there is no looping. With 3 it
		// is 5, and positions 0..4 map to real pages 0,1,2,0,1.
		return pagerAdapter == null || count == 0 ? 0 : (count == 1 ? 1 : count + 2);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		pagerAdapter.isViewFromObject(view, object);
		// Pages match by identity, so the inner adapter's instantiateItem must return the page
		// view itself.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return pagerAdapter.getItemPosition(object);
	}

	@Override
	public void notifyDataSetChanged() {
		if (pagerAdapter != null) {
			// The inner adapter is notified first, so the pager re-reads getCount after the inner
			// data has changed.
			pagerAdapter.notifyDataSetChanged();
		}
		super.notifyDataSetChanged();
	}
}
