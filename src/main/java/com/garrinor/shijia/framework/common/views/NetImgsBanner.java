/*
 * An auto-scrolling, endless pager of network banner images built on InfinitySameViewPager. Its
 * page count and image URLs come from a list of IndexBanner that updateIndexBanners swaps in. The
 * auto-play interval is read from AppConfig once, at construction. A click on a page first
 * notifies the optional listener and then passes the banner's link URL to DefaultSchemeHandler.
 */
package com.garrinor.shijia.framework.common.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.bitmap.RecycleImageView;
import com.garrinor.shijia.framework.R;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.bridge.DefaultSchemeHandler;
import com.garrinor.shijia.framework.common.model.IndexBanner;

import java.util.List;

public class NetImgsBanner extends InfinitySameViewPager<RecycleImageView>  {

    public static interface OnClickBannerListener {
        void onClick(NetImgsBanner banner, IndexBanner item, int position);
    }

    public NetImgsBanner(Context context) {
        super(context);
        init();
    }

    public NetImgsBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setAutoScroll(true, AppConfig.getAppConfig(getContext())
                .getBannerAutoPlayTimeInMillis());
    }

    /**
     * Null until updateIndexBanners is first called; the pager then reports zero pages.
     */
    private List<IndexBanner> banners;
/**
 * Optional; when it is null a click still opens the banner's link.
 */
private OnClickBannerListener onClickBannerListener;
    @Override
    public int getItemCount() {
        return (banners == null ? 0 : banners.size());
    }
    @Override
    public View getItemView(RecycleImageView oldView, final int position,
            View container) {
        // A container is created only when none is passed in. A reused container skips this setup
        // but still gets rebound below for the new position.
        if (container == null) {
            container = new RecycleImageView(getContext());
            oldView = (RecycleImageView) container;
            oldView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            oldView.setLayoutParams(new ViewPager.LayoutParams());
        }
        // The same default drawable fills all three placeholder slots passed to
        // BitmapManager.bindView.
        Drawable def = getResources().getDrawable(R.drawable.app_frame_home_banner_default);
        BitmapManager.bindView(container,
                def, def, def, banners.get(position).getImageUrl());
        // The listener is reset on every bind so the captured position matches the page now shown.
        // The banner is read from the list when the click happens, so a list swapped in after
        // binding is the one used.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBannerListener != null) {
                    onClickBannerListener.onClick(NetImgsBanner.this, banners.get(position), position);
                }
                DefaultSchemeHandler.handleUri(getContext(), banners.get(position).getLinkUrl());
            }
        });
        return container;
    }

    /**
     * Replaces the list reference without copying it and asks the adapter to rebuild its pages.
     */
    public void updateIndexBanners(List<IndexBanner> banners) {
        this.banners = banners;
        getAdapter().notifyDataSetChanged();
    }

    public OnClickBannerListener getOnClickBannerListener() {
        return onClickBannerListener;
    }

    public void setOnClickBannerListener(OnClickBannerListener onClickBannerListener) {
        this.onClickBannerListener = onClickBannerListener;
    }
}
