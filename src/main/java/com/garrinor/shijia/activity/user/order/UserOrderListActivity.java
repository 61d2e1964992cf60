/*
 * Shows the signed-in user's orders in one of two list fragments placed in a single FrameLayout.
 * The activity picks the fragment from an int page extra and hands it the remaining intent extras
 * as arguments. Each fragment pages through the server list with a cursor ("attachInfo") taken
 * from the previous response, and binds each row according to its numeric order status. Tapping a
 * row opens a detail screen for a result. A returned order updates the tapped row in place, and
 * the next silent reload on show is then skipped. A "/get" broadcast reloads the whole list.
 */
package com.garrinor.shijia.activity.user.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.activity.base.BroadcastFragment;
import com.garrinor.shijia.activity.base.NeedLoginBroadcastReceiveActivity;
import com.garrinor.shijia.activity.user.CarBrandChooseActivity;
import com.garrinor.shijia.activity.user.account.UserLoginActivity;
import com.garrinor.shijia.activity.user.order.buycar.BuyCarDesignsChooseActivity;
import com.garrinor.shijia.activity.user.order.buycar.UserBuyCarOrderDetailActivity;
import com.garrinor.shijia.activity.user.order.drive.UserDriveOrderDetailActivity;
import com.garrinor.shijia.hybrid.DefaultSchemeHandler;
import com.garrinor.shijia.hybrid.HybridPackageHelper;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.model.base.ListResponseBody;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.model.common.CarInfo;
import com.garrinor.shijia.model.common.DriveOrder;
import com.garrinor.shijia.model.common.NoTypedOrder;
import com.garrinor.shijia.model.user.CarDesign;
import com.garrinor.shijia.model.user.buycar.BuyCarOrder;
import com.garrinor.shijia.model.user.buycar.OrderListRequest;
import com.garrinor.shijia.model.user.buycar.OrderListResponse;
import com.garrinor.shijia.model.user.trydrive.DriveOrderListRequest;
import com.garrinor.shijia.model.user.trydrive.DriveOrderListResponse;
import com.garrinor.shijia.model.user.usedcar.UsedCarOrder;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.utils.ResponsePagesAdapter;
import com.garrinor.shijia.utils.ResponsePagesCacheAdapter;
import com.garrinor.shijia.utils.ShareUtils;
import com.garrinor.shijia.utils.TimeUtils;
import com.garrinor.shijia.utils.ViewUtils;
import com.garrinor.shijia.utils.log.DebugLogger;
import com.garrinor.shijia.views.AppTextView;
import com.garrinor.shijia.views.MultiStyleTextView;
import com.garrinor.shijia.views.roundangle.RoundAngleTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Host activity. Only the page selection and its save/restore live here; all list behaviour is in
 * the two nested fragments.
 */
public class UserOrderListActivity extends NeedLoginBroadcastReceiveActivity

{


    /**
     * Request code used by both fragments' startActivityForResult calls and matched again in their
     * onActivityResult.
     */
    public final static int Request_GetOrderDetail = 1;

    /**
     * Page ids reuse view resource ids. Any value other than Page_DriveOrders, including a missing
     * extra, ends up on the buy-car page.
     */
    public final static int Page_BuyCarOrders = R.id.Page_BuyCarOrders;
    public final static int Page_DriveOrders = R.id.Page_DriveOrders;

    /**
     * Besides the page, adds the order-type value "co". It travels through the intent extras into
     * BuyCarOrderFragment's arguments and from there into every OrderListRequest.
     */
    public static void startMeBuyCarOrderList(Context context) {
        context.startActivity(new Intent(context, UserOrderListActivity.class).putExtra(Extra_Page, Page_BuyCarOrders).putExtra(UserOrderListActivity.Extra_OrderType, "co"));
    }

    public static final String Extra_Page = "page";

    public static final String Extra_OrderType = "orderType";

    /**
     * Sets the content view before the fragment transaction, because replace() targets
     * R.id.contain2 and needs that container. The title set here is overwritten only on the drive
     * page.
     */
    @Override
    protected void onCreateReal() {
        {
            FrameLayout contain2 = new FrameLayout(this);
            contain2.setId(R.id.contain2);
            setContentView(contain2);

            TopBarContain topBarContain = TopBarContain.wrap(this).setTitle("订单");
            Fragment fragment = null;
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();

            // Reading the page here also strips the page key from the intent, so the extras copied
            // below as arguments lack it.
            pageId = parsePageId();
            switch (pageId) {
                case Page_DriveOrders:
                    topBarContain.setTitle("试驾订单");

                    fragment = new DriveOrderFragment();
                    break;
                // No break: the buy-car case falls through to default, so unknown page ids also
                // get BuyCarOrderFragment.
                case Page_BuyCarOrders:

                default:
                    fragment = new BuyCarOrderFragment();
                    break;
            }

            // Passes the whole extras bundle, including Extra_OrderType, as fragment arguments. If
            // the intent had no extras the arguments are null, and BuyCarOrderFragment checks for
            // that.
            fragment.setArguments(getIntent().getExtras());

            // commitAllowingStateLoss lets the commit go through even after state has been saved,
            // at the cost of the transaction possibly not being restored.
            beginTransaction.replace(R.id.contain2, fragment).commitAllowingStateLoss();
        }
    }


