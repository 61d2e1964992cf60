/*
 * Receives deep-link URIs and dispatches each one to the screen, request, dialog or callback it
 * names. When a driver is logged in, onCreate lets DriverHomeActivity decide whether to start home
 * and close at once; otherwise FrameActivity decides. If no home is started, onCreate schedules
 * handleUri on this activity's own intent. Each handleUri call builds a new UriHandler, picks a
 * per-host method from the URI host, and returns a Boolean with three states: true for handled,
 * false for recognised but not handled, and null for nothing to keep open. Other screens call the
 * static overloads with their own context or fragment and a request code. Commands that need
 * server data run a Task, which finishes the bridge when the request ends.
 */
package com.garrinor.shijia.push;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.activity.base.AppFragment;
import com.garrinor.shijia.activity.base.BroadcastReceiveActivity;
import com.garrinor.shijia.activity.common.FullScreenWebViewActivity;
import com.garrinor.shijia.activity.common.PopupWebViewActivity;
import com.garrinor.shijia.activity.common.WebViewActivity;
import com.garrinor.shijia.activity.driver.DriverHomeActivity;
import com.garrinor.shijia.activity.driver.DriverOrderDetailActivity;
import com.garrinor.shijia.activity.user.CarChooseActivity;
import com.garrinor.shijia.activity.user.FrameActivity;
import com.garrinor.shijia.activity.user.my.GiftClaimSucActivity;
import com.garrinor.shijia.activity.user.my.GiftCouponActivity;
import com.garrinor.shijia.activity.user.my.GiftInputAddressActivity;
import com.garrinor.shijia.activity.user.my.ShareGiftActivity;
import com.garrinor.shijia.activity.user.order.buycar.BuyCarDesignsChooseActivity;
import com.garrinor.shijia.activity.user.order.buycar.CancelingBuyCarOrderActivity;
import com.garrinor.shijia.activity.user.order.buycar.UserBuyCarOrderDetailActivity;
import com.garrinor.shijia.activity.user.order.drive.StartOrderActivity;
import com.garrinor.shijia.activity.user.order.drive.UserDriveOrderDetailActivity;
import com.garrinor.shijia.activity.user.specialcar.SpecialOfferCarInfoActivity;
import com.garrinor.shijia.model.CarInfo;
import com.garrinor.shijia.model.DriveOrder;
import com.garrinor.shijia.model.base.BaseRestResponse;
import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.model.base.RestResponse;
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
import com.garrinor.shijia.utils.pay.PayUtil;

import java.io.Serializable;

public class AppSchemeBridge extends AppActivity {
    /**
     * URI scheme used by the create*Uri builders below; handleUri itself never checks it and
     * routes on the host alone.
     */
    public final static String Scheme = "xmsj";
    public final static String Host_Pay = "pay";
    public final static String Host_TryDriveOrder = "tdo";
    public final static String Host_CarBuyOrder = "cbo";
    /**
     * Second host name routed to the same handleCarBuyOrder as Host_CarBuyOrder.
     */
    public final static String Host_CarBuyOrder_Fix = "bco";
    public final static String Host_SpecialOffer = "specialoffer";
    public final static String Host_AuthToken = "authtoken";
    public final static String Host_CarOwner = "co";
    public final static String Host_GoTo = "goto";
    public final static String Host_Gift = "gift";
    public final static String Host_Share = "share";

    /**
     * Boolean intent extra; when true, onCreate runs the URI handling with no delay.
     */
    public static final String Extra_LoadImmediately = "loadImmediately";
    public final static String Cmd_Create = "/create";
    public final static String Cmd_Get = "/get";
    public final static String Cmd_Me = "/me";
    public final static String Cmd_Result = "/result";
    public final static String Cmd_Invalidate = "/invalidate";
    public final static String Cmd_Web = "/web";
    public final static String Cmd_BuyCarList = "/buycarlist";
    public final static String Cmd_TryDriveList = "/trydrivelist";
    public final static String Cmd_Alert = "/alert";
    /**
     * A two-segment path, matched whole against getPath() by handleSpecialOffer.
     */
    public final static String Cmd_CarBuyOrder = "/carbuy/order";
    public final static String Cmd_Cancel = "/cancel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isStartHome;

