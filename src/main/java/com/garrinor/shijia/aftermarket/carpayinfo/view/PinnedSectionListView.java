package com.garrinor.shijia.aftermarket.carpayinfo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the section at the top pinned above the rows. When the
 * next section reaches the top, its first row pushes the pinned header up and out.
 */
public class PinnedSectionListView extends ListView {

    private View mHeaderView;
    private boolean mHeaderVisible;
    private PinnedSectionListViewAdapter mAdapter;

    public PinnedSectionListView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                configureHeaderView(firstVisibleItem);
            }
        });
    }

    /**
     * Sets the view pinned on top of the violation list. It is drawn over the rows, never added as
     * a child.
     */
    public void setPinnedHeaderView(Activity activity, View view) {
        mHeaderView = view;
        // The header is drawn over the list, so the top fading edge would show through it.
        setFadingEdgeLength(0);
        requestLayout();
    }

    /**
     * Sets the letter header pinned on top of the city list; it pins the same way.
     */
    public void setPinnedHeaderViewCityList(Activity activity, View view) {
        setPinnedHeaderView(activity, view);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter instanceof PinnedSectionListViewAdapter ? (PinnedSectionListViewAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * Fits the pinned header to the row at the top: hidden with no rows, pushed up by the
     * distance the next section's first row has come into its place, else at the top.
     */
    void configureHeaderView(int position) {
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        if (position < 0 || position >= mAdapter.getCount()) {
            mHeaderVisible = false;
            return;
        }
        int headerHeight = mHeaderView.getHeight();
        int y = 0;
        int alpha = 255;
        View firstView = getChildAt(0);
        if (position + 1 < mAdapter.getCount() && mAdapter.isSectionStart(position + 1) && firstView != null) {
            int bottom = firstView.getBottom();
            if (bottom < headerHeight) {
                y = bottom - headerHeight;
                alpha = 255 * (headerHeight + y) / headerHeight;
            }
        }
        mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
        if (mHeaderView.getTop() != y) {
            mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight() + y);
        }
        mHeaderVisible = true;
    }

    boolean isPinnedHeaderVisible() {
        return mHeaderVisible;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
