/*
 * Runs the driver's home screen, which holds four tabs (new orders to pick, the driver's own
 * orders, profile and earnings, and settings) and swaps a fragment into one container as the radio
 * group's checked button changes. A static reference to the live activity lets startMeIfNeed
 * launch the screen only when none is alive, and it is cleared again in onDestroy. onCreate sends
 * a user without a logged driver to login; otherwise it binds the tabs, checks the first one and
 * then applies the tab id and URI carried by the intent. Two tabs fetch the driver's state from
 * the server each time they are shown and write it back into AccountHelp. Order broadcasts reload
 * the matching order list.
 */
package com.garrinor.shijia.deprecated.trydrive.driver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pridalin.utils.RadioGroupFragmentBinder;
import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXListView;
import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.common.MessageReceiver;
import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.common.model.LogoutRequest;
import com.garrinor.shijia.common.model.RedPointRefreshRequest;
import com.garrinor.shijia.common.model.RedPointRefreshResponse;
import com.garrinor.shijia.common.utils.AppNewVersionHelper;
import com.garrinor.shijia.deprecated.trydrive.driver.model.DriverStateResponse;
import com.garrinor.shijia.deprecated.trydrive.driver.model.NewOrderListRequest;
import com.garrinor.shijia.deprecated.trydrive.driver.model.OnlineStateResponse;
import com.garrinor.shijia.deprecated.trydrive.driver.model.OnlineStateSwitchRequest;
import com.garrinor.shijia.deprecated.trydrive.driver.model.PickNewOrderRequest;
import com.garrinor.shijia.deprecated.trydrive.driver.model.StateGetRequest;
import com.garrinor.shijia.deprecated.trydrive.user.model.DriveOrderListRequest;
import com.garrinor.shijia.deprecated.trydrive.user.model.DriveOrderListResponse;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppFragment;
import com.garrinor.shijia.framework.base.activity.BroadcastFragment;
import com.garrinor.shijia.framework.base.activity.BroadcastReceiveActivity;
import com.garrinor.shijia.framework.base.model.EmptyResponseBody;
import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.bridge.AppSchemeBridge;
import com.garrinor.shijia.framework.common.activity.CommonActivity;
import com.garrinor.shijia.framework.common.model.Driver;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.AppDialogBuilder;
import com.garrinor.shijia.framework.common.utils.CommonUtil;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.ViewUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponsePagesAdapter;
import com.garrinor.shijia.framework.common.utils.rest.ResponseSinglePageAdapter;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.user.account.FeedBackFragment;
import com.garrinor.shijia.user.account.ForgetPasswordActivity;
import com.garrinor.shijia.user.account.LoginActivity;
import com.garrinor.shijia.user.home.FrameActivity;

import java.util.List;

/**
 * Gets order broadcasts and token-invalidation broadcasts through BroadcastReceiveActivity; only
 * the token case is handled at this level.
 */
public class DriverHomeActivity extends BroadcastReceiveActivity {

    /**
     * Set only in the logged-in branch of onCreate and nulled in onDestroy, so null means no home
     * screen is alive. Being static, it is shared by getInstance and both startMeIfNeed overloads.
     */
    private static DriverHomeActivity instance;
    /**
     * Assigned in onCreate before parseIntent runs, which needs it to check a tab.
     */
    RadioGroup radioGroup;

    /**
     * Returns null before a logged-in onCreate has run and after onDestroy.
     */
    public static DriverHomeActivity getInstance() {
        return instance;
    }

    /**
     * Passes no URI, so setData(null) leaves the intent without data and parseIntent skips the
     * scheme bridge.
     */
    public static boolean startMeIfNeed(Context context) {
        return startMeIfNeed(context, null);
    }

