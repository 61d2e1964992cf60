package com.garrinor.shijia.common.pay;

import static com.garrinor.shijia.aftermarket.selftour.TourTestSupport.login;
import static com.garrinor.shijia.aftermarket.selftour.TourTestSupport.nextStarted;
import static com.garrinor.shijia.aftermarket.selftour.TourTestSupport.payFailure;
import static com.garrinor.shijia.aftermarket.selftour.TourTestSupport.signUp;
import static com.garrinor.shijia.aftermarket.selftour.TourTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.aftermarket.selftour.SelfTourCheckOutActivity;
import com.garrinor.shijia.aftermarket.selftour.SelfTourCheckStatusActivity;
import com.garrinor.shijia.aftermarket.selftour.model.ActStatus;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umpay.quickpay.UmpayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ApiServer;
import standin.SelfTourCmds;

/**
 * Each pay method of PayUtil from the tour checkout screen: the stand-ins answer unpaid and the order
 * stays unpaid; once the stand-in and the server's pay notice say paid, the screen shows paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayUtilTest {
    private ApiServer server;
    private int orderId;
    private SelfTourCheckOutActivity checkout;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        login();
        orderId = signUp(104);
        // as "去付款" in my orders and "继续支付" in the details start it
        checkout = Robolectric.buildActivity(SelfTourCheckOutActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SelfTourCheckOutActivity.class).putExtra("orderId", orderId)).setup().get();
        waitFor(() -> checkout.findViewById(R.id.btn_commint) != null);
    }

    @After
    public void tearDown() {
        server.stop();
        AccountHelp.saveLoggedUser(null, null);
    }

    /** Picks a pay method in the screen's PayFragment by its title and taps pay. */
    private void pay(String method) throws Exception {
        ListView list = (ListView) checkout.getSupportFragmentManager().findFragmentById(R.id.pay_fragment).getView();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (method.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) row.performClick();
        }
        final int sent = server.count("selftour/order/payorder");
        checkout.findViewById(R.id.btn_commint).performClick();
        waitFor(() -> server.count("selftour/order/payorder") == sent + 1);
    }

    private void assertStillUnpaid() {
        assertEquals(ActStatus.ORDER_WAIT_PAY, SelfTourCmds.getOrder(server, orderId).get("status").getAsInt());
    }

    /** The pay provider's notice reaches the server while the user is in the pay SDK or page. */
    private void providerNotifiesPaid() {
        SelfTourCmds.notifyPaid(server, orderId);
    }

    /** The checkout's poll finds the order paid and opens the status page. */
    private void assertPaidShown() throws Exception {
        SelfTourCheckStatusActivity status = Robolectric.buildActivity(SelfTourCheckStatusActivity.class,
                nextStarted(checkout, SelfTourCheckStatusActivity.class)).setup().get();
        assertEquals("付款成功", ((TextView) status.findViewById(R.id.txt_status)).getText().toString());
    }

    private <T extends Activity> T follow(Class<T> page) throws Exception {
        return Robolectric.buildActivity(page, nextStarted(checkout, page)).setup().get();
    }

    @Test
    public void weChatPayResultReachesTheScreen() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        pay("微信");
        follow(WXPayEntryActivity.class);
        assertEquals("用户取消支付", payFailure());
        assertStillUnpaid();

        WXAPIFactory.setNextPayResult(BaseResp.ErrCode.ERR_OK);
        pay("微信");
        providerNotifiesPaid();
        follow(WXPayEntryActivity.class);
        assertPaidShown();
    }

    @Test
    public void umPayCardResultReachesTheScreen() throws Exception {
        // backing out of the UMPay page gives no answer at all: a failed payment too
        pay("信用卡支付");
        UMPayActivity backedOut = follow(UMPayActivity.class);
        shadowOf(backedOut).receiveResult(shadowOf(backedOut).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("支付失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertStillUnpaid();

        pay("信用卡支付");
        umPayPage();
        assertEquals("用户取消支付", payFailure());
        assertStillUnpaid();

        UmpayActivity.setNextResult("0000", "支付成功");
        pay("信用卡支付");
        providerNotifiesPaid();
        umPayPage();
        assertPaidShown();
    }

    /** UMPayActivity opens the UMPay page and takes its answer. */
    private void umPayPage() throws Exception {
        UMPayActivity umPay = follow(UMPayActivity.class);
        ShadowActivity.IntentForResult page = shadowOf(umPay).getNextStartedActivityForResult();
        Activity umpayPage = Robolectric.buildActivity(UmpayActivity.class, page.intent).setup().get();
        shadowOf(umPay).receiveResult(page.intent, shadowOf(umpayPage).getResultCode(), shadowOf(umpayPage).getResultIntent());
    }

    @Test
    public void kuaiQianWebPayEndsAtThePayResultUri() throws Exception {
        pay("借记卡支付");
        kuaiQianPageEndsAt("xmsj://pay/result?status=2");
        assertEquals("订单支付失败", payFailure());
        assertStillUnpaid();

        pay("借记卡支付");
        providerNotifiesPaid();
        kuaiQianPageEndsAt("xmsj://pay/result?status=1");
        assertPaidShown();
    }

    /** The web pay page, opened at the server's kuaiqianUrl, navigates to its result URI. */
    private void kuaiQianPageEndsAt(String resultUri) throws Exception {
        WebViewActivity page = follow(WebViewActivity.class);
        WebView webView = findWebView(page.getWindow().getDecorView());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, resultUri);
    }

    @Test
    public void paidBySdkButNotYetOnTheServerSaysStillProcessing() throws Exception {
        PayTask.setNextResultStatus("9000");
        pay("支付宝");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "服务器正在处理订单中，请稍等".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertStillUnpaid();
    }

    private static WebView findWebView(View root) {
        if (root instanceof WebView) return (WebView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
