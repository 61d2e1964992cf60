/*
 * Turns app-scheme URIs into native screen launches, dialogs, broadcasts and tracking events. The
 * static handleUri overloads wrap a URI in an Intent and build a handler around the context, an
 * optional fragment and that intent. The instance handleUri then branches on the scheme, and for
 * app URIs on the host or host+path, into one method per area. Those methods open screens through
 * a shared startActivity that copies page and tracking parameters from the URI into every launched
 * intent. Work that finishes after dispatch (delayed broadcasts, network tasks) sets
 * forceConsuming, so the caller is told Consuming instead of the returned result; login-gated URIs
 * open the login page and are replayed by a fresh handler on success.
 */
package com.garrinor.shijia.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.pridalin.utils.task.ResultAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.taobao.openim.AliIMHelper;
import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.carcarestore.CarCareStoreListActivity;
import com.garrinor.shijia.aftermarket.carcarestore.CareBookWebViewActivity;
import com.garrinor.shijia.aftermarket.carpayinfo.AfterMarketSelectCarPayInfoActivity;
import com.garrinor.shijia.aftermarket.carviolation.QueryCarViolationInfoActivity;
import com.garrinor.shijia.aftermarket.selftour.SelfTourActivity;
import com.garrinor.shijia.aftermarket.selftour.SelfTourAddOrderActivity;
import com.garrinor.shijia.aftermarket.selftour.SelfTourOrderDetailsActivity;
import com.garrinor.shijia.aftermarket.selftour.SelfTourOrderListActivity;
import com.garrinor.shijia.aftermarket.userdata.UserDataCarListActivity;
import com.garrinor.shijia.buycar.BuyCarDesignsChooseActivity;
import com.garrinor.shijia.buycar.CancelingBuyCarOrderActivity;
import com.garrinor.shijia.buycar.PayingBuyCarOrderActivity;
import com.garrinor.shijia.buycar.UserBuyCarOrderDetailActivity;
import com.garrinor.shijia.buycar.model.BuyCarOrder;
import com.garrinor.shijia.buycar.model.BuyCarOrderDetailRequest;
import com.garrinor.shijia.buycar.model.HaggleList;
import com.garrinor.shijia.carnews.CarNewsActivity;
import com.garrinor.shijia.common.activity.IntroActivity;
import com.garrinor.shijia.common.model.CarInfo;
import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.deprecated.sharegift.GiftClaimSucActivity;
import com.garrinor.shijia.deprecated.sharegift.GiftCouponActivity;
import com.garrinor.shijia.deprecated.sharegift.GiftInputAddressActivity;
import com.garrinor.shijia.deprecated.sharegift.ShareGiftActivity;
import com.garrinor.shijia.deprecated.sharegift.model.GiftClaimRequest;
import com.garrinor.shijia.deprecated.sharegift.model.GiftClaimResponse;
import com.garrinor.shijia.deprecated.sharegift.model.GiftCoupon;
import com.garrinor.shijia.deprecated.specialcar.SpecialOfferCarInfoActivity;
import com.garrinor.shijia.deprecated.trydrive.driver.DriverHomeActivity;
import com.garrinor.shijia.deprecated.trydrive.driver.DriverOrderDetailActivity;
import com.garrinor.shijia.deprecated.trydrive.user.StartOrderActivity;
import com.garrinor.shijia.deprecated.trydrive.user.UserDriveOrderDetailActivity;
import com.garrinor.shijia.deprecated.trydrive.user.model.PreDriveOrderRequest;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.activity.AppFragment;
import com.garrinor.shijia.framework.base.activity.BroadcastReceiveActivity;
import com.garrinor.shijia.framework.base.model.ResponseBody;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.bridge.AppSchemeBridge;
import com.garrinor.shijia.framework.bridge.DefaultSchemeHandler.HandleResult;
import com.garrinor.shijia.framework.common.activity.GalleryActivity;
import com.garrinor.shijia.framework.common.event.EventModel;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.map.ShowMapActivity;
import com.garrinor.shijia.framework.common.map.bean.LocationAddressBean;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.AppDialogBuilder;
import com.garrinor.shijia.framework.common.utils.ShareUtils;
import com.garrinor.shijia.framework.common.utils.gson.GsonUtil;
import com.garrinor.shijia.framework.common.utils.log.DebugLogger;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.hybrid.activity.FullScreenWebViewActivity;
import com.garrinor.shijia.hybrid.activity.PopupWebViewActivity;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.hybrid.manager.HybridPackageManager;
import com.garrinor.shijia.searchcarprice.CarPriceListActivity;
import com.garrinor.shijia.showorder.ShowOrderListActivity;
import com.garrinor.shijia.usedcar.UsedCarInputInfoActivity;
import com.garrinor.shijia.user.CarBrandChooseActivity;
import com.garrinor.shijia.user.UserOrderListActivity;
import com.garrinor.shijia.user.account.UserLoginActivity;
import com.garrinor.shijia.user.home.FrameActivity;
import com.garrinor.shijia.user.model.CarDesign;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Each instance serves one URI: context, fragment, intent and uri are fixed in the constructor,
 * and only forceConsuming changes during handling. All handlers are protected, so a subclass can
 * override single routes and keep the dispatch in handleUri(Uri).
 */
public class AppSchemeHandler {

    /**
     * Request code used whenever a result listener is attached, 0xFF01; the two login codes below
     * follow as 0xFF02 and 0xFF03.
     */
    public static final int Request_Common = 0xFF01;
    public static final int Request_LoginByJSApi = Request_Common + 1;
    // 需要登录时跳到登录页面
    public static final int Request_LoginByGoto = Request_Common + 2;
    public static final String Cmd_FireGlobalEvent = "fire/globalevent";

    protected Context context;
    protected Fragment fragment;
    /**
     * Besides the data URI, its extras are read later: handleGift takes the coupon from it and
     * tryCheckRecordEventAllUrl reads the IgnoreEventWhenHandleScheme flag.
     */
    protected Intent intent;
    /**
     * startActivity reads pageidentifier, title, pagetrackid and newpage from this field, not from
     * the Uri passed to handleUri(Uri), so parameters always come from the URI this handler was
     * built for.
     */
    protected Uri uri;
    /**
     * Set during dispatch by sendUriBroadcastDelay and InnerTask.execute; handleUri() checks it
     * after dispatch returns and then reports Consuming whatever the branch returned.
     */
    protected boolean forceConsuming = false;

