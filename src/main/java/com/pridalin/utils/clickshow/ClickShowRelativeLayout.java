package com.pridalin.utils.clickshow;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.garrinor.shijia.framework.R;

/**
 * 按下时背景蒙上 alpha_black，同 ClickShowBgTextView。
 */
public class ClickShowRelativeLayout extends RelativeLayout {

	public ClickShowRelativeLayout(Context context) {
		super(context);
	}

	public ClickShowRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClickShowRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (getBackground() != null) {
			if (isPressed()) {
				getBackground().setColorFilter(getResources().getColor(R.color.alpha_black), PorterDuff.Mode.SRC_ATOP);
			} else {
				getBackground().clearColorFilter();
			}
			invalidate();
		}
	}
}
