/*
 * Lets the user pick a car design for one model, grouped by year. onCreate shows a loading top bar
 * whose task fetches the designs, using CarDesignListRequest when Extra_NewDesignApi is set and
 * BuyCarDesignGroupRequest otherwise. If the response already names a selected design, the screen
 * hands straight over to BuyCarExtraChooseActivity. Otherwise onCreateView builds a ViewPager with
 * one expandable list per year and a horizontally scrolling tab strip of year labels that is
 * nudged to keep the selected tab on screen. Tapping a design either returns it as the activity
 * result or opens the extra-choose screen, depending on Extra_ShouldReturn.
 */
package com.garrinor.shijia.activity.user.order.buycar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.adapter.SamePagerAdapter;
import com.pridalin.utils.adapter.SimpleExpandAdapter;
import com.pridalin.utils.task.ResultAsyncTask;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppFragment;
import com.garrinor.shijia.activity.base.ExtraForwardActivity;
import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.CarDesignListRequest;
import com.garrinor.shijia.model.common.CarInfo;
import com.garrinor.shijia.model.user.CarDesign;
import com.garrinor.shijia.model.user.buycar.BuyCarDesignGroupRequest;
import com.garrinor.shijia.model.user.buycar.BuyCarDesignGroupResponse;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.views.MultiStyleTextView;
import com.garrinor.shijia.views.TopBarTabGroup;

import java.util.concurrent.Callable;

public class BuyCarDesignsChooseActivity extends ExtraForwardActivity {

    public final static String Extra_ShouldReturn = "shouldReturn";
    public final static String Extra_CanChooseUnknown = "ShouldChooseUnknown";
    public final static String Extra_NewDesignApi = "NewDesignApi";
    public final static String Extra_Type = "type";
    public final static String Extra_IsFilterExtraInfo = "IsFilterExtraInfo";
    /**
     * Read from the intent in onCreate and checked in every child row bind to hide the price view;
     * none of the createExtra builders put this key, so callers set it on the intent themselves.
     */
    boolean mIsFilterExtraInfo = false;

    /**
     * Shortcut for a bundle with no "unknown" option, the old group API and a null type string.
     */
    public static Bundle createExtra(CarInfo carInfo, boolean shouldReturn) {
        return createExtra(carInfo, shouldReturn, false, false, null);
    }

    /**
     * Starts from the CarInfo bundle of AppFragment.createBundle and adds the four flags that
     * onCreate and onCreateView read back with getBooleanExtra and getStringExtra.
     */
    public static Bundle createExtra(CarInfo carInfo, boolean shouldReturn, boolean shouldChooseUnkown,
                                     boolean useNewDesignApi, String type) {
        Bundle bundle = AppFragment.createBundle(carInfo);
        bundle.putBoolean(Extra_ShouldReturn, shouldReturn);
        bundle.putBoolean(Extra_CanChooseUnknown, shouldChooseUnkown);
        bundle.putBoolean(Extra_NewDesignApi, useNewDesignApi);
        bundle.putString(Extra_Type, type);
        return bundle;
    }

    public static Bundle createExtra(CarInfo carInfo) {
        // A bare null can't go to the boolean overload, so this resolves to createExtra(CarInfo,
        // CarDesign) with no preset design.
        return createExtra(carInfo, null);
    }

