/*
 * FrameLayout that gives itself the R.id.contain id in every constructor, so code can find it by
 * that id.
 */
package com.garrinor.shijia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garrinor.shijia.R;

public class ContainFrameLayout extends FrameLayout {
    public ContainFrameLayout(Context context) {
        super(context);
        setId(R.id.contain);
    }

    public ContainFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super has already applied any android:id from XML, and this call overrides it.
        setId(R.id.contain);
    }

    public ContainFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setId(R.id.contain);
    }
}
