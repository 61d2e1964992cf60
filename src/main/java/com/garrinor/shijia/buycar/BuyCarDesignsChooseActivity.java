/*
 * Lists the car designs of one model in swipeable year tabs, with an optional hot-sale tab that
 * shows a hybrid web page instead of a list. onCreate copies the intent extras into fields and
 * builds one of two requests, both parsed as BuyCarDesignGroupResponse. A cached response with no
 * preselected design is drawn at once while the task refreshes it; otherwise a loading view runs
 * the task. Each successful result either forwards straight to BuyCarExtraChooseActivity, when the
 * server already picked a design, or rebuilds the screen through initView. A tapped design is then
 * returned to the caller or passed on to BuyCarExtraChooseActivity.
 */
package com.garrinor.shijia.buycar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridalin.utils.adapter.SaveStatePagerAdapter;
import com.pridalin.utils.adapter.SimpleExpandAdapter;
import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.buycar.model.BuyCarDesignGroupRequest;
import com.garrinor.shijia.buycar.model.BuyCarDesignGroupResponse;
import com.garrinor.shijia.buycar.model.HaggleList;
import com.garrinor.shijia.common.model.CarDesignListRequest;
import com.garrinor.shijia.common.model.CarInfo;
import com.garrinor.shijia.framework.base.activity.AppFragment;
import com.garrinor.shijia.framework.base.activity.actionbar.ActionBarActivity;
import com.garrinor.shijia.framework.base.activity.actionbar.ContentLoadingView;
import com.garrinor.shijia.framework.base.activity.actionbar.TextAction;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.bridge.AppSchemeBridge;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.event.IEventData;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseCacheHelper;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.framework.common.views.ContainFrameLayout;
import com.garrinor.shijia.framework.common.views.TopBarTabGroup;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.hybrid.WebViewFragment;
import com.garrinor.shijia.hybrid.manager.HybridPackageManager;
import com.garrinor.shijia.hybrid.model.HybridPackage;
import com.garrinor.shijia.hybrid.pagelistener.OnlyLoadingWebPageListener;
import com.garrinor.shijia.hybrid.pagelistener.WebPageListener;
import com.garrinor.shijia.user.model.CarDesign;

import java.util.HashMap;

@IEventData.AnnotationPage(pageid = "xzck")
public class BuyCarDesignsChooseActivity extends ActionBarActivity {
    /**
     * Intent extra keys read in onCreate; Extra_IsShowHotSale defaults to true there and every
     * other boolean key defaults to false.
     */
    public static final String Extra_NewDesignApi = "NewDesignApi";
    public static final String Extra_CanChooseUnknown = "ShouldChooseUnknown";
    public static final String Extra_ShouldReturn = "shouldReturn";
    public static final String Extra_FromPageId = "fromPageId";
    public static final String Extra_IsShowHotSale = "IsShowHotSale";
    public static final String Extra_IsFilterExtraInfo = "IsFilterExtraInfo";
    public static final String Extra_IsGuidePriceTextWithNewCar = "GuidePriceTextWithNewCar";

    /**
     * Filled from the launching intent in onCreate; initView and the adapters and listeners it
     * creates read these fields, so onCreate must set them before any page is built.
     */
    boolean mIsFilterExtraInfo = false;
    CarInfo carInfo;
    CarDesign carDesign;
    boolean mWithHotSaleTab = true;
    boolean isGuidePriceTextWithNewCar = false;
    String fromPageId;
    boolean shouldReturn = false;
    /**
     * Car list query type: it goes into the new-API request and the hot-sale package path, is
     * forwarded to BuyCarExtraChooseActivity and can become part of the page id.
     */
    String type;
    
    /**
     * Delegates with shouldChooseUnknown and useNewApi both false, so onCreate builds a
     * BuyCarDesignGroupRequest and shows no "不清楚" action.
     */
    public static Bundle createExtra(CarInfo carInfo, boolean shouldReturn, String type) {
        return createExtra(carInfo, shouldReturn, false, false, type);
    }

    /**
     * The literal "shouldReturn" has the same value as Extra_ShouldReturn, and "carListQueryType"
     * is the key onCreate reads into type.
     */
    public static Bundle createExtra(CarInfo carInfo, boolean shouldReturn, boolean shouldChooseUnknown, boolean useNewApi, String type) {
        Bundle extra = AppFragment.createBundle(carInfo);
        extra.putBoolean("shouldReturn", shouldReturn);
        extra.putBoolean(Extra_CanChooseUnknown, shouldChooseUnknown);
        extra.putBoolean(Extra_NewDesignApi, useNewApi);
        extra.putString("carListQueryType", type);
        return extra;
    }


