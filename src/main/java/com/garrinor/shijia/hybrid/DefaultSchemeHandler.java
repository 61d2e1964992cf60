/*
 * Routes deep-link URIs carried in an Intent's data to native screens, web views, dialogs,
 * broadcasts and network requests. The static handleUri overloads wrap a URI in an Intent and
 * create a one-shot handler holding the context, an optional fragment and that Intent. Its
 * instance handleUri(Uri) picks a branch by scheme and host, and each per-host method then
 * branches on the URI path and query parameters. All navigation goes through the private
 * startActivity overloads, which pick the fragment or activity that launches it and attach result
 * listeners. Results use a three-valued Boolean, and the forceConsuming flag, set when an async
 * task or delayed broadcast starts, turns the final answer into Consuming; an AppSchemeBridge
 * context is finished on errors and when tasks end.
 */
package com.garrinor.shijia.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.pridalin.utils.task.ResultAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.aftermarket.carcarestore.CarCareStoreListActivity;
import com.garrinor.shijia.activity.aftermarket.carcarestore.CareBookWebViewActivity;
import com.garrinor.shijia.activity.aftermarket.carpayinfo.SelectCarPayInfoActivity;
import com.garrinor.shijia.activity.aftermarket.carviolation.QueryCarViolationInfoActivity;
import com.garrinor.shijia.activity.aftermarket.userdata.UserDataCarListActivity;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.activity.base.AppFragment;
import com.garrinor.shijia.activity.base.BroadcastReceiveActivity;
import com.garrinor.shijia.activity.common.CarNewsActivity;
import com.garrinor.shijia.activity.common.CommonActivity;
import com.garrinor.shijia.activity.common.ImagesFragment;
import com.garrinor.shijia.activity.common.LoginActivity;
import com.garrinor.shijia.activity.common.baidu.BaiduMapCustomActivity;
import com.garrinor.shijia.activity.common.baidu.bean.LocationAddressBean;
import com.garrinor.shijia.activity.driver.DriverHomeActivity;
import com.garrinor.shijia.activity.driver.DriverOrderDetailActivity;
import com.garrinor.shijia.activity.selftour.SelfTourActivity;
import com.garrinor.shijia.activity.selftour.SelfTourAddOrderActivity;
import com.garrinor.shijia.activity.selftour.SelfTourOrderDetailsActivity;
import com.garrinor.shijia.activity.selftour.SelfTourOrderListActivity;
import com.garrinor.shijia.activity.user.CarBrandChooseActivity;
import com.garrinor.shijia.activity.user.FrameActivity;
import com.garrinor.shijia.activity.user.account.UserLoginActivity;
import com.garrinor.shijia.activity.user.my.GiftClaimSucActivity;
import com.garrinor.shijia.activity.user.my.GiftCouponActivity;
import com.garrinor.shijia.activity.user.my.GiftInputAddressActivity;
import com.garrinor.shijia.activity.user.my.ShareGiftActivity;
import com.garrinor.shijia.activity.user.order.UserOrderListActivity;
import com.garrinor.shijia.activity.user.order.buycar.BuyCarDesignsChooseActivity;
import com.garrinor.shijia.activity.user.order.buycar.CancelingBuyCarOrderActivity;
import com.garrinor.shijia.activity.user.order.buycar.UserBuyCarOrderDetailActivity;
import com.garrinor.shijia.activity.user.order.drive.StartOrderActivity;
import com.garrinor.shijia.activity.user.order.drive.UserDriveOrderDetailActivity;
import com.garrinor.shijia.activity.user.specialcar.SpecialOfferCarInfoActivity;
import com.garrinor.shijia.activity.user.usedcar.UsedCarInputInfoActivity;
import com.garrinor.shijia.hybrid.activity.AppSchemeBridge;
import com.garrinor.shijia.hybrid.activity.FullScreenWebViewActivity;
import com.garrinor.shijia.hybrid.activity.PopupWebViewActivity;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.model.base.ResponseBody;
import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.model.common.CarInfo;
import com.garrinor.shijia.model.common.DriveOrder;
import com.garrinor.shijia.model.common.User;
import com.garrinor.shijia.model.user.CarDesign;
import com.garrinor.shijia.model.user.buycar.BuyCarOrder;
import com.garrinor.shijia.model.user.buycar.BuyCarOrderDetailRequest;
import com.garrinor.shijia.model.user.buycar.HaggleList;
import com.garrinor.shijia.model.user.gift.GiftClaimRequest;
import com.garrinor.shijia.model.user.gift.GiftClaimResponse;
import com.garrinor.shijia.model.user.gift.GiftCoupon;
import com.garrinor.shijia.model.user.trydrive.PreDriveOrderRequest;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.utils.AppDialogBuilder;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.utils.ShareUtils;
import com.garrinor.shijia.utils.gson.GsonUtil;
import com.garrinor.shijia.utils.log.DebugLogger;

