/*
 * A frame layout that measures itself normally, then trims its size so the width stays within the
 * height times fitScale and the height stays within the width divided by fitScale. It then
 * remeasures its children at that exact size.
 */
package com.pridalin.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garrinor.shijia.framework.R;

/**
 * 按 fitScale（宽/高）比例限制自身尺寸的容器
 */
public class FitScaleContain extends FrameLayout {

    public FitScaleContain(Context context) {
        this(context, null);
    }

    public FitScaleContain(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, and fitScale already holds its 1f default when it is
     * passed as the attribute fallback.
     */
    public FitScaleContain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FitScaleContain);
            setFitScale(ta.getFloat(R.styleable.FitScaleContain_fitScale, fitScale));

            ta.recycle();
        }

    }

    float fitScale = 1f;

    /**
     * Requests a new layout so the new ratio applies on the next measure.
     */
    public void setFitScale(float fitScale) {
        this.fitScale = fitScale;
        requestLayout();
    }

    public float getFitScale() {
        return fitScale;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // The width is cut first and the height follows from the cut width; e.g. fitScale 2 on
        // 1000x800 gives a width of min(1000, 1600) = 1000 and a height of min(800, 500) = 500.
        width = Math.min(width, (int) (height * fitScale));
        height = Math.min(height, (int) (width / fitScale));

        setMeasuredDimension(width, height);

        // Children are measured again with the clamped sizes as exact sizes. This
        // second call sets the final measured dimension.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
