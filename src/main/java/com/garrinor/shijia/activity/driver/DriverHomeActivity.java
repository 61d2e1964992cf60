/*
 * Hosts the driver's home screen, a radio-group tab bar that swaps four nested fragments: open
 * orders to grab, the driver's own orders, a profile page and a settings page. The activity runs
 * only while a driver is logged in, keeps a static reference to itself so other code can tell
 * whether it is alive, passes any launch Uri on to the scheme bridge, and checks for an app update
 * at most once per ten minutes. The fragments share the login store in AccountHelp: the profile
 * and new-order tabs fetch the driver state, draw it and write it back into the stored login. The
 * my-orders and new-order tabs reload their lists when a matching push command is broadcast.
 */
package com.garrinor.shijia.activity.driver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppFragment;
import com.garrinor.shijia.activity.base.BroadcastFragment;
import com.garrinor.shijia.activity.base.BroadcastReceiveActivity;
import com.garrinor.shijia.activity.common.CommonActivity;
import com.garrinor.shijia.activity.common.FeedBackFragment;
import com.garrinor.shijia.activity.common.ForgetPasswordActivity;
import com.garrinor.shijia.activity.common.LoginActivity;
import com.garrinor.shijia.activity.user.FrameActivity;
import com.garrinor.shijia.hybrid.activity.AppSchemeBridge;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.model.base.EmptyResponseBody;
import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.model.base.ListResponseBody;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.model.common.DriveOrder;
import com.garrinor.shijia.model.common.Driver;
import com.garrinor.shijia.model.common.LogoutRequest;
import com.garrinor.shijia.model.common.RedPointRefreshRequest;
import com.garrinor.shijia.model.common.RedPointRefreshResponse;
import com.garrinor.shijia.model.common.User;
import com.garrinor.shijia.model.driver.DriverStateResponse;
import com.garrinor.shijia.model.driver.NewOrderListRequest;
import com.garrinor.shijia.model.driver.OnlineStateResponse;
import com.garrinor.shijia.model.driver.OnlineStateSwitchRequest;
import com.garrinor.shijia.model.driver.PickNewOrderRequest;
import com.garrinor.shijia.model.driver.StateGetRequest;
import com.garrinor.shijia.model.user.trydrive.DriveOrderListRequest;
import com.garrinor.shijia.model.user.trydrive.DriveOrderListResponse;
import com.garrinor.shijia.push.MessageReceiver;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.utils.AppDialogBuilder;
import com.garrinor.shijia.utils.AppNewVersionHelper;
import com.garrinor.shijia.utils.MyUtil;
import com.garrinor.shijia.utils.ResponsePagesAdapter;
import com.garrinor.shijia.utils.ResponseSinglePageAdapter;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.utils.ViewUtils;
import com.garrinor.shijia.views.MultiStyleTextView;

import java.util.List;

public class DriverHomeActivity extends BroadcastReceiveActivity {
    /**
     * Set in onCreate only after the login check passes and cleared in onDestroy, so it is
     * non-null only while a logged-in home screen exists.
     */
    private static DriverHomeActivity instance;


    RadioGroup radioGroup;

    /**
     * Starts at 0, so the first check after launch always passes the ten-minute gap test.
     */
    private long lastCheckTime;

    public static DriverHomeActivity getInstance() {
        return instance;
    }

    /**
     * 如果本活动没有运行则启动，
     *
     * @return 是否自己启动过
     */
    public static boolean startMeIfNeed(Context context) {
        return startMeIfNeed(context, null);
    }

