package com.garrinor.shijia.hybrid.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.framework.common.activity.ChooseOptionPageActivity;
import com.garrinor.shijia.framework.common.activity.ShareCommonActivity;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.user.home.FrameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web screens: a page opened by its route loads in WebViewActivity, its title and a failed load show, and
 * the JS bridge answers the page (Robolectric's WebView runs no page: the test plays the WebView's side).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String PAGE = "http://127.0.0.1/hybrid/car_price_search/index.html";
    private Application app;
    private ApiServer server;
    private ActivityController<WebViewActivity> controller;
    private ActivityController<FrameActivity> home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
        if (home != null) home.destroy();
        server.stop();
        AccountHelp.logout(app);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows a route from the home screen, as its banners do, and opens the web screen it starts. */
    private WebViewActivity open(String route) {
        home = Robolectric.buildActivity(FrameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AppSchemeHandler.handleUri(home.get(), route);
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(WebViewActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static WebView webView(WebViewActivity activity) {
        return activity.webViewFragment.getWebView();
    }

    private static String title(WebViewActivity activity) {
        return activity.getActionTitleBar().getTitleTxtView().getText().toString();
    }

    /** What the page navigates to, as the WebView hands it to the app's client. */
    private static void navigate(WebView webView, String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
    }

    private static String clientCall(String cmd, String parameter) {
        return "xmsj://execute/clientcall?cmd=" + cmd + "&clientcallid=7&parameter=" + Uri.encode(parameter);
    }

    @Test
    public void aWebRouteLoadsThePageWithTheUsersTokenAndShowsItsTitle() {
        AccountHelp.saveLoggedUser(app, new Gson().fromJson("{\"id\":10001,\"token\":\"seed-token-10001\",\"mobilePhone\":\"13800000001\"}", User.class));
        WebViewActivity activity = open("xmsj://goto/web?title=" + Uri.encode("查底价") + "&nocache=1&zoomable=1&url=" + Uri.encode(PAGE));

        WebView webView = webView(activity);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals("seed-token-10001", shadowOf(webView).getLastAdditionalHttpHeaders().get("token"));
        assertEquals("查底价", title(activity));
        // nocache and zoomable reach the WebView
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());
        assertTrue(webView.getSettings().getBuiltInZoomControls());

        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "底价详情");
        assertEquals("底价详情", title(activity));

        // a link to another site loads without the user's token
        navigate(webView, "http://news.example.org/car.html");
        assertEquals("http://news.example.org/car.html", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(webView).getLastAdditionalHttpHeaders().get("token"));
    }

    @Test
    public void aFailedLoadShowsTheFailViewEachTime() {
        WebViewActivity activity = open("http://127.0.0.1:9/none.html");
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", "http://127.0.0.1:9/none.html");
        TextView message = (TextView) activity.findViewById(android.R.id.title);
        assertEquals("网络连接失败", message.getText().toString());
        assertTrue(message.isShown());

        // retry, and it fails again
        activity.findViewById(R.id.btn_reload).performClick();
        client.onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, "net::ERR_TIMED_OUT", "http://127.0.0.1:9/none.html");
        message = (TextView) activity.findViewById(android.R.id.title);
        assertEquals("请求超时", message.getText().toString());
        assertTrue(message.isShown());
    }

    @Test
    public void sendmessageAnswersThePageWithTheServersReply() throws Exception {
        final WebViewActivity activity = open(PAGE);
        final WebView webView = webView(activity);

        navigate(webView, clientCall("sendmessage", "{\"msgcmd\":\"user/share/info\",\"msgparams\":{\"businessInfo\":\"7_app\"}}"));
        waitFor(() -> shadowOf(webView).getLastEvaluatedJavascript() != null);

        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:XiaoMaJSApi.onClientCallDone({'cmd':'sendmessage', 'clientcallid':'7', 'data':"));
        assertTrue(js, js.contains("weixin"));
        assertEquals(1, server.count("user/share/info"));
    }

    @Test
    public void aRefusedSendmessageReachesThePageAsFailed() throws Exception {
        WebViewActivity activity = open(PAGE);
        final WebView webView = webView(activity);

        navigate(webView, clientCall("sendmessage", "{\"msgcmd\":\"user/share/info\",\"msgparams\":{\"businessInfo\":\"none\"}}"));
        waitFor(() -> shadowOf(webView).getLastEvaluatedJavascript() != null);

        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:XiaoMaJSApi.onClientCallFailed({'cmd':'sendmessage', 'clientcallid':'7', 'error':"));
        assertTrue(js, js.contains("分享信息不存在"));
        assertTrue(js, js.contains("\"errorCode\":404"));
    }

    @Test
    public void showOptionPageOpensTheChoicesAndAnswersWithThePickedOne() throws Exception {
        WebViewActivity activity = open(PAGE);
        final WebView webView = webView(activity);

        navigate(webView, clientCall("showOptionPage", "{\"title\":\"颜色\",\"options\":[{\"name\":\"白色\",\"value\":\"w\"},{\"name\":\"黑色\",\"value\":\"b\"}]}"));
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChooseOptionPageActivity.class.getName(), choose.getComponent().getClassName());

        // the user taps the second row
        ActivityController<ChooseOptionPageActivity> page = Robolectric.buildActivity(ChooseOptionPageActivity.class, choose).setup();
        android.widget.ListView list = (android.widget.ListView) page.get().findViewById(android.R.id.list);
        View row = list.getAdapter().getView(1, null, list);
        row.performClick();
        assertTrue(page.get().isFinishing());
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, shadowOf(page.get()).getResultIntent());
        waitFor(() -> shadowOf(webView).getLastEvaluatedJavascript() != null);

        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:XiaoMaJSApi.onClientCallDone({'cmd':'showOptionPage', 'clientcallid':'7', 'data':"));
        assertTrue(js, js.contains("\"value\":\"b\""));
        page.destroy();
    }

    @Test
    public void showshareOpensTheShareSheet() {
        WebViewActivity activity = open(PAGE);
        navigate(webView(activity), clientCall("showshare", "{\"title\":\"分享底价\",\"shareinfo\":\"7_app\"}"));
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShareCommonActivity.class.getName(), share.getComponent().getClassName());
    }
}
