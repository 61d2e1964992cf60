/*
 * Header for an activity sign-up cost page, built from an inflated XML layout. onFinishInflate
 * binds the TextViews, so updateHeadView and the count setters work only after inflation has
 * finished. updateHeadView fills in the title, place, time, organization and prices, and resets
 * the counts to one adult and zero children. When there is no child price it hides the child
 * ticket row. The count setters only change the displayed numbers; callers keep the real counts.
 */
package com.garrinor.shijia.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinor.shijia.R;

/**
 * Description: 活动报名信息
 */

public class ActOrgCostHeadView extends RelativeLayout {

    private TextView mActTitle;         // 标题
    private TextView mLocation;         // 地址
    private TextView mTime;             // 时间
    private TextView mOrgName;          // 组织名称
    private TextView mAdultPrice;       // 成人票价
    private TextView mChildPrice;       // 儿童票价
    private TextView mAdultCount;       // 成人票数量
    private TextView mChildCount;       // 儿童票数量

    public ActOrgCostHeadView(Context context) {
        super(context);
    }

    public ActOrgCostHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActOrgCostHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // The fields stay null until this runs, so every lookup depends on these ids being
        // children of the inflated layout.
        super.onFinishInflate();

        mActTitle = (TextView) findViewById(R.id.title);
        mLocation = (TextView) findViewById(R.id.location_detail);
        mTime = (TextView) findViewById(R.id.time_detail);
        mOrgName = (TextView) findViewById(R.id.org_name);
        mAdultPrice = (TextView) findViewById(R.id.adult_price);
        mChildPrice = (TextView) findViewById(R.id.child_price);
        mAdultCount = (TextView) findViewById(R.id.adult_count);
        mChildCount = (TextView) findViewById(R.id.child_count);
    }

    public void updateHeadView(String title, String location, String time,
                               String orgName, String adultPrice, String childPrice) {
        mActTitle.setText(title);
        mLocation.setText(location);
        mTime.setText(time);
        mOrgName.setText(orgName);
        // A null or empty adult price is shown as zero, e.g. "" gives "0元/人" and "120" gives
        // "120元/人".
        mAdultPrice.setText(new StringBuilder(TextUtils.isEmpty(adultPrice) ? "0" : adultPrice).append("元/人"));
        mAdultCount.setText("1");
        mChildCount.setText("0");

        // Only null, empty or exactly "0" hides the child row; a value such as "0.0" fails this
        // check and is shown as a price.
        if (TextUtils.isEmpty(childPrice) || childPrice.equals("0")) {
            setChildItemGone();
        }else{
            mChildPrice.setText(new StringBuilder(childPrice).append("元/人"));
        }

    }

    /**
     * 当没有未成年人优惠价格时，隐藏相关View
     */
    private void setChildItemGone(){
        // Hides the divider and every child ticket control. Nothing in this class sets them
        // visible again.
        findViewById(R.id.top_line_de).setVisibility(GONE);
        findViewById(R.id.child_item).setVisibility(GONE);
        findViewById(R.id.child_price).setVisibility(GONE);
        findViewById(R.id.child_add).setVisibility(GONE);
        findViewById(R.id.child_count).setVisibility(GONE);
        findViewById(R.id.child_sub).setVisibility(GONE);
    }

    /**
     * The count is written as decimal text; this view does not store it.
     */
    public void setAdultCountTxt(int count){
        mAdultCount.setText(String.valueOf(count));
    }

    public void setChildCountTxt(int count){
        mChildCount.setText(String.valueOf(count));
    }
}