    /**
     * Starts the activity only when getInstance() is null. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start it. The Uri is set as intent data and parseIntent forwards it
     * later. Returns true only when this call started the activity.
     */
    public static boolean startMeIfNeed(Context context, Uri uri) {
        boolean isStarted = false;
        if (DriverHomeActivity.getInstance() == null) {
            context.startActivity(new Intent(context, DriverHomeActivity.class).setData(uri)
                .setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                ));
            isStarted = true;
        }
        return isStarted;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a logged-in driver the screen opens login and finishes before setting instance
        // or inflating the layout, so radioGroup stays null for that short-lived object.
        if (!AccountHelp.isDriverLogged()) {
            startActivity(new Intent(this, LoginActivity.class));
            this.finish();
            return;
        } else {
            instance = this;
            AccountHelp.checkTokenAvailable(this);
            this.setContentView(R.layout.driver_home);

            radioGroup = (RadioGroup) findViewById(R.id.radio_group);
            // The binder asks instanceFragment for the fragment of each checked id and shows it in
            // R.id.contain. An id that matches no case yields null.
            radioGroup.setOnCheckedChangeListener(new RadioGroupFragmentBinder(
                    getSupportFragmentManager(), R.id.contain) {
                @Override
                public Fragment instanceFragment(int checkedId) {
                    AppFragment fragment = null;
                    switch (checkedId) {
                        case R.id.driver_frame_new_order:
                            fragment = new NewOrderFragment();
                            break;
                        case R.id.driver_frame_my_orders:
                            fragment = new MyOrderFragment();
                            break;
                        case R.id.driver_frame_me:
                            fragment = new MeFragment();
                            break;
                        case R.id.driver_frame_more:
                            fragment = new MoreFragment();
                        default:
                            break;
                    }
                    return fragment;
                }
            });
            ((CompoundButton) radioGroup.findViewById(R.id.driver_frame_new_order)).setChecked(true);

            // Runs after the new-order tab has been checked, so that tab is the default and an
            // intent extra can then switch to another tab.
            parseIntent(getIntent());
        }

    }


    private void parseIntent(Intent intent) {
        // The tab to show travels as an int extra keyed by the RadioGroup class name. The default
        // of -1 fails the check, so an intent without the extra keeps the current tab.
        int checkId = intent.getIntExtra(RadioGroup.class.getName(), -1);
        if (checkId > 0) {
            ((CompoundButton) radioGroup.findViewById(checkId)).setChecked(true);
        }

        // A Uri is never handled here. It is passed to AppSchemeBridge in a new task, which works
        // both for a cold start via startMeIfNeed and for a later intent via onNewIntent.
        Uri uri = intent.getData();
        if (uri != null) {
            startActivity(new Intent(this, AppSchemeBridge.class)
                    .setData(uri)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets an intent delivered to the running activity change tabs or open a deep link the
        // same way as at creation.
        parseIntent(intent);
    }

    private void checkNewVersion() {

        // 10 * 60 * 1000 = 600000 ms, so a resume within ten minutes of the last check sends no
        // request. For example, a check at t = 0 blocks resumes until t = 600000. The time is
        // stored before the request is sent, so a failed request also waits ten minutes.
        if (AccountHelp.isDriverLogged() && System.currentTimeMillis() - lastCheckTime >= 10 * 60 * 1000) {
            lastCheckTime = System.currentTimeMillis();
            new ResponseTask<RedPointRefreshResponse>(this, new RedPointRefreshRequest()) {
                @Override
                protected void onPostExecuteSuc(RestResponse<RedPointRefreshResponse> result) {
                    RedPointRefreshResponse response = result.getResponse();
                    if (response.getAppVersion().hasNewVersion()) {
                        AppNewVersionHelper.receiveAppVersion(DriverHomeActivity.this, response.getAppVersion());
                    }
                }
            }.setToast(false).execute();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The driver may have logged out from another screen while this one was paused, so the
        // activity closes instead of showing stale data.
        if (!AccountHelp.isDriverLogged()) {
            finish();
        } else {
            checkNewVersion();
        }
    }

    @Override
    protected void onBroadcastTokenInvalidate() {
        super.onBroadcastTokenInvalidate();
        // FrameActivity is started first and LoginActivity second, so login ends up above the user
        // frame and leaving login lands there.
        finish();
        startActivity(new Intent(this, FrameActivity.class));
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Paged list of the driver's orders. Each row opens a detail screen, and the edited order
     * returned from it is merged back into the row object.
     */
    public static class MyOrderFragment extends BroadcastFragment {

        ObjectXListView listView;

        @Override
        protected void onBroadcastCarOwner(Uri uri, String cmd, String orderId) {
            super.onBroadcastCarOwner(uri, cmd, orderId);
            // Only the "/get" command from the push broadcast refreshes this list, and only once
            // onCreateView has built it.
            if (cmd.equalsIgnoreCase("/get")) {
                if (listView != null) {
                    listView.reload();
                }
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final Context context = getActivity();
            listView = new ObjectXListView(context);
            listView.setBackgroundColor(Color.WHITE);
            listView.setAdapter(new ResponsePagesAdapter<DriveOrder>() {

                String attachInfo;

                @Override
                protected void onRestResponseLoaded(RestResponse<? extends ListResponseBody> restResponse) {
                    super.onRestResponseLoaded(restResponse);
                    // Paging stops when the response reports no next page, and the attachInfo it
                    // returns is kept as the cursor for the next request.
                    setLoadEnd(!((DriveOrderListResponse) restResponse.getResponse()).isHasNextPage());
                    attachInfo = ((DriveOrderListResponse) restResponse.getResponse()).getAttachInfo();
                }

                @Override
                protected ListRequest createRequest(int page) {
                    // The first page must not reuse the cursor of an earlier load, so a
                    // pull-to-refresh or reload starts from null. Later pages send the attachInfo
                    // saved by onRestResponseLoaded.
                    if (page <= 1) {
                        attachInfo = null;
                    }
                    return new DriveOrderListRequest(2, attachInfo);
                }

                @SuppressLint("WrongViewCast")
                @Override
                public View bindView(DriveOrder driveOrder, int position, View convertView) {
                    if (convertView == null) {
                        convertView = View.inflate(context, R.layout.driver_order_list_item, null);
                    }
                    ((TextView) convertView.findViewById(R.id.order_date)).setText(driveOrder.getDriveDateRange());
                    ((TextView) convertView.findViewById(R.id.order_addr_start)).setText(driveOrder.getStartLocation());
                    ((TextView) convertView.findViewById(R.id.order_addr_end)).setText(driveOrder.getAddrEndFormat());

                    MultiStyleTextView mstv = (MultiStyleTextView) convertView.findViewById(R.id.order_state);
                    mstv.setTextColor(driveOrder.getStateRelatedColorForDriver());
                    mstv.setText(driveOrder.getCarOwnerStatusName());

                    // A cancelled order gets its child views disabled and a fixed state label.
                    // Other rows must be re-enabled because convertView may be a recycled
                    // cancelled row.
                    if (driveOrder.isCancelState()) {
                        ViewUtils.setAllChildEnable(convertView, false);
                        mstv.setText("已取消");
                    } else {
                        ViewUtils.setAllChildEnable(convertView, true);
                    }

                    ((MultiStyleTextView) convertView.findViewById(R.id.order_id)).formatText(driveOrder.getOrderNumber());

                    ((MultiStyleTextView) convertView.findViewById(R.id.order_update_date)).formatText(driveOrder.getUpdateTime());

                    // After a reload the adapter holds new DriveOrder objects. Swapping the
                    // remembered order for the bound object with the same id makes
                    // onActivityResult update the object that is actually on screen.
                    if (lastClickDriveOrder != null && lastClickDriveOrder.getId().equals(driveOrder.getId())) {
                        lastClickDriveOrder = driveOrder;
                    }
                    return convertView;
                }

                @Override
                public void onItemClick(DriveOrder driveOrder, View view, int position, long id) {
                    super.onItemClick(driveOrder, view, position, id);
                    // The clicked order is remembered before the detail screen opens, so the
                    // result (request code 1) can be written back into it.
                    lastClickDriveOrder = driveOrder;
                    MyOrderFragment.this.startActivityForResult(
                            new Intent(context, DriverOrderDetailActivity.class).putExtra(
                                    DriveOrder.class.getName(), driveOrder
                            ), 1);
                }
            });

            return new TopBarContain(getActivity()).setContentView(listView).setTitle("我的订单");
        }

        /**
         * Order whose detail screen was opened last. Set on click, refreshed in bindView, and read
         * in onActivityResult.
         */
        DriveOrder lastClickDriveOrder;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK) {
                // set copies the returned order into the existing list object instead of replacing
                // it, and the row is marked read. notifyDataSetChanged then redraws it without a
                // network reload. Nothing changes if either object is null.
                DriveOrder newDriveOrder = (DriveOrder) data.getSerializableExtra(DriveOrder.class.getName());
                if (newDriveOrder != null && lastClickDriveOrder != null) {
                    lastClickDriveOrder.set(newDriveOrder);
                    lastClickDriveOrder.setHasRead(true);

                    listView.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFragmentShowed() {
            super.onFragmentShowed();
            if (listView != null) {
                // Each time the tab is shown the list refreshes without the visible loading state.
                // Before the first onCreateView there is nothing to reload.
                listView.reloadSilently();
            }
        }
    }

    /**
     * Profile tab that first draws the driver cached in the login store and then replaces it with
     * fresh state from the server.
     */
    public static class MeFragment extends AppFragment {

        /**
         * Latest state request. A new one is sent only when none is still loading, so quickly
         * switching tabs does not stack requests.
         */
        ResponseTask lastTask;

        @Override
        public void onFragmentShowed() {

            // Either the logged-in user or its car-owner record may be missing, and both cases
            // count as logged out.
            Driver driver = AccountHelp.getLoggedDriver() == null ? null : AccountHelp.getLoggedDriver().getCarOwner();
            if (driver == null) {
                // logged out or token expired, go to login
                AccountHelp.saveLoginDriver(context, null);
                this.getActivity().finish();
                startActivity(new Intent(context, LoginActivity.class));
            } else {
                initView(driver);
            }

            if (lastTask == null || !lastTask.isLoading()) {
                lastTask = new ResponseTask<DriverStateResponse>(context, new StateGetRequest()) {
                    @Override
                    protected void onPostExecuteSuc(RestResponse<DriverStateResponse> result) {
                        // The fresh state is drawn and also stored in the saved login, without
                        // binding push again, so the next cached draw and the other tabs see the
                        // same values.
                        initView(result.getResponse());
                        User.CarOwnerUser user = AccountHelp.getLoggedDriver();
                        if (user != null) {
                            user.setCarOwner(result.getResponse());
                            AccountHelp.saveLoginDriverWithOutBindPush(MeFragment.this.context, user);
                        }
                    }
                };
                lastTask.setToast(false).execute();
            }

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = getActivity();
            View view = View.inflate(context, R.layout.driver_home_me, null);

            return new TopBarContain(context).setTitle("我").setContentView(view);
        }

        private void initView(Driver driver) {
            // initView can run from an async callback after the view is gone, so it does nothing
            // when getView() returns null.
            View view = getView();
            if (view != null) {


                ((TextView) view.findViewById(R.id.driver_name)).setText(driver.getName());

                ((TextView) view.findViewById(R.id.my_phone)).setText(driver.getPhone());

                BitmapManager.bindView(view.findViewById(R.id.driver_avatar), driver.getAvatarUrl());

                RatingBar ratingBar = (RatingBar) view.findViewById(R.id.driver_rating);
                // The star count is the rate rounded half up and the rating fills them. A rate of
                // 4.6 becomes (int) 5.1 = 5 stars, while 4.4 becomes (int) 4.9 = 4 stars with 4.4
                // filled.
                ratingBar.setNumStars((int) (driver.getRate() + 0.5f));
                ratingBar.setRating(driver.getRate());

                ((TextView) view.findViewById(R.id.driver_car_info)).setText(driver.getCarDisplayName());

                ((TextView) view.findViewById(R.id.driver_service_times)).setText(driver.getServiceTimes() + "");

                ((MultiStyleTextView) view.findViewById(R.id.driver_comment_count_info)).formatText(driver.getGoodCount(), driver.getMiddleCount(), driver.getInferiorCount());

                ((MultiStyleTextView) view.findViewById(R.id.driver_my_earn_today)).formatText(driver.getEarnToday());
                ((MultiStyleTextView) view.findViewById(R.id.driver_my_earn_week)).formatText(driver.getEarnWeek());
                ((MultiStyleTextView) view.findViewById(R.id.driver_my_earn_month)).formatText(driver.getEarnMouth());
                ((MultiStyleTextView) view.findViewById(R.id.driver_my_earn_total)).formatText(driver.getEarnTotal());

            }
        }
    }

    /**
     * Tab listing open orders the driver can grab. The list is only visible and loaded while the
     * server reports the driver online, and the top-bar button toggles that state.
     */
    public static class NewOrderFragment extends BroadcastFragment {

        ResponseTask lastTask;

        ObjectXListView listView;

        /**
         * Mirror of the server's online state, set only in setOnLine, and used to request the
         * opposite state on toggle.
         */
        boolean isOnline;
        TopBarContain contain;

        @Override
        protected void onBroadcastCarOwner(Uri uri, String cmd, String orderId) {
            super.onBroadcastCarOwner(uri, cmd, orderId);
            // Only the "/create" command, for a newly created order, refreshes the list.
            if (cmd.equalsIgnoreCase("/create")) {
                if (listView != null) {
                    listView.reload();
                }
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.driver_home_new_orders, container, false);
            listView = ((ObjectXListView) view.findViewById(android.R.id.list));
            listView.setFooterDividersEnabled(false);
            // The list loads as a single page and never loads on its own (isAutoLoadAfterInit is
            // false). Loading waits for setOnLine(true), which runs once the state request reports
            // the driver online.
            listView.setLoadMoreState();

            listView.setAdapter(new ResponseSinglePageAdapter<DriveOrder>(new NewOrderListRequest()) {

                // Incremented on each finished load, so a row position taken earlier is known to be outdated.
                int loadGeneration;

                @Override
                public View bindView(final DriveOrder driveOrder, final int position, View convertView) {
                    if (convertView == null) {
                        convertView = View.inflate(NewOrderFragment.this.context, R.layout.driver_new_order_list_item, null);
                    }
                    ((TextView) convertView.findViewById(R.id.order_date)).setText(driveOrder.getDriveDateRange());

                    ((MultiStyleTextView) convertView.findViewById(R.id.order_addr_start)).formatText(driveOrder.getStartLocation(), driveOrder.getStartAddress() == null ? "" : "\n" + driveOrder.getStartAddress());
                    ((MultiStyleTextView) convertView.findViewById(R.id.order_addr_end)).formatText(driveOrder.getEndLocation(), driveOrder.getEndAddress() == null ? "" : "\n" + driveOrder.getEndAddress());

                    ViewUtils.setMetro(convertView.findViewById(R.id.btn1));
                    convertView.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The generation is captured when the grab starts. If the list
                            // reloaded before the reply arrives, the row is left alone because the
                            // position may now belong to another order.
                            final int generation = loadGeneration;
                            new ResponseTask<EmptyResponseBody>(NewOrderFragment.this.context, new PickNewOrderRequest(driveOrder)) {

                                @Override
                                protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
                                    if (generation == loadGeneration) {
                                        // On success the grabbed order leaves the list and the
                                        // accepted screen opens whatever the generation, since the
                                        // order was taken either way.
                                        removeItemAtPosition(position);
                                    }

                                    startActivity(new Intent(NewOrderFragment.this.context, NewOrderAcceptedActivity.class).putExtra(DriveOrder.class.getName(), driveOrder));
                                }

                                @Override
                                protected void onPostExecuteFail(RestResponse<EmptyResponseBody> result) {
                                    super.onPostExecuteFail(result);
                                    // A failed grab also removes the row, so the failed order is
                                    // no longer offered in this list. The parent handles the
                                    // failure message first.
                                    if (generation == loadGeneration) {
                                        removeItemAtPosition(position);
                                    }
                                }
                            }.setProgressDialog().execute();
                        }
                    });


                    return convertView;
                }

                private void removeItemAtPosition(int position) {
                    listView.removeItemAtPosition(position);
                    // The list is empty when its count is made up only of headers and footers. For
                    // example, one header and one footer give a count of 2 with no orders left,
                    // and pull loading is then enabled with the empty hint.
                    if (listView.getCount() == listView.getHeaderViewsCount() + listView.getFooterViewsCount()) {
                        listView.setPullLoadEnable(true);
                        listView.setFootHint("没有新订单，请尝试下拉刷新");
                    }
                }

                @Override
                public void onLoadFinish(List<DriveOrder> allList) {
                    super.onLoadFinish(allList);
                    // Every finished load starts a new generation, which invalidates positions
                    // held by grab requests still in flight.
                    loadGeneration++;
                    if (allList.size() == 0) {
                        listView.setFootHint("没有新订单，请尝试下拉刷新");
                    }
                    // Notifications for new orders now shown in the list are cancelled, so the
                    // driver is not alerted again about orders already on screen.
                    MessageReceiver.cancelCarOwnerCreateNotify(NewOrderFragment.this.context, allList);
                }

                @Override
                protected boolean isAutoLoadAfterInit() {
                    return false;
                }
            });

            // The right button starts with no text and no listener, so the online toggle cannot be
            // used until setOnLine has received the real state.
            contain = new TopBarContain(context).setContentView(view).setRightBtn("", R.drawable.common_ic_green_point, null).setTitle("抢单");

            return contain;
        }

        View.OnClickListener stateSwitchClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isOnline ^ true is the negation, so each tap asks the server for the opposite
                // state. The UI then follows the state the server returns, not the one requested.
                new ResponseTask<OnlineStateResponse>(NewOrderFragment.this.context, new OnlineStateSwitchRequest(isOnline ^ true)) {
                    @Override
                    protected void onPostExecuteSuc(RestResponse<OnlineStateResponse> result) {
                        NewOrderFragment.this.setOnLine(result.getResponse().isOnline());
                    }
                }.setProgressDialog().execute();
            }
        };

        /**
         * Reloads the list only when going online. Offline hides the list and shows the tip, and
         * the last loaded rows stay in the adapter while hidden.
         */
        private void setOnLine(boolean online) {
            if (online) {
                isOnline = true;
                contain.setRightBtn("在线", R.drawable.common_ic_green_point, stateSwitchClick);
                contain.getRightBtn().setTextColor(getResources().getColor(R.color.gray_dark));
                listView.setVisibility(View.VISIBLE);
                listView.reload();
                contain.findViewById(R.id.driver_home_new_orders_offline_tip).setVisibility(View.INVISIBLE);
            } else {
                isOnline = false;
                contain.setRightBtn("离线", R.drawable.common_ic_gray_point, stateSwitchClick);
                contain.getRightBtn().setTextColor(getResources().getColor(R.color.gray_light));
                listView.setVisibility(View.INVISIBLE);
                contain.findViewById(R.id.driver_home_new_orders_offline_tip).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFragmentShowed() {
            // Same single-request guard as the profile tab. Each time the tab is shown the online
            // state is fetched, drawn through setOnLine and stored in the saved login.
            if (lastTask == null || !lastTask.isLoading()) {
                lastTask = new ResponseTask<DriverStateResponse>(context, new StateGetRequest()) {
                    @Override
                    protected void onPostExecuteSuc(RestResponse<DriverStateResponse> result) {
                        NewOrderFragment.this.setOnLine(result.getResponse().isOnline());
                        User.CarOwnerUser user = AccountHelp.getLoggedDriver();
                        if (user != null) {
                            user.setCarOwner(result.getResponse());
                            AccountHelp.saveLoginDriverWithOutBindPush(NewOrderFragment.this.context, user);
                        }
                    }
                };
                lastTask.setToast(false).execute();
            }
        }
    }


    public static class MoreFragment extends AppFragment {
        /**
         * Request code for the password reset screen. Its OK result logs the driver out.
         */
        private static final int Request_ForgetPassword = 1;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final Context context = getActivity();
            TopBarContain contain = new TopBarContain(context);
            View view = contain.setTitle("更多").setContentView(R.layout.driver_home_more);
            
            view.findViewById(R.id.driver_more_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AppDialogBuilder(context)
                            .setTitle(R.string.Commons_Prompt)
                            .setMessage("退出后将不能接收到新订单，确定退出？")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The logout request runs without a context and its result is
                                    // ignored. The local logout below does not wait for it.
                                    new ResponseTask<EmptyResponseBody>(null, new LogoutRequest()) {
                                        @Override
                                        protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
                                        }
                                    }.execute();
                                    logoutToLoginView();
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null).show();
                }
            });

            view.findViewById(R.id.driver_more_logout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AppDialogBuilder(context)
                            .setTitle(R.string.Commons_Prompt)
                            .setMessage("确定退出账户并切换到用户端吗？")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new ResponseTask<EmptyResponseBody>(null, new LogoutRequest()) {
                                        @Override
                                        protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
                                        }
                                    }.execute();
                                    // Switching to the user side clears the stored driver login
                                    // and returns to FrameActivity without opening login, unlike
                                    // logoutToLoginView.
                                    AccountHelp.saveLoginDriver(context, null);
                                    getActivity().finish();
                                    startActivity(new Intent(context, FrameActivity.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null).show();
                }
            });

            view.findViewById(R.id.order_service_procedure_car_owner).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.start(v.getContext(), AppConfig.getAppConfig(v.getContext()).getUrlForTryDriveProcedureCarOwner());
                }
            });

            TextView phone = (TextView) view.findViewById(R.id.driver_more_call_service);
            // The service number from AppConfig is appended to the label from the layout, and a
            // tap dials the same number.
            phone.setText(phone.getText().toString() + " " + AppConfig.getAppConfig(context).getServicePhoneNumber());
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyUtil.call(MoreFragment.this.getActivity(), AppConfig.getAppConfig(v.getContext()).getServicePhoneNumber());
                }
            });

            TextView tvVersion = (TextView) view.findViewById(R.id.driver_more_check_version);
            // The current version name is appended to the layout label, and a tap runs a version
            // check that shows its result.
            tvVersion.setText(tvVersion.getText().toString() + " 当前" + MyApp.getVersionName());
            view.findViewById(R.id.driver_more_check_version).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNewVersionHelper.checkNewVersionObvious(MoreFragment.this.getActivity());
                }
            });


            view.findViewById(R.id.driver_more_reset_password).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The logged-in phone is passed as a String extra keyed by the String class
                    // name, so the reset screen starts with it.
                    MoreFragment.this.startActivityForResult(new Intent(v.getContext(), ForgetPasswordActivity.class)
                            .putExtra(String.class.getName(), AccountHelp.getLoggedPhone()), Request_ForgetPassword);
                }
            });

            view.findViewById(R.id.driver_more_feedback).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonActivity.start(MoreFragment.this.getActivity(), FeedBackFragment.class);
                }
            });

            return contain;
        }

        /**
         * Clears the stored driver login, closes the home activity, then stacks login above the
         * user frame, the same order used when the token becomes invalid.
         */
        private void logoutToLoginView() {
            AccountHelp.saveLoginDriver(context, null);
            getActivity().finish();
            startActivity(new Intent(context, FrameActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            startActivity(new Intent(context, LoginActivity.class));
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only an OK result counts. After a password reset the driver is logged out and must
            // sign in again, while a cancelled reset leaves the session alone.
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
