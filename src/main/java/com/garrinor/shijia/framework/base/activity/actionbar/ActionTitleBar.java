package com.garrinor.shijia.framework.base.activity.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinor.shijia.framework.R;

/**
 * The title bar of ActionBarActivity (R.layout.activity_action_bar, id title_bar_switcher): a row
 * with left actions, the centred title and right actions (action_title_bar), and under it a
 * layout for views appended by appendViewTop.
 */
public class ActionTitleBar extends LinearLayout {

    private RelativeLayout mDefaultActionBar;
    private LinearLayout mLeftMenus, mRightMenus;
    private TextView mTitleTxt;
    private ViewGroup mAppendLayout;

    public ActionTitleBar(Context context) {
        super(context);
    }

    public ActionTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDefaultActionBar = (RelativeLayout) findViewById(R.id.action_title_bar);
        mLeftMenus = (LinearLayout) findViewById(R.id.left_menus);
        mRightMenus = (LinearLayout) findViewById(R.id.right_menus);
        mTitleTxt = (TextView) findViewById(R.id.title_txt);
        mAppendLayout = (ViewGroup) findViewById(R.id.title_bar_append_layout);
    }

    public void setTitle(CharSequence title) {
        mTitleTxt.setText(title);
    }

    public void setTitle(int titleId) {
        mTitleTxt.setText(titleId);
    }

    /**
     * Rule 0 adds the action at the end of the left side, any other rule at the end of the right
     * side. An action already in a bar moves here.
     */
    public void addAction(Action action) {
        View actionView = action.getActionView();
        if (actionView.getParent() instanceof ViewGroup) {
            ((ViewGroup) actionView.getParent()).removeView(actionView);
        }
        if (action.getHorizontalRule() == 0) {
            mLeftMenus.addView(actionView, -2, -1);
        } else {
            mRightMenus.addView(actionView, -2, -1);
        }
    }

    public void removeRightAction(Action action) {
        mRightMenus.removeView(action.getActionView());
    }

    public void removeAllRightAction() {
        mRightMenus.removeAllViews();
    }

    /**
     * Hides the whole bar, appended views included; the content then starts at the top.
     */
    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void appendViewTop(View view) {
        mAppendLayout.addView(view, new ViewGroup.MarginLayoutParams(-1, -2));
    }

    public void removeAllViewTop() {
        mAppendLayout.removeAllViews();
    }

    public TextView getTitleTxtView() {
        return mTitleTxt;
    }

    public View getTitleView() {
        return mTitleTxt;
    }

    /**
     * The title row; children take RelativeLayout.LayoutParams.
     */
    public RelativeLayout getDefaultActionBar() {
        return mDefaultActionBar;
    }
}