    /**
     * Holds the page read in onCreateReal, so onSaveInstanceState can write it back after
     * parsePageId has removed it from the intent.
     */
    private int pageId;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A screen recreated after, for example, a rotation reads its page from this same intent.
        // The extra is still there when onCreateReal has not run yet.
        if (!getIntent().hasExtra(Extra_Page)) {
            getIntent().putExtra(Extra_Page, pageId);
        }
    }

    /**
     * Returns the page extra, or Page_BuyCarOrders when it is absent.
     */
    private int parsePageId() {
        int intExtra = getIntent().getIntExtra(Extra_Page, Page_BuyCarOrders);
        // The page extra is removed once read, and put back when the state is saved. This must run
        // before the extras are copied into the fragment's arguments, which therefore never carry
        // the page key.
        getIntent().removeExtra(Extra_Page);
        return intExtra;
    }


    /**
     * Test-drive order list. lastClickOrder and avoidReloadSilently link a tap, the detail result
     * and the next show, so that a locally updated row is not immediately overwritten by a reload.
     */
    public static class DriveOrderFragment extends BroadcastFragment {
        ObjectXListView listView;

        public DriveOrderFragment() {

        }

        /**
         * Only the "/get" command, compared case-insensitively, triggers a reload; all other
         * commands just go to super.
         */
        @Override
        protected void onBroadcastTryDriveOrder(Uri fullUri, String cmd, String orderId) {
            super.onBroadcastTryDriveOrder(fullUri, cmd, orderId);

            if (cmd.equalsIgnoreCase("/get")) {
                reloadData();
            }
        }

        /**
         * Does nothing until onCreateView has built the list view.
         */
        public void reloadData() {
            if (listView != null)
                listView.reload();
        }


        /**
         * Set when a detail result has updated the tapped row in memory, so the next
         * onFragmentShowed skips one silent reload; onFragmentShowed always clears it.
         */
        boolean avoidReloadSilently = false;
        /**
         * The order last opened for detail. bindView repoints it to the list's current object with
         * the same id, and every page response clears it, after which a detail result no longer
         * updates any row.
         */
        DriveOrder lastClickOrder;
        /**
         * Built in onCreateView but attached to the list only after the first successful load.
         */
        View emptyView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


            final Context context = getActivity();

            listView = new ObjectXListView(context);
            listView.setDividerHeight(0);
            listView.setBackgroundColor(Color.WHITE);

            // Paging adapter. createRequest builds each page request, onRestResponseLoaded records
            // the paging state, and bindView/onItemClick handle rows.
            listView.setAdapter(new ResponsePagesAdapter<DriveOrder>() {
                String attachInfo;

                // When nobody is signed in, an empty list is returned instead of whatever super
                // produces.
                @Override
                public List<DriveOrder> instanceLocalList(int page) throws Exception {
                    if (!AccountHelp.isUserLogin()) {
                        return new ArrayList<>();
                    }
                    return super.instanceLocalList(page);
                }

                // Attaches the empty view once, on the first successful load, so it cannot appear
                // while the first page is still loading; it was inflated with visibility GONE.
                @Override
                public void onLoadSuc(List<DriveOrder> loaded) {
                    super.onLoadSuc(loaded);
                    if (listView.getEmptyView() == null)
                        listView.setEmptyView(emptyView);
                }

                // Casts the body to DriveOrderListResponse. hasNextPage == false marks the list as
                // fully loaded, and attachInfo is kept as the cursor for the next page request.
                @Override
                protected void onRestResponseLoaded(RestResponse<? extends ListResponseBody> responseBody) {
                    super.onRestResponseLoaded(responseBody);
                    setLoadEnd(!((DriveOrderListResponse) responseBody.getResponse()).isHasNextPage());
                    attachInfo = ((DriveOrderListResponse) responseBody.getResponse()).getAttachInfo();
                    lastClickOrder = null;
                }

                // Page 1 or lower sends a null cursor, so the list restarts from the top. Later
                // pages send the attachInfo of the last response: if page 1 returned cursor "a",
                // the page-2 request carries "a".
                @Override
                protected ListRequest createRequest(int page) {
                    String req_attach = attachInfo;
                    if (page <= 1) {
                        req_attach = null;
                    }
                    ListRequest msgListRequest = new DriveOrderListRequest(1, req_attach);

                    return msgListRequest;

                }

                @Override
                public View bindView(DriveOrder item, int position, View view) {
                    // Inflates a row only when no recycled view is passed. Every field below is
                    // therefore rewritten on each bind, so nothing from a previous order can
                    // remain.
                    if (view == null) {
                        view = View.inflate(context, R.layout.my_drive_order_list_item, null);
                    }
                    ((TextView) view.findViewById(R.id.order_date)).setText(item.getDriveDateRange());
                    ((TextView) view.findViewById(R.id.order_addr_start)).setText(item.getStartLocation());
                    ((TextView) view.findViewById(R.id.order_addr_end)).setText(item.getAddrEndFormat());

                    // The tag marks which order this label currently shows; the countdown callback
                    // compares against it to detect that the row has been rebound.
                    final MultiStyleTextView stateTv = (MultiStyleTextView) view.findViewById(R.id.order_state);
                    if (item.isWaitDriveState()) {
                        stateTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.my_drive_order_ic_2wei, 0, 0, 0);
                    } else {
                        stateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    stateTv.setTextColor(item.getStateRelatedColor());
                    stateTv.setTag(item);
                    // Status 21 prefixes the order cost in yuan, status 11 runs a live countdown,
                    // and any other status shows only the status name.
                    if (item.getStatusCode() == 21) {
                        stateTv.setText(item.getOrderCost() + "元 " + item.getUserStatusName());

                    } else if (item.getStatusCode() == 11) {
                        // Each row view keeps one WeakHandler in its tag. Clearing its queue first
                        // stops a countdown left running by the order this recycled view showed
                        // before.
                        Handler giveupTimeCheckHandler = (Handler) view.getTag();
                        if (giveupTimeCheckHandler == null) {
                            giveupTimeCheckHandler = new AppActivity.WeakHandler(context);
                            view.setTag(giveupTimeCheckHandler);
                        }
                        giveupTimeCheckHandler.removeCallbacksAndMessages(null);

                        // Counts down to the order's invalid time, ticking every 1000 ms. The
                        // callback returns true while it keeps updating the label and false once
                        // it is done.
                        TimeUtils.checkTimeLoop(giveupTimeCheckHandler, item.getInvalidTime(), TimeUtils.NetDate, 1000, 0, new TimeUtils.TimeLoopListener() {
                            @Override
                            public boolean OnTimeLoop(long[] intervals, String formatString, boolean bReachTime) {
                                // When the time is reached or the status has left 11, the label
                                // falls back to the plain status name.
                                if (bReachTime || item.getStatusCode() != 11) {
                                    stateTv.setText(item.getUserStatusName());
                                    return false;
                                }

                                // Writes only while the label still belongs to this order; a
                                // rebound row stops the loop without touching the text.
                                if (stateTv.getTag() == item) {
                                    stateTv.setTextMulti("//S12" + formatString + "// " + item.getUserStatusName());
                                    return true;
                                }

                                return false;
                            }
                        });
                    } else {
                        stateTv.setText(item.getUserStatusName());
                    }
                    // Cancelled orders disable every child of the row. Other orders re-enable them
                    // explicitly, because the view may be recycled from a cancelled row.
                    if(item.isCancelState()) {
                        ViewUtils.setAllChildEnable(view,false);
                    }else {
                        ViewUtils.setAllChildEnable(view,true);

                    }
                    ((TextView) view.findViewById(R.id.order_car_info)).setText(item.getCarDisplayName());

                    ((MultiStyleTextView) view.findViewById(R.id.order_id)).formatText(item.getOrderNumber());
                    ((MultiStyleTextView) view.findViewById(R.id.order_update_date)).formatText(item.getUpdateTime());

                    view.findViewById(R.id.ic_unread_point).setVisibility(item.isHasRead() ? View.GONE : View.VISIBLE);

                    // After a reload the list holds new objects. Matching by id repoints
                    // lastClickOrder to the current one, so a detail result updates the object the
                    // list is actually showing.
                    if (lastClickOrder != null) {
                        if (lastClickOrder.getId().equals(item.getId())) {
                            lastClickOrder = item;
                        }
                    }
                    return view;
                }

                // Records the tapped order before opening the detail screen; onActivityResult
                // writes the returned copy back into it.
                @Override
                public void onItemClick(DriveOrder obj, View v, int position, long id) {
                    super.onItemClick(obj, v, position, id);
                    lastClickOrder = obj;
                    {
                        startActivityForResult(new Intent(context, UserDriveOrderDetailActivity.class).putExtra(DriveOrder.class.getName(), obj), Request_GetOrderDetail);
                    }
                }
            });

            //emptyView
            View emptyView = this.emptyView = View.inflate(context, R.layout.list_order_empty, null);
            emptyView.setVisibility(View.GONE);

            ((TextView) emptyView.findViewById(R.id.list_order_empty_title)).setText("这里还是空的哦\n " + "//S14去挑选一辆爱车试驾吧 ");
            ((TextView) emptyView.findViewById(R.id.list_order_empty_btn)).setText("马上去试驾");

            // The empty-state button opens the car chooser for test drives.
            emptyView.findViewById(R.id.list_order_empty_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CarBrandChooseActivity.chooseTryDriveList(context, "选择车型", "");
                }
            });

            // When signed out, the root is only the empty view with a working login link, and the
            // list view is not part of the hierarchy. When signed in, the link is hidden and the
            // list sits over the empty view in a FrameLayout. The sign-in state is read once, when
            // the view is created.
            View rootView = emptyView;
            if (!AccountHelp.isUserLogin()) {
                emptyView.findViewById(R.id.list_order_empty_login_link).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, UserLoginActivity.class));
                    }
                });
            } else {
                emptyView.findViewById(R.id.list_order_empty_login_link).setVisibility(View.INVISIBLE);
                rootView = new FrameLayout(context);
                ((FrameLayout) rootView).addView(emptyView);
                ((FrameLayout) rootView).addView(listView);
            }

            return rootView;
        }

        /**
         * Silently reloads every time the fragment is shown, except right after a detail result
         * has updated a row; only that one reload is skipped.
         */
        @Override
        public void onFragmentShowed() {
            super.onFragmentShowed();

            if (listView != null) {
                if (!avoidReloadSilently) {
                    listView.reloadSilently();
                }
            }

            avoidReloadSilently = false;
        }

        /**
         * On RESULT_OK from the detail screen, copies the returned order into the remembered row
         * and marks it read. The list is redrawn even when there is nothing to copy, but the next
         * reload is suppressed only when a row was actually updated.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case Request_GetOrderDetail: {
                        DriveOrder clone = (DriveOrder) data.getSerializableExtra(DriveOrder.class.getName());
                        if (clone != null) {
                            if (lastClickOrder != null) {
                                lastClickOrder.set(clone);
                                lastClickOrder.setHasRead(true);
                                lastClickOrder = null;
                                avoidReloadSilently = true;
                            }
                        }
                        listView.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Mixed list of new-car and used-car orders, each wrapped as NoTypedOrder and drawn with its
     * own layout. A detail result replaces the tapped list entry, matched with equals/indexOf,
     * instead of updating it in place.
     */
    public static class BuyCarOrderFragment extends BroadcastFragment {
        ObjectXListView listView;

        public BuyCarOrderFragment() {

        }

        /**
         * As in the drive list, only "/get" reloads.
         */
        @Override
        protected void onBroadcastCarBuyOrder(Uri fullUri, String cmd, String orderId) {
            super.onBroadcastCarBuyOrder(fullUri, cmd, orderId);

            if (cmd.equalsIgnoreCase("/get")) {
                reloadData();
            }
        }

        public void reloadData() {
            if (listView != null)
                listView.reload();
        }


        boolean avoidReloadSilently = false;
        /**
         * The NoTypedOrder last tapped. bindView repoints it to an equal current object, every
         * page response clears it, and onActivityResult looks it up with indexOf.
         */
        NoTypedOrder lastClickOrder;
        View emptyView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


            final Context context = inflater.getContext();
            // Null when the fragment has no arguments or no order type; it is passed to every
            // OrderListRequest as is.
            final String orderType = getArguments() == null ? null : getArguments().getString(UserOrderListActivity.Extra_OrderType);

            listView = new ObjectXListView(context);
            listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
            listView.setDividerHeight((int) MyApp.convertToDp(16));
            listView.setDrawSelectorOnTop(true);

            // Two recyclable view types, so a recycled view always carries the layout of its own
            // order kind. Used-car is 0, buy-car is 1, and anything else gets -1.
            listView.setItemViewTypeControl(new ObjectXListView.ItemViewTypeControl() {
                @Override
                public int getViewTypeCount() {
                    return 2;
                }

                @Override
                public int getItemViewType(int position) {
                    final int itemViewType = getItemViewTypeReal(position);
                    return itemViewType;
                }

                public int getItemViewTypeReal(int position) {

                    // Reads straight from the list's objects. Items that are null or of neither
                    // kind get -1, and bindView then inflates a fresh, unbound buy-car layout for
                    // them.
                    NoTypedOrder item = (NoTypedOrder) listView.getListObjects().get(position);
            if(item !=null){
                if(item.isUsedCarOrder()){
                    return 0;
                }
                if(item.isBuyCarOrder()){
                    return 1;
                }
            }
                    return -1;
                }
            });
            ResponsePagesCacheAdapter<NoTypedOrder> objectXListViewAdapter = new ResponsePagesCacheAdapter<NoTypedOrder>() {
                String attachInfo;

                // When nobody is signed in, an empty list is returned instead of what super
                // produces.
                @Override
                public List<NoTypedOrder> instanceNewList(int page) throws Exception {
                    if (!AccountHelp.isUserLogin()) {
                        return new ArrayList<>();
                    }
                    return super.instanceNewList(page);
                }

                @Override
                public void onLoadSuc(List<NoTypedOrder> loaded) {
                    super.onLoadSuc(loaded);
                    if (listView.getEmptyView() == null)
                        listView.setEmptyView(emptyView);
                }

                // Unlike the drive list, a null response body changes nothing, so the previous
                // cursor, end flag and lastClickOrder are kept.
                @Override
                protected void onRestResponseLoaded(RestResponse<? extends ListResponseBody> responseBody) {
                    super.onRestResponseLoaded(responseBody);
                    if (responseBody.getResponse() != null) {
                        setLoadEnd(!((OrderListResponse) responseBody.getResponse()).isHasNextPage());
                        attachInfo = ((OrderListResponse) responseBody.getResponse()).getAttachInfo();
                        lastClickOrder = null;
                    }
                }

                // Page 1 or lower restarts with a null cursor. Every later page also disables the
                // response cache, so only the first page can be answered from cache; a page-2
                // request carrying cursor "a" always goes to the server.
                @Override
                protected ListRequest createRequest(int page) {
                    String req_attach = attachInfo;
                    if (page <= 1) {
                        req_attach = null;
                    }
                    ListRequest msgListRequest = new OrderListRequest(req_attach, orderType);

                    if (req_attach != null) {
                        msgListRequest.setDisableResponseCache(true);
                    }

                    return msgListRequest;

                }

                // Repoints lastClickOrder using equals, then hands off to the typed overload for
                // the order's kind.
                @Override
                public View bindView(NoTypedOrder item, int position, View view) {
                    if (lastClickOrder != null) {
                        if (lastClickOrder.equals(item)) {
                            lastClickOrder = item;
                        }
                    }
                    if(item.isBuyCarOrder()){
                        return bindView(item.toBuyCarOrder(),position,view);
                    }
                    if(item.isUsedCarOrder()){
                        return bindView(item.toUsedCarOrder(),position,view);
                    }
                    return View.inflate(context, R.layout.my_buy_car_order_list_item, null);
                }

                // Used-car row.
                public View bindView(final UsedCarOrder item, int position, View view) {
                    if (view == null) {
                        view = View.inflate(context, R.layout.my_used_car_order_list_item, null);
                    }
                    // Cancelled orders disable the children and dim the car image to 0.7 alpha;
                    // others restore 1.0. View.setAlpha exists only from Honeycomb on, hence the
                    // version check.
                    if(item.isCancelState()){
                        ViewUtils.setAllChildEnable(view,false);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            view.findViewById(R.id.car_info_img).setAlpha(0.7f);
                        }
                    }else {
                        ViewUtils.setAllChildEnable(view,true);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            view.findViewById(R.id.car_info_img).setAlpha(1f);
                        }
                    }

                    // Clears anything queued on this row's handler. This binding never starts a
                    // countdown itself.
                    Handler giveupTimeCheckHandler = (Handler) view.getTag();
                    if (giveupTimeCheckHandler == null) {
                        giveupTimeCheckHandler = new AppActivity.WeakHandler(context);
                        view.setTag(giveupTimeCheckHandler);
                    }


                    giveupTimeCheckHandler.removeCallbacksAndMessages(null);

                    final MultiStyleTextView order_car_info = (MultiStyleTextView) view.findViewById(R.id.order_car_info);
                    String sb = item.getDesignFullName();

                    order_car_info.setTextMulti(sb);
                    BitmapManager.bindView(view.findViewById(R.id.car_info_img), item.getImgUrl());

                    // Resets the status label to plain, borderless and not clickable. The switch
                    // below adds a border only for certain statuses, so a recycled view must not
                    // keep the previous row's style.
                    final RoundAngleTextView stateTv = (RoundAngleTextView) view.findViewById(R.id.order_state);

                    stateTv.setBackgroundColor(Color.TRANSPARENT);
                    stateTv.getRoundAngle().setRoundSize(0);
                    stateTv.getRoundAngle().setBorderPaint(null);
                    stateTv.setOnClickListener(null);
                    stateTv.setClickable(false);

                    // Status 1 and 7–8 get a label with a border in the text color. Statuses 2–4
                    // share one plain label, 5–6 share another, 0 shows nothing, and any other
                    // code shows the raw number.
                    switch (item.getOrderStatus()) {
                        case 0: {
                            stateTv.setText("");
                        }
                        break;
                        case 1: {
                            stateTv.setText("确认置换");
                            stateTv.getRoundAngle().setRoundSize(2);
                            stateTv.getRoundAngle().setBorderPaint((int) MyApp.convertToDp(1), stateTv.getCurrentTextColor());
                        }
                        break;
                        case 2:
                        case 3:
                        case 4:
                            stateTv.setText("已确认置换");
                            break;
                        case 5:
                        case 6:
                            stateTv.setText("已完成置换");
                            break;
                        case 7:
                        case 8:

                            stateTv.setText("重新置换");
                            stateTv.getRoundAngle().setRoundSize(2);
                            stateTv.getRoundAngle().setBorderPaint((int) MyApp.convertToDp(1), stateTv.getCurrentTextColor());
                            break;
                        default:
                            stateTv.setText("未知状态:" + (item.getOrderStatus()));
                            break;
                    }



                    MultiStyleTextView order_item_info1 = (MultiStyleTextView) view.findViewById(R.id.order_item_info);
                    order_item_info1.setTag(item);
                    order_item_info1.setBackgroundColor(Color.TRANSPARENT);
                    order_item_info1.getRoundAngle().setRoundSize(0);
                    // The price text follows the same status groups. Status 0 shows the config's
                    // waiting text. Statuses 1–5 show the quoted price plus the expiry date, or
                    // the waiting text when there is no date. Status 6 shows the price alone, and
                    // 7–8 add an expired note.
                    switch (item.getOrderStatus()) {
                        case 0: {
                            order_item_info1.setTextMulti("//S15小马回收价：//#@1" + "马上呈现" + "//\n\n//#@2"
                                    + AppConfig.getAppConfig(context).getUsedCarTextForSecondHandCarOrderWaitingPrice());
                        }
                        break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5: {
                            Date date;
                            if ((date = item.getExpirationTime()) != null) {
                                order_item_info1.setTextMulti("//S15小马回收价：//#@1" +
                                        item.getQuotedPrice() + "//\n\n//#@2" + "报价单有效期至//#@1" + TimeUtils.getTimeFormat(date, 3));
                            } else {
                                order_item_info1.setTextMulti("//S15小马回收价：//#@1" +
                                        item.getQuotedPrice() + "//\n\n//#@2" + AppConfig.getAppConfig(context).getUsedCarTextForSecondHandCarOrderWaitingPrice());
                            }
                        }
                        break;
                        case 6: {
                            order_item_info1.setTextMulti("//S15小马回收价：//#@1" + item.getQuotedPrice());
                        }
                        break;
                        case 7:
                        case 8:
                            order_item_info1.setTextMulti("//S15小马回收价：//#@1" + item.getQuotedPrice() + "//\n\n//#@2" + "您的报价单已失效");
                            break;
                        // Unknown codes clear the info text and set the unknown-status label
                        // again.
                        default:
                            stateTv.setText("未知状态:" + (item.getOrderStatus()));
                            order_item_info1.setTextMulti("");
                            break;
                    }

                    View marker = view.findViewById(R.id.ic_unread_point);
                    marker.setVisibility(item.isRead()? View.GONE:View.VISIBLE);
                    return view;
                }



                // New-car row. It combines the status icon, car name, action label, a
                // status-dependent price text with a possible countdown, and a progress strip.
                public View bindView(final BuyCarOrder item, int position, View view) {
                    if (view == null) {
                        view = View.inflate(context, R.layout.my_buy_car_order_list_item, null);
                    }
                    if(item.isCancelState()){
                        ViewUtils.setAllChildEnable(view,false);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            view.findViewById(R.id.car_info_img).setAlpha(0.7f);
                        }
                    }else {
                        ViewUtils.setAllChildEnable(view,true);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            view.findViewById(R.id.car_info_img).setAlpha(1f);
                        }
                    }

                    Handler giveupTimeCheckHandler = (Handler) view.getTag();
                    if (giveupTimeCheckHandler == null) {
                        giveupTimeCheckHandler = new AppActivity.WeakHandler(context);
                        view.setTag(giveupTimeCheckHandler);
                    }


                    // Stops any countdown this recycled row started for an earlier order before
                    // case 2 below may start a new one.
                    giveupTimeCheckHandler.removeCallbacksAndMessages(null);
                    final AppTextView appTextView1 = (AppTextView) view.findViewById(R.id.order_icon_tv);
                    appTextView1.setIconString(item.getStateIcon());
                    // The icon is green only for status 5 and red otherwise.
                    if (item.getOrderStatus() == 5) {
                        appTextView1.setTextColor(getResources().getColorStateList(R.color.text_color_green));
                    } else {
                        appTextView1.setTextColor(getResources().getColorStateList(R.color.text_color_red));
                    }


                    final MultiStyleTextView order_car_info = (MultiStyleTextView) view.findViewById(R.id.order_car_info);
                    // If the design name starts with the model name, the rest is given the S12
                    // style. For model "M" and design "M 1.5", the text becomes "M //S12 1.5". A
                    // null design name is passed through unchanged.
                    String sb = (item.getDesignShowName());
                    if (sb != null && sb.startsWith(item.getModelName())) {
                        sb = item.getModelName() + " //S12" + sb.substring(item.getModelName().length());
                    }
                    order_car_info.setTextMulti(sb);
                    BitmapManager.bindView(view.findViewById(R.id.car_info_img), item.getImgUrl());

                    final RoundAngleTextView stateTv = (RoundAngleTextView) view.findViewById(R.id.order_state);
                    // Resets the action label. setOnClickListener makes a view clickable again, so
                    // only the branches below that attach a listener produce a tappable label.
                    stateTv.setTextColor(item.getStateRelatedColor());
                    stateTv.setBackgroundColor(Color.TRANSPARENT);
                    stateTv.getRoundAngle().setRoundSize(0);
                    stateTv.getRoundAngle().setBorderPaint(null);
                    stateTv.setOnClickListener(null);
                    stateTv.setClickable(false);
                    ((ViewGroup.MarginLayoutParams) stateTv.getLayoutParams()).rightMargin = -stateTv.getPaddingRight();


                    // The branches are tested in order and the first match wins: status 2, then 5,
                    // then cancelled, then loan statuses 4/10. For status 2, the deposit label is
                    // replaced by the bargain-sharing label that opens the share URL, but only
                    // when sharing is allowed and the URL is non-empty.
                    if (item.getOrderStatus() == 2) {
                        stateTv.setText("支付订金");

                        stateTv.getRoundAngle().setRoundSize((int) MyApp.convertToDp(2));
                        stateTv.getRoundAngle().setBorderPaint((int) MyApp.convertToDp(1), item.getStateRelatedColor());
                        ((ViewGroup.MarginLayoutParams) stateTv.getLayoutParams()).rightMargin = 0;

                        if (item.canShare() && !TextUtils.isEmpty(item.getShareUrl())) {
                            stateTv.setText("帮我杀价");
                            stateTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WebViewActivity.start(v.getContext(), item.getShareUrl());
                                }
                            });
                        }
                    } else if (item.getOrderStatus() == 5) {
                        stateTv.setText("炫耀新车");
                        stateTv.getRoundAngle().setRoundSize((int) MyApp.convertToDp(2));
                        stateTv.getRoundAngle().setBorderPaint((int) MyApp.convertToDp(1), item.getStateRelatedColor());
                        ((ViewGroup.MarginLayoutParams) stateTv.getLayoutParams()).rightMargin = 0;
                        stateTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareUtils.showShareCommonView(context, item.getShareInfo(), null);
                            }
                        });
                    } else if (item.isCancelState()) {
                        stateTv.setEnabled(true);
                        stateTv.setText("重新下单");

                        stateTv.getRoundAngle().setRoundSize((int) MyApp.convertToDp(4));
                        stateTv.getRoundAngle().setBorderPaint((int) MyApp.convertToDp(1), item.getStateRelatedColor());
                        ((ViewGroup.MarginLayoutParams) stateTv.getLayoutParams()).rightMargin = 0;
                        stateTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CarDesign obj = new CarDesign(item.getDesignId());
                                CarInfo carInfo = new CarInfo(item.getModelName(), null);
                                startActivity(new Intent(context, BuyCarDesignsChooseActivity.class)
                                        .putExtra(CarInfo.class.getName(), carInfo)
                                        .putExtra(CarDesign.class.getName(), obj)
                                );
                            }
                        });
                    } else if (((item.getOrderStatus() == 4) || (item.getOrderStatus() == 10)) && !TextUtils.isEmpty(item.getLoanStatusName())) {
                        stateTv.setEnabled(true);
                        stateTv.setText(item.getLoanStatusName());
                        stateTv.setTextColor(getResources().getColor(R.color.blue_for_loan));
                        if (!TextUtils.isEmpty(item.getLoanActionUrl())) {
                            stateTv.getRoundAngle().setRoundSize((int) MyApp.convertToDp(4));
                            stateTv.getRoundAngle().setBorderPaint((int) MyApp.convertToDp(1), stateTv.getCurrentTextColor());
                            ((ViewGroup.MarginLayoutParams) stateTv.getLayoutParams()).rightMargin = 0;
                            stateTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DefaultSchemeHandler.handleUri(v.getContext(), item.getLoanActionUrl());
                                }
                            });
                        }
                    } else {
                        stateTv.setText(item.getStateFormatInList());
                    }



                    // The margin changes made through the layout params take effect only once a
                    // new layout is requested.
                    stateTv.requestLayout();

                    MultiStyleTextView order_item_info1 = (MultiStyleTextView) view.findViewById(R.id.order_item_info);
                    // The tag marks the order this text belongs to; the case-2 countdown stops as
                    // soon as it no longer matches.
                    order_item_info1.setTag(item);
                    order_item_info1.setBackgroundColor(Color.TRANSPARENT);
                    order_item_info1.getRoundAngle().setRoundSize(0);
                    switch (item.getOrderStatus()) {
                        case 1: {
                            order_item_info1.setText("//S15小马一口价：//#@1" +
                                    "马上呈现" + "//" + "\n\n"
                                    + "官方指导价：//l" +
                                    item.getGuidedPriceIn10Thousands() + "万//\n\n//#@2"
                                    + AppConfig.getAppConfig(context).getCarBuyTextForOrderWaitingPrice());
                        }
                        break;
                        // The bargain end time takes precedence over quote expiry. Static price
                        // text is set first, and while a date exists the countdown rewrites it
                        // every 1000 ms, adding a prefix that names which deadline is counted. The
                        // loop stops when the time is reached, the status leaves 2, or the row is
                        // rebound.
                        case 2: {
                            Date date;
                            Date cutPriceEndTime = item.getCutPriceEndTime();
                            date = cutPriceEndTime != null ? cutPriceEndTime : item.getExpirationTime();
                            order_item_info1.setText("//S15小马一口价：//#@1" +
                                    item.getCarPriceIn10Thousands() + "//万" + "\n\n"
                                    + "官方指导价：//l" +
                                    item.getGuidedPriceIn10Thousands() + "万//\n\n");
                            if (date != null) {
                                TimeUtils.checkTimeLoop(giveupTimeCheckHandler, date, TimeUtils.NetDate, 1000, 0, new TimeUtils.TimeLoopListener() {
                                    @Override
                                    public boolean OnTimeLoop(long[] intervals, String formatString, boolean bReachTime) {
                                        if (bReachTime || item.getOrderStatus() != 2 || order_item_info1.getTag() != item) {
                                            return false;
                                        }
                                        String goal = cutPriceEndTime != null ? "距离砍价结束还剩:" : "报价单有效期还剩:";


                                        order_item_info1.setText("//S15小马一口价：//#@1" +
                                                item.getCarPriceIn10Thousands() + "//万" + "\n\n"
                                                + "官方指导价：//l" +
                                                item.getGuidedPriceIn10Thousands() + "万//\n\n//#@2" +
                                                goal + "//#@1//S10 " + formatString);
                                        return true;
                                    }
                                });
                            }
                        }
                        break;
                        case 3: {
                            // The config template receives the paid amount already wrapped in #@1
                            // markup.
                            order_item_info1.setText(AppConfig.getAppConfig(context).getCarBuyTextForOrderWaitingCert("//#@1" + item.getPaidAmount() + "//"));
                        }
                        break;
                        case 4: {
                            order_item_info1.setText("//S15小马一口价：//#@1" +
                                    item.getCarPriceIn10Thousands() + "//万" + "\n\n签约时间: " + item.getContractTime());
                        }
                        break;
                        case 5: {
                            order_item_info1.setText("//S15最终成交裸车价：//#@1" +
                                    item.getCarPriceIn10Thousands() + "//万" + "\n\n" + AppConfig.getAppConfig(context).getCarBuyTextForOrderCompleted());
                        }
                        break;
                        case 6: {
                            order_item_info1.setText("//S15退款正在处理中...//\n\n" + AppConfig.getAppConfig(context).getCarBuyTextForOrderRefunding());
                        }
                        break;
                        case 7: {
                            order_item_info1.setText("//S15退款已处理//\n\n" + AppConfig.getAppConfig(context).getCarBuyTextForOrderRefunded());
                        }
                        break;
                        case 8:
                            order_item_info1.setText("//S15小马一口价：//#@1" +
                                    "马上呈现" + "//" + "\n\n"
                                    + "官方指导价：//l" +
                                    item.getGuidedPriceIn10Thousands() + "万//\n\n" + "您的订单已失效");

                            break;
                        case 9:
                            order_item_info1.setText("//S15小马一口价：//#@1" +
                                    item.getCarPriceIn10Thousands() + "//万" + "\n\n"
                                    + "官方指导价：//l" +
                                    item.getGuidedPriceIn10Thousands() + "万//\n\n" + "您的报价单已失效");

                            break;
                        case 10:
                            order_item_info1.setText("//S15小马一口价：//#@1" +
                                    item.getCarPriceIn10Thousands() + "//万" + "\n\n签约时间: " + item.getContractTime() + "\n\n您的购车凭证已失效");

                            break;

                        case 11: {
                            order_item_info1.setText("\n\n提车时间: " + item.getPickUpTime());
                        }
                        break;
                    }

                    // Maps status to a progress step: 1→1, 2→2, 3→3, 4→4, 11→5; any other status
                    // hides the strip.
                    ViewGroup linearLayout1 = (ViewGroup) view.findViewById(R.id.buy_car_state_flow_layout);
                    int selected = -1;
                    switch (item.getOrderStatus()) {
                        case 1:

                            selected = 1;
                            break;

                        case 2:

                            selected = 2;
                            break;

                        case 3:
                            selected = 3;
                            break;
                        case 4:
                            selected = 4;
                            break;

                        case 11:
                            selected = 5;
                            break;

                    }
                    if (selected < 0) {
                        linearLayout1.setVisibility(View.GONE);
                    } else {
                        linearLayout1.setVisibility(View.VISIBLE);


                        final int count = linearLayout1.getChildCount();
                        for (int index = 0; index < count; index++) {
                            final View childAt = linearLayout1.getChildAt(index);
                            // With selected = 3, children 0–4 turn red (index < 5) and the rest
                            // gray. TextViews at index 0–3 (index < 4) show their content
                            // description and later ones show their hint.
                            if (index < (selected * 2 - 1)) {
                                ViewUtils.setTextColor(childAt, getResources().getColor(R.color.red), true);
                            } else {
                                ViewUtils.setTextColor(childAt, getResources().getColor(R.color.gray_light), true);
                            }

                            if (childAt instanceof TextView) {
                                if (index < (selected * 2 - 2)) {
                                    ((TextView) childAt).setText(childAt.getContentDescription());
                                } else {
                                    ((TextView) childAt).setText(((TextView) childAt).getHint());
                                }
                            }


                        }
                    }
                    View marker = view.findViewById(R.id.ic_unread_point);
                    marker.setVisibility(item.isRead()? View.GONE:View.VISIBLE);
                    return view;
                }

                // Records the tapped order for onActivityResult, then routes by kind. An item of
                // neither kind is only recorded.
                @Override
                public void onItemClick(NoTypedOrder obj, View v, int position, long id) {
                    super.onItemClick(obj, v, position, id);
                    lastClickOrder = obj;
                    if(obj.isBuyCarOrder()){
                        clickBuyCarOrder(obj.toBuyCarOrder());
                    }else if(obj.isUsedCarOrder()){
                        clickUsedCarOrder(obj.toUsedCarOrder());
                    }
                }

                // Used-car orders open a hybrid package page built from the order id. It is not
                // started for a result, so onActivityResult never sees these taps.
                public void clickUsedCarOrder(UsedCarOrder obj) {
                    final String oid = obj.getId();
                    HybridPackageHelper.goToPackage(context, AppConfig.getAppConfig(context).getUsedCarOrderPackageName()
                            , AppConfig.getAppConfig(context).getUsedCarOrderPackagePath(oid, null), "");

                }
                // A null typed order is logged and ignored; otherwise the detail screen opens for
                // a result under Request_GetOrderDetail.
                public void clickBuyCarOrder(BuyCarOrder item) {
                    if(item == null) {
                        DebugLogger.e(UserOrderListActivity.class.getName() ,"order is empty");
                        return;
                    }else {
                        startActivityForResult(new Intent(context,UserBuyCarOrderDetailActivity.class)
                                .putExtra(BuyCarOrder.class.getName(),item) ,Request_GetOrderDetail);
                    }
                }
            };
            listView.setAdapter(objectXListViewAdapter);
            //emptyView
            {
                View emptyView = this.emptyView = View.inflate(context, R.layout.list_order_empty, null);
                emptyView.setVisibility(View.GONE);


                // Unlike the drive list, the layout's own empty texts are kept, and the button
                // opens the buy-car model chooser.
                emptyView.findViewById(R.id.list_order_empty_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CarBrandChooseActivity.chooseBuyCarList(context, "选择车型", "");
                    }
                });

                // Same structure as the drive list: when signed out, only the empty view with a
                // login link is returned; when signed in, the empty view sits under the list in a
                // FrameLayout.
                View rootView = emptyView;
                if (!AccountHelp.isUserLogin()) {
                    emptyView.findViewById(R.id.list_order_empty_login_link).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context, UserLoginActivity.class));
                        }
                    });
                } else {
                    emptyView.findViewById(R.id.list_order_empty_login_link).setVisibility(View.INVISIBLE);
                    rootView = new FrameLayout(context);
                    ((FrameLayout) rootView).addView(emptyView);
                    ((FrameLayout) rootView).addView(listView);
                }

                return rootView;
            }

        }


        /**
         * On RESULT_OK, wraps the returned BuyCarOrder (marked read) as a NoTypedOrder and puts it
         * where lastClickOrder sits. If that object is no longer in the list, nothing is replaced
         * and the next reload is not suppressed. The list is redrawn either way.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case Request_GetOrderDetail: {
                        BuyCarOrder clone = (BuyCarOrder) data.getSerializableExtra(BuyCarOrder.class.getName());
                        if (clone != null && lastClickOrder != null) {
                            clone.setRead(true);
                            final List<Object> listObject = listView.getListObjects();
                            final int improvedIndex = listObject.indexOf(lastClickOrder);
                            if(improvedIndex >=0) {
                                final NoTypedOrder noTypedOrder = NoTypedOrder.valueOf(clone);
                                listObject.set(improvedIndex, noTypedOrder);
                                lastClickOrder = null;
                                avoidReloadSilently = true;
                            }
                        }
                        listView.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }

        /**
         * The first show does nothing here. Later shows reload silently unless a detail result
         * just updated a row, and the flag is cleared only on those later shows.
         */
        @Override
        public void onFragmentShowed(boolean bFirstTime) {
            super.onFragmentShowed(bFirstTime);

            if (!bFirstTime) {
                if (listView != null) {
                    if (!avoidReloadSilently) {
                        listView.reloadSilently();
                    }
                }
                avoidReloadSilently = false;
            }

        }
    }
}
