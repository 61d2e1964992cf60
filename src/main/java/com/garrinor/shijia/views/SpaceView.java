/*
 * Empty view used as a fixed-size gap: setSize passes the given width and height through
 * MyApp.convertToDp, and onMeasure forces those values as exact dimensions.
 */
package com.garrinor.shijia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garrinor.shijia.MyApp;

public class SpaceView extends View {

    int height;
    int width;

    public SpaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpaceView(Context context) {
        super(context);
    }

    /**
     * Returns this so calls can be chained; converted values are truncated to int, and both sizes
     * stay 0 until this is called.
     */
    public SpaceView setSize(int width, int height) {
        this.width = (int) MyApp.convertToDp(width);
        this.height = (int) MyApp.convertToDp(height);
        return this;
    }

    public int getMayHeight(){
        return height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and requests exactly the stored width and height.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