    /**
     * This overload writes neither shouldReturn nor the new-API flag itself, so a tapped design
     * opens BuyCarExtraChooseActivity; fromPageId is later appended to the request as its channel.
     */
    public static Bundle createExtra(CarInfo carInfo, String type, String fromPageId) {
        Bundle extra = AppFragment.createBundle(carInfo, type);
        extra.putString("carListQueryType", type);
        extra.putString(Extra_FromPageId, fromPageId);
        return extra;
    }

    /**
     * Carries a preselected design and a limited-buy item; the HaggleItem extra, under its
     * class-name key, is what onCreate later forwards unchanged to BuyCarExtraChooseActivity.
     */
    public static Bundle createExtra(CarInfo carInfo, CarDesign carDesign, HaggleList.HaggleItem limitedBuy, String fromPageId) {
        Bundle extra = AppFragment.createBundle(carInfo, carDesign, limitedBuy);
        extra.putString(Extra_FromPageId, fromPageId);
        return extra;
    }

    /**
     * Falls back to an order-creation URI built from the model id and design id when the base id
     * is empty. Before onCreate fills carInfo and carDesign, or when both are null, the base value
     * is returned as is.
     */
    @Nullable
    @Override
    public String getActivityId() {
        String activityId = super.getActivityId();
        if (TextUtils.isEmpty(activityId)) {
            if (carInfo == null && carDesign == null) {
                return super.getActivityId();
            }
            activityId = AppSchemeBridge.createCarBuyOrderCreateUri(carInfo == null ? null : carInfo.getModelId(), carDesign == null ? null : carDesign.getId()).toString();
        }
        return activityId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsFilterExtraInfo = getIntent().getBooleanExtra(Extra_IsFilterExtraInfo, false);
        mWithHotSaleTab = getIntent().getBooleanExtra(Extra_IsShowHotSale, true);
        isGuidePriceTextWithNewCar = getIntent().getBooleanExtra("GuidePriceTextWithNewCar", false);
        shouldReturn = getIntent().getBooleanExtra(Extra_ShouldReturn, false);
        // carInfo has to be present: the new-API branch and initView both call
        // carInfo.getModelId() without a null check.
        carInfo = (CarInfo) getIntent().getSerializableExtra(CarInfo.class.getName());
        type = getIntent().getStringExtra("carListQueryType");
        carDesign = (CarDesign) getIntent().getSerializableExtra(CarDesign.class.getName());
        fromPageId = getIntent().getStringExtra(Extra_FromPageId);
        setTitle("选择车款");
        RestRequest request = null;
        // The new-API flag selects a request keyed only by model id and type; otherwise the
        // request is built from carInfo and carDesign.
        if (getIntent().getBooleanExtra(Extra_NewDesignApi, false)) {
            request = new CarDesignListRequest(carInfo.getModelId(), type);
        } else {
            request = new BuyCarDesignGroupRequest(carInfo, carDesign);
        }
        if (fromPageId != null) {
            request.setAppendChannel(fromPageId);
        }

        ResponseTask<BuyCarDesignGroupResponse> responseTask = new ResponseTask<BuyCarDesignGroupResponse>(this, request) {
            @Override
            protected void onPostExecuteSuc(RestResponse<BuyCarDesignGroupResponse> result) {
                // When the server already selected a design, the chooser is skipped: this activity
                // finishes and hands the design, the whole response and the pass-through extras to
                // the next screen.
                if (result.getResponse().getSelectedCarDesign() != null) {
                    finish();
                    startActivity(new Intent(BuyCarDesignsChooseActivity.this, BuyCarExtraChooseActivity.class)
                            .putExtra(CarDesign.class.getName(), result.getResponse().getSelectedCarDesign())
                            .putExtra(Extra_FromPageId, fromPageId)
                            .putExtra(BuyCarDesignGroupResponse.class.getName(), result.getResponse())
                            .putExtra(HaggleList.HaggleItem.class.getName(), getIntent().getSerializableExtra(HaggleList.HaggleItem.class.getName()))
                            .putExtra("carListQueryType", type));
                    // A zero transition hides the hop through this activity.
                    overridePendingTransition(0, 0);
                    return;
                }
                // false lets the hot-sale page start loading at once, because this data is fresh.
                initView(result.getResponse(), false);
            }
        };

        // A cached copy is used only when it names no selected design, so the direct-forward case
        // always waits for the network. In the cached case the task runs anyway, and its success
        // calls initView a second time with fresh data.
        BuyCarDesignGroupResponse response = ResponseCacheHelper.getCachedResponse(this, request, BuyCarDesignGroupResponse.class);
        if (response != null && response.getSelectedCarDesign() == null) {
            initView(response, true);
            responseTask.execute();
        } else {
            // The task is handed to a content loading view, and initView runs only from
            // onPostExecuteSuc.
            addContentLoadingView(responseTask);
        }

    }