    /**
     * The intent must not be null because getData is read at once; the static entry points return
     * NotConsume for a null intent before ever reaching here.
     */
    public AppSchemeHandler(Context context, Fragment fragment, Intent intent) {
        this.context = context;
        this.fragment = fragment;
        this.intent = intent;
        this.uri = intent.getData();
    }

    /**
     * Only a context that implements AppSchemeBridge is finished. This runs when handling throws,
     * when a task completes, fails or is cancelled, and when an alert is dismissed with no
     * follow-up action.
     */
    protected void finishIfInBridge() {
        if (context instanceof AppSchemeBridge) {
            ((AppSchemeBridge) context).finish();
        }
    }

    /**
     * Request code -1 with no listener; Android treats a negative request code as a plain launch
     * with no result delivered.
     */
    protected void startActivity(Intent intent) {
        startActivity(intent, -1, null);
    }

    /**
     * Uses Request_Common so the activity result can reach the listener.
     */
    protected void startActivity(Intent intent, AppActivity.ActivityResultListener resultListener) {
        startActivity(intent, Request_Common, resultListener);
    }

    protected void startActivity(Intent intent, int request, AppActivity.ActivityResultListener resultListener) {
        if (intent != null) {
            // SINGLE_TOP makes a launch of the activity already on top reuse that instance instead
            // of stacking a copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            String pageIdentifier = uri.getQueryParameter("pageidentifier");
            String backPageIdentifier = uri.getQueryParameter("backpageidentifier");
            String title = uri.getQueryParameter("title");
            if (TextUtils.isEmpty(pageIdentifier)) {
                pageIdentifier = uri.toString();
            }
            // An activityId already on the intent is kept; handleSpecialOffer puts the acid there,
            // and this check stops it being overwritten by the page identifier.
            intent.putExtra("activityId", intent.hasExtra("activityId") ? intent.getStringExtra("activityId") : pageIdentifier)
                    .putExtra("backActivityId", backPageIdentifier)
                    .putExtra("title", title);
            // A pagetrackid in the URI is attached to the launched intent as its tracking page id.
            String eventpageId = uri.getQueryParameter("pagetrackid");
            if (eventpageId != null) {
                EventRecorder.setPageId(intent, eventpageId);
            }
        }
        // With a fragment, an AppFragment plus listener uses its listener-based overload; any
        // other fragment uses the plain fragment call, so the result returns to that fragment and
        // the listener is dropped.
        if (fragment != null) {
            if (resultListener != null && fragment instanceof AppFragment) {
                ((AppFragment) fragment).startActivityForResult(request, intent, resultListener);
            } else {
                fragment.startActivityForResult(intent, request);
            }
        } else {
            // An AppActivity always gets the listener overload, even when the listener is null; a
            // plain Activity gets the request code only.
            if (context instanceof AppActivity) {
                ((AppActivity) context).startActivityForResult(request, intent, resultListener);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, request);
            } else {
                // A non-activity context cannot receive results, so request code and listener are
                // ignored here.
                context.startActivity(intent);
            }
        }
        if (intent != null) {
            // newpage defaults to true; only "0" or "false" removes the transition, e.g.
            // "...&newpage=0" gives an instant switch.
            boolean isNewPage = getBoolQueryParam(uri, true, "newpage");
            if (!isNewPage && context instanceof Activity) {
                // 不是新页面时去掉切换动画
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * The extras are wrapped in a bundle by AppFragment.createBundle; with none the intent is sent
     * bare.
     */
    protected void startActivity(Class<? extends Activity> activityClass, Serializable... extras) {
        if (extras == null || extras.length == 0) {
            startActivity(new Intent(context, activityClass));
        } else {
            startActivity(new Intent(context, activityClass).putExtras(AppFragment.createBundle(extras)));
        }
    }

    /**
     * Public entry for this instance. forceConsuming is read after the call because the branches
     * set it while running; an exception reaching this level is reported as NotConsume.
     */
    public HandleResult handleUri() {
        HandleResult result;
        try {
            result = handleUri(uri);
            if (forceConsuming) {
                result = HandleResult.Consuming;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 出错时认为没有消费
            result = HandleResult.NotConsume;
        }
        return result;
    }

    /**
     * Starts as Consumed, so any scheme other than http-like or xmsj, and any xmsj host matching
     * no branch, is still reported as Consumed.
     */
    protected HandleResult handleUri(Uri uri) {
        // 默认认为已消费
        HandleResult handled = HandleResult.Consumed;
        try {
            String scheme = uri.getScheme();

            // contains rather than equals, so both http and https open in the WebView screen.
            if (scheme.contains("http")) {
                // 普通网络页面用WebView打开
                WebViewActivity.start(context, uri.toString());

            } else if (scheme.equalsIgnoreCase("xmsj")) {
                String host = uri.getHost();

                // An empty host opens the driver or user home frame, then falls through the checks
                // below; no branch matches an empty host, so only the tracking step at the end
                // still runs.
                if (TextUtils.isEmpty(host)) {
                    // 没有HOST时打开首页
                    if (AccountHelp.isDriverLogged()) {
                        startActivity(new Intent(context, DriverHomeActivity.class)
                                .putExtra(RadioGroup.class.getName(), R.id.driver_frame_new_order)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    } else {
                        startActivity(new Intent(context, FrameActivity.class)
                                .putExtra(RadioGroup.class.getName(), R.id.app_frame_home)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }

                // Runs before any routing for every xmsj URI: if authrequired is set and nobody is
                // logged in, the login page opens and the whole URI is replayed after login.
                if (checkGoToNeedLogin(uri)) {
                    // 如果需要登录时，直接在前面统一处理
                    handled = HandleResult.Consumed;

                } else {
                    if ("co".equalsIgnoreCase(host)) {
                        handled = handleCarOwner(uri);

                    } else if ("tdo".equalsIgnoreCase(host)) {
                        handled = handleTryDriveOrder(uri);

                    } else if ("cbo".equalsIgnoreCase(host) || "bco".equalsIgnoreCase(host)) {
                        handled = handleCarBuyOrder(uri);

                    } else if ("specialoffer".equalsIgnoreCase(host)) {
                        handled = handleSpecialOffer(uri);

                    } else if ("goto".equalsIgnoreCase(host)) {
                        handled = handleGoTo(uri);

                    } else if ("gift".equalsIgnoreCase(host)) {
                        handled = handleGift(uri);

                    } else if ("share".equalsIgnoreCase(host)) {
                        handled = handleShare(uri);

                    } else if ("log".equalsIgnoreCase(host)) {
                        handled = handleLog(uri);

                    } else if ("show".equalsIgnoreCase(host)) {
                        handled = handleShow(uri);

                    } else if ("pop/window".equalsIgnoreCase(host + uri.getPath())) {
                        // 弹出新界面
                        String url = uri.getQueryParameter("url");
                        // A missing url does nothing; returning here also skips the event tracking
                        // at the end of the method.
                        if (TextUtils.isEmpty(url)) {
                            handled = HandleResult.Consumed;
                            return handled;
                        }
                        if (fragment instanceof WebViewFragment) {
                            try {
                                URI newUri = new URI(url);
                                if (!newUri.isAbsolute()) {
                                    // 是相对路径需要转换成绝对路径
                                    url = new URI(((WebViewFragment) fragment).getWebView().getUrl()).resolve(newUri).toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        PopupWebViewActivity.start(context, url);

                    } else if ("close/window".equalsIgnoreCase(host + uri.getPath())) {
                        // Closes the hosting activity; with any other context nothing happens.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    } else if (Cmd_FireGlobalEvent.equalsIgnoreCase(host + uri.getPath())) {
                        // 广播式发射一个全局事件，由意图匹配，具体接受的地方来自行印证
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BroadcastReceiveActivity.Action, uri));

                        // For event nativeApp the data parameter is itself parsed as a URI and
                        // broadcast a second time with the raw string in the "data" extra,
                        // matching what fireNativeAppGlobalEvent sends.
                        String event = uri.getQueryParameter("event");
                        if ("nativeApp".equalsIgnoreCase(event)) {
                            String data = uri.getQueryParameter("data");
                            if (!TextUtils.isEmpty(data)) {
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BroadcastReceiveActivity.Action, Uri.parse(data)).putExtra("data", data));
                            }
                        }
                    } else if ("shco".equalsIgnoreCase(host)) {
                        handled = handleSecondHandCarOrder(uri);

                    } else if ("selftour".equalsIgnoreCase(host)) {
                        handled = handleSelfTourCmd(uri);
                    } else if ("news".equalsIgnoreCase(host)) {
                        handled = handleNewsCmd(uri);
                    } else if ("order/list".equalsIgnoreCase(host + uri.getPath())) {
                        // The type parameter is passed through as orderType; the page is fixed to
                        // the buy-car orders tab.
                        String orderType = uri.getQueryParameter("type");
                        startActivity(new Intent(context, UserOrderListActivity.class).putExtra("page", R.id.Page_BuyCarOrders).putExtra("orderType", orderType));
                    } else if ("abc".equalsIgnoreCase(host)) {
                        handled = handleCarViolationCmd(uri);
                    } else if ("upkeep".equalsIgnoreCase(host)) {
                        handled = handleUpKeepCmd(uri);
                    } else if ("uservoice/list".equalsIgnoreCase(host + uri.getPath())) {
                        startActivity(new Intent(context, ShowOrderListActivity.class).putExtra("Extra_DesignId", uri.getQueryParameter("designid")));
                        handled = HandleResult.Consumed;
                    } else if ("queryprice/list".equalsIgnoreCase(host + uri.getPath())) {
                        startActivity(new Intent(context, CarPriceListActivity.class));
                        handled = HandleResult.Consumed;
                    } else if ("queryprice/detail".equalsIgnoreCase(host + uri.getPath())) {
                        // The package path is built from designid by AppConfig; a missing designid
                        // is passed on as null.
                        String designid = uri.getQueryParameter("designid");
                        String packageName = AppConfig.getAppConfig(context).getQueryPricePackageName();
                        String packagePath = AppConfig.getAppConfig(context).getQueryPricePackagePath(designid);
                        HybridPackageManager.goToPackage(context, packageName, packagePath, "");
                        handled = HandleResult.Consumed;
                    } else if ("imservice/list".equalsIgnoreCase(host + uri.getPath())) {
                        AliIMHelper.openChatList(context);
                        handled = HandleResult.Consumed;
                    } else if ("imservice/chat".equalsIgnoreCase(host + uri.getPath())) {
                        // gid stays 0 when the parameter is missing or not a number; a non-empty
                        // pid wins over gid, so gid is only used for the group chat call.
                        int gid = 0;
                        try {
                            gid = Integer.parseInt(uri.getQueryParameter("gid"));
                        } catch (Exception e) {
                            // do nothing
                        }
                        String pid = uri.getQueryParameter("pid");
                        String text = uri.getQueryParameter("text");
                        if (!TextUtils.isEmpty(pid)) {
                            AliIMHelper.openChatActivityToPerson(context, pid, text);
                            handled = HandleResult.Consumed;
                        } else {
                            AliIMHelper.openChatActivity(context, gid, text);
                            handled = HandleResult.Consumed;
                        }
                    }
                    // track/event is recorded by handleTrackEvent, which overwrites the result
                    // with NotConsume; every other xmsj URI goes through the generic eventid
                    // recorder instead.
                    if ("track/event".equalsIgnoreCase(host + uri.getPath())) {
                        handled = handleTrackEvent(uri);
                    } else {
                        tryCheckRecordEventAllUrl(uri);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 如果出错结束掉bridge的Activity
            finishIfInBridge();
        }
        return handled;
    }

    /**
     * Marks this handler as still working so handleUri() reports Consuming. The Handler binds to
     * the calling thread's Looper, and the URI is broadcast 500 ms later, after the activity
     * started just before this call.
     */
    protected void sendUriBroadcastDelay(final Uri uri) {
        forceConsuming = true;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BroadcastReceiveActivity.Action, uri));
            }
        }, 500);
    }

    /**
     * 司机相关页面：/create /get?oid=xx /me
     * 用户登录时不处理
     */
    protected HandleResult handleCarOwner(Uri uri) {
        HandleResult result;
        if (AccountHelp.isUserLogin()) {
            result = HandleResult.Consumed;

        } else {
            String cmd = uri.getPath();
            String orderId = uri.getQueryParameter("oid");

            if ("/create".equalsIgnoreCase(cmd)) {
                // 显示首页，并延迟广播此uri
                startActivity(new Intent(context, DriverHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra(RadioGroup.class.getName(), R.id.driver_frame_new_order));
                // The driver home frame is opened first, then the same /create URI is broadcast to
                // it after the delay.
                sendUriBroadcastDelay(uri);

            } else if ("/get".equalsIgnoreCase(cmd)) {
                // oid is wrapped in a DriveOrder with only the id set; a missing oid gives a null
                // id.
                startActivity(new Intent(context, DriverOrderDetailActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra(DriveOrder.class.getName(), new DriveOrder(orderId)));

            } else if ("/me".equalsIgnoreCase(cmd)) {
                startActivity(new Intent(context, DriverHomeActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra(RadioGroup.class.getName(), R.id.driver_frame_me));
            }
            result = HandleResult.Consumed;
        }
        return result;
    }

    /**
     * 发布试驾订单 /create
     * 获取试驾订单信息 /get?oid=xx
     * 司机登录时不处理
     */
    protected HandleResult handleTryDriveOrder(Uri uri) {
        HandleResult result;
        if (AccountHelp.isDriverLogged()) {
            result = HandleResult.Consumed;
        } else {
            String cmd = uri.getPath();
            if ("/get".equalsIgnoreCase(cmd)) {
                String orderId = uri.getQueryParameter("oid");
                startActivity(new Intent(context, UserDriveOrderDetailActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra(DriveOrder.class.getName(), new DriveOrder(orderId)));

            } else if ("/create".equalsIgnoreCase(cmd)) {
                // 发布试驾订单
                final String cid = uri.getQueryParameter("cid");
                // Runs with a progress dialog; execute sets forceConsuming, so this call is
                // reported as Consuming.
                new InnerTask<CarInfo>(context, new PreDriveOrderRequest(cid)) {

                    @Override
                    protected void onPostExecuteSuc(RestResponse<CarInfo> result) {
                        AppSchemeHandler.this.startActivity(new Intent(AppSchemeHandler.this.context, StartOrderActivity.class)
                                .putExtra(CarInfo.class.getName(), result.getResponse())
                        );
                    }
                }.setProgressDialog().execute();

            } else if ("/list".equalsIgnoreCase(cmd)) {
                startActivity(new Intent(context, UserOrderListActivity.class)
                        .putExtra("page", R.id.Page_DriveOrders));
            }
            result = HandleResult.Consumed;
        }
        return result;
    }

    /**
     * 购车订单相关
     * 司机登录时不处理
     * 订单创建 /create
     * 订单详情 /get?oid=xx
     * 订单列表 /list
     */
    protected HandleResult handleCarBuyOrder(Uri uri) {
        HandleResult result;
        if (AccountHelp.isDriverLogged()) {
            result = HandleResult.Consumed;

        } else {
            String cmd = uri.getPath();
            if (TextUtils.isEmpty(cmd)) {
                result = HandleResult.Consumed;

            } else {
                String orderId = uri.getQueryParameter("oid");
                if (cmd.equalsIgnoreCase("/get")) {
                    startActivity(new Intent(context, UserBuyCarOrderDetailActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .putExtra(BuyCarOrder.class.getName(), new BuyCarOrder(orderId))
                    );
                } else if (cmd.equalsIgnoreCase("/cancel")) {
                    // 取消订单
                    new InnerTask<BuyCarOrder>(context, new BuyCarOrderDetailRequest(orderId)) {
                        @Override
                        protected void onPostExecuteSuc(RestResponse<BuyCarOrder> result) {
                            AppSchemeHandler.this.startActivity(new Intent(AppSchemeHandler.this.context, CancelingBuyCarOrderActivity.class)
                                    .putExtra(BuyCarOrder.class.getName(), result.getResponse()));
                        }
                    }.setProgressDialog().execute();
                } else if (cmd.equalsIgnoreCase("/create")) {
                    // 创建订单
                    String designId = getQueryParam(uri, "designid", "designId");
                    String modelId = getQueryParam(uri, "modelid", "modelId");
                    String haggleId = getQueryParam(uri, "haggleid", "haggleId");

                    // The CarInfo always carries the model id, which may be null; the other
                    // argument is an empty string.
                    CarInfo car = new CarInfo("", modelId);
                    CarDesign design = null;
                    if (!TextUtils.isEmpty(designId)) {
                        design = new CarDesign(designId);
                    }
                    HaggleList.HaggleItem haggle = null;
                    if (!TextUtils.isEmpty(haggleId)) {
                        haggle = new HaggleList.HaggleItem(haggleId);
                    }
                    if (design == null && TextUtils.isEmpty(modelId) && haggle == null) {
                        return HandleResult.Consumed;
                    }
                    String pageId = null;
                    // The current activity's tracking page id is handed to the chooser so the
                    // order can be tied to the page that sent it.
                    if (context instanceof Activity) {
                        pageId = EventRecorder.getPageId((Activity) context);
                    }
                    startActivity(new Intent(context, BuyCarDesignsChooseActivity.class)
                            .putExtras(BuyCarDesignsChooseActivity.createExtra(car, design, haggle, pageId)));

                } else if ("/list".equalsIgnoreCase(cmd)) {
                    startActivity(UserOrderListActivity.createBuyCarOrderListIntent(context));

                } else if ("/pay".equalsIgnoreCase(cmd)) {
                    new InnerTask<BuyCarOrder>(context, new BuyCarOrderDetailRequest(orderId)) {
                        @Override
                        protected void onPostExecuteSuc(RestResponse<BuyCarOrder> result) {
                            AppSchemeHandler.this.startActivity(new Intent(AppSchemeHandler.this.context, PayingBuyCarOrderActivity.class)
                                    .putExtra(BuyCarOrder.class.getName(), result.getResponse()));
                        }
                    }.setProgressDialog().execute();

                }


                result = HandleResult.Consumed;
            }
        }
        return result;
    }

    /**
     * Skipped while a driver is logged in; only /carbuy/order opens anything. The path is read
     * without an empty check, so a missing path throws and is caught by handleUri(Uri).
     */
    protected HandleResult handleSpecialOffer(Uri uri) {
        HandleResult result;
        if (AccountHelp.isDriverLogged()) {
            result = HandleResult.Consumed;
        } else {
            String cmd = uri.getPath();
            String acid = getQueryParam(uri, "acid", "acId");
            if (cmd.equalsIgnoreCase("/carbuy/order")) {
                // The acid rides in the activityId extra, which startActivity keeps because it
                // checks for an existing activityId first.
                startActivity(new Intent(context, SpecialOfferCarInfoActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("activityId", acid),
                        new AppActivity.ActivityResultListener() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                // 在弹出表单的页面关闭时，当前WebViewFragment刷新一下
                                if (fragment instanceof WebViewFragment) {
                                    WebViewFragment webViewFragment = (WebViewFragment) fragment;
                                    // This local context is the fragment's, not the handler field,
                                    // and decides which kind of screen replaces it.
                                    Context context = webViewFragment.getContext();
                                    if (context instanceof FullScreenWebViewActivity) {
                                        FullScreenWebViewActivity.start(context, webViewFragment.getWebView().getUrl());
                                        webViewFragment.getActivity().finish();
                                    } else {
                                        WebViewActivity.start(context, webViewFragment.getWebView().getUrl(), webViewFragment.getWebView().getTitle());
                                        webViewFragment.getActivity().finish();
                                    }
                                }
                            }
                        });
            }
            result = HandleResult.Consumed;
        }
        return result;
    }

    /**
     * Every branch returns Consumed, including unknown paths.
     */
    protected HandleResult handleGoTo(Uri uri) {
        String cmd = uri.getPath();
        String title = uri.getQueryParameter("title");
        String type = uri.getQueryParameter("type");

        if ("/web".equalsIgnoreCase(cmd)) {
            String url = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(url)) {
                return HandleResult.Consumed;
            }
            if (fragment instanceof WebViewFragment) {
                try {
                    URI newUri = new URI(url);
                    if (!newUri.isAbsolute()) {
                        // 是相对路径需要转换成绝对路径
                        url = new URI(((WebViewFragment) fragment).getWebView().getUrl()).resolve(newUri).toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String fullScreen = uri.getQueryParameter("fullscreen");
            // nocache and zoomable are on only for exactly "1", while newpage uses
            // getBoolQueryParam, so "true" enables newpage but not nocache.
            boolean noCache = "1".equals(uri.getQueryParameter("nocache"));
            boolean zoomAble = "1".equals(uri.getQueryParameter("zoomable"));
            boolean newPage = getBoolQueryParam(uri, true, "newpage");
            String pageIdentifier = uri.getQueryParameter("pageidentifier");
            // Unlike startActivity, the fallback identifier is the resolved target url rather than
            // the scheme URI.
            if (TextUtils.isEmpty(pageIdentifier)) {
                pageIdentifier = url;
            }
            String backPageIdentifier = uri.getQueryParameter("backpageidentifier");
            String backToPageId = uri.getQueryParameter("backtopageidentifier");
            if ("1".equals(fullScreen)) {
                FullScreenWebViewActivity.start(context, url, pageIdentifier, backPageIdentifier);
            } else {
                WebViewActivity.start(context, url, title, noCache, zoomAble, pageIdentifier, backPageIdentifier, backToPageId);
            }

            // With newpage off, the calling WebView screen is finished with no animation, so the
            // new page replaces it instead of stacking.
            if (!newPage && context instanceof WebViewActivity) {
                // 不开新页面时关闭当前页面
                ((WebViewActivity) context).finish();
                ((WebViewActivity) context).overridePendingTransition(0, 0);
            }

        } else if ("/buycarlist".equalsIgnoreCase(cmd)) {
            if (AccountHelp.isDriverLogged()) {
                return HandleResult.Consumed;
            }
            CarBrandChooseActivity.chooseBuyCarList(context, title, type);

        } else if ("/trydrivelist".equalsIgnoreCase(cmd)) {
            if (AccountHelp.isDriverLogged()) {
                return HandleResult.Consumed;
            }
            CarBrandChooseActivity.chooseTryDriveList(context, title, type);

        } else if ("/alert".equalsIgnoreCase(cmd)) {
            // button1 is the negative button and button2 the positive one; each label and action
            // accepts two key spellings.
            String msg = uri.getQueryParameter("msg");
            String button1 = getQueryParam(uri, "button1", "button1title");
            final String finalButton1Action = getQueryParam(uri, "button1action", "button1Action");
            String button2 = getQueryParam(uri, "button2", "button2title");
            if (TextUtils.isEmpty(button2)) {
                button2 = uri.getQueryParameter("button2title");
            }
            final String finalButton2Action = getQueryParam(uri, "button2action", "button2Action");
            // An alert needs a title or a message; with neither nothing is shown.
            if (TextUtils.isEmpty(msg) && TextUtils.isEmpty(title)) {
                return HandleResult.Consumed;
            }
            // A one-element array lets the click listeners record a result that the dismiss
            // listener reads afterwards.
            final HandleResult[] resultHolder = new HandleResult[1];

            AppDialogBuilder builder = new AppDialogBuilder(context)
                    .setTitle(title)
                    .setMessage(msg)
                    .setNegativeButton(button1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (TextUtils.isEmpty(finalButton1Action)) {
                                return;
                            }
                            try {
                                Uri uri = Uri.parse(finalButton1Action);
                                // The action URI is handled by a fresh handler sharing this
                                // context and fragment, so its parameters come from the action
                                // URI, not the alert URI.
                                resultHolder[0] = handleNewUri(uri);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setPositiveButton(button2, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (TextUtils.isEmpty(finalButton2Action)) {
                                return;
                            }
                            try {
                                Uri uri = Uri.parse(finalButton2Action);
                                resultHolder[0] = handleNewUri(uri);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            HandleResult handled = resultHolder[0];
                            // Null means no button ran an action (dismissed, or an empty action),
                            // so the bridge is finished; any recorded result, even NotConsume,
                            // keeps it open.
                            if (handled == null) {
                                finishIfInBridge();
                            }
                        }
                    });
            // With both labels absent the dialog gets a close icon in its title instead of
            // buttons.
            if (button1 == null && button2 == null) {
                builder.addTitleRightCloseDialog(R.drawable.common_ic_close_dialog);
            }
            builder.show();

        } else if ("/toast".equalsIgnoreCase(cmd)) {
            String msg = uri.getQueryParameter("msg");
            if (TextUtils.isEmpty(msg)) {
                return HandleResult.Consumed;
            }
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

        } else if ("/sharegift".equalsIgnoreCase(cmd)) {
            if (AccountHelp.isDriverLogged()) {
                return HandleResult.Consumed;
            }
            startActivity(ShareGiftActivity.class);

        } else if ("/gift".equalsIgnoreCase(cmd)) {
            if (AccountHelp.isDriverLogged()) {
                return HandleResult.Consumed;
            }
            startActivity(GiftCouponActivity.class);

        } else if ("/back".equals(cmd)) {
            final String pageIdentifier = uri.getQueryParameter("pageidentifier");
            AppActivity.getActivityStack().goBack(context, pageIdentifier);

        } else if ("/package".equalsIgnoreCase(cmd)) {
            String packageName = uri.getQueryParameter("package");
            String packagePath = uri.getQueryParameter("packagepath");
            getBoolQueryParam(uri, true, "newpage");
            // authrequired defaults to false; when set and nobody is logged in, the login page
            // opens and the URI is replayed after login.
            boolean authRequired = getBoolQueryParam(uri, false, "authrequired");
            if (authRequired && requireLoginHandle(uri)) {
                return HandleResult.Consumed;
            }

            String pageId = uri.getQueryParameter("pageidentifier");
            String backPageId = uri.getQueryParameter("backpageidentifier");
            String backToPageId = uri.getQueryParameter("backtopageidentifier");
            // The title is reread from the same "title" parameter before it is passed to the
            // package manager.
            title = uri.getQueryParameter("title");

            HybridPackageManager.goToPackage(context, packageName, packagePath, pageId, backPageId, backToPageId, title);
            return HandleResult.Consumed;
        }
        return HandleResult.Consumed;
    }

    /**
     * authrequired counts as set for any non-empty value except "0" or "false", e.g. "1" or "yes".
     */
    protected boolean checkGoToNeedLogin(final Uri uri) {
        final boolean authRequired = getBoolQueryParam(uri, false, "authrequired");
        if (authRequired && requireLoginHandle(uri)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when it started the login page. The URI is replayed by a new handler only when
     * login returns RESULT_OK; any other result drops it.
     */
    protected boolean requireLoginHandle(final Uri uri) {
        User user = AccountHelp.getLoggedUser();
        if (user == null) {
            // 未登录时先去登录，登录成功后重新处理此uri
            startActivity(new Intent(context, UserLoginActivity.class), Request_LoginByGoto, new AppActivity.ActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK && uri != null) {
                        handleNewUri(uri);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * The coupon comes from the intent extras, not the URI, so a URI replayed through
     * handleNewUri, whose intent has no extras, always ends here with nothing done.
     */
    protected HandleResult handleGift(Uri uri) {
        HandleResult result;
        String cmd = uri.getPath();
        final GiftCoupon giftCoupon = (GiftCoupon) intent.getSerializableExtra(GiftCoupon.class.getName());
        if (giftCoupon == null || TextUtils.isEmpty(giftCoupon.getId())) {
            result = HandleResult.Consumed;
        } else {
            if ("/inputaddress".equalsIgnoreCase(cmd)) {
                startActivity(GiftInputAddressActivity.class, giftCoupon);

            } else if ("/claim".equalsIgnoreCase(cmd)) {
                // After a successful claim the success screen gets both coupon and response, and a
                // coupon list hosting this handler reloads.
                new InnerTask<GiftClaimResponse>(context, new GiftClaimRequest(giftCoupon.getId())) {

                    @Override
                    protected void onPostExecuteSuc(RestResponse<GiftClaimResponse> result) {
                        AppSchemeHandler.this.startActivity(GiftClaimSucActivity.class, giftCoupon, result.getResponse());
                        if (AppSchemeHandler.this.context instanceof GiftCouponActivity) {
                            ((GiftCouponActivity) AppSchemeHandler.this.context).reloadList();
                        }
                    }
                }.setProgressDialog().execute();
            }
            result = HandleResult.Consumed;
        }
        return result;
    }

    protected HandleResult handleShare(Uri uri) {
        // shareinfo, or shareInfo, is passed on as the raw string along with the URI's title.
        String shareInfo = getQueryParam(uri, "shareinfo", "shareInfo");
        ShareUtils.showShareCommonView(context, shareInfo, uri.getQueryParameter("title"));
        return HandleResult.Consumed;
    }

    protected HandleResult handleLog(Uri uri) {
        String msg = uri.getQueryParameter("msg");
        // The message is logged under the hosting context's simple class name.
        DebugLogger.d(context.getClass().getSimpleName(), "WebView log:\n" + msg);
        return HandleResult.Consumed;
    }

    /**
     * /toast and /alert reuse handleGoTo; /share reuses handleShare; the remaining paths are
     * handled here and return Consumed, except an /image with no urls.
     */
    protected HandleResult handleShow(Uri uri) {
        String cmd = uri.getPath();

        HandleResult result;
        if ("/toast".equalsIgnoreCase(cmd) || "/alert".equalsIgnoreCase(cmd)) {
            result = handleGoTo(uri);

        } else if ("/share".equalsIgnoreCase(cmd)) {
            result = handleShare(uri);
        } else {
            if ("/image".equalsIgnoreCase(cmd)) {
                int current = 0;
                ArrayList<String> urls = new ArrayList<>();
                try {
                    // urls is a JSON array of strings; it is assigned before current is parsed, so
                    // a missing or bad current keeps the urls and only leaves the index at 0.
                    String jStr = uri.getQueryParameter("urls");
                    Type type = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    urls = GsonUtil.gson.fromJson(jStr, type);
                    current = Integer.parseInt(uri.getQueryParameter("current"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Missing, empty or unparsable urls return NotConsume and open no gallery.
                if (urls == null || urls.size() == 0) {
                    return HandleResult.NotConsume;
                }
                startActivity(GalleryActivity.createIntent(context, current, urls));

            } else if ("/map".equalsIgnoreCase(cmd)) {
                // The index and the location list are parsed in separate try blocks, so a bad
                // index still shows the map at index 0, while a bad params string opens nothing.
                int current = 0;
                try {
                    current = Integer.parseInt(getQueryParam(uri, "current"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String jsonString = getQueryParam(uri, "params");
                    Type type = new TypeToken<ArrayList<LocationAddressBean>>() {
                    }.getType();
                    ArrayList<LocationAddressBean> list = GsonUtil.gson.fromJson(jsonString, type);
                    startActivity(ShowMapActivity.createIntent(context, current, list));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("/mapsearch".equalsIgnoreCase(cmd)) {
                // Each of title, name, city and address is read from the URI and passed on, null
                // when missing.
                startActivity(ShowMapActivity.createIntent(context, getQueryParam(uri, "title"), getQueryParam(uri, "name"), getQueryParam(uri, "city"), getQueryParam(uri, "address")));

            } else if ("/appguide".equals(cmd) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                startActivity(new Intent(context, IntroActivity.class));
            }
            result = HandleResult.Consumed;
        }
        return result;
    }

    protected HandleResult handleSecondHandCarOrder(Uri uri) {
        String cmd = uri.getPath();
        // The order page is a hybrid package whose path AppConfig builds from oid and from; both
        // may be null.
        if ("/get".equalsIgnoreCase(cmd)) {
            String oid = uri.getQueryParameter("oid");
            String from = uri.getQueryParameter("from");
            HybridPackageManager.goToPackage(context,
                    AppConfig.getAppConfig(context).getUsedCarOrderPackageName(),
                    AppConfig.getAppConfig(context).getUsedCarOrderPackagePath(oid, from), "");

        } else if ("/commit".equalsIgnoreCase(cmd)) {
            startActivity(new Intent(context, UsedCarInputInfoActivity.class));
        }
        return HandleResult.Consumed;
    }

    protected HandleResult handleSelfTourCmd(Uri uri) {
        String cmd = uri.getPath();
        if ("/actlist".equalsIgnoreCase(cmd)) {
            startActivity(new Intent(context, SelfTourActivity.class));

        } else if ("/createorder".equalsIgnoreCase(cmd)) {
            // 自驾游 去预订
            try {
                // A missing or non-numeric actid throws and is caught here, so nothing opens.
                int actId = Integer.parseInt(uri.getQueryParameter("actid"));
                Intent intent = new Intent(context, SelfTourAddOrderActivity.class);
                intent.putExtra("actId", actId);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if ("/orderlist".equalsIgnoreCase(cmd)) {
            // 自驾游 订单列表
            startActivity(new Intent(context, SelfTourOrderListActivity.class));

        } else if ("/order/get".equalsIgnoreCase(cmd)) {
            // 自驾游 订单详情
            int orderId = Integer.parseInt(uri.getQueryParameter("oid"));
            Intent intent = new Intent(context, SelfTourOrderDetailsActivity.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        }
        return HandleResult.Consumed;
    }

    protected HandleResult handleNewsCmd(Uri uri) {
        String cmd = uri.getPath();
        if ("/list".equalsIgnoreCase(cmd)) {
            // type and title are passed through unchanged, null when missing.
            String type = uri.getQueryParameter("type");
            String title = uri.getQueryParameter("title");
            startActivity(new Intent(context, CarNewsActivity.class)
                    .putExtra("title", title)
                    .putExtra("type", type));
        }
        return HandleResult.Consumed;
    }

    protected HandleResult handleCarViolationCmd(Uri uri) {
        String cmd = uri.getPath();
        if ("/querycarviolation".equalsIgnoreCase(cmd)) {
            // 查询违章
            String carid = uri.getQueryParameter("carid");
            startActivity(new Intent(context, QueryCarViolationInfoActivity.class).putExtra("carid", carid));
        } else if ("/handlecarviolation".equalsIgnoreCase(cmd)) {
            startActivity(new Intent(context, AfterMarketSelectCarPayInfoActivity.class));
        }
        return HandleResult.Consumed;
    }

    protected HandleResult handleUpKeepCmd(Uri uri) {
        String cmd = uri.getPath();
        // Both paths go through the user car list, told which screen to open next and with which
        // car id.
        String carId = getQueryParam(uri, "carid");
        if ("/appointment".equalsIgnoreCase(cmd)) {
            startActivity(UserDataCarListActivity.createIntentForYYBY(context, CarCareStoreListActivity.class, carId));
        } else if ("/info".equalsIgnoreCase(cmd)) {
            startActivity(UserDataCarListActivity.createIntentForYYBY(context, CareBookWebViewActivity.class, carId));
        }
        return HandleResult.Consumed;
    }

    /**
     * Always returns NotConsume. source "action" without eventid records nothing; source "page"
     * only sets the activity's page id; any other source, including none, records an event.
     */
    protected HandleResult handleTrackEvent(Uri uri) {
        String eventid = uri.getQueryParameter("eventid");
        String eventType = uri.getQueryParameter("source");
        if (TextUtils.isEmpty(eventid) && "action".equals(eventType)) {
            return HandleResult.NotConsume;
        }
        if ("page".equals(eventType)) {
            // 页面事件只设置页面ID
            if (!TextUtils.isEmpty(eventid)) {
                if (context instanceof Activity) {
                    EventRecorder.setPageId((Activity) context, eventid);
                }
            }
            return HandleResult.NotConsume;
        }
        // action 事件
        String eventpageid = uri.getQueryParameter("eventpageid");
        // An empty eventpageid, or the value "otherpage", is replaced by the hosting activity's
        // current page id.
        if (TextUtils.isEmpty(eventpageid) || "otherpage".equals(eventpageid)) {
            if (context instanceof Activity) {
                eventpageid = EventRecorder.getPageId((Activity) context);
            }
        }
        String starttime = uri.getQueryParameter("starttime");
        if (TextUtils.isEmpty(starttime)) {
            // Without starttime the current time in milliseconds is used as a string, e.g.
            // "1700000000000"; endtime stays null when missing.
            starttime = System.currentTimeMillis() + ""; // 默认使用触发事件的时间
        }
        String endtime = uri.getQueryParameter("endtime");


        Map<String, Object> businessData = null;
        try {
            // businessdata is a JSON object; on a parse failure the event is still recorded with
            // null business data.
            String jsonString = uri.getQueryParameter("businessdata");
            businessData = GsonUtil.gson.fromJson(
                    jsonString, new TypeToken<HashMap<String, Object>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventModel eventModel = new EventModel(eventid, eventType, starttime, endtime);
        eventModel.setBusinessData(businessData);
        HashMap<String, Object> eventData = new HashMap<>();
        eventData.put("pageid", eventpageid);
        eventModel.setEventData(eventData);
        EventRecorder.onEvent(context, eventModel);
        return HandleResult.NotConsume;
    }

    /**
     * 对带有eventid的uri记录事件，除非intent要求忽略
     */
    private void tryCheckRecordEventAllUrl(Uri uri) {
        if (uri != null) {
            boolean ignoreEvent = intent.getBooleanExtra("IgnoreEventWhenHandleScheme", false);
            if (!ignoreEvent) {
                String eventId = uri.getQueryParameter("eventid");
                if (eventId != null) {
                    String source = uri.getQueryParameter("source");
                    if (TextUtils.isEmpty(source)) {
                        source = "action";
                    }
                    EventRecorder.onEventSchemeUrl(context, source, uri);
                }
            }

        }
    }

    /**
     * The fresh intent carries only the URI, no extras, so the coupon and the ignore-event flag of
     * this intent are not passed on.
     */
    protected HandleResult handleNewUri(Uri uri) {
        return new AppSchemeHandler(context, fragment, new Intent().setData(uri)).handleUri();
    }

    /**
     * Missing or empty values give defaultValue; otherwise only "0" or "false" in any case count
     * as false, e.g. "FALSE" gives false and "1" or "yes" give true. Locale.ROOT keeps lowercasing
     * independent of the device language.
     */
    public static boolean getBoolQueryParam(Uri uri, boolean defaultValue, String... keys) {
        String flag = getQueryParam(uri, keys);
        if (!TextUtils.isEmpty(flag)) {  // 0和false都认为是false
            flag = flag.toLowerCase(Locale.ROOT);
            defaultValue = !("false".equals(flag) || "0".equals(flag));
        }
        return defaultValue;
    }

    /**
     * Returns the value of the first key present, in the order given; an empty value counts as
     * present and stops the search, and null is returned when no key is present.
     */
    public static String getQueryParam(Uri uri, String... keys) {
        String value = null;
        for (String key : keys) {
            value = uri.getQueryParameter(key);
            if (value != null) {
                break;
            }
        }
        return value;
    }

    public static HandleResult handleUri(Context context, String uri) {
        // Each overload returns NotConsume for a null argument and otherwise narrows toward the
        // Context, Fragment, Intent form.
        return uri == null ? HandleResult.NotConsume : handleUri(context, Uri.parse(uri));
    }

    public static HandleResult handleUri(Context context, Uri uri) {
        return uri == null ? HandleResult.NotConsume : handleUri(context, new Intent().setData(uri));
    }

    public static HandleResult handleUri(Fragment fragment, Uri uri) {
        // The fragment's activity becomes the context; the fragment itself routes results in
        // startActivity.
        return uri == null ? HandleResult.NotConsume : handleUri(fragment.getActivity(), fragment, new Intent().setData(uri));
    }

    public static HandleResult handleUri(Context context, Intent intent) {
        return intent == null ? HandleResult.NotConsume : handleUri(context, null, intent);
    }

    public static HandleResult handleUri(Context context, Fragment fragment, Intent intent) {
        // A new handler per call, so forceConsuming never carries over between URIs.
        return intent == null ? HandleResult.NotConsume : new AppSchemeHandler(context, fragment, intent).handleUri();
    }

    public static void fireNativeAppGlobalEvent(Context context, String data) {
        // data is URL-encoded into a fire/globalevent URI so it survives as one query value.
        String uriStr = "xmsj://fire/globalevent?event=nativeApp&data=" + URLEncoder.encode(data);
        BroadcastReceiveActivity.sendBroadcast(context, Uri.parse(uriStr));
        // Like the nativeApp branch of handleUri, data is also parsed as a URI and broadcast
        // locally with the raw string in the "data" extra.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BroadcastReceiveActivity.Action, Uri.parse(data)).putExtra("data", data));
    }

    /**
     * Network task bound to this handler: starting it forces a Consuming result, and completion,
     * failure or cancellation finishes the bridge activity.
     */
    protected abstract class InnerTask<T extends ResponseBody> extends ResponseTask<T> {
        public InnerTask(Context context, RestRequest restRequest) {
            super(context, restRequest);
        }

        @Override
        protected boolean isActivityLifeRelative() {
            // Returns false for every task created through this class.
            return false;
        }

        @Override
        protected void onPostExecuteFail(RestResponse<T> result) {
            super.onPostExecuteFail(result);
            finishIfInBridge();
        }

        @Override
        protected boolean performCancel(boolean mayInterruptIfRunning) {
            finishIfInBridge();
            return super.performCancel(mayInterruptIfRunning);
        }

        @Override
        protected void onPostExecute(RestResponse<T> result) {
            super.onPostExecute(result);
            finishIfInBridge();
        }

        @Override
        public ResultAsyncTask<RestResponse<T>> execute() {
            // Set before the task starts, while handleUri is still running, so the result read
            // afterwards is Consuming.
            forceConsuming = true;
            return super.execute();
        }
    }
}
