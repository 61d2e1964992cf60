/*
 * Shows one car-purchase order and rebuilds its screen each time the order is loaded or replaced.
 * The order comes from the intent and is fetched again by id, unless the avoid-load extra asks for
 * the passed copy to be shown as is. initView picks, from the app config for the order's status,
 * either native layouts chosen by status or a web page from a hybrid package. The same screen is
 * rebuilt after a cancel, a payment, a matching broadcast or a new intent for the same order.
 * onResume stamps beginDate, and onPause and onDestroy stamp endDate and send both in a visit
 * report. The nested DetailFragment classes read the same order from the host and can ask it to
 * reload or redraw.
 */
package com.garrinor.shijia.buycar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.roundangle.RoundAngleTextView;
import com.pridalin.utils.views.FitWidthImageView;
import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.buycar.model.BuyCarOrder;
import com.garrinor.shijia.buycar.model.BuyCarOrderDetailRequest;
import com.garrinor.shijia.buycar.model.BuyCarOrderOffer;
import com.garrinor.shijia.buycar.model.PayOrderListRequest;
import com.garrinor.shijia.common.MessageReceiver;
import com.garrinor.shijia.common.model.CarInfo;
import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.common.model.NotifyConfigChangeRequest;
import com.garrinor.shijia.common.model.NotifyConfigGetRequest;
import com.garrinor.shijia.common.model.NotifyConfigGetResponse;
import com.garrinor.shijia.common.utils.LimitedBuyIcon618Changer;
import com.garrinor.shijia.common.views.ContactonsultantCView;
import com.garrinor.shijia.deprecated.views.PageCardView;
import com.garrinor.shijia.framework.base.activity.NeedLoginBroadcastReceiveActivity;
import com.garrinor.shijia.framework.base.model.EmptyResponseBody;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.bridge.AppSchemeBridge;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.event.IEventData;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.AppDialogBuilder;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.ShareUtils;
import com.garrinor.shijia.framework.common.utils.TimeUtils;
import com.garrinor.shijia.framework.common.utils.ViewUtils;
import com.garrinor.shijia.framework.common.utils.preference.PreferenceUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.framework.common.views.ContainFrameLayout;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.hybrid.WebViewFragment;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.hybrid.manager.HybridPackageManager;
import com.garrinor.shijia.hybrid.model.HybridPackage;
import com.garrinor.shijia.hybrid.pagelistener.ActionBarWebPageListener;
import com.garrinor.shijia.usedcar.model.UsedCarOrder;
import com.garrinor.shijia.user.CarBrandChooseActivity;
import com.garrinor.shijia.user.model.CarDesign;
import com.garrinor.shijia.user.model.OrderDetailInfoReportRequset;
import com.garrinor.shijia.user.model.OrderDetailInfoReportResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 买车订单详情Activity
 */
@IEventData.AnnotationPage(pageid = "ddxq")
public class UserBuyCarOrderDetailActivity extends NeedLoginBroadcastReceiveActivity {

    /**
     * Request code for the cancel screen. onActivityResult reloads the order when that screen
     * returns RESULT_OK.
     */
    private static final int Request_Cancel = 1;
    /**
     * Request code for the pay screen. A RESULT_OK return triggers the same reload as a cancel.
     */
    private static final int Request_Pay = 2;

    /**
     * Formatted time at which the page stopped being visible. It is sent together with beginDate
     * in each visit report.
     */
    public String endDate;
    /**
     * Start of the interval that is reported. It is set on each resume, and set again when a
     * hybrid page fragment is attached, so the reported time starts when that page is shown.
     */
    public String beginDate;
    /**
     * Boolean intent extra. When true, onCreateReal renders the order that was passed in and does
     * not request it from the server again.
     */
    public static final String ExtraAvoidLoad = "avoidLoad";
    /**
     * The order on screen. Each successful load replaces it. initView, the offer views, the
     * lifecycle reports and the nested fragments all read it, and DetailFragment.reCreate can
     * overwrite it.
     */
    BuyCarOrder mBuyCarOrder;

    @Override
    protected void onCreateReal() {
        // The order arrives serialized in the intent under its class name. It must be present even
        // when a full reload follows, because the reload needs its id.
        mBuyCarOrder = (BuyCarOrder) getIntent().getSerializableExtra(BuyCarOrder.class.getName());
        // Without an order there is no id to load, so the screen closes right away.
        if (mBuyCarOrder == null) {
            finish();
            return;
        }
        // A placeholder container is set first, so the loading view and any later fragment have a
        // host before the real layout exists.
        setContentView(new ContainFrameLayout(this));
        // When the caller already holds a full order, the result is set at once, so the caller
        // gets the order back even though no reload happens.
        if (getIntent().getBooleanExtra(ExtraAvoidLoad, false)) {
            setResult(RESULT_OK, new Intent().putExtra(BuyCarOrder.class.getName(), mBuyCarOrder));
            initView();
        } else {
            // A first load passes false, so the content loading view covers the empty screen
            // instead of a modal progress dialog.
            loadOrderDetail(mBuyCarOrder.getOrderId(), false);
        }
    }

    /**
     * Fetches the order by id and, on success, replaces mBuyCarOrder and rebuilds the whole
     * screen. isShowProgress is true when a screen is already showing (new intent, broadcast,
     * fragment reCreate), which uses a progress dialog. It is false for the first load and after
     * returning from cancel or pay, which uses the content loading view.
     */
    private void loadOrderDetail(String orderId, boolean isShowProgress) {
        ResponseTask<BuyCarOrder> task = new ResponseTask<BuyCarOrder>(mActivity, new BuyCarOrderDetailRequest(orderId)) {
            @Override
            protected void onPostExecuteSuc(RestResponse<BuyCarOrder> result) {
                mBuyCarOrder = result.getResponse();
                // The fresh order is written back into the intent, so later getIntent() reads,
                // such as the DetailFragment fallback, see this copy and not the one first passed
                // in.
                getIntent().putExtra(BuyCarOrder.class.getName(), mBuyCarOrder);
                // Every successful load refreshes the activity result, so the caller always
                // receives the latest order when this screen closes.
                setResult(RESULT_OK, new Intent().putExtra(BuyCarOrder.class.getName(), mBuyCarOrder));
                initView();
                // Clears any pending notification for this order once its details have been shown.
                MessageReceiver.cancelCarBuyOrderNotify(UserBuyCarOrderDetailActivity.this, mBuyCarOrder.getOrderId());
            }
        };
        if (isShowProgress) {
            // A modal progress dialog is used while a screen is already visible.
            task.setProgressDialog().execute();
        } else {
            // The task is handed to the content loading view, which covers the content area for
            // the first display.
            addContentLoadingView(task);
        }
    }

