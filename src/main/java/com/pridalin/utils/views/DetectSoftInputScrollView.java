/*
 * Tracks whether the soft keyboard is open by watching this scroll view's measured height, and
 * hides the keyboard when a touch arrives while it is considered open. onMeasure updates the flag
 * and dispatchTouchEvent reads it, so detection depends on the window resizing this view when the
 * keyboard appears.
 */
package com.pridalin.utils.views;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

/**
 * 根据高度变化检测软键盘状态，软键盘打开时触摸即将其隐藏的 scrollView
 */
public class DetectSoftInputScrollView extends ScrollView{

    private boolean mIsSoftInputOpen;

    private int mPreviousHeight;

    public DetectSoftInputScrollView(Context context) {
        super(context);
    }

    public DetectSoftInputScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetectSoftInputScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (mPreviousHeight != 0) {
            // The first measure only records a height. After that, a shrink marks the keyboard
            // open and a growth marks it closed, e.g. 1800 then 1000 means open; an equal height
            // keeps the current state.
            if (contentHeight < mPreviousHeight) {
                mIsSoftInputOpen = true;
            } else if (contentHeight > mPreviousHeight) {
                mIsSoftInputOpen = false;
            }
        }
        mPreviousHeight = contentHeight;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Acts only when the context is an Activity. The touch is passed on afterwards so
        // scrolling still happens, and the flag is cleared by the next taller measure rather than
        // here.
        if(mIsSoftInputOpen && getContext() instanceof Activity) {
            View v = ((Activity)getContext()).getCurrentFocus();
            if (v != null) {
                IBinder token = v.getWindowToken();
                if (token != null) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(token, 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
