/*
 * Text view that draws its text in the bundled icomoon font, so glyph strings from string
 * resources show as icons. The Icon enum names those strings, and setIconString puts one into the
 * view.
 */
package com.garrinor.shijia.framework.common.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.framework.R;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;

/** 默认支持icon但是字体不一定是icon,对象使用*/
public class AppTextView extends MultiStyleTextView {
	/**
	 * Each constant holds its text, read from a string resource or given directly. Resource-backed
	 * constants read their string when the enum first loads, so MyAppUtils.getRes() must already
	 * work by then.
	 */
	public static enum Icon {
		Icon_OrderState_PY_Bao(R.string.Icon_OrderState_PY_Bao),
		Icon_OrderState_PY_Ti(R.string.Icon_OrderState_PY_Ti),
		Icon_OrderState_PY_Ping(R.string.Icon_OrderState_PY_Ping),
		Icon_OrderState_PY_Fu(R.string.Icon_OrderState_PY_Fu),
		Icon_OrderState_PY_Ding(R.string.Icon_OrderState_PY_Ding),
		Icon_OrderState_PY_Tui(R.string.Icon_OrderState_PY_Tui),
		Icon_OrderState_OK(R.string.Icon_OrderState_OK),
		Icon_OrderState_Fail(""),
		Icon_LoanState_InReview(R.string.Icon_LoanState_InReview),
		Icon_LoanState_Fail(R.string.Icon_LoanState_Fail),
		Icon_LoanState_OK(R.string.Icon_LoanState_OK),
		Icon_Triangle_Arrow_Down(R.string.Icon_Triangle_Arrow_Down),
		Icon_Triangle_Arrow_Up(R.string.Icon_Triangle_Arrow_Up),
		Icon_Font_PY_Quan(R.string.Icon_Font_PY_Quan),
		Icon_Nav_Arrow(R.string.Icon_Nav_Arrow),
		Icon_Arrow_Refresh(R.string.Icon_Arrow_Refresh),
		Icon_Double_Arrow_Refresh(R.string.Icon_Double_Arrow_Refresh),
		Icon_WhiteSpaceCn("\u3000"),
		Icon_WhiteSpaceEn(" "),
		Icon_Empty(""), 
		;

		String iconString;

		Icon(String iconString) {
			this.iconString = iconString;
		}

		Icon(int resId) {
			// A negative id gives empty text instead of a resource lookup.
			if (resId < 0) {
				iconString = "";
			} else {
				iconString = MyAppUtils.getRes().getString(resId);
			}
		}

		@Override
		public String toString() {
			return iconString != null ? iconString : super.toString();
		}
	}

	public AppTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AppTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AppTextView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Skipped in the layout editor preview. Outside it, each instance creates a new Typeface
		// from the asset.
		if (!isInEditMode()) {
			setTypeface(Typeface.createFromAsset(getContext().getAssets(), "icomoon.ttf"));
		}
	}

	public void setIconString(Icon icon) {
		// A null icon clears the text.
		if (icon == null) {
			setText(null);
		} else {
			setText(icon.toString());
		}
	}
}