    /**
     * Each pause sends a visit report covering the time from the last resume to now, under the
     * page id "ddxq" that the class annotation also uses. The whole report sits in a try block, so
     * any exception (for example from a missing order or user) only prints a stack trace and never
     * disturbs the pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            endDate = dataFormatStr(new Date());
            User currentUser = AccountHelp.getLoggedUser();
            // The user id stays an empty string when nobody is logged in or the id is not
            // positive. For example, an id of 0 is sent as "".
            String userId = "";
            if (currentUser != null) {
                long temp = currentUser.getId();
                if (temp > 0) {
                    userId = Long.toString(temp);
                }
            }
            ResponseTask<OrderDetailInfoReportResponse> task = new ResponseTask<OrderDetailInfoReportResponse>(mActivity, new OrderDetailInfoReportRequset(mBuyCarOrder.getOrderId(), userId, beginDate, endDate, "ddxq")) {
                @Override
                protected void onPostExecuteSuc(RestResponse<OrderDetailInfoReportResponse> result) {

                    // On success the report only logs the two stamps that were sent; the response
                    // body is not used.
                    Log.e("result onPause", " RestResponse beginDate: " + beginDate + " endDate " + endDate);
                }

                @Override
                protected void onPostExecuteFail(RestResponse<OrderDetailInfoReportResponse> result) {
                    // Failures fall through to the base handling only; nothing is retried.
                    super.onPostExecuteFail(result);

                }
            };
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a new interval. A pause-resume-pause sequence therefore sends two
        // reports, each covering one visible stretch.
        beginDate = dataFormatStr(new Date());

    }

    /**
     * Sends the same report as onPause. beginDate is not reset here, so the interval runs from the
     * last resume (or page attach) to the moment of destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            endDate = dataFormatStr(new Date());
            User currentUser = AccountHelp.getLoggedUser();
            String userId = "";
            if (currentUser != null) {
                long temp = currentUser.getId();
                if (temp > 0) {
                    userId = Long.toString(temp);
                }
            }
            ResponseTask<OrderDetailInfoReportResponse> task = new ResponseTask<OrderDetailInfoReportResponse>(mActivity, new OrderDetailInfoReportRequset(mBuyCarOrder.getOrderId(), userId, beginDate, endDate, "ddxq")) {
                @Override
                protected void onPostExecuteSuc(RestResponse<OrderDetailInfoReportResponse> result) {
                    Log.e("result onDestroy ", " RestResponse beginDate: " + beginDate + " endDate " + endDate);
                }

                @Override
                protected void onPostExecuteFail(RestResponse<OrderDetailInfoReportResponse> result) {
                    super.onPostExecuteFail(result);

                }
            };
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identifies this screen by a scheme URI built from the order id, so two screens for different
     * orders get different ids. Before an order is set, the base id is used.
     */
    @Nullable
    @Override
    public String getActivityId() {
        if (mBuyCarOrder == null)
            return super.getActivityId();
        else
            return AppSchemeBridge.createCarBuyOrderGetUri(mBuyCarOrder.getOrderId()).toString();
    }

    /**
     * An intent carrying the same order id is adopted and reloaded with a progress dialog. An
     * intent for another order opens a separate screen for that order. An intent without an order
     * is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BuyCarOrder newOrder = (BuyCarOrder) intent.getSerializableExtra(BuyCarOrder.class.getName());
        if (newOrder != null) {
            if (mBuyCarOrder != null
                    && newOrder.getOrderId().equals(mBuyCarOrder.getOrderId())) {
                setIntent(intent);
                loadOrderDetail(newOrder.getOrderId(), true);
            } else {
                // The shown order is left untouched; a new instance of this same class receives
                // the other order.
                startActivity(new Intent(this, getClass()).putExtra(BuyCarOrder.class.getName(), newOrder));
            }
        }
    }

    /**
     * Only a "/get" broadcast (case ignored) for the shown order triggers a reload. An empty order
     * id is treated as the current order, so a broadcast with module "/GET" and orderId "" reloads
     * this screen. Any other module, or another order's id, does nothing here.
     */
    @Override
    protected void onBroadcastCarBuyOrder(Uri uri, String module, String orderId) {
        super.onBroadcastCarBuyOrder(uri, module, orderId);
        if (mBuyCarOrder != null) {
            //没有orderid时使用当前订单的id
            if (TextUtils.isEmpty(orderId)) {
                orderId = mBuyCarOrder.getOrderId();
            }
            if ("/get".equalsIgnoreCase(module) && orderId.equals(mBuyCarOrder.getOrderId())) {
                loadOrderDetail(orderId, true);
            }
        }
    }

    /**
     * An invalidated login token closes the screen, since the page sits behind login.
     */
    @Override
    protected void onBroadcastTokenInvalidate() {
        super.onBroadcastTokenInvalidate();
        finish();
    }

