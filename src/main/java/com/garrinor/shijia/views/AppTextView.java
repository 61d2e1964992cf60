/*
 * Text view that draws glyphs from the icomoon.ttf asset font. Icon maps each symbolic name to the
 * string that selects its glyph, mostly taken from string resources, plus literal space and empty
 * entries. setIconString puts an Icon's string into the view as its text.
 */
package com.garrinor.shijia.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;

public class AppTextView extends MultiStyleTextView {

    public AppTextView(Context context) {
        super(context);
        init();
    }

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In the layout editor preview this is skipped, so the preview shows the default typeface.
        if (!isInEditMode()) {
            // Each instance loads its own Typeface from the asset.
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

    public enum Icon {
        Icon_OrderState_PY_Bao(R.string.Icon_OrderState_PY_Bao),
        Icon_OrderState_PY_Ti(R.string.Icon_OrderState_PY_Ti),
        Icon_OrderState_PY_Ping(R.string.Icon_OrderState_PY_Ping),
        Icon_OrderState_PY_Fu(R.string.Icon_OrderState_PY_Fu),

        Icon_OrderState_PY_Ding(R.string.Icon_OrderState_PY_Ding),
        Icon_OrderState_PY_Tui(R.string.Icon_OrderState_PY_Tui),

        Icon_OrderState_OK(R.string.Icon_OrderState_OK),
        Icon_OrderState_Fail(R.string.Icon_OrderState_Fail),

        Icon_LoanState_InReview(R.string.Icon_LoanState_InReview),
        Icon_LoanState_Fail(R.string.Icon_LoanState_Fail),
        Icon_LoanState_OK(R.string.Icon_LoanState_OK),

        Icon_Triangle_Arrow_Down(R.string.Icon_Triangle_Arrow_Down),
        Icon_Triangle_Arrow_Up(R.string.Icon_Triangle_Arrow_Up),

        Icon_Font_PY_Quan(R.string.Icon_Font_PY_Quan),
        Icon_Nav_Arrow(R.string.Icon_Nav_Arrow),
        Icon_Arrow_Refresh(R.string.Icon_Arrow_Refresh),
        Icon_Double_Arrow_Refresh(R.string.Icon_Double_Arrow_Refresh),
        /**
         * U+3000 is the full-width ideographic space, as wide as one CJK character; the next entry
         * is an ordinary space.
         */
        Icon_WhiteSpaceCn("\u3000"),
        Icon_WhiteSpaceEn(" "),
        Icon_Empty(""),
        ;

        String iconString;

        Icon(String s) {
            iconString = s;
        }

        /**
         * Resource strings are resolved when the enum class is first initialized, so
         * MyApp.getRes() must already work before any Icon is used. A negative id gives an empty
         * string.
         */
        Icon(int resId) {
            if (resId < 0) {
                iconString = "";
            } else {
                iconString = MyApp.getRes().getString(resId);
            }
        }


        @Override
        public String toString() {
            // Falls back to the constant's name only when no string was stored.
            return iconString != null ? iconString : super.toString();
        }
    }


}
