/*
 * Sizes and fills a tile for a single car series. onMeasure ignores the parent's specs and forces
 * the width to WIDTH_RATIO of the screen width and the height to HEIGHT converted by convertToDp.
 * Child views are looked up in onFinishInflate, so the setters act only after inflation from a
 * layout holding those ids.
 */
package com.garrinor.shijia.common.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.clickshow.ClickShowRelativeLayout;
import com.garrinor.shijia.R;
import com.garrinor.shijia.common.utils.LimitedBuyIcon618Changer;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;

/**
 * 用于显示单一车系信息的自定义View。
 */
public class ChooseCarItemView extends ClickShowRelativeLayout {
    private ImageView mCarImageView;
    private ImageView mHotSaleFlag;
    private TextView mCarNameTxt;
    /** 宽度占屏幕宽度的比例 */
    private static final float WIDTH_RATIO = 0.27f;
    /** View 固定高度 */
    private static final int HEIGHT = 98;

    public ChooseCarItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChooseCarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseCarItemView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: on a screen 1080 pixels wide, 1080 × 0.27 = 291.6, which is truncated to 291
        // pixels.
        int widthMeasureSize = (int) (getContext().getResources()
                .getDisplayMetrics().widthPixels * WIDTH_RATIO);
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(widthMeasureSize,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
                (int) MyAppUtils.convertToDp(HEIGHT), View.MeasureSpec.EXACTLY));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // When the view is created in code without inflation, these fields stay null.
        mCarImageView = (ImageView) findViewById(R.id.car_info_img);
        mHotSaleFlag = (ImageView) findViewById(R.id.hot_sale_flag);
        mCarNameTxt = (TextView) findViewById(R.id.car_info_brand_model);
    }

    /** 设置车辆图标 */
    public void setImageView(String url) {
        // A non-null view with a non-empty URL loads that URL; any other case binds
        // common_img_loading_image as both drawable arguments together with the URL.
        if (mCarImageView != null && !TextUtils.isEmpty(url)) {
            BitmapManager.bindView(mCarImageView, url);
        } else {
            Drawable bitmap = getResources().getDrawable(
                    R.drawable.common_img_loading_image);
            BitmapManager.bindView(mCarImageView, null, bitmap, bitmap, url);
        }
    }

    /** 设置车辆品牌名字 */
    public void setCarNameTxt(String carName) {
        // A null or empty name leaves the current text as it is.
        if (mCarNameTxt != null && !TextUtils.isEmpty(carName)) {
            mCarNameTxt.setText(carName);
        }
    }

    /**
     * 设置是否是热销或限购
     */
    public void setIsHotSaleOrLimitedBuy(boolean isHot, boolean isLimited) {
        // A single image view shows one badge, so limited-buy wins when both flags are set.
        // INVISIBLE keeps the badge's space, so the layout does not shift. mHotSaleFlag must
        // already be inflated, because it is not null-checked.
        if (isLimited) {
            mHotSaleFlag.setVisibility(VISIBLE);
            mHotSaleFlag
                    .setImageResource(LimitedBuyIcon618Changer
                            .getLimitNormalIconResId());
        } else if (isHot) {
            mHotSaleFlag.setVisibility(VISIBLE);
            mHotSaleFlag.setImageResource(R.drawable.img_hot_sale);
        } else {
            mHotSaleFlag.setVisibility(INVISIBLE);
        }
    }

}