    /**
     * Builds the whole screen from mBuyCarOrder and is called again after every reload. The path
     * is chosen per status by app config: native layouts inside a scroll view, or a web page from
     * a hybrid package. Both paths end by opening the order's popup URL at most once per distinct
     * URL.
     */
    protected void initView() {
        // the car fragments a layout of the last build declared go first, or inflating them again fails on their ids;
        // ones restored with the saved state (after a rotation) have no view yet, and the layout takes them up again
        if (getSupportFragmentManager().getFragments() != null) {
            for (Fragment f : getSupportFragmentManager().getFragments())
                if (f instanceof DetailFragment && f.getView() != null) getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
            // The removals are executed now, so they are finished before the next inflate declares
            // fragments with the same ids.
            getSupportFragmentManager().executePendingTransactions();
        }
        int status = mBuyCarOrder.getOrderStatus();
        // Whether a status uses native views or the hybrid page is decided by app config, not by
        // the code, so the same status can switch path without changes here.
        boolean isNative = AppConfig.getAppConfig(this).isCarBuyOrderStatusInNativeMode(status);
        // Drops anything appended above the action bar by an earlier build, such as the offer
        // alert of the deposit states, so rebuilds do not stack alerts.
        getActionTitleBar().removeAllViewTop();
        if (isNative) {
            // The one-argument addView is overridden so each inflated state layout is added with
            // match-parent width and height.
            final ViewGroup contain = new LinearLayout(this) {
                @Override
                public void addView(View child) {
                    super.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            };

            setTitle(mBuyCarOrder.getStateFormatInDetailTitle());
            ScrollView scrollView = new ScrollView(this);
            scrollView.addView(contain);
            // The scroll view replaces the placeholder as the whole content view. Statuses that
            // the switch does not list leave it empty apart from the title.
            setContentView(scrollView);

            switch (status) {
                // Waiting for a price: the card title comes from config, with an optional loan
                // link and a cancel button.
                case BuyCarOrder.State_WaitGetPrice:
                    contain.addView(View.inflate(this, R.layout.my_buy_car_wait_for_offering, null));
                    PageCardView pageCardView = (PageCardView) contain.findViewById(R.id.app_page_card);
                    pageCardView.setTitle(AppConfig.getAppConfig(this).getTextForCarBuyWaitingV2());
                    //没有贷款入口名称时不显示提示
                    if (mBuyCarOrder.getToLoanImgUrlName() != null) {
                        // The styled summary is a link that opens the order's loan URL through the
                        // scheme handler.
                        pageCardView.setSummary("//S16//#1a65eb//U" + mBuyCarOrder.getToLoanImgUrlName(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppSchemeHandler.handleUri(v.getContext(), mBuyCarOrder.getToLoanImgUrl());
                            }
                        });
                    }

                    // Cancelling asks for confirmation first. Only OK opens the cancel screen, and
                    // its result is handled by onActivityResult.
                    contain.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(v.getContext())
                                    .setTitle(R.string.Commons_Prompt)
                                    .setMessage("确定取消订单吗？")
                                    .setNegativeButton(android.R.string.cancel, null)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivityForResult(new Intent(v.getContext(), CancelingBuyCarOrderActivity.class).putExtra(BuyCarOrder.class.getName(), mBuyCarOrder), Request_Cancel);
                                        }
                                    }).show();
                        }
                    });
                    break;
                case BuyCarOrder.State_WaitPayBuyCarDeposit:
                // Both deposit states share the payment layout. The timed-out state then disables
                // it and adapts it by sale type.
                case BuyCarOrder.State_WaitPayTimeOut:

                    View actionbar = View.inflate(this, R.layout.view_actionbar_top_append_alert, null);
                    MultiStyleTextView textView = (MultiStyleTextView) actionbar.findViewById(android.R.id.title);
                    textView.setText(AppConfig.getAppConfig(this).getTextForBuyCarOfferTitle());
                    // The alert view is removed again by removeAllViewTop on the next build.
                    getActionTitleBar().appendViewTop(actionbar);
                    contain.addView(inflateViewStateWaitPayBuyCarDeposit());

                    if (status == BuyCarOrder.State_WaitPayTimeOut) {
                        // Every child is disabled and made unfocusable, so the expired form cannot
                        // be edited or submitted.
                        ViewUtils.setAllChildEnable(contain, false);
                        ViewUtils.setAllChildFocusEnable(contain, false);
                        Boolean isHotSale = mBuyCarOrder.isHotSale();
                        // For a hot sale, a translucent layer with a timeout image at the top
                        // right is laid over the whole content, and the confirm button is turned
                        // into a re-inquiry button.
                        if (isHotSale) {
                            FrameLayout front = new FrameLayout(this);
                            front.setBackgroundResource(R.color.alpha_white);
                            ImageView img = new ImageView(this);
                            img.setImageResource(R.drawable.common_img_timeout);
                            // The image is inset 12dp from the top and 30dp from the right edge.
                            img.setPadding(0, (int) MyAppUtils.convertToDp(12), (int) MyAppUtils.convertToDp(30), 0);
                            front.addView(img, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
                            addContentView(front, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                            // The button is found through the activity because the layout is
                            // already attached. It is re-enabled after the blanket disable above,
                            // so it stays the only active control.
                            TextView textView2 = (TextView) findViewById(R.id.buy_car_confirm);
                            textView2.setText("重新询价");
                            textView2.setEnabled(true);
                            textView2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CarDesign carDesign = new CarDesign(mBuyCarOrder.getDesignId());
                                    CarInfo carInfo = new CarInfo(mBuyCarOrder.getModelName(), null);
                                    // Re-inquiry opens design selection with the order's model
                                    // name and design id, so a new price can be requested for the
                                    // same car.
                                    startActivity(BuyCarDesignsChooseActivity.class, carInfo, carDesign);
                                }
                            });
                            // The normal countdown is hidden because this timed-out hot sale shows
                            // the overlay instead.
                            findViewById(R.id.buy_car_alert_time_remain).setVisibility(View.GONE);

                        } else {
                            // A timed-out normal order shows the end text in the hot-sale
                            // countdown view and hides the whole confirm area.
                            MultiStyleTextView textView1 = (MultiStyleTextView) findViewById(R.id.buy_hot_car_alert_time_remain);
                            textView1.setVisibility(View.VISIBLE);
                            textView1.setTextMulti("活动结束");
                            findViewById(R.id.buy_car_confirm_contain).setVisibility(View.GONE);
                        }

                    }
                    break;

                case BuyCarOrder.State_WaitEvidenceCreated:
                    contain.addView(View.inflate(this, R.layout.my_buy_car_wait_evidence_created, null));
                    String text = AppConfig.getAppConfig(this).getTextForCarBuyCertification();
                    // The phrase "购车凭证" inside the config text gets the "//u" tag, or the whole
                    // text gets it when the phrase is absent. For example, "查看购车凭证" becomes
                    // "查看//u购车凭证".
                    if (text.contains("购车凭证")) {
                        text = text.replace("购车凭证", "//u购车凭证");
                    } else

                        text = "//u" + text;

                    pageCardView = (PageCardView) findViewById(R.id.app_page_card);
                    pageCardView.setSummary(text, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The URL is read from config at click time, not when the view is
                            // built.
                            WebViewActivity.start(v.getContext(), AppConfig.getAppConfig(v.getContext()).getUrlForCarBuyCertification());
                        }
                    });
                    break;
                case BuyCarOrder.State_Complete:
                    // Completed order: the button opens the share panel for the order's share
                    // info.
                    contain.addView(View.inflate(this, R.layout.my_buy_car_order_complete, null));
                    findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareUtils.showShareCommonView(UserBuyCarOrderDetailActivity.this, mBuyCarOrder.getShareInfo());
                        }
                    });

                    // One second later the share panel also opens by itself, but only the first
                    // time the "buy_car_suc_share_tip" key is allowed to run. The weak handler
                    // carries the delay.
                    getWeakHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PreferenceUtils.canRunOnce("buy_car_suc_share_tip")) {
                                ShareUtils.showShareCommonView(UserBuyCarOrderDetailActivity.this, mBuyCarOrder.getShareInfo());
                            }
                        }
                    }, 1000);

                    break;
                case BuyCarOrder.State_Refunding:
                    contain.addView(View.inflate(this, R.layout.my_buy_car_order_refunding, null));
                    pageCardView = (PageCardView) contain.findViewById(R.id.app_page_card);
                    // The refund-time text is built by config from the paid amount, and the cancel
                    // reason is shown under its own heading.
                    pageCardView.setSummary(AppConfig.getAppConfig(this).getTextForCarBuyRefundTime(mBuyCarOrder.getPayAmount()));
                    pageCardView.setContentMessage("取消原因\n" + mBuyCarOrder.getCancelReason());
                    break;
                case BuyCarOrder.State_Refunded:
                    contain.addView(View.inflate(this, R.layout.my_buy_car_order_refunded, null));
                    contain.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A refunded order offers to start over from the brand list, with no
                            // brand or model preselected.
                            CarBrandChooseActivity.chooseBuyCarList(v.getContext(), null, null);
                        }
                    });
                    break;
                case BuyCarOrder.State_Cancel:
                    contain.addView(View.inflate(this, R.layout.my_buy_car_order_canceled, null));
                    contain.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A cancelled order can be placed again for the same model and design,
                            // passed as extras to the design chooser.
                            CarDesign carDesign = new CarDesign(mBuyCarOrder.getDesignId());
                            CarInfo carInfo = new CarInfo(mBuyCarOrder.getModelName(), null);
                            startActivity(new Intent(v.getContext(), BuyCarDesignsChooseActivity.class)
                                    .putExtra(CarInfo.class.getName(), carInfo)
                                    .putExtra(CarDesign.class.getName(), carDesign));
                        }
                    });
                    break;
                case BuyCarOrder.State_EvidenceCreated:
                case BuyCarOrder.State_WaitBuyCarTimeOut:
                    // These states show the voucher page in a web fragment. The scroll view is
                    // replaced by a fresh container that the fragment is put into.
                    setContentView(new ContainFrameLayout(this));
                    WebViewFragment webViewFragment = WebViewFragment.createInstance(mBuyCarOrder.getVouchersUrl());
                    webViewFragment.setPageListener(new ActionBarWebPageListener(this, webViewFragment));

                    // commitAllowingStateLoss lets a reload that completes after the activity
                    // saved its state still swap the fragment without throwing.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.contain, webViewFragment).commitAllowingStateLoss();
                    break;
            }
        } else {
            // An existing container (for example the placeholder from onCreateReal) is reused;
            // otherwise a new one is set.
            if (findViewById(R.id.contain) == null)
                setContentView(new ContainFrameLayout(this));
            // The loading view stays until the package callback puts the page fragment in place.
            addContentLoadingView();
            final String packageName = AppConfig.getAppConfig(this).getCarBuyOrderPackageName();
            // The page path inside the hybrid package is derived from the order id by config.
            final String packagePath = AppConfig.getAppConfig(this).getCarBuyOrderPackagePath(mBuyCarOrder.getOrderId());
            HybridPackageManager.checkMappedPackage(this, packageName, new ValueCallback<HybridPackage>() {
                @Override
                public void onReceiveValue(HybridPackage packageInfo) {
                    // The page URL is resolved inside the package returned by the callback, using
                    // the order-specific path.
                    String pageUrl = packageInfo.getUrl(UserBuyCarOrderDetailActivity.this, packagePath);
                    WebViewFragment webViewFragment = WebViewFragment.createInstance(pageUrl);
                    ActionBarWebPageListener pageListener = new ActionBarWebPageListener(UserBuyCarOrderDetailActivity.this, webViewFragment);
                    webViewFragment.setPageListener(pageListener);

                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.contain, webViewFragment).commitAllowingStateLoss();
                    // The visit interval is restarted when the page is actually attached, so
                    // package lookup time is not counted.
                    beginDate = dataFormatStr(new Date());
                }
            });
        }


        //检查popurl
        String popupUrl = mBuyCarOrder.getPopupUrl();
        // The preference key includes the URL, so each distinct popup URL opens once, while a new
        // URL opens again. For example, after "a" has opened, "a" is skipped and "b" still opens.
        if (!TextUtils.isEmpty(popupUrl) && PreferenceUtils.canRunOnce("buycar_detial_" + popupUrl)) {
            if (popupUrl.startsWith("xmsj://pop/window")) {
                HashMap<String, Object> business = new HashMap<>();
                business.put("popurl", popupUrl);
                EventRecorder.onEventAction(mActivity, "ddxq_bwkj_open", business);
            }
            AppSchemeHandler.handleUri(this, Uri.parse(popupUrl));
        }
    }

    /**
     * Builds the deposit-payment form: buyer details, price summary, share reward, trade-in,
     * price-change notice, offer sections, countdown, and the confirm-and-pay flow. Most parts
     * differ between hot-sale and normal orders. When the order has no offer, only the buyer
     * fields are filled.
     */
    private View inflateViewStateWaitPayBuyCarDeposit() {
        View view = View.inflate(this, R.layout.my_buy_car_wait_for_paying, null);

        final BuyCarOrder order = mBuyCarOrder;
        final Boolean isHot = order.isHotSale();

        // Missing buyer info is taken from the cache written after an earlier successful submit.
        // An empty phone falls back to the logged-in phone, so the form is prefilled where
        // possible.
        if (order.getBuyCarUserInfo() == null) {
            order.setBuyCarUserInfo(BuyCarOrder.BuyCarUserInfo.getCache());
        }
        if (TextUtils.isEmpty(order.getBuyCarUserInfo().getPhone())) {
            order.getBuyCarUserInfo().setPhone(AccountHelp.getLoggedPhone());
        }
        ((TextView) view.findViewById(R.id.buyer_name_value)).setText(order.getBuyCarUserInfo().getName());
        ((TextView) view.findViewById(R.id.buyer_mobile_value)).setText(order.getBuyCarUserInfo().getPhone());
        ((TextView) view.findViewById(R.id.buyer_id_card_value)).setText(order.getBuyCarUserInfo().getIdNo());
        ((TextView) view.findViewById(R.id.buy_car_order_offer_input_alert)).setText(AppConfig.getAppConfig(this).getTextForBuyCarOfferInputAlert());
        // Without an offer the rest of the form is skipped, and the layout is returned with only
        // the buyer fields set.
        if (order.getOffer() == null) {
            Toast.makeText(this, "程序异常：空报价单", Toast.LENGTH_SHORT).show();
        } else {
            MultiStyleTextView buyCarOrderInfo;
            // Hot sales use their own info view and hide the normal price block.
            if (isHot) {
                buyCarOrderInfo = (MultiStyleTextView) view.findViewById(R.id.buy_hotsale_car_order_info);
                buyCarOrderInfo.setVisibility(View.VISIBLE);
                view.findViewById(R.id.normal_buy_car).setVisibility(View.GONE);
            } else {
                buyCarOrderInfo = (MultiStyleTextView) view.findViewById(R.id.buy_car_order_info);
            }

            // The coupon stays -1 when it is null or not an integer. Because only values above 0
            // are appended, such a coupon adds no text.
            int ticket = -1;
            try {
                ticket = Integer.parseInt(order.getOffer().getCoupon());
            } catch (Exception e) {

            }
            String saved = order.getOffer().getCostSaving();

            StringBuilder orderInfo = new StringBuilder();
            if (isHot) {
                // For example, price "12.5" with saving "3000" gives "小马促销价//#@1//S20" followed by
                // "12.5//万//#@2//S12(节省//#@13000//#@2//S12元)". A saving of null or "0" appends
                // nothing.
                orderInfo.append("小马促销价//#@1//S20").append(order.getCarPriceIn10Thousands()).append("//万");
                if (saved == null || saved.equals("0")) {

                } else {
                    orderInfo.append("//#@2//S12(节省//#@1").append(saved).append("//#@2//S12元)");
                }
            } else {
                orderInfo.append("小马裸车价//#@1//S20").append(order.getCarPriceIn10Thousands()).append("//万");
                if (saved == null || saved.equals("0")) {

                } else {
                    orderInfo.append("(节省//#@1//S12").append(saved).append("//元)");
                }
                // The coupon part exists only for normal orders. For example, coupon "500" appends
                // " 含抵用券//#@1//S12500//元)".
                if (ticket > 0) {
                    orderInfo.append(" 含抵用券//#@1//S12").append(ticket).append("//元)");
                }
            }

            CharSequence info = buyCarOrderInfo.convertToMulti(orderInfo.toString());
            // The styled text is measured at the current size. If the text plus horizontal padding
            // is wider than the screen, the size drops to 12 before the text is set.
            float size = buyCarOrderInfo.getPaint().measureText(info, 0, info.length());
            if (buyCarOrderInfo.getPaddingLeft() + size + buyCarOrderInfo.getPaddingRight() > getResources().getDisplayMetrics().widthPixels) {
                buyCarOrderInfo.setTextSize(12);
            }
            buyCarOrderInfo.setTextMulti(orderInfo.toString());

            // The share block shows only for orders that can be shared and are not hot sales;
            // otherwise the whole share layout is hidden.
            if (order.canShare() && !isHot) {
                StringBuilder shareInfo = new StringBuilder();
                // A share money of null or "0" shows the zero amount with the no-money description
                // instead.
                if (order.getShareMoney() != null && !"0".equals(order.getShareMoney())) {
                    String first = AppConfig.getAppConfig(this).getTextForBuyCarOrderShareMoney("//#@1" + order.getShareMoney() + "//");
                    String descriptionb = AppConfig.getAppConfig(this).getTextForBuyCarOrderShareMoneyDescription();
                    shareInfo.append(first).append("\n//S12").append(descriptionb);
                } else {
                    String first = AppConfig.getAppConfig(this).getTextForBuyCarOrderShareMoney("//#@1 0//");
                    String description = AppConfig.getAppConfig(this).getTextForBuyCarOrderNOShareMoneyDescription();
                    shareInfo.append(first).append("\n//S12").append(description);
                }
                ((MultiStyleTextView) view.findViewById(R.id.buy_car_order_share_info)).setTextMulti(shareInfo.toString());
                view.findViewById(R.id.buy_car_order_share_info_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppSchemeHandler.handleUri(v.getContext(), order.getShareUrl());
                    }
                });
            } else {
                view.findViewById(R.id.buy_car_order_share_layout).setVisibility(View.GONE);
            }

            final UsedCarOrder usedCarOrder = order.getOldCarOrder();
            final View usedCarInfoLayout = view.findViewById(R.id.buy_car_order_replace_layout);
            // The trade-in block appears only when a used-car order with a non-empty id is
            // attached.
            if (usedCarOrder == null || TextUtils.isEmpty(usedCarOrder.getOrderId())) {
                usedCarInfoLayout.setVisibility(View.GONE);
            } else {
                MultiStyleTextView infoTv = (MultiStyleTextView) view.findViewById(R.id.buy_car_order_replace_info);
                RoundAngleTextView clickBtn = (RoundAngleTextView) view.findViewById(R.id.buy_car_order_replace_btn);
                // While the used car waits for a price or has one, a config prompt and button text
                // are shown. Any other status shows fixed text and restyles the button as a plain
                // gray label without round corners or border.
                switch (usedCarOrder.getOrderStatus()) {
                    case UsedCarOrder.State_WaitPrice:
                    case UsedCarOrder.State_GetPrice:
                        infoTv.setTextMulti("//#@3置换补贴:" + usedCarOrder.getSubsidy() + "元"
                                + "//\n//S04\n//S12"
                                + "//#@2" + AppConfig.getAppConfig(this).getTextForSecondHandCarOrderWaitingPrice() + "？");
                        clickBtn.setText(AppConfig.getAppConfig(this).getTextForSecondHandCarOrderWaitingPriceButton());
                        break;
                    default:
                        infoTv.setTextMulti("置换补贴://#@1" + usedCarOrder.getSubsidy() + "//元"
                                + "\n//S04\n//S12"
                                + "//#@2购新车时置换补贴将抵扣车款！");
                        clickBtn.setText("取消置换");
                        clickBtn.setTextColor(getResources().getColor(R.color.gray_light));
                        clickBtn.getRoundAngle().setRoundSize(0);
                        clickBtn.getRoundAngle().setBorderPaint(null);
                        break;
                }
                clickBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button forwards to the layout's click, so both open the used-car
                        // order page in its hybrid package.
                        usedCarInfoLayout.performClick();
                    }
                });
                usedCarInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String oid = usedCarOrder.getOrderId();
                        HybridPackageManager.goToPackage(v.getContext(),
                                AppConfig.getAppConfig(v.getContext()).getUsedCarOrderPackageName(),
                                AppConfig.getAppConfig(v.getContext()).getUsedCarOrderPackagePath(oid, null),
                                "");
                    }
                });
            }

            //price change notify
            // 调价提醒
            final CheckBox priceChangeNotify = (CheckBox) view.findViewById(R.id.buy_car_order_price_change_notify_cb);
            // For normal orders the box stays disabled until the current setting is fetched.
            // Toasts are off, so a failed fetch leaves it silently disabled.
            if (!isHot) {
                priceChangeNotify.setEnabled(false);
                new ResponseTask<NotifyConfigGetResponse>(this, new NotifyConfigGetRequest(order.getConfigInfo())) {
                    @Override
                    protected void onPostExecuteSuc(RestResponse<NotifyConfigGetResponse> result) {
                        priceChangeNotify.setChecked(result.getResponse().getConfig());
                        priceChangeNotify.setEnabled(true);
                        priceChangeNotify.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click has already flipped the box, so isChecked is the new
                                // value being requested. The box is disabled until the change
                                // request finishes.
                                final boolean isChecked = priceChangeNotify.isChecked();
                                priceChangeNotify.setEnabled(false);
                                new ResponseTask<EmptyResponseBody>(UserBuyCarOrderDetailActivity.this, new NotifyConfigChangeRequest(order.getConfigInfo(), isChecked)) {

                                    @Override
                                    protected void onPostExecute(RestResponse<EmptyResponseBody> result) {
                                        super.onPostExecute(result);
                                        // Re-enabling in onPostExecute covers the finish of the
                                        // change request.
                                        priceChangeNotify.setEnabled(true);
                                    }

                                    @Override
                                    protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {

                                    }

                                    @Override
                                    protected void onPostExecuteFail(@Nullable RestResponse<EmptyResponseBody> result) {
                                        super.onPostExecuteFail(result);
                                        // A failed change flips the box back, so it matches the
                                        // setting the server still holds.
                                        priceChangeNotify.toggle();
                                    }
                                }.setProgressDialog().execute();
                            }
                        });

                    }
                }.setToast(false).execute();
            } else {
                priceChangeNotify.setVisibility(View.GONE);
            }


            LinearLayout container = (LinearLayout) view.findViewById(R.id.buy_car_order_offer_contain);

            // One section view is added per offer type, in list order. The offer is known to be
            // non-null here, so initSectionView does not return null.
            int numView = order.getOffer().getTypes().size();

            for (int i = 0; i < numView; i++) {
                View section = initSectionView(i, container);
                container.addView(section);
            }
            //热销订单显示顾问电话
            ContactonsultantCView contactView = (ContactonsultantCView) view.findViewById(R.id.contact_view);
            // Only hot sales show the consultant phone list.
            if (isHot) {
                contactView.setPhoneList(order.getPhoneList());
            } else
                contactView.setVisibility(View.GONE);

            // confirmBtn is the confirm button. It is enabled by the agreement checkbox and disabled when
            // the countdown reaches zero.
            final View confirmBtn = view.findViewById(R.id.buy_car_confirm);
            long hotSaleFollowCount = order.getHotSaleFollowCount();
            ((MultiStyleTextView) view.findViewById(R.id.order_deposit)).formatText(order.getPayAmount());
            // The countdown view matching the sale type is used, and the other one is hidden.
            final MultiStyleTextView alertTimeRemain = (isHot ? ((MultiStyleTextView) view.findViewById(R.id.buy_hot_car_alert_time_remain)) : ((MultiStyleTextView) view.findViewById(R.id.buy_car_alert_time_remain)));
            (isHot ? view.findViewById(R.id.buy_car_alert_time_remain) : view.findViewById(R.id.buy_hot_car_alert_time_remain)).setVisibility(View.GONE);
            // The listener returns true on each tick before zero and false at zero. Both zero
            // branches disable the confirm button and show an end text.
            TimeUtils.checkTimeLoop(getWeakHandler(), order.getExpirationTime(), TimeUtils.NetDate, 1000, 0, new TimeUtils.TimeLoopListener() {

                @Override
                public boolean OnTimeLoop(long[] diff, String result, boolean zero) {
                    if (!isHot) {
                        // For normal orders the unit words become colons. For example, "1小时5分9秒"
                        // is shown as "1:5:9".
                        result = result.replace("小时", ":").replace("分", ":").replace("秒", "");
                        alertTimeRemain.formatText(result);
                        if (zero) {
                            confirmBtn.setEnabled(false);
                            alertTimeRemain.formatText("已超时");
                            return false;
                        }
                    } else {
                        // The hot text combines the remaining time with the follower count. For
                        // example, "2小时" and 35 give "距离活动结束仅剩: //#@22小时\n//有//#@235//位用户已经关注".
                        result = String.format("距离活动结束仅剩: //#@2%s\n//有//#@2%d//位用户已经关注", result, hotSaleFollowCount);
                        alertTimeRemain.setTextMulti(result);
                        if (zero) {
                            confirmBtn.setEnabled(false);
                            alertTimeRemain.setTextMulti("活动已结束");
                            return false;
                        }
                    }
                    return true;
                }
            });

            ((CheckBox) view.findViewById(android.R.id.checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    confirmBtn.setEnabled(isChecked);
                }
            });
            // Confirming rebuilds the buyer info from the three fields, with an empty third
            // argument. It checks name, phone and id number in that order and stops at the first
            // empty one with a toast. Otherwise a review dialog shows all three; its positive
            // button submits the order and, on success, opens payment.
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final BuyCarOrder.BuyCarUserInfo carUserInfo = new BuyCarOrder.BuyCarUserInfo(
                            ((TextView) findViewById(R.id.buyer_name_value)).getText().toString(),
                            ((TextView) findViewById(R.id.buyer_mobile_value)).getText().toString(),
                            "",
                            ((TextView) findViewById(R.id.buyer_id_card_value)).getText().toString());
                    // The typed values are stored on the order before validation, so they are kept
                    // even when a check fails.
                    mBuyCarOrder.setBuyCarUserInfo(carUserInfo);
                    final String name, phone, idNo;
                    name = mBuyCarOrder.getBuyCarUserInfo().getName();
                    if (TextUtils.isEmpty(name)) {
                        Toast.makeText(UserBuyCarOrderDetailActivity.this, "请输入购车人姓名", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        phone = mBuyCarOrder.getBuyCarUserInfo().getPhone();
                        if (TextUtils.isEmpty(phone)) {
                            Toast.makeText(UserBuyCarOrderDetailActivity.this, "请输入正确的购车人电话", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            idNo = mBuyCarOrder.getBuyCarUserInfo().getIdNo();
                            if (TextUtils.isEmpty(idNo)) {
                                Toast.makeText(UserBuyCarOrderDetailActivity.this, "请输入正确的身份证", Toast.LENGTH_SHORT).show();
                                return;
                            } else {

                                View view1 = View.inflate(UserBuyCarOrderDetailActivity.this, R.layout.buy_car_input_person_info_review, null);
                                MultiStyleTextView text = (MultiStyleTextView) view1.findViewById(android.R.id.text1);
                                text.formatText(name, phone, idNo);
                                new AppDialogBuilder(UserBuyCarOrderDetailActivity.this)
                                        .setTitle("确认信息")
                                        .setView(view1)
                                        .setNegativeButton(null)
                                        .setPositiveButton(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                new ResponseTask<EmptyResponseBody>(UserBuyCarOrderDetailActivity.this, new PayOrderListRequest(mBuyCarOrder, null)) {
                                                    @Override
                                                    protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
                                                        // The buyer info is cached only after the server
                                                        // accepted it. A later deposit form prefills from
                                                        // this cache through getCache.
                                                        carUserInfo.cache();
                                                        startActivityForResult(new Intent(UserBuyCarOrderDetailActivity.this, PayingBuyCarOrderActivity.class).putExtra(BuyCarOrder.class.getName(), mBuyCarOrder), Request_Pay);
                                                    }
                                                }.setProgressDialog().execute();
                                            }
                                        }).show();
                            }
                        }
                    }
                }
            });

        }
        return view;
    }

    /**
     * Only RESULT_OK returns reload the order, and both cancel and pay reload the same way. Other
     * results and request codes leave the screen as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Request_Cancel: {
                    loadOrderDetail(mBuyCarOrder.getOrderId(), false);
                    break;
                }
                case Request_Pay: {
                    loadOrderDetail(mBuyCarOrder.getOrderId(), false);
                    break;
                }
            }
        }
    }

    /**
     * Builds the view for offer type i. The root is used only for layout params and the view is
     * not attached, so the caller adds it. Returns null only when the order has no offer.
     */
    private View initSectionView(int i, ViewGroup root) {
        BuyCarOrder order = mBuyCarOrder;
        if (order.getOffer() == null) {
            return null;
        } else {
            final BuyCarOrderOffer.Type type = order.getOffer().getTypes().get(i);
            ViewGroup section = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.view_buy_car_order_section_info, root, false);

            TextView sectionName = (TextView) section.findViewById(R.id.section_name);
            sectionName.setText(type.getName());
            // The big-title style sets size 17, dark gray, and 4dp top and bottom margins on the
            // name.
            if (type.isBigTitleStyle()) {
                sectionName.setTextSize(17);
                sectionName.setTextColor(getResources().getColor(R.color.gray_dark));
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) sectionName.getLayoutParams();
                marginLayoutParams.topMargin = marginLayoutParams.bottomMargin = (int) MyAppUtils.convertToDp(4);
            }
            // An empty name or a hidden title removes all children, name row included. Only the
            // image, the items and the divider added below remain.
            if (TextUtils.isEmpty(type.getName()) || type.isTitleHide()) {
                section.removeAllViews();
            }

            // An image URL adds a full-width image whose click runs the type's image action.
            if (!TextUtils.isEmpty(type.getImgUrl())) {
                FitWidthImageView fitWidthImageView = new FitWidthImageView(this);
                fitWidthImageView.setBackgroundColor(Color.WHITE);
                BitmapManager.bindView(fitWidthImageView, null, type.getImgUrl());
                section.addView(fitWidthImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                fitWidthImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppSchemeHandler.handleUri(v.getContext(), type.getImgUrlAction());
                    }
                });
            }

            // Each item becomes a key-value row. Null items add nothing.
            if (type.getItems() != null) {
                int count = type.getItems().size();
                for (int j = 0; j < count; j++) {
                    BuyCarOrderOffer.Type.Item item = type.getItems().get(j);
                    LinearLayout itemView = (LinearLayout) View.inflate(this, R.layout.view_order_detail_section_item, null);
                    section.addView(itemView);
                    ((TextView) itemView.findViewById(R.id.section_item_key)).setText(item.getKey());
                    ((TextView) itemView.findViewById(R.id.section_item_value)).setText(item.getValue());
                }
            }
            // Each section ends with a 1px divider.
            View div = new View(this);
            div.setBackgroundResource(R.color.gray_div);
            section.addView(div, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            return section;
        }
    }

    /**
     * Formats to millisecond precision with the default locale and time zone. The visit report
     * sends these strings as the interval bounds.
     */
    public String dataFormatStr(Date date) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return df.format(date);
    }

    /**
     * Base for the order fragments. At creation it takes the host's current order, or the order in
     * the host intent when hosted by another activity. The order is read once, so a later reload
     * reaches these fragments only through the rebuild.
     */
    public static class DetailFragment extends Fragment {
        Context mContext;
        BuyCarOrder mBuyCarOrder;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mContext = getActivity();
            if (mContext instanceof UserBuyCarOrderDetailActivity) {
                mBuyCarOrder = ((UserBuyCarOrderDetailActivity) mContext).mBuyCarOrder;
            } else {
                mBuyCarOrder = (BuyCarOrder) getActivity().getIntent().getSerializableExtra(BuyCarOrder.class.getName());
            }
        }

        /**
         * Reloads through the host with a progress dialog. The cast needs this activity as the
         * host.
         */
        public void reCreate(String orderId) {
            ((UserBuyCarOrderDetailActivity) getActivity()).loadOrderDetail(orderId, true);
        }

        /**
         * Shows a given order without a request: it sets the caller result, replaces the host's
         * order and rebuilds. That rebuild removes the DetailFragments that have views, this one
         * included.
         */
        public void reCreate(BuyCarOrder order) {
            mBuyCarOrder = order;
            getActivity().setResult(RESULT_OK, new Intent().putExtra(BuyCarOrder.class.getName(), mBuyCarOrder));
            ((UserBuyCarOrderDetailActivity) getActivity()).mBuyCarOrder = mBuyCarOrder;
            ((UserBuyCarOrderDetailActivity) getActivity()).initView();
        }
    }

    /**
     * Shows the car image, model name and design name in the view_car_detail layout.
     */
    public static class CarDetail extends DetailFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.view_car_detail, container, false);
            BuyCarOrder order = mBuyCarOrder;
            BitmapManager.bindView(view.findViewById(R.id.car_info_img), order.getImgUrl());
            ((TextView) view.findViewById(R.id.car_info_brand_model)).setText(order.getModelName());
            ((TextView) view.findViewById(R.id.car_info_design)).setText(order.getDesignName());
            return view;
        }
    }

    /**
     * Shows the same three fields as CarDetail, in the view_car_detail_h layout.
     */
    public static class CarDetailH extends DetailFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.view_car_detail_h, container, false);
            BuyCarOrder order = mBuyCarOrder;
            BitmapManager.bindView(view.findViewById(R.id.car_info_img), order.getImgUrl());
            ((TextView) view.findViewById(R.id.car_info_brand_model)).setText(order.getModelName());
            ((TextView) view.findViewById(R.id.car_info_design)).setText(order.getDesignName());
            return view;
        }
    }

    //车型加金额的组件View
    public static class CarInfoDetailWithMore extends DetailFragment {
        /**
         * Cancelled orders hide the image and the price line. The badge prefers limited-buy over
         * hot-sale and is hidden otherwise. The price line is also hidden while waiting for a
         * price; otherwise it shows the sale price and the guided price in ten-thousands.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.view_buy_car_detail_with_more, container);
            MultiStyleTextView infoPriceTv = (MultiStyleTextView) view.findViewById(R.id.car_info_price);
            BuyCarOrder order = mBuyCarOrder;
            boolean isHot = order.isHotSale();
            if (order.isCancelState()) {
                view.findViewById(R.id.car_info_img).setVisibility(View.GONE);
                infoPriceTv.setVisibility(View.GONE);
            } else {
                BitmapManager.bindView(view.findViewById(R.id.car_info_img), order.getImgUrl());
            }
            // Limited-buy is checked first, so an order that is both limited-buy and hot shows
            // only the limited-buy icon.
            if (order.isLimitedBuy()) {
                view.findViewById(R.id.hot_sale_flag).setVisibility(View.VISIBLE);
                ((ImageView) view.findViewById(R.id.hot_sale_flag)).setImageResource(LimitedBuyIcon618Changer.getLimitNormalIconResId());
            } else if (isHot) {
                view.findViewById(R.id.hot_sale_flag).setVisibility(View.VISIBLE);
                ((ImageView) view.findViewById(R.id.hot_sale_flag)).setImageResource(R.drawable.img_hot_sale);
            } else {
                view.findViewById(R.id.hot_sale_flag).setVisibility(View.GONE);
            }
            //车指导价和成交价格的显示  先进行价格换算
            ((MultiStyleTextView) view.findViewById(R.id.car_final_price)).setTextFormat("最终成交裸车价：//S18//#@2%s//S15//#@1万", order.getRealPrice());
            ((MultiStyleTextView) view.findViewById(R.id.car_info_brand_model)).setTextMulti(order.getDesignShowName());
            if (order.getOrderStatus() == BuyCarOrder.State_WaitGetPrice) {
                infoPriceTv.setVisibility(View.GONE);
            } else {
                // Both prices pass through changeCarPrice. For example, a car price of "123,400"
                // shows as "12.34".
                infoPriceTv.setTextFormat("%s: //S15//#@1 %s//万 ////S12//#@2  指导价: //l%s万",
                        isHot ? "小马促销价" : "小马裸车价",
                        changeCarPrice(order.getCarPrice()),
                        changeCarPrice(order.getGuidedPrice()));
            }

            return view;
        }

        /**
         * Converts a yuan price to ten-thousands with two decimals after removing commas. For
         * example, "123,456" becomes 123456, then 12.3456, then "12.35". Empty or unparsable input
         * returns "暂无".
         */
        private String changeCarPrice(String realCarPrice) {
            String realPrice;
            if (!TextUtils.isEmpty(realCarPrice)) {
                realCarPrice = realCarPrice.replace(",", "");
                double price;
                try {
                    price = Double.parseDouble(realCarPrice);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return "暂无";
                }
                double price_w = price / 10000;
                realPrice = String.format("%.2f", price_w);
            } else {
                realPrice = "暂无";
            }
            return realPrice;
        }
    }
}