    /**
     * Starts the activity only when no instance is alive and returns true in that case. NEW_TASK
     * lets a context that is not an activity start it, and CLEAR_TOP drops activities above an
     * existing copy in the task. When an instance is alive it returns false and the URI is not
     * delivered.
     */
    public static boolean startMeIfNeed(Context context, Uri uri) {
        if (instance == null) {
            context.startActivity(new Intent(context, DriverHomeActivity.class).setData(uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AccountHelp.isDriverLogged()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            getActionTitleBar().hide();
            // Publishing instance here makes later startMeIfNeed calls return false until
            // onDestroy.
            instance = this;
            AccountHelp.checkTokenAvailable(this);
            setContentView(R.layout.driver_home);
            radioGroup = (RadioGroup) findViewById(R.id.radio_group);
            // The binder calls instanceFragment with the id of the newly checked button and places
            // the returned fragment in the R.id.contain view.
            radioGroup.setOnCheckedChangeListener(new RadioGroupFragmentBinder(getSupportFragmentManager(), R.id.contain) {
                @Override
                public Fragment instanceFragment(int checkId) {
                    // An id outside the four tab buttons leaves this null and returns it.
                    AppFragment appFragment = null;
                    switch (checkId) {
                        case R.id.driver_frame_new_order:
                            appFragment = new NewOrderFragment();
                            break;
                        case R.id.driver_frame_my_orders:
                            appFragment = new MyOrderFragment();
                            break;
                        case R.id.driver_frame_me:
                            appFragment = new MeFragment();
                            break;
                        case R.id.driver_frame_more:
                            appFragment = new MoreFragment();
                            break;

                    }

                    return appFragment;
                }
            });
            ((CompoundButton) radioGroup.findViewById(R.id.driver_frame_new_order)).setChecked(true);
            // The default tab is checked before the intent is parsed, so a tab id in the intent
            // wins. For example, an extra holding R.id.driver_frame_my_orders first shows new
            // orders, then switches to my orders.
            parseIntent(getIntent());
        }
    }

    private void parseIntent(Intent intent) {
        // The extra is keyed by the RadioGroup class name and holds a button id. The default of -1
        // and the > 0 test skip it when absent, since Android resource ids are positive.
        int checkId = intent.getIntExtra(RadioGroup.class.getName(), -1);
        if (checkId > 0) {
            ((CompoundButton) radioGroup.findViewById(checkId)).setChecked(true);
        }
        // A URI is handed to AppSchemeBridge in a new task instead of being handled here.
        Uri uri = intent.getData();
        if (uri != null) {
            startActivity(new Intent(this, AppSchemeBridge.class).setData(uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference lets startMeIfNeed launch a fresh home screen again.
        instance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to this existing instance is parsed the same way, so a tab id or URI
        // sent later still takes effect.
        parseIntent(intent);
    }

    /**
     * Starts at 0, so the first check after creation always passes the interval test. It is per
     * instance, so a recreated activity checks again at once.
     */
    private long lastCheckTime;

    /**
     * Runs only for a logged driver. With ten minutes being 600000 ms, a last check at T skips
     * calls up to T + 599999 and runs again at T + 600000.
     */
    private void checkNewVersion() {
        if (AccountHelp.isDriverLogged()) {
            // check at most once every ten minutes
            if (System.currentTimeMillis() - lastCheckTime >= (10 * 60 * 1000L)) {
                // The time is stamped before the request, so a failed request also counts toward
                // the interval.
                lastCheckTime = System.currentTimeMillis();
                // setToast(false) keeps the check silent; only a response whose app version
                // reports hasNewVersion reaches AppNewVersionHelper.
                new ResponseTask<RedPointRefreshResponse>(this, new RedPointRefreshRequest()) {
                    @Override
                    protected void onPostExecuteSuc(RestResponse<RedPointRefreshResponse> restResponse) {
                        RedPointRefreshResponse redPointRefreshResponse = restResponse.getResponse();
                        if (redPointRefreshResponse.getAppVersion().hasNewVersion()) {
                            AppNewVersionHelper.receiveAppVersion(DriverHomeActivity.this, redPointRefreshResponse.getAppVersion());
                        }
                    }

                }.setToast(false).execute();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A driver logged out while this screen was paused makes it finish on return instead of
        // staying open.
        if (!AccountHelp.isDriverLogged()) {
            finish();
        } else {
            checkNewVersion();
        }
    }

    @Override
    protected void onBroadcastTokenInvalidate() {
        super.onBroadcastTokenInvalidate();
        // Finishes this screen, then starts FrameActivity and LoginActivity in that order, so
        // login opens on top of the frame.
        finish();
        startActivity(new Intent(this, FrameActivity.class));
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Lists orders waiting to be picked, with a top-bar button that toggles the driver's online
     * state. The list is hidden while offline and loads only when the state comes back online.
     */
    public static class NewOrderFragment extends BroadcastFragment {
        TopBarContain topBarContain;
        ObjectXListView listView;

        /**
         * Holds the last state request, so a new one starts only when none is loading and repeated
         * shows do not stack requests.
         */
        ResponseTask lastTask;
        /**
         * Mirrors the last state set by setOnLine; the switch request asks for its opposite.
         */
        boolean isOnline;

        @Override
        protected void onBroadcastCarOwner(Uri uri, String orderAction, String orderId) {
            super.onBroadcastCarOwner(uri, orderAction, orderId);
            if (orderAction.equalsIgnoreCase("/create") && listView != null) {
                listView.reloadWithClear();
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View mainView = inflater.inflate(R.layout.driver_home_new_orders, container, false);
            listView = (ObjectXListView) mainView.findViewById(android.R.id.list);
            listView.setFooterDividersEnabled(false);
            listView.setLoadMoreState();
            // One-page adapter over NewOrderListRequest. isAutoLoadAfterInit returns false, so
            // rows load only when setOnLine(true) calls reloadWithClear.
            listView.setAdapter(new ResponseSinglePageAdapter<DriveOrder>(new NewOrderListRequest()) {

                @Override
                public View bindView(final DriveOrder driveOrder, final int position, View convertView) {
                    // Recycled rows are reused; a new row is inflated only when none is passed in.
                    if (convertView == null) {
                        convertView = View.inflate(NewOrderFragment.this.context, R.layout.driver_new_order_list_item, null);
                    }
                    ((TextView) convertView.findViewById(R.id.order_date)).setText(driveOrder.getDriveDateRange());
                    ((MultiStyleTextView) convertView.findViewById(R.id.order_addr_start)).formatText(driveOrder.getStartLocation(), driveOrder.getStartAddress() == null ? "" : "\n" + driveOrder.getStartAddress());
                    ((MultiStyleTextView) convertView.findViewById(R.id.order_addr_end)).formatText(driveOrder.getEndLocation(), driveOrder.getEndAddress() == null ? "" : "\n" + driveOrder.getEndAddress());
                    ViewUtils.setMetro(convertView.findViewById(R.id.btn1));
                    // The driveOrder captured here stays the order of this click, even if the row
                    // view is later rebound to another order.
                    convertView.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A progress dialog is shown while the pick request runs.
                            new ResponseTask<EmptyResponseBody>(NewOrderFragment.this.context, new PickNewOrderRequest(driveOrder)) {
                                @Override
                                protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> restResponse) {
                                    // The row is removed on failure as well as on success, so an
                                    // order that could not be picked disappears from the list. The
                                    // row is found again by its order, as a reload may have replaced
                                    // the rows since it was bound.
                                    removeItem(driveOrder);
                                    // On success the picked order goes to NewOrderAcceptedActivity
                                    // as a serializable extra keyed by the DriveOrder class name.
                                    NewOrderFragment.this.startActivity(new Intent(NewOrderFragment.this.context, NewOrderAcceptedActivity.class).putExtra(DriveOrder.class.getName(), driveOrder));
                                }

                                @Override
                                protected void onPostExecuteFail(RestResponse<EmptyResponseBody> restResponse) {
                                    // The base failure handling runs first, then the row is
                                    // removed as on success.
                                    super.onPostExecuteFail(restResponse);
                                    removeItem(driveOrder);
                                }
                            }.setProgressDialog().execute();
                        }
                    });
                    return convertView;
                }

                // Finds the row through indexOf, so matching relies on DriveOrder.equals. A result
                // of -1, for example after a reload has already cleared the order, returns without
                // change.
                private void removeItem(DriveOrder driveOrder) {
                    int position = listView.getListObjects().indexOf(driveOrder);
                    if (position < 0) {
                        return;
                    }
                    listView.removeItemAtPosition(position);
                    // The count includes header and footer views, so it equals their sum only when
                    // no order row is left. With one header and one footer, a count of 2 means
                    // empty; pull loading is then enabled and the empty hint shown.
                    if (listView.getCount() == (listView.getHeaderViewsCount() + listView.getFooterViewsCount())) {
                        listView.setPullLoadEnable(true);
                        listView.setFootHint("没有新订单，请尝试下拉刷新");
                    }
                }

                @Override
                public void onLoadFinish(List<DriveOrder> models) {
                    super.onLoadFinish(models);
                    if (models.size() == 0) {
                        listView.setFootHint("没有新订单，请尝试下拉刷新");
                    }
                    MessageReceiver.cancelCarOwnerCreateNotify(NewOrderFragment.this.context, models);
                }

                @Override
                protected boolean isAutoLoadAfterInit() {
                    // Keeps the list from loading before the driver's online state is known.
                    return false;
                }
            });

            // The right button starts with empty text, a green point and no click listener;
            // setOnLine replaces it once the state arrives.
            topBarContain = new TopBarContain(context).setContentView(mainView)
                    .setRightBtn("", R.drawable.common_ic_green_point, null)
                    .setTitle("抢单");
            return topBarContain;
        }

        /**
         * Requests the opposite of isOnline and then applies the state the server returns, not the
         * one requested, so a refused switch leaves the UI matching the server.
         */
        View.OnClickListener stateSwitchClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ResponseTask<OnlineStateResponse>(NewOrderFragment.this.context, new OnlineStateSwitchRequest(!isOnline)) {
                    @Override
                    protected void onPostExecuteSuc(RestResponse<OnlineStateResponse> restResponse) {
                        setOnLine(restResponse.getResponse().isOnline());
                    }
                }.setProgressDialog().execute();
            }
        };

        /**
         * Online sets the label with listener, dark text, shows the list and reloads it from
         * scratch, and hides the offline tip. Offline hides the list without clearing it and shows
         * the tip. INVISIBLE keeps each view's layout space.
         */
        private void setOnLine(boolean onLine) {
            if (onLine) {
                isOnline = true;
                topBarContain.setRightBtn("在线", R.drawable.common_ic_green_point, stateSwitchClick);
                topBarContain.getRightBtn().setTextColor(getResources().getColor(R.color.gray_dark));
                listView.setVisibility(View.VISIBLE);
                listView.reloadWithClear();
                topBarContain.findViewById(R.id.driver_home_new_orders_offline_tip).setVisibility(View.INVISIBLE);
            } else {
                isOnline = false;
                topBarContain.setRightBtn("离线", R.drawable.common_ic_gray_point, stateSwitchClick);
                topBarContain.getRightBtn().setTextColor(getResources().getColor(R.color.gray_light));
                listView.setVisibility(View.INVISIBLE);
                topBarContain.findViewById(R.id.driver_home_new_orders_offline_tip).setVisibility(View.VISIBLE);
            }
        }


        @Override
        public void onFragmentShowed() {
            if (lastTask == null || !lastTask.isLoading()) {
                lastTask = new ResponseTask<DriverStateResponse>(context, new StateGetRequest()) {
                    @Override
                    protected void onPostExecuteSuc(RestResponse<DriverStateResponse> restResponse) {
                        setOnLine(restResponse.getResponse().isOnline());
                        User.CarOwnerUser driver = AccountHelp.getLoggedDriver();
                        if (driver != null) {
                            driver.setCarOwner(restResponse.getResponse());
                            AccountHelp.saveLoginDriverWithOutBindPush(NewOrderFragment.this.context, driver);
                        }
                    }
                };
                lastTask.setToast(false).execute();
            }
        }
    }

    /**
     * Shows the driver's orders page by page. A "/get" broadcast or showing the tab reloads them,
     * and an order returned from the detail screen is written into its row in place.
     */
    public static class MyOrderFragment extends BroadcastFragment {
        ObjectXListView listView;
        /**
         * The order whose detail screen was opened last. bindView updates it to the list's current
         * object with the same id, so the result lands on the displayed row.
         */
        DriveOrder lastClickDriveOrder;

        @Override
        protected void onBroadcastCarOwner(Uri uri, String orderAction, String orderId) {
            super.onBroadcastCarOwner(uri, orderAction, orderId);
            if (orderAction.equalsIgnoreCase("/get") && listView != null) {
                listView.reloadWithClear();
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Kept final so the adapter and click handler can use it.
            final Context context = getActivity();
            listView = new ObjectXListView(context);
            listView.setBackgroundColor(0xffffffff);
            // Pages are chained by a cursor returned in each response, not by page number.
            listView.setAdapter(new ResponsePagesAdapter<DriveOrder>() {
                // Cursor from the last loaded page, sent with the next page request and reset when
                // page 1 is requested.
                String attachInfo;

                @Override
                protected void onRestResponseLoaded(RestResponse<? extends ListResponseBody> restResponse) {
                    super.onRestResponseLoaded(restResponse);
                    setLoadEnd(!((DriveOrderListResponse) restResponse.getResponse()).isHasNextPage());
                    attachInfo = ((DriveOrderListResponse) restResponse.getResponse()).getAttachInfo();
                }

                @Override
                protected ListRequest createRequest(int page) {
                    if (page <= 1) {
                        attachInfo = null;
                    }
                    return new DriveOrderListRequest(DriveOrderListRequest.OrderType_CarOwner, attachInfo);
                }


                @Override
                @SuppressLint("WrongViewCast")
                public View bindView(DriveOrder model, int index, View convertView) {
                    if (convertView == null) {
                        convertView = View.inflate(context, R.layout.driver_order_list_item, null);
                    }
                    ((TextView) convertView.findViewById(R.id.order_date)).setText(model.getDriveDateRange());
                    ((TextView) convertView.findViewById(R.id.order_addr_start)).setText(model.getStartLocation());
                    ((TextView) convertView.findViewById(R.id.order_addr_end)).setText(model.getAddrEndFormat());
                    // State color and name come from the order; a cancelled order overrides the
                    // text and disables every child view.
                    MultiStyleTextView stateTv = (MultiStyleTextView) convertView.findViewById(R.id.order_state);
                    stateTv.setTextColor(model.getStateRelatedColorForDriver());
                    stateTv.setText(model.getCarOwnerStatusName());
                    // Both branches set the enabled state, since a recycled row may still be
                    // disabled from a cancelled order.
                    if (model.isCancelState()) {
                        ViewUtils.setAllChildEnable(convertView, false);
                        stateTv.setText("已取消");
                    } else {
                        ViewUtils.setAllChildEnable(convertView, true);
                    }
                    ((MultiStyleTextView)convertView.findViewById(R.id.order_id)).formatText(model.getOrderNumber());
                    ((MultiStyleTextView)convertView.findViewById(R.id.order_update_date)).formatText(model.getUpdateTime());
                    // Matching by id instead of identity keeps the reference on the object shown
                    // after a reload replaces the list's objects. The remembered order's id must
                    // not be null.
                    if (lastClickDriveOrder != null && lastClickDriveOrder.getId().equals(model.getId())) {
                        lastClickDriveOrder = model;
                    }
                    return convertView;
                }

                @Override
                public void onItemClick(DriveOrder driveOrder, View item, int position, long id) {
                    super.onItemClick(driveOrder, item, position, id);
                    // Remembered before the detail screen opens with request code 1, so its result
                    // can be copied back.
                    lastClickDriveOrder = driveOrder;
                    startActivityForResult(new Intent(context, DriverOrderDetailActivity.class).putExtra(DriveOrder.class.getName(), driveOrder), 1);
                }
            });

            return new TopBarContain(getActivity()).setContentView(listView).setTitle("我的订单");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK) {
                DriveOrder driveOrder = (DriveOrder) data.getSerializableExtra(DriveOrder.class.getName());
                if (driveOrder != null && lastClickDriveOrder != null) {
                    lastClickDriveOrder.set(driveOrder);
                    lastClickDriveOrder.setHasRead(true);
                    listView.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFragmentShowed() {
            // Each show reloads quietly; before the view exists listView is null and nothing
            // happens.
            super.onFragmentShowed();
            if (listView != null) {
                listView.reloadSilently();
            }
        }
    }

    /**
     * Shows the logged driver's profile, ratings and earnings: the cached values first, then fresh
     * ones from the server.
     */
    public static class MeFragment extends AppFragment {

        @Override
        public void onFragmentShowed() {

            // The logged driver or its car owner may be null; either case clears the saved driver,
            // finishes the home activity and opens login.
            Driver driver = AccountHelp.getLoggedDriver() == null ? null : AccountHelp.getLoggedDriver().getCarOwner();
            if (driver == null) {
                AccountHelp.saveLoginDriver(context, null);
                getActivity().finish();
                startActivity(new Intent(context, LoginActivity.class));
            } else {
                initView(driver);
            }
            // Uses the same guard as the new-orders tab: a state request starts only when none is
            // still loading.
            if (lastTask == null || !lastTask.isLoading()) {
                lastTask = new ResponseTask<DriverStateResponse>(context, new StateGetRequest()) {
                    @Override
                    protected void onPostExecuteSuc(RestResponse<DriverStateResponse> restResponse) {
                        // Fresh server data redraws the view and replaces the cached car owner,
                        // saved without push binding.
                        initView(restResponse.getResponse());
                        User.CarOwnerUser driver = AccountHelp.getLoggedDriver();
                        if (driver != null) {
                            driver.setCarOwner(restResponse.getResponse());
                            AccountHelp.saveLoginDriverWithOutBindPush(MeFragment.this.context, driver);
                        }
                    }
                };
                lastTask.setToast(false).execute();
            }
        }

        /**
         * Holds the last state request for the loading guard in onFragmentShowed.
         */
        ResponseTask lastTask;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = getActivity();
            // The layout is inflated without a parent, and TopBarContain wraps it with the title
            // bar.
            View mainView = View.inflate(context, R.layout.driver_home_me, null);
            return new TopBarContain(context).setTitle("我").setContentView(mainView);
        }

        /**
         * Does nothing while the fragment has no view, because every field is looked up in
         * getView().
         */
        private void initView(Driver driver) {
            View mainView = getView();
            if (mainView != null) {
                ((TextView) mainView.findViewById(R.id.driver_name)).setText(driver.getName());
                ((TextView) mainView.findViewById(R.id.my_phone)).setText(driver.getPhone());
                BitmapManager.bindView(mainView.findViewById(R.id.driver_avatar), driver.getAvatarUrl());
                RatingBar ratingBar = ((RatingBar) mainView.findViewById(R.id.driver_rating));
                // The star count is the rate rounded half up: 4.3 gives (int) 4.8 = 4 stars and
                // 4.6 gives (int) 5.1 = 5. The rating is then drawn on that many stars.
                ratingBar.setNumStars((int) (driver.getRate() + 0.5f));
                ratingBar.setRating(driver.getRate());
                ((TextView) mainView.findViewById(R.id.driver_car_info)).setText(driver.getCarDisplayName());
                ((TextView) mainView.findViewById(R.id.driver_service_times)).setText("" + driver.getServiceTimes());
                ((MultiStyleTextView) mainView.findViewById(R.id.driver_comment_count_info)).formatText(
                        driver.getGoodCount(),
                        driver.getMiddleCount(),
                        driver.getInferiorCount());
                ((MultiStyleTextView) mainView.findViewById(R.id.driver_my_earn_today)).formatText(driver.getEarnToday());
                ((MultiStyleTextView) mainView.findViewById(R.id.driver_my_earn_week)).formatText(driver.getEarnWeek());
                ((MultiStyleTextView) mainView.findViewById(R.id.driver_my_earn_month)).formatText(driver.getEarnMouth());
                ((MultiStyleTextView) mainView.findViewById(R.id.driver_my_earn_total)).formatText(driver.getEarnTotal());
            }

        }
    }

    /**
     * Settings tab; each row's click handler is wired in onCreateView.
     */
    public static class MoreFragment extends AppFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final Context context = getActivity();
            // The rows below are looked up on this container after the layout is set into it.
            TopBarContain mainView = new TopBarContain(context).setTitle("更多").setContentView(R.layout.driver_home_more);
            mainView.findViewById(R.id.driver_more_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After confirmation a logout request is sent with its result ignored, and the
                    // local logout to the login screen runs at once without waiting for it.
                    new AppDialogBuilder(context).setTitle(R.string.Commons_Prompt).setMessage("退出后将不能接收到新订单，确定退出？").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new ResponseTask<EmptyResponseBody>(null, new LogoutRequest()) {
                                @Override
                                protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> restResponse) {

                                }
                            }.execute();
                            logoutToLoginView();
                        }
                    }).setNegativeButton(android.R.string.cancel, null).show();
                }
            });

            mainView.findViewById(R.id.driver_more_logout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After confirmation it logs out on the server and clears the saved driver,
                    // then returns to FrameActivity with no login screen, unlike the exit row.
                    new AppDialogBuilder(context).setTitle(R.string.Commons_Prompt).setMessage("确定退出账户并切换到用户端吗？").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new ResponseTask<EmptyResponseBody>(null, new LogoutRequest()) {
                                @Override
                                protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> restResponse) {

                                }
                            }.execute();
                            AccountHelp.saveLoginDriver(context, null);
                            getActivity().finish();
                            startActivity(new Intent(context, FrameActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    }).setNegativeButton(android.R.string.cancel, null).show();
                }
            });
            mainView.findViewById(R.id.order_service_procedure_car_owner).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a web view at the URL held in AppConfig.
                    WebViewActivity.start(v.getContext(), AppConfig.getAppConfig(v.getContext()).getUrlForTryDriveProcedureCarOwner());
                }
            });
            TextView callServiceBtn = ((TextView) mainView.findViewById(R.id.driver_more_call_service));
            // Appends the configured service number to the row label; a click dials the same
            // number.
            callServiceBtn.setText(callServiceBtn.getText().toString() + " " + AppConfig.getAppConfig(context).getServicePhoneNumber());
            callServiceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.call(getActivity(), AppConfig.getAppConfig(v.getContext()).getServicePhoneNumber());
                }
            });

            TextView versionCheckBtn = ((TextView) mainView.findViewById(R.id.driver_more_check_version));
            // Appends the installed version name to the row label.
            versionCheckBtn.setText(versionCheckBtn.getText().toString() + " 当前" + MyAppUtils.getVersionName());
            mainView.findViewById(R.id.driver_more_check_version).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A check started by the user, separate from the silent ten-minute check in
                    // the activity.
                    AppNewVersionHelper.checkNewVersionObvious(getActivity());
                }
            });
            mainView.findViewById(R.id.driver_more_reset_password).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the logged phone under the String class name key; the result returns
                    // with Request_ForgetPassword.
                    MoreFragment.this.startActivityForResult(new Intent(v.getContext(), ForgetPasswordActivity.class).putExtra
                            (String.class.getName(), AccountHelp.getLoggedPhone()), Request_ForgetPassword);
                }
            });
            mainView.findViewById(R.id.driver_more_feedback).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the feedback fragment inside CommonActivity.
                    CommonActivity.start(getActivity(), FeedBackFragment.class);
                }
            });


            return mainView;
        }

        /**
         * The only request code this fragment handles in onActivityResult.
         */
        private static final int Request_ForgetPassword = 1;

        /**
         * Clears the saved driver, finishes the home activity, brings FrameActivity to the top and
         * opens login above it. Used by the exit row and after a password reset.
         */
        private void logoutToLoginView() {
            AccountHelp.saveLoginDriver(context, null);
            getActivity().finish();
            startActivity(new Intent(context, FrameActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            startActivity(new Intent(context, LoginActivity.class));
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only a RESULT_OK for Request_ForgetPassword logs out; other codes and results are
            // ignored.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case Request_ForgetPassword:
                        logoutToLoginView();
                        break;
                }
            }
        }
    }


}
