/*
 * Shows a paged list of car-care stores near the user for one car, with header pickers for area
 * and sort order, a car switcher and a map shortcut. onCreate builds listRequest from the car
 * passed in the intent and asks for a cached location. Only once that location call succeeds or
 * fails does initList attach the adapter. After each page load the adapter hands the response to
 * initHeadLine, which rebuilds the headers and map button from it. Header choices and car changes
 * edit the shared listRequest and reload the list. reloadListView detaches the response-bound
 * listeners until the next load reinstalls them.
 */
package com.garrinor.shijia.aftermarket.carcarestore;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXListView;
import com.pridalin.utils.roundangle.RoundAngleTextView;
import com.pridalin.utils.views.AppRowView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.carcarestore.model.CarCareStore;
import com.garrinor.shijia.aftermarket.carcarestore.model.CarCareStoreListRequest;
import com.garrinor.shijia.aftermarket.carcarestore.model.CarCareStoreListResponse;
import com.garrinor.shijia.aftermarket.carcarestore.model.CarCareStoreListResponse.Area;
import com.garrinor.shijia.aftermarket.carcarestore.model.CarCareStoreListResponse.OrderType;
import com.garrinor.shijia.aftermarket.userdata.UserDataCarListActivity;
import com.garrinor.shijia.aftermarket.userdata.model.UserDataCarInfo;
import com.garrinor.shijia.amap.LocManager;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.ListResponseBody;
import com.garrinor.shijia.framework.bridge.AppSchemeBridge;
import com.garrinor.shijia.framework.common.map.ShowMapActivity;
import com.garrinor.shijia.framework.common.map.bean.LocationAddressBean;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.ViewUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseSinglePageCacheAdapter;
import com.garrinor.shijia.framework.common.views.AppTextView;
import com.garrinor.shijia.framework.common.views.ListPopupHelper;
import com.garrinor.shijia.framework.common.views.ListPopupWindow;
import com.garrinor.shijia.hybrid.AppSchemeHandler;

import java.util.ArrayList;
import java.util.List;

public class CarCareStoreListActivity extends AppActivity {
    /**
     * Bar showing the current address; tapping it re-locates, and the scroll listener fades it out
     * and back in.
     */
    View address_current_layout;
    /**
     * Dimming layer shown behind an open header popup; looked up lazily on the first initHeadLine
     * call.
     */
    View shadowOverlay;
    /**
     * Shared query state: car id, area id, sort type and cache flag are all edited in place by the
     * header pickers and the car switcher before each reload.
     */
    CarCareStoreListRequest listRequest;
    ObjectXListView listView;
    /**
     * Created in initList, so it is null until the first location callback arrives.
     */
    ResponseSinglePageCacheAdapter mListAdapter;
    /**
     * Holds the popup of whichever header was opened last, so either header can dismiss it before
     * opening its own.
     */
    ListPopupWindow popupWindow;
    TopBarContain topBarContain;
    /**
     * Area header; its text is the area name plus iconArrowDown or iconArrowUp, and its colour
     * doubles as the open/closed flag for its popup.
     */
    TextView headTv1;
    /**
     * Sort-order header; it follows the same text and colour rules as headTv1.
     */
    TextView headTv2;
    TextView carNameTv;
    View changeCarBtn;

