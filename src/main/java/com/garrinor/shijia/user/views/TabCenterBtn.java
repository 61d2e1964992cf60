/*
 * An image button that darkens itself with the alpha_black color filter while pressed, clears the
 * filter when released, and then lets the normal pressed dispatch continue.
 */
package com.garrinor.shijia.user.views;

import android.content.Context;
import android.util.AttributeSet;

import com.pridalin.utils.bitmap.RecycleImageView;
import com.garrinor.shijia.R;

public class TabCenterBtn extends RecycleImageView {

    public TabCenterBtn(Context context) {
        super(context);
    }

    public TabCenterBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabCenterBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        if (pressed) {
            setColorFilter(getResources().getColor(R.color.alpha_black));
        } else {
            // Passing null removes the tint entirely, so a color filter set elsewhere on this view
            // is cleared too.
            setColorFilter(null);
        }
        super.dispatchSetPressed(pressed);
    }
}
