package com.garrinor.shijia.aftermarket.carviolation.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the user's cars. While a violation query runs (scanning), it ignores swipes, so
 * the car being queried stays on screen.
 */
public class CustomViewPager extends ViewPager {
    private boolean isScanning = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true while the query runs: swipes are ignored until it is set back to false.
     */
    public void setScanScroll(boolean isScanning) {
        this.isScanning = isScanning;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !isScanning && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !isScanning && super.onTouchEvent(ev);
    }
}
