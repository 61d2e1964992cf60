/*
 * Builds a card from the app_page_card layout, with a title bar, a content area and an optional
 * summary line. The card is set up from XML attributes or through chainable setters. Once init has
 * found the content container, every addView call replaces the content instead of adding a row to
 * the card. With alignScrollBottom set, each layout pass registers a one-shot listener that sets
 * the card's minimum height to the distance from its top to the bottom of an enclosing ScrollView.
 */
package com.garrinor.shijia.deprecated.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.R;

public class PageCardView extends LinearLayout {
    public PageCardView(Context context) {
        super(context);
        init(null);
    }

    public PageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Filled by init from the inflated layout; until contentContain is set, addView falls through
     * to the LinearLayout itself.
     */
    MultiStyleTextView titleTv;
    MultiStyleTextView summaryTv;
    FrameLayout contentContain;

    private void init(AttributeSet attrs) {
        // The fixed id is given only when none was set, so an id from XML or code is kept.
        if (getId() == NO_ID)
            setId(R.id.app_page_card);
        // The layout's own children arrive through the addView overrides while contentContain is
        // still null, so they become rows of this LinearLayout.
        inflate(getContext(), R.layout.app_page_card, this);
        titleTv = (MultiStyleTextView) findViewById(R.id.page_card_title);
        summaryTv = (MultiStyleTextView) findViewById(R.id.page_card_summary);
        contentContain = (FrameLayout) findViewById(R.id.page_card_content);
        if (attrs != null) {
            // Attributes are read by position in the PageCardView styleable, so the indexes below
            // must follow its declared order.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PageCardView);
            int titleColor = a.getColor(0, getContext().getResources().getColor(R.color.green));
            int titleTextColor = a.getColor(1, Color.WHITE);
            setTitleColor(titleColor, titleTextColor);

            int titleSize = a.getDimensionPixelSize(2, (int) titleTv.getTextSize());
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

            setTitle(a.getString(3));
            setTitleIcon(a.getDrawable(4));

            // A missing content layout yields -1, which setContentView(int) ignores.
            setContentView(a.getResourceId(5, -1));

            String contentMessage = a.getString(6);
            float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
            // getDimension gives pixels but setContentMessage takes sp, so the value is divided
            // back by scaledDensity: 60px at scaledDensity 3 gives 20. The 20 sp default comes
            // back as 20.
            float messageSize = a.getDimension(7, 20 * scaledDensity) / scaledDensity;
            int messageColor = a.getColor(8, getContext().getResources().getColor(R.color.gray_dark));
            if (contentMessage != null)
                setContentMessage(contentMessage, (int) messageSize, messageColor);

            setSummary(a.getString(9));
            alignScrollBottom = a.getBoolean(10, false);
            a.recycle();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (contentContain != null) {
            setContentView(child);
        } else
            super.addView(child, index, params);
    }

    @Override
    public void addView(View child) {
        if (contentContain != null) {
            setContentView(child);
        } else
            super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (contentContain != null) {
            setContentView(child);
        } else
            super.addView(child, index);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (contentContain != null) {
            setContentView(child);
        } else
            super.addView(child, width, height);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (contentContain != null) {
            setContentView(child);
        } else
            super.addView(child, params);

    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }


    boolean alignScrollBottom;

    /**
     * Takes effect through requestLayout, on the next layout pass.
     */
    public PageCardView setAlignScrollBottom(boolean value) {
        this.alignScrollBottom = value;
        requestLayout();
        return this;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Registers on every layout pass while the flag is set; the listener removes itself on its
        // first call, so each registration runs once.
        super.onLayout(changed, l, t, r, b);
        if (alignScrollBottom){
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        };
    }

    /**
     * Works in window coordinates, with mgHeight as the card bottom minus the ScrollView bottom.
     * With the ScrollView at y 100 and 1000 high and the card at y 400 and 500 high, mgHeight is
     * 900 - 1100 = -200. The minimum height then becomes 1000 - 400 + 100 = 700, putting the card
     * bottom at 1100.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
            ViewParent vp = getParent();
            ScrollView scrollView = null;
            // The walk starts at the direct parent and keeps the outermost ScrollView it finds.
            while (vp != null) {
                if (vp instanceof ScrollView)
                    scrollView = (ScrollView) vp;
                vp = vp.getParent();
            }
            if (scrollView != null) {
                int[] viewLoc = new int[2];
                int[] scrollLoc = new int[2];
                PageCardView.this.getLocationInWindow(viewLoc);
                scrollView.getLocationInWindow(scrollLoc);
                int mgHeight = viewLoc[1] + PageCardView.this.getHeight() - (scrollLoc[1] + scrollView.getHeight());
                if (mgHeight != 0)
                    PageCardView.this.setMinimumHeight(scrollView.getHeight() - viewLoc[1] + scrollLoc[1]);
            }
        }
    };


    public PageCardView setTitleColor(int titleColor, int titleTextColor) {
        titleTv.setBackgroundColor(titleColor);
        titleTv.setTextColor(titleTextColor);
        return this;
    }


    public PageCardView setTitle(String titleMessage) {
        if (titleMessage != null)
            titleTv.setTextMulti(titleMessage);
        return this;
    }

    public PageCardView formatTitle(Object... format) {
        titleTv.formatText(format);
        return this;
    }

    //设置标题的顶部icon图片
    public PageCardView setTitleIcon(int iconRes) {
        titleTv.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        checkTitleTvHeight();
        return this;
    }

    //设置标题的顶部icon图片
    public PageCardView setTitleIcon(Drawable iconDrawable) {
        titleTv.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
        checkTitleTvHeight();
        return this;
    }

    /**
     * Sets the vertical padding to 50dp with a top icon and 26dp without, and zeroes left and
     * right padding; at density 2 that is 100px or 52px.
     */
    private void checkTitleTvHeight() {
        float density=getContext().getResources().getDisplayMetrics().density;
        if(titleTv.getCompoundDrawables()[1]!=null){
            titleTv.setPadding(0, (int)(50*density), 0, (int)(50*density));
        }else{
            titleTv.setPadding(0, (int)(26*density), 0, (int)(26*density));
        }
    }

    /**
     * This value is in sp, TextView's default unit, whereas init applies the XML size in pixels.
     */
    public PageCardView setTitleSize(int value) {
        titleTv.setTextSize(value);
        return this;
    }


    public PageCardView setContentMessage(String message) {
        return setContentMessage(message, 20, null);
    }

    public PageCardView setContentMessage(String message, int textSize) {
        return setContentMessage(message, textSize, null);
    }

    /**
     * Wraps the text in a new centered MultiStyleTextView that replaces the current content; a
     * null color keeps that view's default color, and a null message changes nothing.
     */
    public PageCardView setContentMessage(String message, int textSize, Integer textColor) {
        if (message != null) {
            MultiStyleTextView textView = new MultiStyleTextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextMulti(message);
            textView.setTextSize(textSize);
            if (textColor != null)
                textView.setTextColor(textColor);
            setContentView(textView);
        }
        return this;
    }

    public PageCardView setContentView(int contentViewRes) {
        // Negative ids, such as the -1 default from init, are skipped; the inflate uses this card
        // for layout params but doesn't attach the view.
        if (contentViewRes >= 0) {
            View contentView = LayoutInflater.from(getContext()).inflate(contentViewRes, this, false);
            return setContentView(contentView);
        }
        return this;
    }

    public PageCardView setContentView(View contentView) {
        // The previous content is removed first, and the new view fills the container.
        contentContain.removeAllViews();
        contentContain.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return this;
    }


    public PageCardView setSummary(String summary) {
        return setSummary(summary, null);
    }

    public PageCardView setSummary(String summary, View.OnClickListener onClickListener) {
        // The summary view is shown only for non-empty text; null or empty leaves its visibility,
        // text and click listener as they were.
        if (!TextUtils.isEmpty(summary)) {
            summaryTv.setVisibility(VISIBLE);
            summaryTv.setTextMulti(summary);
            summaryTv.setOnClickListener(onClickListener);
        }
        return this;
    }

}
