/*
 * Shows a home page image banner with a dot page indicator inside a vertical LinearLayout inflated
 * from view_index_banner. Each constructor inflates the layout and wires banner clicks to an
 * analytics event. updateBanner then sizes the banner from the screen width and hands it the data,
 * or collapses it to zero height when there is nothing to show.
 */
package com.garrinor.shijia.user.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pridalin.utils.pager.PointIndicator;
import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.model.IndexBanner;
import com.garrinor.shijia.framework.common.views.NetImgsBanner;

import java.util.HashMap;
import java.util.List;

public class BannerView extends LinearLayout {

    private PointIndicator mPointAttr;
    private View mDefaultView;
    private NetImgsBanner mBanner;

    public BannerView(Context context) {
        super(context);
        initView();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        View bannerView = View.inflate(getContext(),
                R.layout.view_index_banner, this);
        // If the viewpager id is not a NetImgsBanner, the failed cast is only logged and no click
        // listener is set.
        try {
            mBanner = (NetImgsBanner) bannerView.findViewById(R.id.viewpager);
            mBanner.setOnClickBannerListener(new NetImgsBanner.OnClickBannerListener() {
                @Override
                public void onClick(NetImgsBanner iv, IndexBanner data,
                        int position) {
                    HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                    paramsMap.put("actionurl", data.getLinkUrl());
                    // Position is zero based, so the first banner is reported as bannerindex 1.
                    paramsMap.put("bannerindex", position+1);
                    EventRecorder.onEventAction(iv.getContext(), "syn_db", paramsMap);
                }
            });
        } catch (ClassCastException e){
            // View绑定有问题，首页都那么样了，随他吧
            e.printStackTrace();
        }

        mDefaultView = bannerView
                .findViewById(R.id.app_frame_home_banner_default);
        // The layout was inflated straight into this view, so this lookup searches the same tree
        // as the bannerView lookups.
        mPointAttr = (PointIndicator) this.findViewById(R.id.pointIndicator);
    }

    public void updateBanner(List<IndexBanner> dataFiles) {
        if (dataFiles == null || dataFiles.size() == 0) {
            // Null or empty data collapses the banner to zero height instead of hiding it, and
            // requestLayout applies the new height.
            mBanner.getLayoutParams().height = 0;
            mBanner.requestLayout();
            mDefaultView.setVisibility(View.GONE);
        } else {
            mDefaultView.setVisibility(View.GONE);
            // Height is 3/8 of the screen width in pixels; for example, 1080 * 3 / 8 = 405.
            mBanner.getLayoutParams().height = getResources()
                    .getDisplayMetrics().widthPixels * 3 / 8;
            mBanner.requestLayout();

            mBanner.updateIndexBanners(dataFiles);
            mBanner.setPageIndicator(mPointAttr);
        }
    }
    
    public void setMarginGapVisible(boolean visible) {
    	// Toggles the view with id android.R.id.extractArea from the inflated layout; GONE also
    	// frees the space it took.
    	View gapView = this.findViewById(android.R.id.extractArea);
    	gapView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
