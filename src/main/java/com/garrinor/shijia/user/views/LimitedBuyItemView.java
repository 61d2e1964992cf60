/*
 * Renders one limited-time sale item: a countdown to the sale's end, a discount summary, a brand
 * logo, a car image, and a click that records an event and opens the item's link. Each constructor
 * inflates the child layout once, and updateItemData rebinds all of it from a LimitedBuyData,
 * doing nothing for null. The countdown runs on a Handler kept in the view's tag, so repeated
 * updates on the same view share it.
 */
package com.garrinor.shijia.user.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.utils.TimeUtils;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.user.model.IndexLimitedBuy;

import java.util.HashMap;

public class LimitedBuyItemView extends RelativeLayout {

    private TextView mTimeHour;
    private TextView mTimeMinute;
    private TextView mTimeSecond;
    private TextView mCarDesignName;
    private TextView mSummary;
    private ImageView mCarDesign;
    private ImageView mCarImage;
    private TextView mDaysOff;
    private ImageView mTitleImage;
    /**
     * Transparent drawable, loaded before initView in every constructor, and used for each
     * drawable argument when binding the brand logo.
     */
    private Drawable mEmptyDrawable;
    
    public LimitedBuyItemView(Context context) {
        super(context);
        mEmptyDrawable = getResources().getDrawable(R.drawable.transparent);
        initView();
    }

    public LimitedBuyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEmptyDrawable = getResources().getDrawable(R.drawable.transparent);
        initView();
    }

    public LimitedBuyItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mEmptyDrawable = getResources().getDrawable(R.drawable.transparent);
        initView();
    }

    private void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View childView = View.inflate(getContext(),
                R.layout.view_limited_buy_item, this);
        mTimeHour = (TextView) childView.findViewById(R.id.timeHour);
        mTimeMinute = (TextView) childView.findViewById(R.id.timeMinute);
        mTimeSecond = (TextView) childView.findViewById(R.id.timeSecond);
        mDaysOff = (TextView) childView.findViewById(R.id.daysOff);
        mCarDesignName = (TextView) childView.findViewById(android.R.id.text1);
        mSummary = (TextView) childView.findViewById(android.R.id.summary);
        mCarDesign = (ImageView) childView.findViewById(R.id.carDesign);
        mTitleImage = (ImageView) childView.findViewById(android.R.id.icon);
        mCarImage = (ImageView) childView.findViewById(R.id.carImage);
    }
    
    public void updateItemData(final IndexLimitedBuy.LimitedBuyData data) {
        if (data != null) {
            mTitleImage.setImageResource(R.drawable.img_limited_buy_title);
            // The Handler is created once per view and stored in its tag. The tag is cast to
            // Handler, so it must not hold anything else.
            Handler handler = (Handler) getTag();
            if (handler == null) {
                handler = new AppActivity.WeakHandler(getContext());
                setTag(handler);
            }
            // Clears the previous item's countdown before a new one starts, so a rebound view does
            // not run two countdowns into the same text fields.
            handler.removeCallbacksAndMessages(null);
            // With no end time, no countdown starts and the time fields keep their earlier text.
            if (data.getEndTime() != null) {
                TimeUtils.checkTimeLoop(handler, data.getEndTime(), TimeUtils.NetDate, 1000, 0,
                        new TimeUtils.TimeLoopListener() {
                    @Override
                    public boolean OnTimeLoop(long[] timeArray, String timeStr, boolean over) {
                        boolean continueLoop = true;
                        if (!over) {
                            mDaysOff.setVisibility(View.VISIBLE);
                            // timeArray holds seconds, minutes, hours and days at indices 0 to 3.
                            // Under one day the fields show hours, minutes and seconds, so {5, 7,
                            // 3, 0} gives 03, 07, 05; values 0 to 9 get a leading zero.
                            if (timeArray[3] <= 0) {
                                mTimeHour.setText((timeArray[2] >= 0 && timeArray[2] < 10 ? "0"
                                        : "") + timeArray[2]);
                                mTimeMinute.setText((timeArray[1] >= 0 && timeArray[1] < 10 ? "0"
                                        : "") + timeArray[1]);
                                mTimeSecond.setText((timeArray[0] >= 0 && timeArray[0] < 10 ? "0"
                                        : "") + timeArray[0]);
                            } else {
                                // With days left, each field shifts one unit up and seconds are
                                // dropped, so {5, 7, 3, 2} shows 2天, 03, 07.
                                mTimeHour.setText(String.format("%d天", timeArray[3]));
                                mTimeMinute.setText((timeArray[2] >= 0 && timeArray[2] < 10 ? "0"
                                        : "") + timeArray[2]);
                                mTimeSecond.setText((timeArray[1] >= 0 && timeArray[1] < 10 ? "0"
                                        : "") + timeArray[1]);
                            }
                        } else {
                            // Once over, only the days label is hidden and the last shown numbers
                            // stay. This is the only branch that returns false.
                            mDaysOff.setVisibility(View.GONE);
                            continueLoop = false;
                        }
                        return continueLoop;
                    }
                });
            }
            // The summary ends up as the discount prefix followed by the amount; with no discount
            // rate, it is cleared.
            if (data.getDiscountRate() != null) {
                mSummary.setText(data.getExtraInfo());
                mSummary.setText(String.format("%s%s", data.getDiscountRate()
                        .getDiscountPrefix(), data.getDiscountRate().getDiscountAmount()));
            } else {
                mSummary.setText("");
            }

            mCarDesignName.setText(data.getDisplayName());
            // The transparent drawable is passed for all three drawable arguments, unlike the car
            // image binding below, which passes none.
            BitmapManager.bindView(mCarDesign, mEmptyDrawable,
                    mEmptyDrawable, mEmptyDrawable, data.getBrandLogoUrl());
            // getModelImage() must be non-null both here and in the click handler, which read it.
            BitmapManager.bindView(mCarImage, data.getModelImage().getUrl());
            // Each update replaces the click listener. It records syn_xsg with the model image
            // link as actionurl, then opens that same link through AppSchemeHandler.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                    paramsMap.put("actionurl", data.getModelImage().getLink());
                    EventRecorder.onEventAction(v.getContext(), "syn_xsg", paramsMap);
                    AppSchemeHandler.handleUri(getContext(), data.getModelImage().getLink());
                }
            });
        }
    }
}
