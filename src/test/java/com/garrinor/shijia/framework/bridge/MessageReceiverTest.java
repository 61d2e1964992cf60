package com.garrinor.shijia.framework.bridge;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.carnews.CarNewsActivity;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.hybrid.WebViewFragment;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.user.account.LoginActivity;
import com.garrinor.shijia.user.home.FrameActivity;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushed messages (common/MessageReceiver), handed in through the XG push stand-in, reach the app's receiver and from there their route or screens. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
    private Application app;
    private ApiServer server;
    private ActivityController<FrameActivity> home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandIn.start();
        home = Robolectric.buildActivity(FrameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what opening home started
        }
    }

    @After
    public void tearDown() {
        home.destroy();
        server.stop();
        AccountHelp.logout(app);
    }

    private static String custom(String actionUrl) {
        return "{\"actionUrl\":\"" + actionUrl + "\",\"nId\":12}";
    }

    /** The next started activity of that class, skipping others. */
    private Intent started(Class<?> activity) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(activity.getName())) return next;
        }
        return null;
    }

    private void login() {
        AccountHelp.saveLoggedUser(app, new Gson().fromJson("{\"id\":10001,\"token\":\"seed-token-10001\",\"mobilePhone\":\"13800000001\",\"lastLoginTimestamp\":1000000}", User.class));
    }

    @Test
    public void aClickedNotificationOpensItsLink() {
        XGPushManager.deliver(app, new XGPushClickedResult("资讯", "新文章", custom("xmsj://news/list?type=2"), null, 0, XGPushClickedResult.NOTIFACTION_CLICKED_TYPE));
        shadowOf(Looper.getMainLooper()).idle();

        Intent bridgeIntent = started(AppSchemeBridge.class);
        assertNotNull(bridgeIntent);
        assertEquals("xmsj://news/list?type=2", bridgeIntent.getDataString());
        assertEquals("push", bridgeIntent.getStringExtra(AppSchemeBridge.Extra_OutFromAppEventType));
        ActivityController<AppSchemeBridge> bridge = Robolectric.buildActivity(AppSchemeBridge.class, bridgeIntent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        Intent news = started(CarNewsActivity.class);
        assertNotNull(news);
        assertEquals("2", news.getStringExtra("type"));
        bridge.destroy();
    }

    @Test
    public void aPushedTextMessageReachesTheOpenScreens() {
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra(WebViewActivity.Extra_Url, "http://127.0.0.1/hybrid/car_price_search/index.html")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = ((WebViewFragment) page.get().getSupportFragmentManager().getFragments().get(0)).getWebView();

        XGPushManager.deliver(app, new XGPushTextMessage("降价", "", custom("xmsj://fire/globalevent?event=priceChanged&data=d1101")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("javascript:XiaoMaJSApi.onGlobalEventFired('priceChanged','d1101');", shadowOf(webView).getLastLoadedUrl());
        page.destroy();
    }

    @Test
    public void anAuthInvalidPushLogsTheUserOutAndAsksForLogin() {
        login();
        long later = 2000000;
        XGPushManager.deliver(app, new XGPushShowedResult("下线通知", "", custom("xmsj://authtoken/invalidate?phone=13800000001&timestamp=" + later), 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AccountHelp.isUserLogin());
        assertNotNull(started(LoginActivity.class));
    }

    @Test
    public void anAuthInvalidPushFromBeforeTheLastLoginKeepsTheUser() {
        login();
        XGPushManager.deliver(app, new XGPushShowedResult("下线通知", "", custom("xmsj://authtoken/invalidate?phone=13800000001&timestamp=999"), 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AccountHelp.isUserLogin());
        assertNull(started(LoginActivity.class));
    }
}