import java.io.Serializable;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class DefaultSchemeHandler {
    /**
     * Command key matched against host plus path: a URI with host "fire" and path "/globalevent"
     * concatenates to this value, and fireNativeAppGlobalEvent builds its URIs from it too.
     */
    public static final String Cmd_FireGlobalEvent = "fire/globalevent";

    /**
     * Request_Common is the code used whenever a start carries a result listener;
     * Request_LoginByGoto is the code requireLoginHandle uses for the login screen.
     */
    public static final int Request_Common = 65281;
    public static final int Request_LoginByJSApi = 65282;
    public static final int Request_LoginByGoto = 65283;

    /**
     * Context, optional fragment and triggering Intent for one handler instance; each static
     * handleUri call creates a new instance, so this state lives for one URI and the callbacks it
     * registers.
     */
    Context context;
    Fragment fragment;
    Intent intent;
    /**
     * Results are a three-valued Boolean: false means the URI was not handled, true means work is
     * still running asynchronously, and null means handled. Because Consumed is null, callers must
     * compare with == or check for null rather than unboxing, which would throw.
     */
    public static final Boolean HandleResult_NotConsume = false;
    public static final Boolean HandleResult_Consuming = true;
    public static final Boolean HandleResult_Consumed = null;
    /**
     * Set by sendUriBroadcastDelay and InnerTask.execute while handleUri(Uri) runs; handleUri()
     * then reports Consuming whatever the branch itself returned. Nothing in this class resets it,
     * and each instance handles a single URI.
     */
    boolean forceConsuming = false;

    DefaultSchemeHandler() {
    }

    DefaultSchemeHandler(Context context, Fragment fragment, Intent intent) {
        super();
        this.context = context;
        this.fragment = fragment;
        this.intent = intent;
    }

    /**
     * Closes the context only when it is an AppSchemeBridge; called when routing throws, when an
     * alert is dismissed with no stored action result, and when an InnerTask request fails, is
     * cancelled or completes.
     */
    private void finishIfInBridge() {
        if (context instanceof AppSchemeBridge) {
            ((AppSchemeBridge) context).finish();
        }
    }

    private void startActivity(Intent intent) {
        // A request code of -1 makes Android's startActivityForResult behave like a plain start,
        // so no result is delivered.
        startActivity(intent, -1, null);
    }

    private void startActivity(Intent intent, AppActivity.ActivityResultListener listener) {
        startActivity(intent, Request_Common, listener);
    }

    /**
     * Every navigation funnels through here. CLEAR_TOP and SINGLE_TOP are added on top of any
     * flags the caller set, so an instance of the target already in the task is brought forward
     * and activities above it are closed rather than a new copy being stacked. The launcher is
     * chosen in order: fragment, AppActivity, plain Activity, then the bare context.
     */
    private void startActivity(Intent intent, int requestCode, AppActivity.ActivityResultListener listener) {

        if (null != intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        if (null != fragment) {
            // The listener-aware start is used only for an AppFragment with a listener; any other
            // fragment gets the plain call and the listener is dropped. An AppActivity context,
            // below, always takes the listener variant, even with a null listener.
            if (null != listener && fragment instanceof AppFragment) {
                ((AppFragment) fragment).startActivityForResult(requestCode, intent, listener);
            } else {
                fragment.startActivityForResult(intent, requestCode);
            }
        } else if (context instanceof AppActivity) {
            ((AppActivity) context).startActivityForResult(requestCode, intent, listener);
        } else if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Extras from the varargs are packed by AppFragment.createBundle; null elements, as
     * handleCarBuyOrder may pass for design or haggle, are handed on as they are.
     */
    private void startActivity(Class<? extends Activity> activityClass, Serializable... params) {
        if (null == params || params.length == 0) {
            startActivity(new Intent(context, activityClass));
        } else {
            startActivity(new Intent(context, activityClass).putExtras(AppFragment.createBundle(params)));
        }
    }

    /**
     * Entry point for one handler instance. Any exception escaping the router is logged and
     * reported as NotConsume; otherwise a pending async task or delayed broadcast upgrades the
     * result to Consuming.
     */
    public Boolean handleUri() {
        final Uri uri = intent.getData();
        Boolean result;
        try {
            result = handleUri(uri);
            if (forceConsuming) {
                result = HandleResult_Consuming;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = HandleResult_NotConsume;
        }
        return result;
    }

    /**
     * Dispatch is on scheme, then host, and for compound commands on host plus path. An exception
     * thrown by a branch, such as a NumberFormatException from a self-tour id, is logged, the
     * bridge activity is finished, and the initial null (Consumed) is returned. Hosts not listed,
     * and schemes that are neither http-like nor xmsj, fall through with no action and also return
     * Consumed.
     */
    protected Boolean handleUri(Uri uri) {
        Boolean consumed = HandleResult_Consumed;
        try {

            String scheme = uri.getScheme();
            // contains("http") matches both http and https and hands the whole URI to the in-app
            // web view.
            if (scheme.contains("http")) {
                WebViewActivity.start(context, uri.toString());
            } else if (scheme.equalsIgnoreCase("xmsj")) {
                String host = uri.getHost();
                // An xmsj URI with no host opens the home tab of whichever shell matches the
                // logged role; the host checks below then all fail, since a null host equals none
                // of the literals and host plus path starts with "null".
                if (TextUtils.isEmpty(host)) {
                    if (AccountHelp.isDriverLogged()) {
                        startActivity(new Intent(context, DriverHomeActivity.class).putExtra(RadioGroup.class.getName(), R.id.driver_frame_new_order).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    } else {
                        startActivity(new Intent(context, FrameActivity.class).putExtra(RadioGroup.class.getName(), R.id.app_frame_home).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }

                if ("co".equalsIgnoreCase(host)) {
                    consumed = handleCarOwner(uri);
                } else if ("tdo".equalsIgnoreCase(host)) {
                    consumed = handleTryDriveOrder(uri);
                } else if ("cbo".equalsIgnoreCase(host) || "bco".equalsIgnoreCase(host)) {
                    consumed = handleCarBuyOrder(uri);
                } else if ("specialoffer".equalsIgnoreCase(host)) {
                    consumed = handleSpecialOffer(uri);
                } else if ("goto".equalsIgnoreCase(host)) {
                    consumed = handleGoTo(uri);
                } else if ("gift".equalsIgnoreCase(host)) {
                    consumed = handleGift(uri);
                } else if ("share".equalsIgnoreCase(host)) {
                    consumed = handleShare(uri);
                } else if ("log".equalsIgnoreCase(host)) {
                    consumed = handleLog(uri);
                } else if ("show".equalsIgnoreCase(host)) {
                    consumed = handleShow(uri);
                } else if ("pop/window".equalsIgnoreCase(host + uri.getPath())) {
                    String url = uri.getQueryParameter("url");
                    PopupWebViewActivity.start(context, url);
                } else if ("close/window".equalsIgnoreCase(host + uri.getPath())) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                } else if (Cmd_FireGlobalEvent.equalsIgnoreCase(host + uri.getPath())) {
                    // The whole URI is broadcast to BroadcastReceiveActivity listeners first; this
                    // local intent shadows the field of the same name.
                    Intent intent = new Intent(BroadcastReceiveActivity.Action, uri);
                    context.sendBroadcast(intent);
                    String event = uri.getQueryParameter("event");
                    // For nativeApp events the data parameter is itself parsed as a URI and
                    // broadcast a second time, with the raw string also put in the "data" extra;
                    // empty data sends only the first broadcast.
                    if ("nativeApp".equalsIgnoreCase(event)) {
                        String data = uri.getQueryParameter("data");
                        if (!TextUtils.isEmpty(data)) {
                            intent = new Intent(BroadcastReceiveActivity.Action, Uri.parse(data)).putExtra("data", data);
                            context.sendBroadcast(intent);
                        }
                    }

                } else if ("shco".equalsIgnoreCase(host)) {
                    consumed = handleSecondHandCarOrder(uri);
                } else if ("selftour".equalsIgnoreCase(host)) {
                    consumed = handleSelfTourCmd(uri);
                } else if ("news".equalsIgnoreCase(host)) {
                    consumed = handleNewsCmd(uri);
                } else if ("order/list".equalsIgnoreCase(host + uri.getPath())) {
                    // type is forwarded as the orderType extra unchanged, possibly null, and the
                    // list opens on the buy-car orders page.
                    String type = uri.getQueryParameter("type");
                    startActivity(new Intent(context, UserOrderListActivity.class).putExtra("page", R.id.Page_BuyCarOrders).putExtra("orderType", type));
                } else if ("abc".equalsIgnoreCase(host)) {
                    consumed = handleCarViolationCmd(uri);
                } else if ("upkeep".equalsIgnoreCase(host)) {
                    consumed = handleUpKeepCmd(uri);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishIfInBridge();
        }
        return consumed;
    }

    /**
     * Marks the request as Consuming and broadcasts the same URI 500 ms later through a Handler
     * bound to the calling thread's Looper, so it goes out after the activity start issued just
     * before it; the calling thread must have a Looper.
     */
    protected void sendUriBroadcastDelay(final Uri uri) {
        forceConsuming = true;
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(BroadcastReceiveActivity.Action, uri);
                context.sendBroadcast(intent);
            }
        };
        new Handler().postDelayed(action, 500);
    }

    /**
     * Car-owner commands act only when AccountHelp.isUserLogin() is false (the other branch does
     * nothing) and branch on path; an absent oid yields a DriveOrder built from null.
     */
    protected Boolean handleCarOwner(final Uri uri) {
        Boolean consumed = HandleResult_Consumed;
        if (AccountHelp.isUserLogin()) {

        } else {
            String path = uri.getPath();
            String oid = uri.getQueryParameter("oid");

            if ("/create".equalsIgnoreCase(path)) {
                //创建互提
                startActivity(new Intent(context, DriverHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra(RadioGroup.class.getName(), R.id.driver_frame_new_order));
                // After the driver home's new-order tab is opened, the original create URI is
                // broadcast again with a delay, carrying its query parameters to any registered
                // receiver.
                sendUriBroadcastDelay(uri);


            } else if ("/get".equalsIgnoreCase(path)) {
                //查看互提单详情
                startActivity(new Intent(context, DriverOrderDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra(DriveOrder.class.getName(), new DriveOrder(oid)));
            } else if ("/me".equalsIgnoreCase(path)) {

                startActivity(new Intent(context, DriverHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra(RadioGroup.class.getName(), R.id.driver_frame_me));
            }
        }
        return consumed;
    }

    /**
     * Try-drive commands run only when AccountHelp.isDriverLogged() is false. /create is
     * asynchronous: it fetches the car by cid through an InnerTask, whose execute marks the
     * request Consuming, and opens StartOrderActivity with the returned CarInfo only on success.
     */
    protected Boolean handleTryDriveOrder(final Uri uri) {
        Boolean consumed = HandleResult_Consumed;
        if (AccountHelp.isDriverLogged()) {
        } else {
            String path = uri.getPath();
            if ("/get".equalsIgnoreCase(path)) {
                String oid = uri.getQueryParameter("oid");
                startActivity(new Intent(context, UserDriveOrderDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra(DriveOrder.class.getName(), new DriveOrder(oid)));
            } else if ("/create".equalsIgnoreCase(path)) {
                String cid = uri.getQueryParameter("cid");
                new InnerTask<CarInfo>(context, new PreDriveOrderRequest(cid)) {

                    @Override
                    protected void onPostExecuteSuc(RestResponse<CarInfo> restResponse) {
                        DefaultSchemeHandler.this.startActivity(new Intent(DefaultSchemeHandler.this.context, StartOrderActivity.class).putExtra(CarInfo.class.getName(), restResponse.getResponse()));
                    }
                }.setProgressDialog().execute();
            } else if ("/list".equalsIgnoreCase(path)) {

                startActivity(new Intent(context, UserOrderListActivity.class).putExtra("page", R.id.Page_DriveOrders));
            }
        }
        return consumed;
    }

    /**
     * Buy-order commands (hosts cbo and bco) run only when isDriverLogged() is false and a path is
     * present. /cancel first loads the order by oid and then opens the cancel screen with IsFromH5
     * set.
     */
    protected Boolean handleCarBuyOrder(Uri uri) {
        Boolean consumed = HandleResult_Consumed;
        if (AccountHelp.isDriverLogged()) {
        } else {
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
            } else {
                String oid = uri.getQueryParameter("oid");
                if (path.equalsIgnoreCase("/get")) {
                    startActivity(new Intent(context, UserBuyCarOrderDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra(BuyCarOrder.class.getName(), new BuyCarOrder(oid)));
                } else if (path.equalsIgnoreCase("/cancel")) {
                    new InnerTask<BuyCarOrder>(context, new BuyCarOrderDetailRequest(oid)) {

                        @Override
                        protected void onPostExecuteSuc(RestResponse<BuyCarOrder> restResponse) {
                            DefaultSchemeHandler.this.startActivity(new Intent(DefaultSchemeHandler.this.context, CancelingBuyCarOrderActivity.class).putExtra("IsFromH5", true).putExtra(BuyCarOrder.class.getName(), restResponse.getResponse()));
                        }
                    }.setProgressDialog().execute();
                } else if (path.equalsIgnoreCase("/create")) {
                    // Each id accepts a lowercase or camelCase parameter name, with the lowercase
                    // one checked first.
                    String carDesignId = getQueryParam(uri, "designid", "designId");
                    String carModelId = getQueryParam(uri, "modelid", "modelId");
                    String carHaggleId = getQueryParam(uri, "haggleid", "haggleId");
                    CarInfo carInfo = new CarInfo("", carModelId);
                    CarDesign carDesign = null;
                    if (!TextUtils.isEmpty(carDesignId)) {
                        carDesign = new CarDesign(carDesignId);
                    }

                    HaggleList.HaggleItem haggleItem = null;
                    if (!TextUtils.isEmpty(carHaggleId)) {
                        haggleItem = new HaggleList.HaggleItem(carHaggleId);
                    }
                    // At least one of design, model or haggle must be given: a create URI with
                    // only modelId=12 opens the design chooser with CarInfo("", "12") and null
                    // design and haggle, while a create URI with none of the three returns without
                    // navigating.
                    if (carDesign == null && TextUtils.isEmpty(carModelId) && haggleItem == null) {
                        return HandleResult_Consumed;
                    }
                    //创建购车单
                    startActivity(BuyCarDesignsChooseActivity.class, carInfo, carDesign, haggleItem);
                } else if ("/list".equalsIgnoreCase(path)) {
                    UserOrderListActivity.startMeBuyCarOrderList(context);
                }
            }
        }
        return consumed;
    }

    /**
     * /carbuy/order opens the special-offer page for the activity id and registers a result
     * listener, which only fires when the start goes through an AppFragment or an AppActivity
     * context.
     */
    protected Boolean handleSpecialOffer(Uri uri) {
        Boolean consumed = HandleResult_Consumed;
        if (AccountHelp.isDriverLogged()) {
        } else {
            String path = uri.getPath();
            String acid = getQueryParam(uri, "acid","acId");

            if (path.equalsIgnoreCase("/carbuy/order")) {
                startActivity(new Intent(context, SpecialOfferCarInfoActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("activityId", acid), new AppActivity.ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // On any result code, a hosting WebViewFragment's current page is opened
                        // again in the same kind of web activity and the old activity finished, so
                        // the page is loaded afresh once the offer screen returns.
                        if (fragment instanceof WebViewFragment) {
                            WebViewFragment webViewFragment = (WebViewFragment) fragment;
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
        }
        return consumed;
    }

    /**
     * The authrequired check runs before any path branch; when it starts a login, nothing else
     * happens now and the URI is replayed after a successful login. Always returns Consumed.
     */
    protected Boolean handleGoTo(final Uri uri) {
        Boolean result = HandleResult_Consumed;
        if (checkGoToNeedLogin(uri)) {
            //已处理
        } else {
            String path = uri.getPath();
            String title = uri.getQueryParameter("title");
            String type = uri.getQueryParameter("type");
            if ("/web".equalsIgnoreCase(path)) {
                String url = uri.getQueryParameter("url");

                if (TextUtils.isEmpty(url)) {
                    return HandleResult_Consumed;
                } else {

                    // Relative URLs are resolved against the page in the current WebViewFragment:
                    // "c.html" against a page ending in "/a/b.html" becomes the same address
                    // ending in "/a/c.html". If parsing fails the error is logged and the raw url
                    // is used; outside a WebViewFragment a relative url is passed on unresolved.
                    if (fragment instanceof WebViewFragment) {
                        try {
                            URI _uri = new URI(url);
                            if (!_uri.isAbsolute()) {
                                URI baseUri = new URI(((WebViewFragment) fragment).getWebView().getUrl());
                                url = baseUri.resolve(_uri).toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    String fullscreen = uri.getQueryParameter("fullscreen");
                    boolean noCache = "1".equals(uri.getQueryParameter("nocache"));
                    boolean zoomable = "1".equals(uri.getQueryParameter("zoomable"));
                    // newpage defaults to true; with newpage=0 and a WebViewActivity context, the
                    // current page is finished without animation after the new one starts, so it
                    // is replaced rather than stacked.
                    boolean newPage = getBoolQueryParam(uri, true, "newpage");
                    String pageIdentifier = uri.getQueryParameter("pageidentifier");
                    String backPageIdentifier = uri.getQueryParameter("backpageidentifier");
                    // Only fullscreen=1 selects the full-screen activity, which is not given
                    // title, nocache or zoomable.
                    if ("1".equals(fullscreen)) {
                        FullScreenWebViewActivity.start(context, url, pageIdentifier, backPageIdentifier);
                    } else {
                        WebViewActivity.start(context, url, title, noCache, zoomable, pageIdentifier, backPageIdentifier);
                    }
                    if (!newPage && context instanceof WebViewActivity) {
                        ((WebViewActivity) context).finish();
                        ((WebViewActivity) context).overridePendingTransition(0, 0);
                    }
                }
                //跳到具体页面
            } else if ("/buycarlist".equalsIgnoreCase(path)) {
                if (AccountHelp.isDriverLogged()) {

                } else {
                    CarBrandChooseActivity.chooseBuyCarList(context, title, type);
                }
            } else if ("/trydrivelist".equalsIgnoreCase(path)) {
                if (AccountHelp.isDriverLogged()) {

                } else {
                    CarBrandChooseActivity.chooseTryDriveList(context, title, type);
                }
            } else if ("/alert".equalsIgnoreCase(path)) {
                // button1 becomes the negative button and button2 the positive one; each optional
                // action is another URI, run through a fresh handler when its button is tapped.
                String msg = uri.getQueryParameter("msg");
                String button1Title = getQueryParam(uri, "button1", "button1title");
                String button1Action = getQueryParam(uri, "button1action", "button1Action");
                String button2Title = getQueryParam(uri, "button2", "button2title");
                if(TextUtils.isEmpty(button2Title)){
                    button2Title = uri.getQueryParameter("button2title");
                }
                String button2Action = getQueryParam(uri, "button2action", "button2Action");
                if (TextUtils.isEmpty(msg) && TextUtils.isEmpty(title)) {
                    return HandleResult_Consumed;
                } else {
                    final AppDialogBuilder dialogBuilder = new AppDialogBuilder(context).setTitle(title).setMessage(msg);
                    // One-element array so the click listeners can store the handleNewUri result
                    // for the dismiss listener. If it is still null at dismissal, because no
                    // action ran, the action threw, or the action returned Consumed, the bridge
                    // activity is finished; true (a task pending) or false leaves it open.
                    final Boolean[] handleWrap = new Boolean[]{null};
                    final String finalButton1Action = button1Action;
                    final String finalButton2Action = button2Action;
                    dialogBuilder.setNegativeButton(button1Title, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!TextUtils.isEmpty(finalButton1Action)) {
                                Uri uri = Uri.parse(finalButton1Action);
                                try {
                                    handleWrap[0] = DefaultSchemeHandler.this.handleNewUri(uri);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).setPositiveButton(button2Title, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!TextUtils.isEmpty(finalButton2Action)) {
                                Uri uri = Uri.parse(finalButton2Action);
                                try {
                                    handleWrap[0] = DefaultSchemeHandler.this.handleNewUri(uri);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (handleWrap[0] == null) {
                                finishIfInBridge();
                            }
                        }
                    });
                    // With no button titles at all, a close icon is added to the dialog title
                    // instead.
                    if (button1Title == null && button2Title == null) {
                        dialogBuilder.addTitleRightCloseDialog(R.drawable.common_ic_close_dialog);
                    }
                    dialogBuilder.show();
                }
            } else if ("/toast".equalsIgnoreCase(path)) {
                String msg = uri.getQueryParameter("msg");

                if (TextUtils.isEmpty(msg)) {
                    return HandleResult_Consumed;
                } else {

                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            } else if ("/sharegift".equalsIgnoreCase(path)) {
                if (AccountHelp.isDriverLogged()) {

                } else {
                    startActivity(ShareGiftActivity.class);
                }
            } else if ("/gift".equalsIgnoreCase(path)) {
                if (AccountHelp.isDriverLogged()) {

                } else {
                    startActivity(GiftCouponActivity.class);
                }
            } else if ("/back".equals(path)) {
                // Matched case-sensitively, unlike the other paths here; pageidentifier is handed
                // to the activity stack's goBack along with the context.
                String pageIdentifier = uri.getQueryParameter("pageidentifier");
                AppActivity.getActivityStack().goBack(context, pageIdentifier);
            } else if ("/package".equalsIgnoreCase(path)) {
                String packagename = uri.getQueryParameter("package");
                String packagepath = uri.getQueryParameter("packagepath");
                boolean newpage = getBoolQueryParam(uri, true, "newpage");
                boolean authrequired = getBoolQueryParam(uri, false, "authrequired");

                if (authrequired && requireLoginHandle(uri)) {
                    return HandleResult_Consumed;
                }
                String pageIdentifier = uri.getQueryParameter("pageidentifier");
                String backPageIdentifier = uri.getQueryParameter("backpageidentifier");
                String navTitle = uri.getQueryParameter("title");
                // The package name and path select the hybrid bundle to open, together with the
                // page identifiers and navigation title from the query.
                HybridPackageHelper.goToPackage(context, packagename, packagepath, pageIdentifier, backPageIdentifier, navTitle);
            }
        }
        return result;
    }

    /**
     * Returns true only when authrequired is truthy per getBoolQueryParam and requireLoginHandle
     * started a login because no user is logged in.
     */
    protected boolean checkGoToNeedLogin(Uri uri) {
        boolean handled = false;
        boolean needAuth = getBoolQueryParam(uri, false, "authrequired");
        if (needAuth) {
            handled = requireLoginHandle(uri);
        }
        return handled;
    }

    /**
     * With no logged user, an AppActivity context starts UserLoginActivity for a result and, on
     * RESULT_OK, replays the same URI through a fresh handler so the original command runs once
     * logged in; any other context just opens LoginActivity with no replay. Returns true whenever
     * a login screen was started.
     */
    protected boolean requireLoginHandle(final Uri uri) {
        boolean handled = false;
        User user = AccountHelp.getLoggedUser();
        if (user == null) {
            if (context instanceof AppActivity) {
                ((AppActivity) context).startActivityForResult(Request_LoginByGoto, new Intent(context, UserLoginActivity.class), new AppActivity.ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK && uri != null) {
                            DefaultSchemeHandler.this.handleNewUri(uri);
                        }
                    }
                });
            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
            handled = true;
        }
        return handled;
    }

    /**
     * The coupon comes from the handler's Intent extras, not the URI, so only callers of the
     * Intent-taking handleUri overloads that put a GiftCoupon extra reach the path branches; the
     * URI-only entry points build an empty Intent and return at the guard.
     */
    protected Boolean handleGift(Uri uri) {
        Boolean result = HandleResult_Consumed;
        String path = uri.getPath();
        final GiftCoupon giftCoupon = (GiftCoupon) intent.getSerializableExtra(GiftCoupon.class.getName());

        if (null == giftCoupon || TextUtils.isEmpty(giftCoupon.getId())) {
            return result;
        }

        if ("/inputaddress".equalsIgnoreCase(path)) {
            startActivity(GiftInputAddressActivity.class, giftCoupon);
            //跳到输入地址页面
        } else if ("/claim".equalsIgnoreCase(path)) {
            //直接换取
            new InnerTask<GiftClaimResponse>(context, new GiftClaimRequest(giftCoupon.getId())) {
                @Override
                protected void onPostExecuteSuc(RestResponse<GiftClaimResponse> restResponse) {
                    // On a successful claim the success screen receives both the coupon and the
                    // claim response, and the coupon list is reloaded when it is the current
                    // context.
                    DefaultSchemeHandler.this.startActivity(GiftClaimSucActivity.class, giftCoupon, restResponse.getResponse());
                    if (DefaultSchemeHandler.this.context instanceof GiftCouponActivity) {
                        ((GiftCouponActivity) DefaultSchemeHandler.this.context).reloadList();
                    }
                }
            }.setProgressDialog().execute();
        }
        return result;
    }

    protected Boolean handleShare(Uri uri) {
        Boolean result = HandleResult_Consumed;
        // shareinfo, under either casing, and title are passed to ShareUtils without parsing.
        String shareinfo = getQueryParam(uri, "shareinfo", "shareInfo");
        String title = uri.getQueryParameter("title");
        ShareUtils.showShareCommonView(context, shareinfo, title);
        return result;
    }

    protected Boolean handleLog(Uri uri) {
        Boolean result = HandleResult_Consumed;
        String msg = uri.getQueryParameter("msg");
        // Messages from web pages go to the debug log tagged with the context's class name; a
        // missing msg is logged as the text "null" by string concatenation.
        DebugLogger.d(context.getClass().getSimpleName(), "WebView log:\n" + msg);
        return result;
    }

    protected Boolean handleShow(Uri uri) {
        Boolean result;
        String path = uri.getPath();
        // /toast and /alert reuse handleGoTo with the same path, which means the authrequired
        // check applies to them as well.
        if ("/toast".equalsIgnoreCase(path) || "/alert".equalsIgnoreCase(path)) {
            result = handleGoTo(uri);
        } else if ("/share".equalsIgnoreCase(path)) {
            result = handleShare(uri);
        } else if ("/image".equalsIgnoreCase(path)) {
            // Expects urls as a JSON string array and current as the start index:
            // urls=["a.jpg","b.jpg"]&current=1 opens the viewer on the second image. If current is
            // missing or not a number, the parsed list is kept and current stays 0.
            int current = 0;
            ArrayList<String> list = new ArrayList<>();
            try {
                String _list = uri.getQueryParameter("urls");
                list = GsonUtil.gson.fromJson(_list, new TypeToken<ArrayList<String>>() {
                }.getType());
                current = Integer.parseInt(uri.getQueryParameter("current"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The only NotConsume result in handleShow: urls missing leaves a null list, and
            // unparseable urls leave the initial empty list.
            if (null == list || list.size() == 0) {
                result = HandleResult_NotConsume;
            } else {
                CommonActivity.start(context, ImagesFragment.createFragment(current, list));
                result = HandleResult_Consumed;
            }
        } else if ("/map".equalsIgnoreCase(path)) {
            // current and params are parsed separately, so a bad index still opens the map at 0,
            // while a failure parsing params or starting the map is only logged; the result is
            // Consumed either way.
            int current = 0;
            try {
                String _current = getQueryParam(uri, "current");
                current = Integer.parseInt(_current);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String listStr = getQueryParam(uri, "params");
                ArrayList<LocationAddressBean> list = GsonUtil.gson.fromJson(listStr, new TypeToken<ArrayList<LocationAddressBean>>() {
                }.getType());

                BaiduMapCustomActivity.startMe(context, current, list);
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = HandleResult_Consumed;
        } else {
            result = HandleResult_Consumed;
        }
        return result;
    }

    /**
     * The only per-host handler that defaults to NotConsume: paths other than /get and /commit
     * return false. /get opens the used-car order package whose name and path AppConfig builds
     * from oid and the "from" value.
     */
    protected Boolean handleSecondHandCarOrder(Uri url) {
        Boolean result = HandleResult_NotConsume;

        String path = url.getPath();
        if("/get".equalsIgnoreCase(path)){
            String orderId = url.getQueryParameter("oid");
            String status = url.getQueryParameter("from");
            HybridPackageHelper.goToPackage(context, AppConfig.getAppConfig(context).getUsedCarOrderPackageName(), AppConfig.getAppConfig(context).getUsedCarOrderPackagePath(orderId, status), "");
            result = HandleResult_Consumed;
        }else if("/commit".equalsIgnoreCase(path)){
            startActivity(new Intent(context, UsedCarInputInfoActivity.class));
            result = HandleResult_Consumed;
        }

        return result;
    }

    /**
     * actid and oid are parsed with Integer.parseInt; a missing or non-numeric value throws, which
     * handleUri(Uri) catches, finishing the bridge. Otherwise always returns Consumed, unknown
     * paths included.
     */
    protected Boolean handleSelfTourCmd(Uri url) {
        String path = url.getPath();
        if("/actlist".equalsIgnoreCase(path)){
            startActivity(new Intent(context, SelfTourActivity.class));

        }else if("/createorder".equalsIgnoreCase(path)){
            String activityId = url.getQueryParameter("actid");
            startActivity(new Intent(context, SelfTourAddOrderActivity.class).putExtra("actId", Integer.parseInt(activityId)));
        }else if("/orderlist".equalsIgnoreCase(path)){
            startActivity(new Intent(context, SelfTourOrderListActivity.class));
        }else if("/order/get".equalsIgnoreCase(path)){
            String orderId = url.getQueryParameter("oid");
            startActivity(new Intent(context, SelfTourOrderDetailsActivity.class).putExtra("orderId", Integer.parseInt(orderId)));
        }
        return HandleResult_Consumed;
    }

    /**
     * Opens the news list with type and title taken as given; other paths do nothing but still
     * return Consumed.
     */
    protected Boolean handleNewsCmd(Uri url){
        String path = url.getPath();
        if("/list".equalsIgnoreCase(path)){
            String type = url.getQueryParameter("type");
            String title = url.getQueryParameter("title");
            startActivity(new Intent(context, CarNewsActivity.class).putExtra("title", title).putExtra("type", type));
        }
        return HandleResult_Consumed;
    }

    /**
     * Each known path opens a screen with no extras; unknown paths return Consumed without any
     * action.
     */
    protected Boolean handleCarViolationCmd(Uri url){
        final String path = url.getPath();
        if ("/querycarviolation".equalsIgnoreCase(path)){
            startActivity(new Intent(context, QueryCarViolationInfoActivity.class));
        }else if("/handlecarviolation".equalsIgnoreCase(path)){
            startActivity(new Intent(context, SelectCarPayInfoActivity.class));
        }

        return HandleResult_Consumed;

    }


    /**
     * carid and the target class, store list or care book, are handed to
     * UserDataCarListActivity.createIntentForYYBY, whose intent is then started; other paths do
     * nothing.
     */
    protected Boolean handleUpKeepCmd(Uri url){
        final String path = url.getPath();
        String CarId = getQueryParam(url, "carid");
        if ("/appointment".equalsIgnoreCase(path)){
            startActivity(UserDataCarListActivity.createIntentForYYBY(context, CarCareStoreListActivity.class, CarId));
        }else if("/info".equalsIgnoreCase(path)){
            startActivity(UserDataCarListActivity.createIntentForYYBY(context, CareBookWebViewActivity.class, CarId));
        }

        return HandleResult_Consumed;

    }

    /**
     * Absent or empty values give defVal; otherwise only "false" or "0", in any letter case, mean
     * false. So newpage=FALSE gives false, while newpage=no gives true.
     */
    public static boolean getBoolQueryParam(Uri uri, boolean defVal, String... names) {
        String bool = getQueryParam(uri, names);
        boolean yes = defVal;
        if (!TextUtils.isEmpty(bool)) {
            bool = bool.toLowerCase(Locale.ROOT);
            yes = !("false".equals(bool) || "0".equals(bool));
        }
        return yes;
    }

    /**
     * Returns the first non-null value in name order, or null if none is present. An empty value
     * counts as present, so designid=&designId=5 yields "" and the camelCase name is never read.
     */
    public static String getQueryParam(Uri uri, String... names) {
        String val = null;
        for (String name : names) {
            val = uri.getQueryParameter(name);
            if (null != val) {
                break;
            }
        }
        return val;
    }

    /**
     * Runs a follow-up URI through a new handler with the same context but no fragment and an
     * empty Intent, so fragment-dependent branches and gift extras are unavailable there; its
     * three-valued result is returned as is.
     */
    protected Boolean handleNewUri(Uri uri) {
        return handleUri(context, uri);
    }

    /**
     * Network task for the command handlers: each subclass puts its success step in
     * onPostExecuteSuc, while failure, cancellation and post-execution all finish the bridge
     * activity.
     */
    protected abstract class InnerTask<T extends ResponseBody> extends ResponseTask<T> {

        public InnerTask(Context context, RestRequest request) {
            super(context, request);
        }

        @Override
        protected boolean isActivityLifeRelative() {
            return false;
        }

        @Override
        protected void onPostExecuteFail(RestResponse<T> restResponse) {
            super.onPostExecuteFail(restResponse);
            DefaultSchemeHandler.this.finishIfInBridge();
        }

        @Override
        protected boolean performCancel(boolean success) {
            DefaultSchemeHandler.this.finishIfInBridge();
            return super.performCancel(success);
        }

        @Override
        protected void onPostExecute(RestResponse<T> restResponse) {
            // Finishes the bridge only after the superclass post-execution handling has run.
            super.onPostExecute(restResponse);
            DefaultSchemeHandler.this.finishIfInBridge();
        }

        @Override
        public ResultAsyncTask<RestResponse<T>> execute() {
            // Set before the task starts so that the synchronous handleUri() still sees it and
            // returns Consuming while the request is pending; the Boolean constant unboxes to
            // true.
            forceConsuming = HandleResult_Consuming;
            return super.execute();
        }
    }


    /**
     * Static entry points: each overload wraps its argument into an Intent's data and delegates to
     * the Context, Fragment, Intent form, which builds a one-shot handler and returns its result.
     */
    public static Boolean handleUri(Context context, String uri) {
        return handleUri(context, Uri.parse(uri));
    }

    public static Boolean handleUri(Context context, Uri uri) {
        return handleUri(context, new Intent().setData(uri));
    }

    public static Boolean handleUri(Fragment fragment, Uri uri) {
        // The fragment's activity becomes the context, and the fragment is kept so starts and
        // result listeners go through it.
        return handleUri(fragment.getActivity(), fragment, new Intent().setData(uri));
    }

    public static Boolean handleUri(Context context, Intent intent) {
        return handleUri(context, null, intent);
    }

    public static Boolean handleUri(Context context, Fragment fragment, Intent intent) {
        DefaultSchemeHandler handler = new DefaultSchemeHandler(context, fragment, intent);
        return handler.handleUri();
    }


    public static void fireNativeAppGlobalEvent(Context context, String data) {
        // Sends the nativeApp global event straight to BroadcastReceiveActivity.sendBroadcast
        // rather than through a handler; data is encoded with the single-argument
        // URLEncoder.encode, which uses the platform default charset.
        String uri = "xmsj://" + Cmd_FireGlobalEvent + "?event=nativeApp&data=" + URLEncoder.encode(data);
        BroadcastReceiveActivity.sendBroadcast(context, Uri.parse(uri));
    }
}