    /**
     * Set while a manual location request is running; it blocks repeated taps and stops the scroll
     * listener from hiding the address bar meanwhile.
     */
    boolean inGetLocation = false;
    /**
     * The leading space is part of the suffix, so replacing one arrow string with the other swaps
     * the icon without touching the label in front of it.
     */
    String iconArrowDown = " " + AppTextView.Icon.Icon_Triangle_Arrow_Down;
    String iconArrowUp = " " + AppTextView.Icon.Icon_Triangle_Arrow_Up;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The car is optional; with no extra the request starts with a null car id.
        UserDataCarInfo userDataCarInfo = (UserDataCarInfo) getIntent()
                .getSerializableExtra(UserDataCarInfo.class.getName());
        listRequest = new CarCareStoreListRequest(
                userDataCarInfo == null ? null : userDataCarInfo.getCarId());
        setContentView(R.layout.chehou_carcarestore_list);
        listView = (ObjectXListView) findViewById(android.R.id.list);
        headTv1 = (TextView) findViewById(R.id.chehou_carcarestore_head_tv1);
        headTv2 = (TextView) findViewById(R.id.chehou_carcarestore_head_tv2);
        // The car logo in the header is always hidden on this screen; only the car name and change
        // button are used.
        findViewById(R.id.chehou_carcarestore_head_car_logo).setVisibility(View.GONE);
        carNameTv = (TextView) findViewById(R.id.chehou_carcarestore_head_car_name);
        changeCarBtn = findViewById(R.id.chehou_carcarestore_head_change_car_btn);
        // Puts the list into its load-more mode before any adapter is attached.
        listView.setLoadMoreState();
        address_current_layout = findViewById(R.id.address_current_layout);
        address_current_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a request is already running is ignored, so two location callbacks
                // never race to reload the list.
                if (!inGetLocation) {
                    inGetLocation = true;
                    final View rotateIcon = findViewById(R.id.address_current_refresh_icon);
                    Animation rotateAnim = AnimationUtils
                            .loadAnimation(v.getContext(), R.anim.rotate_360);
                    // A linear interpolator keeps the 360-degree spin at a constant speed, so
                    // repeated turns do not ease in and out.
                    rotateAnim.setInterpolator(new LinearInterpolator());
                    rotateIcon.startAnimation(rotateAnim);
                    final TextView addressCurrentTv = (TextView) findViewById(R.id.address_current);
                    addressCurrentTv.setText("正在定位...");
                    LocManager.reqLoc(v.getContext(), new LocManager.LocationListener() {
                        @Override
                        public void onFindLocation(AMapLocation aMapLocation) {
                            // On success the bar shows the new address, the spinner stops and the
                            // list reloads for the new position. The flag is cleared last.
                            addressCurrentTv.setText(aMapLocation.getAddress());
                            rotateIcon.clearAnimation();
                            reloadListView();
                            inGetLocation = false;
                        }

                        @Override
                        public void onFindLocationFail() {
                            // On failure only the text and spinner are reset. The list keeps its
                            // current results because no reload is made.
                            addressCurrentTv.setText("定位失败");
                            rotateIcon.clearAnimation();
                            inGetLocation = false;
                        }
                    });
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // While locating, the bar stays visible whatever the scroll state.
                if (!inGetLocation) {
                    // When scrolling stops the bar fades in over 100 ms, but only if it was
                    // hidden, so idle events on a visible bar do not replay the fade.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (address_current_layout.getVisibility() != View.VISIBLE) {
                            address_current_layout.setVisibility(View.VISIBLE);
                            Animation anim = AnimationUtils
                                    .loadAnimation(view.getContext(), android.R.anim.fade_in);
                            anim.setDuration(100);
                            address_current_layout.startAnimation(anim);
                        }
                    } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        Animation anim = AnimationUtils
                                .loadAnimation(view.getContext(), android.R.anim.fade_out);
                        anim.setDuration(100);
                        anim.setAnimationListener(new ViewUtils.AnimEndListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // INVISIBLE rather than GONE keeps the bar's space in the layout,
                                // so the list does not jump when it hides.
                                address_current_layout.setVisibility(View.INVISIBLE);
                            }
                        });
                        address_current_layout.startAnimation(anim);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
        // The top bar wrapper is created here; initHeadLine and reloadListView add the right-hand
        // map icon to it on demand.
        topBarContain = TopBarContain.wrap(this);
        // Both outcomes call initList, so the list always gets built. On failure the request
        // simply goes out without a fresh position.
        LocManager.reqLocWithCache(this, new LocManager.LocationListener() {
            @Override
            public void onFindLocation(AMapLocation aMapLocation) {
                ((TextView) findViewById(R.id.address_current))
                        .setText(aMapLocation.getAddress());
                initList();
            }

            @Override
            public void onFindLocationFail() {
                ((TextView) findViewById(R.id.address_current)).setText("定位失败");
                initList();
            }
        });
    }

    /**
     * Attaches the footer spacer and the store adapter. Call it only once, since each call adds
     * another footer and replaces the adapter.
     */
    private void initList() {
        // Fixed 30dp spacer at the end of the list
        View fakeFooterView = new View(this) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The width spec is passed through unchanged, while the height is forced to
                // exactly 30 dp whatever the parent asks for.
                super.onMeasure(widthMeasureSpec, View.MeasureSpec
                        .makeMeasureSpec((int) MyAppUtils.convertToDp(30),
                                View.MeasureSpec.EXACTLY));
            }
        };
        // Being clickable, the spacer takes its own taps, so touches in the gap under the last
        // store do not pass through as clicks on the list.
        fakeFooterView.setClickable(true);
        listView.addFooterView(fakeFooterView);
        // Turns off the divider above the footer, so the spacer is not set off by a line.
        listView.setFooterDividersEnabled(false);
        mListAdapter = new ResponseSinglePageCacheAdapter<CarCareStore>(
                listRequest
                ) {
            @Override
            public void onLoadFinish(List<CarCareStore> allList, ListResponseBody listRestResponse) {
                super.onLoadFinish(allList, listRestResponse);
                CarCareStoreListResponse listResponse = (CarCareStoreListResponse) listRestResponse;
                initHeadLine(listResponse);
            }

            @Override
            public View bindView(CarCareStore carCareStore, int position, View convertView) {
                // Rows are recycled. Every field below is therefore set on each bind, including
                // the empty cases, so no value is left over from an earlier store.
                if (convertView == null) {
                    convertView = View.inflate(CarCareStoreListActivity.this,
                            R.layout.chehou_carcarestore_item, null);
                }
                ((TextView) convertView.findViewById(android.R.id.title))
                        .setText(carCareStore.getStoreName());
                String coupon = carCareStore.getFirstCoupon();
                // An empty or null coupon clears the summary explicitly; otherwise a recycled row
                // would still show the previous store's coupon.
                if (TextUtils.isEmpty(coupon)) {
                    ((TextView) convertView.findViewById(android.R.id.summary))
                            .setText(null);
                } else {
                    ((TextView) convertView.findViewById(android.R.id.summary))
                            .setText(AppTextView.Icon.Icon_Font_PY_Quan + "//S6 ////#@1" + coupon);
                }
                ((TextView) convertView.findViewById(R.id.address))
                        .setText(carCareStore.getAddress());
                ((TextView) convertView.findViewById(R.id.distance))
                        .setText(carCareStore.getDistance());
                // Both branches set the favourite icon, because a reused view may hold the other
                // state.
                if (carCareStore.isFav()) {
                    convertView.findViewById(R.id.icon_fav).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.icon_fav).setVisibility(View.GONE);
                }
                BitmapManager.bindView(convertView.findViewById(R.id.imageView),
                        carCareStore.getImage());
                return convertView;
            }

            @Override
            public void onItemClick(CarCareStore carCareStordge, View view, int position,
                    long id) {
                // After the adapter's own click handling, the store's URL is handed to the scheme
                // handler, which decides where to go.
                super.onItemClick(carCareStordge, view, position, id);
                AppSchemeHandler.handleUri(mActivity, carCareStordge.getUrl());
            }
        };
        listView.setAdapter(mListAdapter);
    }

    private void reloadListView() {
        // Until the reloaded response arrives, the header and map listeners are detached. This
        // stops them acting on the old response's areas, orders or stores. initHeadLine reattaches
        // them.
        headTv1.setOnClickListener(null);
        headTv2.setOnClickListener(null);
        // The icon is created first if needed, because getRightIcon would otherwise return null
        // and clearing its listener would fail.
        if (topBarContain.getRightIcon() == null) {
            topBarContain.addRightIcon(R.drawable.iv_locate_place, null);
        }
        topBarContain.getRightIcon().setOnClickListener(null);
        // Clears the current rows and loads again from the first page with whatever listRequest
        // now holds.
        listView.reloadWithClear();
    }

    /**
     * Runs after every page load. It rebinds the header views to this response, so the filter
     * lists and map stores always come from the latest load.
     */
    private void initHeadLine(final CarCareStoreListResponse listResponse) {
        final int checkedColor = getResources().getColor(R.color.green);
        final int normalColor = getResources().getColor(R.color.gray_normal);
        final View headLayouts = findViewById(R.id.chehou_carcarestore_head_layouts);
        headLayouts.setVisibility(View.VISIBLE);
        if (shadowOverlay == null) {
            shadowOverlay = findViewById(R.id.chehou_carcarestore_content_shadow);
        }
        // The car name comes from the response, which is why the car switcher blanks it until the
        // next load fills it in.
        carNameTv.setText(listResponse.getCarName());
        changeCarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the car picker with the response's car id, so the current car is known
                // there.
                startActivityForResult(UserDataCarListActivity
                        .createIntentForYYBY(v.getContext(), listResponse.getCarId()),
                        new SimpleActivityResultListener() {
                            @Override
                            public void onActivityResultOK(int requestCode, Intent data) {
                                // On an OK result, the chosen car replaces the request's car id
                                // and the old name is cleared. The next load is told to show
                                // cached data first, then the list reloads.
                                UserDataCarInfo carInfo = (UserDataCarInfo) data
                                        .getSerializableExtra(UserDataCarInfo.class.getName());
                                listRequest.setCarId(carInfo.getCarId());
                                carNameTv.setText(null);
                                mListAdapter.forceNextLoadShowCacheFirst();
                                reloadListView();
                            }
                        });
            }
        });
        // With no areas the header shows a fixed whole-city label and has no popup.
        if (listResponse.getAreas().size() == 0) {
            headTv1.setText("全城" + iconArrowDown);
            headTv1.setOnClickListener(null);
        } else {
            // The first area's name is used only while the header is blank. Once the user picks an
            // area, later loads keep that label instead of resetting it.
            if (headTv1.getText().length() == 0) {
                headTv1.setText(
                        listResponse.getAreas().get(0).getAreaName() + iconArrowDown);
            }
            headTv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header colour serves as the state flag: green means this header's popup
                    // was open. A tap on an open header therefore just closes it.
                    boolean wasOpen = headTv1.getCurrentTextColor() == checkedColor;
                    // Dismissing here closes the popup of either header, so at most one popup is
                    // showing at a time. The other header is then set back to normal colour.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    headTv2.setTextColor(normalColor);
                    if (wasOpen) {
                        headTv1.setTextColor(normalColor);
                    } else {
                        headTv1.setTextColor(checkedColor);
                        // Swaps the arrow on the existing label. For example, an area name
                        // followed by iconArrowDown becomes the same name followed by iconArrowUp.
                        headTv1.setText(headTv1.getText().toString()
                                .replace(iconArrowDown, iconArrowUp));
                        popupWindow = ListPopupHelper.showAsMatchList(headLayouts,
                                new BaseAdapter() {
                                    @Override
                                    public int getCount() {
                                        return listResponse.getAreas().size();
                                    }

                                    @Override
                                    public Area getItem(int position) {
                                        return listResponse.getAreas().get(position);
                                    }

                                    @Override
                                    public long getItemId(int position) {
                                        // Ids are never used here; clicks read the item through
                                        // getItemAtPosition instead.
                                        return 0;
                                    }

                                    @Override
                                    public View getView(int position, View convertView,
                                            ViewGroup parent) {
                                        AppRowView rowView = (AppRowView) convertView;
                                        // pad4 is the converted value of 4 and scales the row. If
                                        // it came to 8 px, a row would be at least 64 px high with
                                        // 24 px side padding, and the count badge 72 px wide with
                                        // 16 by 8 px padding.
                                        int pad4 = (int) MyAppUtils.convertToDp(4);
                                        if (rowView == null) {
                                            // Row views are recycled, so size, padding and
                                            // background are set only when a new row is created.
                                            // The title and count are set on every call.
                                            rowView = new AppRowView(parent.getContext());
                                            rowView.setMinimumHeight(8 * pad4);
                                            rowView.setPadding(3 * pad4, 0, 3 * pad4, 0);
                                            rowView.setBackgroundResource(R.drawable.btn_white);
                                        }
                                        Area area = getItem(position);
                                        rowView.setLeftTitle(area.getAreaName(),
                                                normalColor, 15, 0);
                                        // A fresh rounded badge is built for each bind and set as
                                        // the row's right view, replacing any badge the recycled
                                        // row held.
                                        RoundAngleTextView rTv = new RoundAngleTextView(
                                                parent.getContext());
                                        rTv.setBackgroundColor(Color.rgb(0xef, 0xef, 0xef));
                                        // The round size is set to 0.5f on the badge; the rounding
                                        // itself is done inside RoundAngleTextView.
                                        rTv.getRoundAngle().setRoundSize(0.5f);
                                        rTv.setPadding(2 * pad4, pad4, 2 * pad4, pad4);
                                        rTv.setTextColor(normalColor);
                                        rTv.setText(area.getCount());
                                        rTv.setGravity(Gravity.CENTER);
                                        rTv.setMinWidth(9 * pad4);
                                        rTv.setTextSize(12);
                                        rowView.setRightView(rTv);
                                        return rowView;
                                    }
                                }, new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                                        // Response caching stays on only for the first entry and
                                        // is switched off for any other pick. This flag is set
                                        // even when the chosen area is the current one.
                                        if (position <= 0) {
                                            listRequest.setDisableResponseCache(false);
                                        } else {
                                            listRequest.setDisableResponseCache(true);
                                        }
                                        Area area = (Area) parent.getItemAtPosition(position);
                                        // Choosing the area already in the request changes nothing
                                        // else. A different area updates the request and label,
                                        // then clears and reloads the list.
                                        if (!TextUtils.equals(listRequest.getAreaId(),
                                                area.getAreaId())) {
                                            listRequest.setAreaId(area.getAreaId());
                                            headTv1.setText(area.getAreaName() + iconArrowDown);
                                            listView.reloadWithClear();
                                        }
                                    }
                                });
                        // Removes row dividers and slides the list in, then fades in the dim layer
                        // behind the popup.
                        popupWindow.getListView().setDividerHeight(0);
                        popupWindow.getListView().startAnimation(AnimationUtils
                                .loadAnimation(mActivity, R.anim.show_tobottom));
                        shadowOverlay.setVisibility(View.VISIBLE);
                        shadowOverlay.startAnimation(AnimationUtils
                                .loadAnimation(v.getContext(), android.R.anim.fade_in));
                        // However the popup closes, hidePopList runs and resets both headers and
                        // the dim layer.
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                hidePopList();
                            }
                        });
                    }
                }
            });
        }
        // With no sort options the header shows a fixed default-order label and has no popup.
        if (listResponse.getOrders().size() == 0) {
            headTv2.setText("默认排序" + iconArrowDown);
            headTv2.setOnClickListener(null);
        } else {
            // As with areas, the first order's name is shown only while the header is blank, so a
            // user's choice survives later loads.
            if (headTv2.getText().length() == 0) {
                headTv2.setText(
                        listResponse.getOrders().get(0).getOrderName() + iconArrowDown);
            }
            headTv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same toggle as the area header: green text means this popup was open, so the
                    // tap only closes it.
                    boolean wasOpen = headTv2.getCurrentTextColor() == checkedColor;
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    headTv1.setTextColor(normalColor);
                    if (wasOpen) {
                        headTv2.setTextColor(normalColor);
                    } else {
                        headTv2.setTextColor(checkedColor);
                        headTv2.setText(headTv2.getText().toString()
                                .replace(iconArrowDown, iconArrowUp));
                        popupWindow = ListPopupHelper.showAsMatchList(headLayouts,
                                new BaseAdapter() {
                                    @Override
                                    public int getCount() {
                                        return listResponse.getOrders().size();
                                    }

                                    @Override
                                    public OrderType getItem(int position) {
                                        return listResponse.getOrders().get(position);
                                    }

                                    @Override
                                    public long getItemId(int position) {
                                        return 0;
                                    }

                                    @Override
                                    public View getView(int position, View convertView,
                                            ViewGroup parent) {
                                        AppRowView rowView = (AppRowView) convertView;
                                        int pad4 = (int) MyAppUtils.convertToDp(4);
                                        if (rowView == null) {
                                            rowView = new AppRowView(parent.getContext());
                                            rowView.setMinimumHeight(8 * pad4);
                                            rowView.setPadding(3 * pad4, 0, 3 * pad4, 0);
                                            rowView.setBackgroundResource(R.drawable.btn_white);
                                        }
                                        OrderType order = getItem(position);
                                        // Order rows have a title only and no count badge, unlike
                                        // area rows.
                                        rowView.setLeftTitle(order.getOrderName(),
                                                getResources().getColor(R.color.gray_normal), 15,
                                                0);
                                        return rowView;
                                    }
                                }, new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                                        // Only the first sort option keeps response caching on,
                                        // the same rule as the area picker.
                                        if (position <= 0) {
                                            listRequest.setDisableResponseCache(false);
                                        } else {
                                            listRequest.setDisableResponseCache(true);
                                        }
                                        OrderType orderType = (OrderType) parent
                                                .getItemAtPosition(position);
                                        // A new sort type is written to the request and the label
                                        // before the list is cleared and reloaded. Picking the
                                        // current one does not reload.
                                        if (!TextUtils.equals(listRequest.getOrderType(),
                                                orderType.getOrderType())) {
                                            listRequest.setOrderType(orderType.getOrderType());
                                            headTv2.setText(
                                                    orderType.getOrderName() + iconArrowDown);
                                            listView.reloadWithClear();
                                        }
                                    }
                                });
                        popupWindow.getListView().setDividerHeight(0);
                        popupWindow.getListView().startAnimation(AnimationUtils
                                .loadAnimation(mActivity, R.anim.show_tobottom));
                        shadowOverlay.setVisibility(View.VISIBLE);
                        shadowOverlay.startAnimation(AnimationUtils
                                .loadAnimation(v.getContext(), android.R.anim.fade_in));
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                hidePopList();
                            }
                        });
                    }
                }
            });
        }
        // The map icon is created on first use. Every load then gives it a new listener bound to
        // this response's stores.
        if (topBarContain.getRightIcon() == null) {
            topBarContain.addRightIcon(R.drawable.iv_locate_place, null);
        }
        topBarContain.getRightIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<CarCareStore> stores = listResponse.getStores();
                // With no stores in this response the tap does nothing and no map opens.
                if (stores == null || stores.size() == 0) {
                    return;
                }
                ArrayList<LocationAddressBean> addressList = new ArrayList<LocationAddressBean>();
                for (CarCareStore careStore : stores) {
                    // Coordinates arrive as strings. A store whose lat or lng fails to parse is
                    // logged and skipped, so the other stores still reach the map.
                    try {
                        LocationAddressBean addressBean = new LocationAddressBean();
                        // The parsed values are stored through the Baidu latitude and longitude
                        // setters of the address bean.
                        addressBean
                                .setBaiduLatitude(Double.parseDouble(careStore.getLat()));
                        addressBean
                                .setBaiduLongitude(Double.parseDouble(careStore.getLng()));
                        addressBean.setAddress(careStore.getAddress());
                        addressBean.setName(careStore.getStoreName());
                        addressBean.setDistance(careStore.getDistance());
                        addressList.add(addressBean);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // The map opens with every store that parsed, which may be an empty list if none
                // did.
                ShowMapActivity.startMe(v.getContext(), addressList);
            }
        });
    }

    /**
     * Dismiss handler shared by both popups; it resets both headers because it does not track
     * which one was open.
     */
    private void hidePopList() {
        final int normalColor = getResources().getColor(R.color.gray_normal);
        headTv1.setTextColor(normalColor);
        headTv2.setTextColor(normalColor);
        // Swaps any up arrow back to down. A header already showing the down arrow is left
        // unchanged.
        headTv1.setText(headTv1.getText().toString()
                .replace(iconArrowUp, iconArrowDown));
        headTv2.setText(headTv2.getText().toString()
                .replace(iconArrowUp, iconArrowDown));
        Animation animation = AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_out);
        // The dim layer fades out over 200 ms and is made INVISIBLE only when the fade ends, so it
        // does not vanish abruptly.
        animation.setDuration(200);
        animation.setAnimationListener(new ViewUtils.AnimEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                shadowOverlay.setVisibility(View.INVISIBLE);
            }
        });
        shadowOverlay.startAnimation(animation);
    }

    @Nullable
    @Override
    public String getActivityId() {
        String activityId = super.getActivityId();
        // With no id from the base class, the id is built as an upkeep-appointment URI for the
        // request's current car. The null check covers calls made before onCreate has built
        // listRequest.
        if (TextUtils.isEmpty(activityId)
                && listRequest != null) {
            activityId = AppSchemeBridge
                    .createUpKeepAppointmentUri(listRequest.getCarId()).toString();
        }
        return activityId;
    }
}
