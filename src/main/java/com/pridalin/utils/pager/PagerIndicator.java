/*
 * Contract for views that bind to a ViewPager and pass its page events on to an optional listener.
 */
package com.pridalin.utils.pager;

import android.support.v4.view.ViewPager;

/**
 * 指示器接口
 */
public interface PagerIndicator {

    public void bindViewPager(ViewPager viewPager);

    public void bindViewPager(ViewPager viewPager, ViewPager.OnPageChangeListener pageChangeListener);

    public ViewPager.OnPageChangeListener getOnPageChangeListener();

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener);
}