        if(AccountHelp.isDriverLogged()){
            // A true result means a home screen was started for this URI, so the bridge closes
            // without parsing it.
            isStartHome = DriverHomeActivity.startMeIfNeed(this, getIntent().getData());
        }
        else{
            isStartHome = FrameActivity.startMeIfNeed(this, getIntent().getData());
        }

        if (isStartHome) {
            finish();
        } else {
            int delay = 0;
            // Without the extra, handling waits 100 ms after onCreate; with the extra it runs at 0
            // ms.
            if (!getIntent().getBooleanExtra(Extra_LoadImmediately, false)) {
                delay = 100;//延迟一定时间才执行
            }
            getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The bridge itself is the context, so screens are started through
                    // startActivityForResult with request -1, and finishIfInBridge can close the
                    // bridge.
                    Boolean handled = handleUri(AppSchemeBridge.this, getIntent());
                    // null covers a missing URI, toasts, pay results and invalid goto commands; in
                    // each case the bridge just closes.
                    if(handled == null){ //没有处理,关闭
                        finish();
                    }
                    else if(!handled){
                        if(AccountHelp.isDriverLogged()){
                            startActivity(new Intent(AppSchemeBridge.this, DriverHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                        else{
                            startActivity(new Intent(AppSchemeBridge.this, FrameActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    }
                }
            }, delay);

            // A blank content view whose touch listener finishes the bridge, so any tap while it
            // is still showing dismisses it.
            View mContentView = new View(this);
            mContentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    finish();
                    return false;
                }
            });
            setContentView(mContentView);
        }
    }

    public static Boolean handleUri(Context context, Uri uri) {
        // Wraps the Uri in a bare Intent with no extras, so handleGift, which reads extras, always
        // gets null through this path.
        return handleUri(context, new Intent().setData(uri), -1);
    }

    public static Boolean handleUri(Context context, Uri uri, int request) {
        return handleUri(context, new Intent().setData(uri), request);
    }

    /**
     * The fragment's activity becomes the context, and new screens are started from the fragment
     * so that results return to it.
     */
    public static Boolean handleUri(Fragment fragment, Uri uri, int request) {
        return handleUri(fragment.getActivity(), fragment, new Intent().setData(uri), request);
    }

    public static Boolean handleUri(Context context, Intent intent) {
        return handleUri(context, intent, -1);
    }

    public static Boolean handleUri(Context context, Intent intent, int request) {
        return handleUri(context, null, intent, request);
    }

    public static Boolean handleUri(Context context, Fragment fragment, Intent intent, int request) {
        // A new handler for each call, so calls share no state apart from the static account and
        // pay helpers.
        UriHandler handler = new UriHandler(context, fragment, intent, request);
        return handler.handleUri();
    }

    public static Uri createCarBuyOrderGetUri(String oid){
        String url = Scheme + "://" + Host_CarBuyOrder + Cmd_Get + "?oid=" + oid;
        return Uri.parse(url);
    }

    public static Uri createTryDriveGetUri(String oid){
        String url = Scheme + "://" + Host_TryDriveOrder + Cmd_Get + "?oid=" + oid;
        return Uri.parse(url);
    }

    public static Uri createBuyCarOwnerGetUri(String oid){
        String url = Scheme + "://" + Host_CarOwner + Cmd_Get + "?oid=" + oid;
        return Uri.parse(url);
    }

    public static Uri createBuyCarOwnerCreateUri(String oid){
        String url = Scheme + "://" + Host_CarOwner + Cmd_Create + "?oid=" + oid;
        return Uri.parse(url);
    }

    /**
     * Holds one call's inputs. A non-null fragment takes precedence over the context when starting
     * screens, and request is passed to startActivityForResult.
     */
    private static class UriHandler{
        Context context;
        Fragment fragment;
        Intent intent;
        /**
         * The -1 default is always overwritten by the only constructor.
         */
        int request = -1;

        UriHandler(Context context, Fragment fragment, Intent intent, int request) {
            this.context = context;
            this.fragment = fragment;
            this.intent = intent;
            this.request = request;
        }

        /**
         * Any exception inside the try skips the normal return, finishes the bridge if it is the
         * context, and returns the handled value reached so far, which is false unless an earlier
         * branch set it.
         */
        private Boolean handleUri() {
            Boolean handled = false;
            try {
                Uri uri = intent.getData();
                if(uri == null){
                    // No data Uri at all; onCreate then finishes the bridge.
                    return null;
                }
                // startsWith("http") also matches "https"; such links open in the app web view and
                // count as handled.
                if(uri.getScheme().startsWith("http")){
                    handled = true;
                    WebViewActivity.start(context, uri.toString());
                    return handled;
                }

                String host = uri.getHost();
                if(TextUtils.isEmpty(host)){
                    if(AccountHelp.isDriverLogged()){
                        startActivity(new Intent(context, DriverHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                    else{
                        startActivity(new Intent(context, FrameActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                    return true;
                }

                // Hosts are compared case-insensitively. An unknown host leaves handled false, so
                // onCreate opens home.
                if(Host_CarOwner.equalsIgnoreCase(host)){
                    handled = this.handleCarOwner(uri);
                }
                else if(Host_TryDriveOrder.equalsIgnoreCase(host)){
                    handled = this.handleTryDriveOrder(uri);
                }
                else if(Host_CarBuyOrder.equalsIgnoreCase(host) || Host_CarBuyOrder_Fix.equalsIgnoreCase(host)){
                    handled = this.handleCarBuyOrder(uri);
                }
                else if(Host_SpecialOffer.equalsIgnoreCase(host)){
                    handled = this.handleSpecialOffer(uri);
                }
                else if(Host_GoTo.equalsIgnoreCase(host)) {
                    handled = this.handleGoToPage(uri);
                }
                else if(Host_Pay.equalsIgnoreCase(host)) {
                    handled = this.handlePayResult(uri);
                }
                else if(Host_Gift.equalsIgnoreCase(host)){
                    handled = this.handleGift(uri);
                }
                else if(Host_Share.equalsIgnoreCase(host)){
                    handled = this.handleShare(uri);
                }
                else if("pop/window".equalsIgnoreCase(host+uri.getPath())){
                    String url = uri.getQueryParameter("url");
                    PopupWebViewActivity.start(context, url);
                }
                else if("close/window".equalsIgnoreCase(host+uri.getPath())){
                    // Closes whichever activity is the calling context, for example a web view
                    // that issued the link.
                    if(context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
                // On the normal path the bridge is not finished here; the caller or the chosen
                // handler decides.
                return handled;
            }
            catch (Exception e){
                e.printStackTrace();
            }

            finishIfInBridge();
            return handled;
        }

        private void finishIfInBridge() {
            // Only closes the bridge activity, so calls made from other screens never finish those
            // screens here.
            if(context instanceof AppSchemeBridge) {
                ((AppSchemeBridge) context).finish();
            }
        }

        private void startActivity(Intent intent){
            // Order of preference: fragment result, then activity result with request, then a
            // plain start for a context that is not an Activity.
            if(fragment != null){
                fragment.startActivityForResult(intent, request);
            }
            else if(context instanceof Activity){
                ((Activity)context).startActivityForResult(intent, request);
            }
            else{
                context.startActivity(intent);
            }
        }

        private void startActivity(Class<? extends Activity> activityClass, Serializable ...serializables){
            // With no values, the target gets no extras; otherwise AppFragment.createBundle packs
            // the values in argument order, and null entries such as an absent CarDesign are
            // passed along.
            if (serializables == null || serializables.length == 0) {
                startActivity(new Intent(context, activityClass));
            } else {
                startActivity(new Intent(context, activityClass).putExtras(AppFragment.createBundle(serializables)));
            }
        }

        private void sendUriBroadcastDelay(final Uri uri){
            // new Handler() binds to the calling thread's Looper. The Uri is re-sent after 500 ms
            // as a broadcast with BroadcastReceiveActivity.Action, following the
            // DriverHomeActivity start in handleCarOwner.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    context.sendBroadcast(new Intent(BroadcastReceiveActivity.Action, uri));
                }
            }, 500);
        }

        /**
         * Base for the network commands. It reports false from isActivityLifeRelative and closes
         * the bridge on failure, on cancel and after the post-execute step, so a bridge waiting on
         * a request closes once the request ends.
         */
        private abstract class Task<T extends BaseRestResponse> extends ResponseTask<T> {
            public Task(Context context, RestRequest restRequest) {
                super(context, restRequest);
            }

            @Override
            protected boolean isActivityLifeRelative() {
                return false;
            }

            @Override
            protected void onPostExecuteFail(RestResponse<T> result) {
                super.onPostExecuteFail(result);
                finishIfInBridge();
            }

            @Override
            protected boolean performCancel(boolean mayInterruptIfRunning) {
                // Finishes before delegating, so cancelling closes the bridge whatever the super
                // call returns.
                finishIfInBridge();
                return super.performCancel(mayInterruptIfRunning);
            }

            @Override
            protected void onPostExecute(RestResponse<T> result) {
                super.onPostExecute(result);
                finishIfInBridge();
            }

        }

        /**
         * Acts only when no user is logged in, which is the driver-side case. Unknown paths return
         * false.
         */
        private boolean handleCarOwner(Uri uri){
            boolean handled = false;
            if(!AccountHelp.isUserLogin()){
                String cmd = uri.getPath();
                final String orderId = uri.getQueryParameter("oid");
                if(cmd.equalsIgnoreCase(Cmd_Create)) {
                    // Opens the driver home on the new-order tab. The tab id is passed under the
                    // RadioGroup class name, and SINGLE_TOP reuses an existing top instance.
                    startActivity(new Intent(context, DriverHomeActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .putExtra(RadioGroup.class.getName(), R.id.driver_frame_new_order));
                    // The same Uri is broadcast 500 ms later on top of the home start.
                    sendUriBroadcastDelay(uri);
                    handled = true;
                }
                else if(cmd.equalsIgnoreCase(Cmd_Get)){
                    // The order is passed as a DriveOrder built from the oid only.
                    startActivity(new Intent(context, DriverOrderDetailActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .putExtra(DriveOrder.class.getName(), new DriveOrder(orderId)));
                    handled = true;
                }
                else if(cmd.equalsIgnoreCase(Cmd_Me)){
                    startActivity(new Intent(context, DriverHomeActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra(RadioGroup.class.getName(), R.id.driver_frame_me));
                    handled = true;
                }
            }
            return handled;
        }

        private boolean handleTryDriveOrder(Uri uri){
            boolean handled = false;
            // A user-side command, ignored (false) while a driver is logged in.
            if(!AccountHelp.isDriverLogged()){
                String cmd = uri.getPath();
                if(cmd.equalsIgnoreCase(Cmd_Get)) {
                    final String orderId = uri.getQueryParameter("oid");
                    startActivity(new Intent(context, UserDriveOrderDetailActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .putExtra(DriveOrder.class.getName(), new DriveOrder(orderId)));
                    handled = true;
                }
                else if(cmd.equalsIgnoreCase(Cmd_Create)){
                    String cid = uri.getQueryParameter("cid");
                    // Fetches car info for cid, then opens StartOrderActivity with the server's
                    // CarInfo. handled is set to true before the request finishes, and the Task
                    // closes the bridge afterwards.
                    new Task<CarInfo>(context, new PreDriveOrderRequest(cid)){
                        @Override
                        protected void onPostExecuteSuc(RestResponse<CarInfo> result) {
                            startActivity(new Intent(context, StartOrderActivity.class)
                                    .putExtra(CarInfo.class.getName(), result.getResponse()));
                        }
                    }.setProgressDialog().execute();
                    handled = true;
                }
            }
            return handled;
        }

        private boolean handleCarBuyOrder(Uri uri){
            boolean handled = false;
            if(!AccountHelp.isDriverLogged()){
                String cmd = uri.getPath();
                // An empty path returns false without reading any parameter.
                if(!TextUtils.isEmpty(cmd)) {
                    final String orderId = uri.getQueryParameter("oid");
                    if (cmd.equalsIgnoreCase(Cmd_Get)) {
                        startActivity(new Intent(context, UserBuyCarOrderDetailActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .putExtra(BuyCarOrder.class.getName(), new BuyCarOrder(orderId)));
                        handled = true;
                    }
                    else if(cmd.equalsIgnoreCase(Cmd_Cancel)){
                        // Loads the full order for oid before opening the cancel screen. The
                        // IsFromH5 extra is set to true on that screen.
                        new Task<BuyCarOrder>(context, new BuyCarOrderDetailRequest(orderId)){
                            @Override
                            protected void onPostExecuteSuc(RestResponse<BuyCarOrder> result) {
                                startActivity(new Intent(context, CancelingBuyCarOrderActivity.class)
                                        .putExtra("IsFromH5", true)
                                        .putExtra(BuyCarOrder.class.getName(), result.getResponse()));
                            }
                        }.setProgressDialog().execute();
                        handled = true;
                    }
                    else if(cmd.equalsIgnoreCase(Cmd_Create)){

                        String designId = uri.getQueryParameter("designId");
                        String modelId = uri.getQueryParameter("modelId");
                        String haggleId = uri.getQueryParameter("haggleId");

                        // The car is identified only by modelId, with an empty first field. The
                        // design and haggle item are null when their parameter is absent; for
                        // example, "?modelId=7" passes (CarInfo, null, null).
                        CarInfo carInfo = new CarInfo("", modelId);
                        CarDesign carDesign = TextUtils.isEmpty(designId)? null : new CarDesign(designId);
                        HaggleList.HaggleItem haggleItem = TextUtils.isEmpty(haggleId)? null : new HaggleList.HaggleItem(haggleId);

                        startActivity(BuyCarDesignsChooseActivity.class, carInfo, carDesign, haggleItem);
                        handled = true;
                    }
                }
            }
            return handled;
        }

        private boolean handleSpecialOffer(Uri uri){
            boolean handled = false;
            if(!AccountHelp.isDriverLogged()){
                String cmd = uri.getPath();
                final String activityId = uri.getQueryParameter("acId");
                // Path "/carbuy/order" with acId; any other path returns false.
                if(cmd.equalsIgnoreCase(Cmd_CarBuyOrder)){
                    // The bridge finishes before the new screen starts. The acId value travels
                    // under the extra key "activityId".
                    if(context instanceof AppSchemeBridge){
                        ((AppSchemeBridge)context).finish();
                    }
                    startActivity(new Intent(context, SpecialOfferCarInfoActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .putExtra("activityId", activityId));
                    handled = true;
                }
            }
            return handled;
        }

        private static final String Key_Title = "title";
        private static final String Key_Type = "type";

        /**
         * Returns null for a missing required parameter, or when a driver is logged in for a
         * user-only page, so the bridge closes. Unknown paths return false.
         */
        private Boolean handleGoToPage(Uri uri){
            Boolean handled = false;
            String cmd = uri.getPath();
            String title = uri.getQueryParameter(Key_Title);
            String type = uri.getQueryParameter(Key_Type);
            if(Cmd_Web.equalsIgnoreCase(cmd)){
                String url = uri.getQueryParameter("url");
                if(TextUtils.isEmpty(url)){
                    return null;
                }

                String fullscreen = uri.getQueryParameter("fullscreen");
                // Each flag is on only for the exact value "1".
                boolean nocache = "1".equals(uri.getQueryParameter("nocache"));
                boolean zoomable = "1".equals(uri.getQueryParameter("zoomable"));
                // The fullscreen view receives only the url; title, nocache and zoomable apply
                // only to the normal WebViewActivity.
                if("1".equals(fullscreen)){
                    FullScreenWebViewActivity.start(context, url);
                }
                else{
                    WebViewActivity.start(context, url, title, nocache, zoomable);
                }

                handled = true;
            }
            else if(Cmd_BuyCarList.equalsIgnoreCase(cmd)){
                if(AccountHelp.isDriverLogged()){
                    return null;
                }
                // Returns at once; the list screen is started directly from the context, not
                // through startActivity with the request code.
                CarChooseActivity.chooseBuyCarList(context, title, type);
                return true;
            }
            else if(Cmd_TryDriveList.equalsIgnoreCase(cmd)){
                if(AccountHelp.isDriverLogged()){
                    return null;
                }
                CarChooseActivity.chooseTryDriveList(context, title, type);
                return true;
            }
            else if(Cmd_Alert.equalsIgnoreCase(cmd)){
                String msg = uri.getQueryParameter("msg");
                String button1 = uri.getQueryParameter("button1");
                final String button1Action = uri.getQueryParameter("button1Action");
                String button2 = uri.getQueryParameter("button2");
                final String button2Action = uri.getQueryParameter("button2Action");
                // An alert needs a message or a title; with neither, it returns null.
                if(TextUtils.isEmpty(msg) && TextUtils.isEmpty(title)){
                    return null;
                }

                // A one-element array lets the button listeners record the result of a nested
                // handleUri for the dismiss listener. It starts as null.
                final Boolean[] handleWrap = new Boolean[1];

                AppDialogBuilder builder = new AppDialogBuilder(context)
                        .setTitle(title)
                        .setMessage(msg)
                        .setNegativeButton(button1, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                if(!TextUtils.isEmpty(button1Action)){
                                    try{
                                        Uri uri = Uri.parse(button1Action);
                                        // Parse or handling errors are printed and leave
                                        // handleWrap[0] unchanged.
                                        handleWrap[0] = AppSchemeBridge.handleUri(context, uri);
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        })
                        .setPositiveButton(button2, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                if(!TextUtils.isEmpty(button2Action)){
                                    try{
                                        Uri uri = Uri.parse(button2Action);
                                        handleWrap[0] = AppSchemeBridge.handleUri(context, uri);
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // null here means no button action ran, or the nested call
                                // returned null. In that case the bridge closes; any other outcome
                                // leaves it open.
                                Boolean handled = handleWrap[0];
                                if(handled == null){ //没有处理,关闭
                                    finishIfInBridge();
                                }
                                else if(!handled){
                                }
                            }
                        });

                // Only when both labels are absent from the URI, a close icon is added to the
                // title, since the dialog then has no button to dismiss it.
                if(button1 == null && button2 == null){
                    builder.addTitleRightCloseDialog(R.drawable.common_ic_close_dialog);
                }

                builder.show();

                // true is returned as soon as the dialog is shown, so onCreate neither finishes
                // the bridge nor opens home while it is visible.
                handled = true;
            }
            else if("/toast".equalsIgnoreCase(cmd)){
                String msg = uri.getQueryParameter("msg");
                if(TextUtils.isEmpty(msg)){
                    return null;
                }

                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                // The toast is shown, then null is returned so that a bridge caller closes.
                handled = null;
            }
            else if("/sharegift".equalsIgnoreCase(cmd)){
                // The share-gift and gift-list pages are user-only; a logged-in driver gets null.
                if(AccountHelp.isDriverLogged()){
                    return null;
                }
                startActivity(ShareGiftActivity.class);
                handled = true;
            }
            else if("/gift".equalsIgnoreCase(cmd)){
                if(AccountHelp.isDriverLogged()){
                    return null;
                }
                startActivity(GiftCouponActivity.class);
                handled = true;
            }
            return handled;
        }

        /**
         * Always returns null. It first closes the bridge, and a calling web view, before
         * reporting the result.
         */
        private Boolean handlePayResult(Uri uri) {
            finishIfInBridge();

            if(context instanceof WebViewActivity || context instanceof FullScreenWebViewActivity){
                ((Activity)context).finish();
            }

            String cmd = uri.getPath();
            if (!TextUtils.isEmpty(cmd) && cmd.equalsIgnoreCase(Cmd_Result)) {
                // A status missing from the URI falls through to onPayFail.
                String status = uri.getQueryParameter("status");//支付结果,1表示成功，0表示支付中，2表示失败
                String error = uri.getQueryParameter("error");
                // The result is dropped when no pay listener is registered.
                if (PayUtil.paylistener != null) {
                    // The default error text is used only when the URI supplies none and the
                    // status is 0 or 2; any other non-"1" status passes the URI's error, possibly
                    // empty.
                    if (TextUtils.isEmpty(error) && "0".equals(status)) {
                        error = "订单正在支付中，请稍候再试";
                    } else if (TextUtils.isEmpty(error) && "2".equals(status)) {
                        error = "订单支付失败";
                    }

                    if("1".equals(status)) {
                        PayUtil.paylistener.onPaySuc();
                    }
                    else {
                        PayUtil.paylistener.onPayFail(error);
                    }
                }
            }

            return null;
        }

        private Boolean handleGift(Uri uri) {
            Boolean handled = null;
            String cmd = uri.getPath();

            // The coupon comes from the Intent extras, not the URI. Callers must pass an Intent
            // carrying a GiftCoupon; the Uri overloads give null.
            GiftCoupon giftCoupon = (GiftCoupon)intent.getSerializableExtra(GiftCoupon.class.getName());
            if(giftCoupon == null || TextUtils.isEmpty(giftCoupon.getId())){
                handled = null;
            }
            else{
                // The bridge closes before either gift screen or request starts.
                finishIfInBridge();

                if("/inputaddress".equalsIgnoreCase(cmd)){
                    startActivity(GiftInputAddressActivity.class, giftCoupon);
                    handled = true;
                }
                else if("/claim".equalsIgnoreCase(cmd)){
                    // Claims the coupon by id. On success it opens the claim-success screen with
                    // the coupon and the response.
                    new Task<GiftClaimResponse>(context, new GiftClaimRequest(giftCoupon.getId())){
                        @Override
                        protected void onPostExecuteSuc(RestResponse<GiftClaimResponse> result) {
                            startActivity(GiftClaimSucActivity.class, giftCoupon, result.getResponse());
                            // When called from the coupon list, that screen is told directly
                            // through performOnActivityResult, with this call's request code and
                            // RESULT_OK.
                            if(context instanceof GiftCouponActivity){
                                ((GiftCouponActivity)context).performOnActivityResult(request, Activity.RESULT_OK, new Intent());
                            }
                        }
                    }.setProgressDialog().execute();
                    handled = true;
                }
                else{
                    // A valid coupon with an unknown path returns false.
                    handled = false;
                }
            }

            return handled;
        }

        private Boolean handleShare(Uri uri) {

            Boolean handled = null;

            // Both spellings of the parameter are accepted; the lowercase "shareinfo" is tried
            // first, so "?shareInfo=x" is used only when "shareinfo" is empty.
            String shareInfo = uri.getQueryParameter("shareinfo");
            if(TextUtils.isEmpty(shareInfo)){
                shareInfo = uri.getQueryParameter("shareInfo");
            }
            String cmd = uri.getPath();
            // Only a path-less URI from a FragmentActivity opens the share view; every other case
            // returns null.
            if(TextUtils.isEmpty(cmd) && context instanceof FragmentActivity) {
                ShareUtils.showShareCommonView((FragmentActivity) context, shareInfo);

                handled = true;
            }

            return handled;
        }
    }
}