    /**
     * Puts none of the Extra_ flags, so each getBooleanExtra falls back to false: the old group
     * request is used with this design, and a tap opens the next screen instead of returning a
     * result.
     */
    public static Bundle createExtra(CarInfo carInfo, CarDesign carDesign) {
        return AppFragment.createBundle(carInfo, carDesign);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsFilterExtraInfo = getIntent().getBooleanExtra(Extra_IsFilterExtraInfo, false);
        final CarInfo carInfo = (CarInfo) getIntent().getSerializableExtra(CarInfo.class.getName());
        final CarDesign carDesign = (CarDesign) getIntent().getSerializableExtra(CarDesign.class.getName());
        // The callable's task runs behind a loading view; on success the whole content is
        // replaced, either by finishing or by the view from onCreateView.
        setContentView(new TopBarContain(this).setLeftBack().setTitle("选择车款").setContentViewLoading(new Callable<ResultAsyncTask>() {
            @Override
            public ResultAsyncTask call() throws Exception {
                RestRequest request;
                // The new API sends only the model id and the type string, while the old one sends
                // the whole CarInfo plus the optional CarDesign; both responses are read as
                // BuyCarDesignGroupResponse.
                if (getIntent().getBooleanExtra(Extra_NewDesignApi, false)) {
                    request = new CarDesignListRequest(carInfo.getModelId(), getIntent().getStringExtra(Extra_Type));
                } else {
                    request = new BuyCarDesignGroupRequest(carInfo, carDesign);
                }
                ResponseTask task = new ResponseTask<BuyCarDesignGroupResponse>(BuyCarDesignsChooseActivity.this, request) {

                    @Override
                    protected boolean isResultOK(RestResponse<BuyCarDesignGroupResponse> result) {
                        // A missing body counts as failure, so onPostExecuteSuc can call
                        // getResponse() without a null check.
                        return super.isResultOK(result) && result.getResponse() != null;
                    }

                    @Override
                    protected void onPostExecuteSuc(RestResponse<BuyCarDesignGroupResponse> result) {
                        // A preselected design skips this list entirely; finishing first and
                        // passing 0,0 to overridePendingTransition makes the swap to the extra
                        // screen appear without animation.
                        if (result.getResponse().getSelectedCarDesign() != null) {
                            finish();
                            startActivity(new Intent(BuyCarDesignsChooseActivity.this, BuyCarExtraChooseActivity.class).putExtra(CarDesign.class.getName(), result.getResponse().getSelectedCarDesign()).putExtra(BuyCarDesignGroupResponse.class.getName(), result.getResponse()));
                            overridePendingTransition(0, 0);
                        } else {
                            setContentView(onCreateView(result.getResponse()));
                        }
                    }
                };
                return task;
            }
        }));
    }