    /**
     * May run twice per activity (cache, then network). Each run builds a new ViewPager and header
     * and replaces the content view and title-bar parts, so state from the earlier run is dropped.
     */
    public void initView(final BuyCarDesignGroupResponse response, final boolean responseFromCache) {
        // The response is forwarded as an extra when a design is tapped, so the model id is
        // stamped on it here.
        response.setModelId(carInfo.getModelId());
        ViewPager viewPager = new ViewPager(this);
        // Pages come from getCarDesigns and tab labels from getYearKeys with the same hot-sale
        // flag; onPageSelected indexes yearTabs by page position, so both lists must line up one
        // to one.
        SaveStatePagerAdapter<BuyCarDesignGroupResponse.YearDesigns> adapter = new SaveStatePagerAdapter<BuyCarDesignGroupResponse.YearDesigns>(response.getCarDesigns(mWithHotSaleTab)) {
            @Override
            public View getView(BuyCarDesignGroupResponse.YearDesigns yearDesigns, int position) {
                View convertView = null;
                // The hot-sale page holds a container plus a loading view that stays visible until
                // the web page reports it has loaded.
                if (yearDesigns instanceof BuyCarDesignGroupResponse.HotSaleTab) {
                    final FrameLayout webViewContain = new FrameLayout(mActivity);
                    convertView = webViewContain;
                    final ContentLoadingView loadingView = new ContentLoadingView(mActivity);
                    webViewContain.addView(new ContainFrameLayout(mActivity));
                    webViewContain.addView(loadingView);
                    loadingView.setContentViewLoading();
                    // Delay is 5000 ms for a page built from cache and 0 ms otherwise. The
                    // window-token check skips the load if this frame is no longer attached by
                    // then, for example after a fresh initView has replaced the pager with
                    // setContentView.
                    webViewContain.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (webViewContain.getWindowToken() != null) {
                                final String packageName = AppConfig.getAppConfig(mActivity).getHotSaleCarsOrderPackageName();
                                final String modelId = carInfo.getModelId();
                                // With no design, an empty design id is passed into the package
                                // path.
                                final String designId = carDesign == null ? "" : carDesign.getId();
                                final String packagePath = AppConfig.getAppConfig(mActivity).getHotSaleCarsIndexPackagePath(type, modelId, designId, "");
                                // The hybrid package is resolved first; its URL for packagePath
                                // feeds a WebViewFragment. OnlyLoadingWebPageListener links that
                                // fragment to the loading view.
                                HybridPackageManager.checkMappedPackage(mActivity, packageName, new ValueCallback<HybridPackage>() {
                                    @Override
                                    public void onReceiveValue(HybridPackage value) {
                                        String url = value.getUrl(mActivity, packagePath);
                                        WebViewFragment webViewFragment = WebViewFragment.createInstance(url);
                                        WebPageListener pageListener = new OnlyLoadingWebPageListener(loadingView, webViewFragment);
                                        webViewFragment.setPageListener(pageListener);
                                        // commitAllowingStateLoss keeps the commit from throwing
                                        // if the callback arrives after the activity's state was
                                        // saved.
                                        getSupportFragmentManager().beginTransaction().replace(R.id.contain, webViewFragment).commitAllowingStateLoss();
                                    }
                                });
                            }
                        }
                    }, responseFromCache? 5000 : 0);
                } else {
                    // Year pages build a new ExpandableListView. The header view is forced to 10dp
                    // tall whatever height its parent offers, which spaces the first group from
                    // the tabs.
                    ExpandableListView listView = (ExpandableListView) convertView;
                    if (listView == null) {
                        listView = new ExpandableListView(BuyCarDesignsChooseActivity.this);
                        convertView = listView;
                        View view = new View(BuyCarDesignsChooseActivity.this) {
                            @Override
                            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) MyAppUtils.convertToDp(10), MeasureSpec.EXACTLY));
                            }
                        };
                        listView.addHeaderView(view);
                    }
                    // Indicator, selector and dividers are turned off; spacing between rows comes
                    // only from the divHorizontal view inside each item.
                    listView.setGroupIndicator(null);
                    listView.setSelector(android.R.color.transparent);
                    listView.setDividerHeight(0);
                    // Group keys are the header titles and the children are CarDesign rows.
                    listView.setAdapter(new SimpleExpandAdapter<String, CarDesign>(yearDesigns.getByGroup()) {
                        // Holds the divider's left margin as inflated from the layout, read once
                        // from the first item; -1 means not read yet. It has to be captured before
                        // getChildView changes margins on recycled rows.
                        int defaultDivMargin = -1;

                        @Override
                        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, String group) {
                            if (convertView == null) {
                                convertView = View.inflate(BuyCarDesignsChooseActivity.this, R.layout.car_specs_list_group, null);
                            }
                            // A clickable header consumes the tap, so the list's own group-click
                            // handling never collapses the groups expanded below.
                            convertView.setClickable(true);
                            ((TextView) convertView.findViewById(android.R.id.title)).setText(group);
                            return convertView;
                        }

                        @Override
                        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, CarDesign carDesign1) {
                            if (convertView == null) {
                                convertView = View.inflate(BuyCarDesignsChooseActivity.this, R.layout.car_specs_list_item, null);
                                if (defaultDivMargin < 0) {
                                    defaultDivMargin = ((ViewGroup.MarginLayoutParams)convertView.findViewById(R.id.divHorizontal).getLayoutParams()).leftMargin;
                                }
                                // The guide-price format is set only when a row is inflated; the
                                // flag is fixed for the activity, so recycled rows keep the right
                                // format.
                                if (isGuidePriceTextWithNewCar) {
                                    ((MultiStyleTextView)convertView.findViewById(R.id.extra_info)).setTextFormat("新车指导价\n%s");
                                }
                            }
                            ((TextView) convertView.findViewById(android.R.id.title)).setText(carDesign1.getName());
                            TextView summery = ((TextView) convertView.findViewById(android.R.id.summary));
                            summery.setText(carDesign1.getDescription());
                            // The summary line is hidden for an empty or null description and
                            // shown again when a recycled row gets one.
                            if (TextUtils.isEmpty(carDesign1.getDescription())) {
                                summery.setVisibility(View.GONE);
                            } else {
                                summery.setVisibility(View.VISIBLE);
                            }
                            ((MultiStyleTextView)convertView.findViewById(R.id.extra_info)).formatText(carDesign1.getGuidedPrice());
                            // Never reset to VISIBLE; this is consistent because
                            // mIsFilterExtraInfo does not change after onCreate.
                            if (mIsFilterExtraInfo) {
                                convertView.findViewById(R.id.extra_info).setVisibility(View.GONE);
                            }
                            View divView = convertView.findViewById(R.id.divHorizontal);
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) divView.getLayoutParams();
                            // Both margins are set in each branch because rows are recycled. The
                            // last row of a group gets a full-width divider with a 10dp gap below
                            // it; other rows are indented by the original margin.
                            if (isLastChild) {
                                layoutParams.leftMargin = 0;
                                layoutParams.bottomMargin = (int) MyAppUtils.convertToDp(10);
                            } else {
                                layoutParams.leftMargin = defaultDivMargin;
                                layoutParams.bottomMargin = 0;
                            }
                            return convertView;
                        }
                    });
                    // Every group is expanded right after the adapter is set, so all designs show
                    // without tapping headers.
                    int count = listView.getExpandableListAdapter().getGroupCount();
                    for (int i = 0; i < count; i++) {
                        listView.expandGroup(i);
                    }
                    listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            CarDesign carDesign1 = (CarDesign) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                            // In return mode the chosen design goes back as the result; otherwise
                            // BuyCarExtraChooseActivity opens with the design, this response and
                            // the pass-through extras. The event is recorded either way, and
                            // returning true marks the click as handled.
                            if (shouldReturn) {
                                setResult(RESULT_OK, new Intent().putExtra(CarDesign.class.getName(), carDesign1));
                                finish();
                            } else {
                                startActivity(new Intent(BuyCarDesignsChooseActivity.this, BuyCarExtraChooseActivity.class)
                                        .putExtra(CarDesign.class.getName(), carDesign1)
                                        .putExtra(Extra_FromPageId, fromPageId)
                                        .putExtra(BuyCarDesignGroupResponse.class.getName(), response).putExtra("carListQueryType", type)
                                        .putExtra(HaggleList.HaggleItem.class.getName(), getIntent().getSerializableExtra(HaggleList.HaggleItem.class.getName())));
                            }
                            EventRecorder.onEventAction(mActivity, "xzck_ptck");
                            return true;
                        }
                    });
                }
                return convertView;
            }
        };
        viewPager.setAdapter(adapter);
        final TopBarTabGroup tabGroup = new TopBarTabGroup(this);
        View head = View.inflate(this, R.layout.view_buy_car_design_choose_head, null);
        // The banner shows only when a limited-buy entry has an image URL. A tap opens its action
        // URL only if that URL is non-empty, but records the event with the URL in every case.
        final BuyCarDesignGroupResponse.LimitedBuy limitedBuy = response.getLimitedBuy();
        if (limitedBuy != null && !TextUtils.isEmpty(limitedBuy.getImageUrl())) {
            head.findViewById(R.id.banner_item).setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) head.findViewById(R.id.banner_image);
            BitmapManager.bindView(imageView, null, limitedBuy.getImageUrl());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(limitedBuy.getActionUrl()))
                        AppSchemeHandler.handleUri(BuyCarDesignsChooseActivity.this, limitedBuy.getActionUrl());
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("actionurl", limitedBuy.getActionUrl());
                    EventRecorder.onEventAction(mActivity, "xzck_xsg", data);
                }
            });
        } else {
            head.findViewById(R.id.banner_item).setVisibility(View.GONE);
        }
        final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) head.findViewById(R.id.h_scroll);
        final String[] yearTabs = response.getYearKeys(mWithHotSaleTab);
        tabGroup.addRadioBtns(yearTabs);
        tabGroup.bindViewPager(viewPager, new ViewPager.OnPageChangeListener() {
            // Keeps the tab indicator within a window from minLeft (20dp) to maxRight (screen
            // width minus 20dp) of the scroll view's visible area; lastPosition starts at 0.
            boolean ignoreScroll;
            private int lastPosition;
            final int maxRight = (int) (getResources().getDisplayMetrics().widthPixels - MyAppUtils.convertToDp(20));
            final int minLeft = (int) MyAppUtils.convertToDp(20);

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (ignoreScroll) {
                    return;
                }
                // Positions are converted to the visible area by subtracting scrollX. Example: if
                // convertToDp(20) gives 60 on a 1080-pixel screen, maxRight is 1020; an indicator
                // right edge at 1100 with scrollX 0 gives rightSpace 1100, so the strip scrolls 80
                // to the right.
                int rightSpace = tabGroup.getBottomIndicatorRight() - horizontalScrollView.getScrollX();
                int leftSpace = tabGroup.getBottomIndicatorLeft() - horizontalScrollView.getScrollX();
                if (rightSpace > maxRight) {
                    horizontalScrollView.scrollBy(rightSpace - maxRight, 0);
                }
                if (leftSpace < minLeft) {
                    horizontalScrollView.scrollBy(leftSpace - minLeft, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int rightSpace = tabGroup.getBottomIndicatorRight() - horizontalScrollView.getScrollX();
                int leftSpace = tabGroup.getBottomIndicatorLeft() - horizontalScrollView.getScrollX();
                // Compares against the previous page to get the swipe direction. When the
                // indicator is within one indicator width of the edge opposite the direction of
                // travel, ignoreScroll stops onPageScrolled from nudging the strip until the next
                // selection clears it.
                if ((position > lastPosition && rightSpace < minLeft + tabGroup.getBottomIndicatorWidth())
                        || (position < lastPosition && leftSpace > maxRight - tabGroup.getBottomIndicatorWidth())) {
                    ignoreScroll = true;
                } else {
                    ignoreScroll = false;
                }
                lastPosition = position;
                HashMap<String, Object> data = new HashMap<>();
                // yearTabs[position] depends on the page/tab alignment noted at the adapter.
                data.put("segmenttitle", yearTabs[position]);
                EventRecorder.onEventAction(mActivity, "xzck_qhnk", data);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selects the first tab so a page and the indicator start in step.
        tabGroup.checkFirstChild();
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        // fillViewport lets a short tab row fill the full width instead of hugging the left edge.
        horizontalScrollView.setFillViewport(true);
        horizontalScrollView.addView(tabGroup);
        // Clears actions and head views that an earlier initView run added, so a second run does
        // not duplicate them.
        getActionTitleBar().removeAllRightAction();
        // "不清楚" shows only in return mode when the caller allows it; it returns RESULT_OK with no
        // CarDesign extra, which is how the caller learns that no design was chosen.
        if (shouldReturn && getIntent().getBooleanExtra(Extra_CanChooseUnknown, false)) {
            getActionTitleBar().addAction(new TextAction(mActivity, "不清楚").setClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }));
        }
        getActionTitleBar().removeAllViewTop();
        getActionTitleBar().appendViewTop(head);
        setContentView(viewPager);
        // The page id includes the query type only for return-mode launches that carry a type.
        if (shouldReturn && type != null) {
            EventRecorder.setPageId(this, "xzck_" + type);
        } else {
            EventRecorder.setPageId(this, "xzck");
        }
    }
}
