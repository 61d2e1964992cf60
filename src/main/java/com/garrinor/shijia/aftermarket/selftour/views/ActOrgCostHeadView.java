/*
 * Custom header for an activity's cost form, showing title, place, time, organizer, unit prices
 * and headcounts. onFinishInflate binds the child TextViews from the inflated layout, so
 * updateHeadView and the count setters work only after inflation, since the fields are null before
 * that. updateHeadView resets the counts to one adult and zero children and hides the child row
 * when there is no child price. The count setters refresh the numbers afterwards.
 */
package com.garrinor.shijia.aftermarket.selftour.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinor.shijia.R;

public class ActOrgCostHeadView extends RelativeLayout {

    private TextView mActTitle, mLocation, mTime, mOrgName, mAdultPrice,
            mChildPrice, mAdultCount, mChildCount;

    public ActOrgCostHeadView(Context context) {
        super(context);
    }

    public ActOrgCostHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActOrgCostHeadView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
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

    public void updateHeadView(String title, String location, String time, String orgName, String adultPrice, String childPrice) {
        mActTitle.setText(title);
        mLocation.setText(location);
        mTime.setText(time);
        mOrgName.setText(orgName);
        // An empty adult price shows as 0: null gives "0元/人", while "200" gives "200元/人".
        mAdultPrice.setText(new StringBuilder(TextUtils.isEmpty(adultPrice) ? "0" : adultPrice).append("元/人"));

        mAdultCount.setText("1");
        mChildCount.setText("0");

        // A child price that is null, empty or exactly "0" hides the child row. "0.0" does not
        // match, so it is shown.
        if (TextUtils.isEmpty(childPrice)
                || childPrice.equals("0")) {
            setChildItemGone();
        } else {
            mChildPrice.setText(new StringBuilder(childPrice).append("元/人"));
        }
    }

    /**
     * Hiding is one-way: nothing in this class makes these views visible again, so a later update
     * with a child price leaves them hidden.
     */
    private void setChildItemGone() {
        findViewById(R.id.top_line_de).setVisibility(View.GONE);
        findViewById(R.id.child_item).setVisibility(View.GONE);
        findViewById(R.id.child_price).setVisibility(View.GONE);
        findViewById(R.id.child_add).setVisibility(View.GONE);
        findViewById(R.id.child_count).setVisibility(View.GONE);
        findViewById(R.id.child_sub).setVisibility(View.GONE);
    }

    public void setAdultCountTxt(int count) {
        mAdultCount.setText(String.valueOf(count));
    }

    public void setChildCountTxt(int count) {
        mChildCount.setText(String.valueOf(count));
    }
}
