/*
 * Darkens the background of a text view while it is pressed, by tinting it with the alpha_black
 * color resource, and removes the tint when it is released. Overriding refreshDrawableState to
 * call invalidate makes onDraw run again after each drawable-state refresh, and onDraw then sets
 * or clears the filter.
 */
package com.pridalin.utils.clickshow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garrinor.shijia.framework.R;

public class ClickShowBgTextView extends TextView {

	public ClickShowBgTextView(Context context) {
		super(context);
	}

	public ClickShowBgTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClickShowBgTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getBackground() == null) {
			return;
		}
		if (isPressed()) {
			getBackground().setColorFilter(getResources().getColor(R.color.alpha_black), PorterDuff.Mode.SRC_ATOP);
		} else {
			getBackground().clearColorFilter();	
		}
	}
	
	@Override
	public void refreshDrawableState() {
		super.refreshDrawableState();
		// Forcing a redraw here is what makes onDraw reapply or clear the tint as the pressed
		// state changes.
		invalidate();
	}

}
