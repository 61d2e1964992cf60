package com.garrinor.shijia.hybrid;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.carnews.CarNewsActivity;
import com.garrinor.shijia.framework.bridge.DefaultSchemeHandler.HandleResult;
import com.garrinor.shijia.hybrid.activity.FullScreenWebViewActivity;
import com.garrinor.shijia.hybrid.activity.PopupWebViewActivity;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.searchcarprice.CarPriceListActivity;
import com.garrinor.shijia.user.account.UserLoginActivity;
import com.garrinor.shijia.user.home.FrameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The xmsj routes from the home tab and from a page, one of each target kind. */
@RunWith(RobolectricTestRunner.class)
public class AppSchemeHandlerTest {
    private static final String PAGE = "http://127.0.0.1/hybrid/car_price_search/index.html";
    private Application app;
    private ApiServer server;
    private ActivityController<FrameActivity> home;
    private ActivityController<WebViewActivity> page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandIn.start();
        home = Robolectric.buildActivity(FrameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        if (page != null) page.destroy();
        home.destroy();
        server.stop();
        AccountHelp.logout(app);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The next started activity of that class, skipping others. */
    private Intent started(Class<?> activity) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(activity.getName())) return next;
        }
        return null;
    }

    private WebView openPage() {
        page = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra(WebViewActivity.Extra_Url, PAGE)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return ((WebViewFragment) page.get().getSupportFragmentManager().getFragments().get(0)).getWebView();
    }

    private static void navigate(WebView webView, String url) {
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMenuOnTheHomeTabOpensItsScreen() throws Exception {
        // the home layout the server sends holds the menu 查车价 -> xmsj://queryprice/list
        waitFor(() -> withText(home.get().getWindow().getDecorView(), "查车价") != null);
        started(Object.class); // forget what was started so far
        // the menu item is the title's parent
        ((View) withText(home.get().getWindow().getDecorView(), "查车价").getParent()).performClick();

        assertNotNull(started(CarPriceListActivity.class));
    }

    @Test
    public void aLinkInAPageOpensItsScreen() {
        WebView webView = openPage();
        navigate(webView, "xmsj://news/list?type=3&title=" + Uri.encode("导购"));

        Intent news = started(CarNewsActivity.class);
        assertNotNull(news);
        assertEquals("导购", news.getStringExtra("title"));
    }

    @Test
    public void aPopupWindowRouteResolvesItsUrlAgainstThePage() {
        WebView webView = openPage();
        navigate(webView, "xmsj://pop/window?url=detail.html");

        Intent popup = started(PopupWebViewActivity.class);
        assertNotNull(popup);
        ActivityController<PopupWebViewActivity> box = Robolectric.buildActivity(PopupWebViewActivity.class, popup).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WebView popupWebView = ((WebViewFragment) box.get().getSupportFragmentManager().getFragments().get(0)).getWebView();
        assertEquals("http://127.0.0.1/hybrid/car_price_search/detail.html", shadowOf(popupWebView).getLastLoadedUrl());
        assertTrue(popupWebView.isShown());
        box.destroy();
    }

    @Test
    public void aFullScreenWebRouteOpensTheFullScreenPage() {
        AppSchemeHandler.handleUri(home.get(), "xmsj://goto/web?fullscreen=1&url=" + Uri.encode(PAGE));

        Intent full = started(FullScreenWebViewActivity.class);
        assertNotNull(full);
        ActivityController<FullScreenWebViewActivity> screen = Robolectric.buildActivity(FullScreenWebViewActivity.class, full).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.get().getActionTitleBar().getVisibility());
        WebView webView = ((WebViewFragment) screen.get().getSupportFragmentManager().getFragments().get(0)).getWebView();
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        screen.destroy();
    }

    @Test
    public void anAlertRouteShowsItsDialogWhoseButtonFollowsItsAction() {
        AppSchemeHandler.handleUri(home.get(), "xmsj://goto/alert?title=" + Uri.encode("新车上市") + "&msg=" + Uri.encode("去看看吗")
                + "&button1=" + Uri.encode("不了") + "&button2=" + Uri.encode("去看看") + "&button2action=" + Uri.encode("xmsj://news/list?type=1"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(withText(dialog.getWindow().getDecorView(), "去看看吗"));

        started(Object.class); // forget what was started so far
        withText(dialog.getWindow().getDecorView(), "去看看").performClick();
        assertNotNull(started(CarNewsActivity.class));
    }

    @Test
    public void aRouteThatNeedsLoginAsksForItAndGoesOnAfter() {
        started(Object.class); // forget what was started so far
        AppSchemeHandler.handleUri(home.get(), "xmsj://news/list?type=1&authrequired=1");
        Intent login = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(null, started(CarNewsActivity.class));

        AccountHelp.saveLoggedUser(app, new Gson().fromJson("{\"id\":10001,\"token\":\"seed-token-10001\",\"mobilePhone\":\"13800000001\"}", User.class));
        shadowOf(home.get()).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertNotNull(started(CarNewsActivity.class));
    }

    @Test
    public void aGlobalEventFromAPageReachesTheOpenPages() {
        WebView webView = openPage();
        navigate(webView, "xmsj://fire/globalevent?event=loginChanged&data=1");

        assertEquals("javascript:XiaoMaJSApi.onGlobalEventFired('loginChanged','1');", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aTrackEventIsLeftUnconsumed() {
        assertEquals(HandleResult.NotConsume, AppSchemeHandler.handleUri(home.get(), "xmsj://track/event?eventid=syn_dbgj&source=action"));
    }
}
