/*
 * Routes an incoming intent, usually carrying a URI, to the right screen. First it lets the home
 * activity claim the URI: DriverHomeActivity when a driver is logged in, otherwise FrameActivity.
 * If that activity takes over, this one finishes. Otherwise, after 0 or 100 ms, the intent goes to
 * DefaultSchemeHandler.handleUri. A consumed result finishes this activity, and a not-consumed
 * result opens the home activity with clear-top first. The constants give the URI scheme, hosts
 * and path commands, and the static helpers build URIs from them.
 */
package com.garrinor.shijia.hybrid.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.activity.driver.DriverHomeActivity;
import com.garrinor.shijia.activity.user.FrameActivity;
import com.garrinor.shijia.hybrid.DefaultSchemeHandler;
import com.garrinor.shijia.utils.AccountHelp;

//该类具体任务是：根据拿到的Intent，判断打开何种类型的Activity
public class AppSchemeBridge extends AppActivity {
    public static final String Scheme = "xmsj";
    /**
     * Boolean intent extra; when true the handler runs with no delay instead of after 100 ms.
     */
    public static final String Extra_LoadImmediately = "loadImmediately";

    public static final String Host_CarBuyOrder = "cbo";
    public static final String Host_CarBuyOrder_Fix = "bco";
    public static final String Host_SpecialOffer = "specialoffer";
    public static final String Host_SecondHandCarOrder = "shco";
    public static final String Host_SelfTour = "selftour";
    public static final String Host_TryDriveOrder = "tdo";
    public static final String Host_CarOwner = "co";
    public static final String Host_Gift = "gift";
    public static final String Host_News = "news";
    public static final String Host_GoTo = "goto";
    public static final String Host_Show = "show";
    public static final String Host_Share = "share";
    public static final String Host_AuthToken = "authtoken";
    public static final String Host_Log = "log";//Log传递
    public static final String Host_UpKeep = "upkeep";//保养
    public static final String Host_Abc = "abc";

    public static final String Cmd_Get = "/get";
    public static final String Cmd_Me = "/me";
    public static final String Cmd_Create = "/create";
    public static final String Cmd_List = "/list";

    public static final String Cmd_QueryCarViolation = "/querycarviolation";
    public static final String Cmd_HandleCarViolation = "/handlecarviolation";
    public static final String Cmd_BuyCarList = "/buycarlist";

    /**
     * Same string as Cmd_List; the host decides which list is meant.
     */
    public static final String Cmd_NewsList = "/list";

    public static final String Cmd_Web = "/web";

    public static final String Cmd_Cancel = "/cancel";
    public static final String Cmd_Invalidate = "/invalidate";
    public static final String Cmd_Alert = "/alert";

    public static final String Cmd_SelfTourList = "/actlist";
    public static final String Cmd_SelfTourOrderList = "/orderlist";//自由行，订单列表
    public static final String Cmd_SelfTourOrderDetail = "/order/get";
    public static final String Cmd_SelfTourAddOrder = "/createorder";
    public static final String Cmd_CarBuyOrder = "/carbuy/order";//购车订单

    public static final String Cmd_UpKeepInfo = "/info";//保养信息
    public static final String Cmd_UpKeepAppointment = "/appointment";//保养预约


    public static final String Cmd_TryDriveList = "/trydrivelist";//试驾列表

    public static final String Key_Title = "title";
    public static final String Key_Type = "type";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // True means the chosen home activity has taken over the URI, so this bridge has nothing
        // more to do.
        boolean goFrameActivity;
        if (AccountHelp.isDriverLogged())
            goFrameActivity = DriverHomeActivity.startMeIfNeed(this, getIntent().getData());
        else
            goFrameActivity = FrameActivity.startMeIfNeed(this, getIntent().getData());

        // When the home activity did not take the URI, the handler and the dismissable view below
        // run instead.
        if (goFrameActivity) {
            finish();
        } else {
            int delayMillis = getIntent().getBooleanExtra(Extra_LoadImmediately, false) ? 0 : 100;
            getWeakHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The intent is read again when the runnable runs, so it uses the intent
                    // current at that moment.
                    Boolean handleRet = DefaultSchemeHandler.handleUri(AppSchemeBridge.this, getIntent());
                    if (handleRet == DefaultSchemeHandler.HandleResult_Consumed) {
                        finish();
                    } else if (handleRet == DefaultSchemeHandler.HandleResult_NotConsume) {

                        if (AccountHelp.isDriverLogged()) {// 是否司机登录
                            Intent it = new Intent(AppSchemeBridge.this, DriverHomeActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(it);
                        } else {
                            Intent it = new Intent(AppSchemeBridge.this, FrameActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(it);
                        }
                        // Finished after starting the home activity so the bridge does not stay in
                        // the back stack.
                        finish();
                    }
                }
            }, delayMillis);
            // Blank full-screen view; any touch finishes the activity, and returning false leaves
            // the event unconsumed.
            View clickToExit = new View(this);
            clickToExit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    finish();
                    return false;
                }
            });
            setContentView(clickToExit);
        }

    }


    public static Uri createCarBuyOrderRefreshUri() {
        return createCarBuyOrderGetUri(null);
    }

    public static Uri createCarBuyOrderGetUri(String oid) {
        String formatUrl = "xmsj://" + Host_CarBuyOrder + Cmd_Get;
        if (oid != null) {
            formatUrl += "?oid=" + oid;
        }
        return Uri.parse(formatUrl);
    }

    /**
     * There is no null check here, so a null oid is concatenated as the text "null".
     */
    public static Uri createTryDriveGetUri(String oid) {
        String formatUrl = "xmsj://" + Host_TryDriveOrder + Cmd_Get + "?oid=" + oid;
        return Uri.parse(formatUrl);
    }

    public static Uri createBuyCarOwnerGetUri(String oid) {
        String formatUrl = "xmsj://" + Host_CarOwner + Cmd_Get + "?oid=" + oid;
        return Uri.parse(formatUrl);
    }

    public static Uri createBuyCarOwnerCreateUri(String oid) {
        String formatUrl = "xmsj://" + Host_CarOwner + Cmd_Create + "?oid=" + oid;
        return Uri.parse(formatUrl);
    }
}
