package com.garrinor.shijia.framework.base.activity.actionbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One item of the ActionTitleBar. The view V sits in a frame that also holds a red badge, so the
 * frame (getActionView) is what the bar adds. Horizontal rule 0 puts the item on the left, any
 * other value (default 1) on the right.
 */
public class Action<V extends View> {

    private final V mView;
    private final FrameLayout mActionView;
    private final TextView mBadgeView;
    private int mHorizontalRule = 1;

    public Action(V view) {
        this(view, null);
    }

    public Action(V view, String badge) {
        mView = view;
        mActionView = new FrameLayout(view.getContext());
        mActionView.addView(view, new FrameLayout.LayoutParams(-2, -1, Gravity.CENTER));
        mBadgeView = new TextView(view.getContext());
        mBadgeView.setTextSize(10);
        mBadgeView.setGravity(Gravity.CENTER);
        mBadgeView.setTextColor(0xffffffff);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xffe53935);
        bg.setCornerRadius(dp(9));
        mBadgeView.setBackgroundDrawable(bg);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, Gravity.RIGHT | Gravity.TOP);
        params.topMargin = params.rightMargin = dp(4);
        mActionView.addView(mBadgeView, params);
        setBadge(badge);
    }

    /**
     * Null, empty or "0" hides the badge. Whitespace-only shows a small dot; any other text is
     * shown in a round badge at least 16 dp wide.
     */
    public void setBadge(String badge) {
        if (TextUtils.isEmpty(badge) || "0".equals(badge.trim())) {
            mBadgeView.setVisibility(View.GONE);
            return;
        }
        mBadgeView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(badge.trim())) {
            int dot = dp(8);
            mBadgeView.setText("");
            mBadgeView.setMinimumWidth(dot);
            mBadgeView.setMinimumHeight(dot);
            mBadgeView.setPadding(0, 0, 0, 0);
        } else {
            int size = dp(16);
            int padding = dp(4);
            mBadgeView.setText(badge);
            mBadgeView.setMinimumWidth(size);
            mBadgeView.setMinimumHeight(size);
            mBadgeView.setPadding(padding, 0, padding, 0);
        }
    }

    private int dp(int dp) {
        return (int) (dp * mView.getResources().getDisplayMetrics().density);
    }

    public V getView() {
        return mView;
    }

    /**
     * The view the title bar holds: the frame around getView() and the badge.
     */
    public View getActionView() {
        return mActionView;
    }

    public Context getContext() {
        return mView.getContext();
    }

    public int getHorizontalRule() {
        return mHorizontalRule;
    }

    public Action<V> setHorizontalRule(int horizontalRule) {
        mHorizontalRule = horizontalRule;
        return this;
    }

    public Action<V> setClick(View.OnClickListener listener) {
        mView.setOnClickListener(listener);
        return this;
    }
}
