package com.pridalin.utils.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.garrinor.shijia.framework.R;

/**
 * 圆点指示器：一排 count 个圆点，当前页的圆点用选中色。只有一页时不画。
 */
public class PointIndicator extends View implements PagerIndicator {

    int mNormalColor = 0x66ffffff;
    int mSelectColor = 0xffffffff;
    /** 圆点直径（像素），间距与直径相同 */
    int mPointSize;

    int mCount;
    int mCurrent;

    ViewPager viewPager;
    ViewPager.OnPageChangeListener onPageChangeListener;

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PointIndicator(Context context) {
        super(context);
        init(null);
    }

    public PointIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PointIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mPointSize = (int) (6 * getResources().getDisplayMetrics().density);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PointIndicator);
            mNormalColor = ta.getColor(R.styleable.PointIndicator_normalColor, mNormalColor);
            mSelectColor = ta.getColor(R.styleable.PointIndicator_selectColor, mSelectColor);
            mPointSize = ta.getDimensionPixelSize(R.styleable.PointIndicator_pointSize, mPointSize);
            ta.recycle();
        }
    }

    /** 设置圆点个数和当前位置 */
    public void setSize(int count, int current) {
        mCount = count;
        mCurrent = current;
        requestLayout();
        invalidate();
    }

    /** 选中第 position 个圆点 */
    public void check(int position) {
        mCurrent = position;
        invalidate();
    }

    public int getCount() {
        return mCount;
    }

    public int getCurrent() {
        return mCurrent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mCount > 0 ? mPointSize * (2 * mCount - 1) : 0;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mPointSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount <= 1) {
            return;
        }
        float radius = mPointSize / 2f;
        // 圆点整体在视图中居中
        float left = (getWidth() - mPointSize * (2 * mCount - 1)) / 2f + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            paint.setColor(i == mCurrent ? mSelectColor : mNormalColor);
            canvas.drawCircle(left + i * 2 * mPointSize, cy, radius, paint);
        }
    }

    @Override
    public void bindViewPager(ViewPager viewPager) {
        bindViewPager(viewPager, null);
    }

    /**
     * 圆点个数取绑定时适配器的页数。这会替换 viewPager 原有的监听，其它监听经 pageChangeListener 转发。
     */
    @Override
    public void bindViewPager(ViewPager viewPager, ViewPager.OnPageChangeListener pageChangeListener) {
        this.viewPager = viewPager;
        this.onPageChangeListener = pageChangeListener;
        setSize(viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount(), viewPager.getCurrentItem());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (PointIndicator.this.onPageChangeListener != null) {
                    PointIndicator.this.onPageChangeListener.onPageSelected(position);
                }
                check(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (PointIndicator.this.onPageChangeListener != null) {
                    PointIndicator.this.onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (PointIndicator.this.onPageChangeListener != null) {
                    PointIndicator.this.onPageChangeListener.onPageScrollStateChanged(state);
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
        this.onPageChangeListener = onPageChangeListener;
    }
}