    public View onCreateView(final BuyCarDesignGroupResponse response) {
        ViewPager viewPager = new ViewPager(this);
        // Pages come from getCarDesigns() while tab labels come from getYearKeys(), so tab i only
        // matches page i when both lists share order and length.
        viewPager.setAdapter(new SamePagerAdapter<BuyCarDesignGroupResponse.YearDesigns>(response.getCarDesigns()) {
            @Override
            public View getView(final BuyCarDesignGroupResponse.YearDesigns item, int postion, View convertView) {
                ExpandableListView listView = (ExpandableListView) convertView;
                // The 8dp spacer header is added only when a new list is created, because a
                // recycled list already carries one and would stack a second.
                if (listView == null) {
                    listView = new ExpandableListView(BuyCarDesignsChooseActivity.this);
                    convertView = listView;
                    View spaceHead = new View(BuyCarDesignsChooseActivity.this);
                    spaceHead.setMinimumHeight((int) MyApp.convertToDp(8));
                    listView.addHeaderView(spaceHead);
                }
                // Styling and adapter are set on every bind, so a recycled list shows the current
                // year's groups rather than the previous page's.
                listView.setGroupIndicator(null);
                listView.setSelector(android.R.color.transparent);
                listView.setDividerHeight(0);
                listView.setAdapter(new SimpleExpandAdapter<String, CarDesign>(item.getByGroup()) {
                    // -1 marks "not captured yet"; the first inflated row supplies the layout's
                    // original left margin before any bind overwrites it.
                    int defaultDivMargin = -1;

                    @Override
                    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, String item) {
                        if (convertView == null) {
                            convertView = View.inflate(BuyCarDesignsChooseActivity.this, R.layout.car_specs_list_group, null);
                        }
                        convertView.setClickable(true);
                        TextView textView = (TextView) convertView.findViewById(android.R.id.title);
                        textView.setText(item);
                        return convertView;
                    }

                    @Override
                    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, CarDesign item) {
                        if (convertView == null) {
                            convertView = View.inflate(BuyCarDesignsChooseActivity.this, R.layout.car_specs_list_item, null);
                            // Captured only on a fresh inflate, since recycled rows have already
                            // had their leftMargin changed at the end of this method.
                            if (defaultDivMargin < 0) {
                                defaultDivMargin = ((ViewGroup.MarginLayoutParams) convertView.findViewById(R.id.divHorizontal).getLayoutParams()).leftMargin;
                            }
                        }
                        TextView tvName = (TextView) convertView.findViewById(android.R.id.title);
                        tvName.setText(item.getName());
                        TextView tvSummary = (TextView) convertView.findViewById(android.R.id.summary);
                        tvSummary.setText(item.getDescription());
                        // An empty description hides the summary line so the row shrinks; a
                        // non-empty one has to set VISIBLE again because the row may be recycled.
                        if (TextUtils.isEmpty(item.getDescription())) {
                            tvSummary.setVisibility(View.GONE);
                        } else {
                            tvSummary.setVisibility(View.VISIBLE);
                        }
                        MultiStyleTextView tvPrice = (MultiStyleTextView) convertView.findViewById(R.id.extra_info);
                        tvPrice.formatText(item.getGuidedPrice());
                        if (mIsFilterExtraInfo) {
                            convertView.findViewById(R.id.extra_info).setVisibility(View.GONE);
                        }
                        View divHorizontal = convertView.findViewById(R.id.divHorizontal);
                        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) divHorizontal.getLayoutParams();
                        // The last child of a group gets a full-width divider with a 10dp gap
                        // below it to separate groups, and other rows get the indented default.
                        // Both margins are set in each branch because recycled rows move between
                        // positions.
                        if (isLastChild) {
                            margin.leftMargin = 0;
                            margin.bottomMargin = (int) MyApp.convertToDp(10);
                        } else {
                            margin.leftMargin = defaultDivMargin;
                            margin.bottomMargin = 0;
                        }

                        return convertView;
                    }
                });
                // Every group is expanded right after the adapter is set, so all designs of the
                // year show without a tap.
                int groupCount = listView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    listView.expandGroup(i);
                }
                listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        CarDesign carDesign = (CarDesign) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                        // In return mode the tapped design goes back as RESULT_OK and this screen
                        // closes; otherwise the extra screen opens on top, carrying the full
                        // response, and this screen stays on the stack.
                        if (getIntent().getBooleanExtra(Extra_ShouldReturn, false)) {
                            setResult(Activity.RESULT_OK, new Intent().putExtra(CarDesign.class.getName(), carDesign));
                            finish();
                        } else {
                            startActivity(new Intent(BuyCarDesignsChooseActivity.this, BuyCarExtraChooseActivity.class).putExtra(CarDesign.class.getName(), carDesign).putExtra(BuyCarDesignGroupResponse.class.getName(), response));
                        }
                        return false;
                    }
                });
                return convertView;
            }
        });

        final TopBarTabGroup tabGroup = new TopBarTabGroup(this);
        final HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        tabGroup.addRadioBtns(response.getYearKeys());
        tabGroup.bindViewPager(viewPager, new ViewPager.OnPageChangeListener() {
            // The indicator is kept between 20dp from the left edge and 20dp from the right edge
            // of the screen, measured in visible coordinates.
            final int maxRight = (int) (getResources().getDisplayMetrics().widthPixels - MyApp.convertToDp(20));
            final int minLeft = (int) MyApp.convertToDp(20);
            boolean ignoreScroll;
            private int lastPosition;

            @Override
            public void onPageScrolled(int position, float v, int i1) {
                if (!ignoreScroll) {
                    // Subtracting scrollX turns the indicator's edge positions into on-screen
                    // positions. With a 720px screen and 20dp equal to 40px, maxRight is 680, so a
                    // right edge at 700 scrolls the strip by 20.
                    int right = (int) (tabGroup.getBottomIndicatorRight() - horizontalScrollView.getScrollX());
                    int left = (int) (tabGroup.getBottomIndicatorLeft() - horizontalScrollView.getScrollX());
                    if (right > maxRight) {
                        horizontalScrollView.scrollBy(right - maxRight, 0);
                    }
                    if (left < minLeft) {
                        horizontalScrollView.scrollBy(left - minLeft, 0);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                int right = (int) (tabGroup.getBottomIndicatorRight() - horizontalScrollView.getScrollX());
                int left = (int) (tabGroup.getBottomIndicatorLeft() - horizontalScrollView.getScrollX());
                // Moving forward while the right edge is within one indicator width of minLeft, or
                // backward while the left edge is within one width of maxRight, sets ignoreScroll
                // so onPageScrolled stops nudging the strip; any other selection clears it.
                if ((position > lastPosition && right < minLeft + tabGroup.getBottomIndicatorWidth()) || position < lastPosition && left > maxRight - tabGroup.getBottomIndicatorWidth()) {
                    ignoreScroll = true;
                } else {
                    ignoreScroll = false;
                }
                // Kept for the next selection to tell direction; it starts at 0, matching the
                // first page.
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Checks the first tab so the strip's initial state matches page 0 of the pager.
        tabGroup.checkFirstChild();
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the tab group to the full width when the year tabs are narrower
        // than the screen.
        horizontalScrollView.setFillViewport(true);
        horizontalScrollView.addView(tabGroup);
        TopBarContain topBarContain = new TopBarContain(this).setLeftBack().setTitle("选择车款").appendViewTop(horizontalScrollView).setContentView(viewPager);
        // The "不清楚" button appears only when both return mode and the unknown option are on; it
        // sends RESULT_OK with no CarDesign extra, so the caller gets success without a design.
        if (getIntent().getBooleanExtra(Extra_ShouldReturn, false) && getIntent().getBooleanExtra(Extra_CanChooseUnknown, false)) {
            topBarContain.setRightBtn("不清楚", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }
            });
        }
        return topBarContain;
    }
}
