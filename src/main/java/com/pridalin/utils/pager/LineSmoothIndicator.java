/*
 * Draws a full-width background bar with a highlight segment that slides along it as a bound
 * ViewPager scrolls. bindViewPager installs a page listener that stores the page and scroll
 * fraction, passes each event on to an optional outer listener, and requests a redraw. onDraw
 * turns the stored position into the segment's x range, and draws only the background until a
 * pager with a non-empty adapter is bound.
 */
package com.pridalin.utils.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class LineSmoothIndicator extends View implements PagerIndicator {

    /**
     * Together with mPositionOffset, a 0..1 fraction, this gives the segment's fractional page
     * position.
     */
    int mPosition;
    float mPositionOffset;

    int mHighColor = 0xff999999;
    /**
     * The default of 0 is fully transparent, so only the segment shows unless a hint colour is
     * set.
     */
    int mHintColor = 0;

    ViewPager viewPager;
    ViewPager.OnPageChangeListener onPageChangeListener;

    Paint paint = new Paint();
    /**
     * Pixels trimmed from each end of the segment.
     */
    int linePadding = 0;

    public LineSmoothIndicator(Context context) {
        super(context);
    }

    public LineSmoothIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineSmoothIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHighColor(int highColor) {
        this.mHighColor = highColor;
    }

    public void setHintColor(int hintColor) {
        this.mHintColor = hintColor;
    }

    public void setLinePadding(int linePadding) {
        this.linePadding = linePadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(mHintColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(mHighColor);
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
            // Left edge of the segment, e.g. width 300, 3 pages, position 1, offset 0.5 gives
            // 300*1.5/3 = 150.
            int positionX = (int) (getWidth() * (mPosition + mPositionOffset) / viewPager.getAdapter().getCount());
            // Integer division, so width 100 with 3 pages gives 33 px segments and leaves 1 px
            // unused at the right end.
            int lineLength = getWidth() / viewPager.getAdapter().getCount();
            canvas.drawRect(positionX + linePadding, 0, positionX + lineLength - linePadding, getHeight(), paint);//前景色
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        float density = getResources().getDisplayMetrics().density;
        int defaultHeight = (int) (8 * density);

        heightMeasureSpec = makeMeasureSpec(heightMeasureSpec, defaultHeight);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns an EXACTLY spec: an exact size is kept, an unspecified size becomes size, and
     * AT_MOST takes the smaller of its limit and size.
     */
    private int makeMeasureSpec(int measureSpec, int size) {
        if (size < 0) {
            return measureSpec;
        }
        int mode = MeasureSpec.getMode(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return measureSpec;
            case MeasureSpec.UNSPECIFIED:
                return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            case MeasureSpec.AT_MOST:
                return MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(measureSpec), size), MeasureSpec.EXACTLY);
            default:
                return measureSpec;
        }
    }

    @Override
    public void bindViewPager(ViewPager viewPager) {
        bindViewPager(viewPager, null);
    }

    @Override
    public void bindViewPager(final ViewPager viewPager, ViewPager.OnPageChangeListener onPageChangeListener) {
        this.viewPager = viewPager;
        this.onPageChangeListener = onPageChangeListener;

        // Replaces the listener the pager held before; the outer listener is called before the
        // indicator updates.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reads the field, so a later setOnPageChangeListener call takes effect without
                // rebinding.
                if (LineSmoothIndicator.this.onPageChangeListener != null) {
                    LineSmoothIndicator.this.onPageChangeListener.onPageSelected(position);
                }
                invalidate();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (LineSmoothIndicator.this.onPageChangeListener != null) {
                    LineSmoothIndicator.this.onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                mPosition = position;
                mPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (LineSmoothIndicator.this.onPageChangeListener != null) {
                    LineSmoothIndicator.this.onPageChangeListener.onPageScrollStateChanged(state);
                }

                // When scrolling stops, this resyncs to the pager's current item so the segment
                // rests on one page.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPositionOffset = 0f;
                    mPosition = viewPager.getCurrentItem();
                    invalidate();
                }
            }
        });
    }


    @Override
    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }


    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        // Changes only which listener receives the passed-on events; the pager stays bound.
        this.onPageChangeListener = onPageChangeListener;
    }
}
