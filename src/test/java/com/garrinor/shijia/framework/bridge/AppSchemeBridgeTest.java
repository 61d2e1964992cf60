package com.garrinor.shijia.framework.bridge;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.Gson;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.buycar.PayingBuyCarOrderActivity;
import com.garrinor.shijia.buycar.model.BuyCarOrder;
import com.garrinor.shijia.carnews.CarNewsActivity;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.usedcar.UsedCarInputInfoActivity;
import com.garrinor.shijia.user.home.FrameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links: an xmsj:// URI opened from outside reaches its screen through AppSchemeBridge (the manifest's xmsj filter). */
@RunWith(RobolectricTestRunner.class)
public class AppSchemeBridgeTest {
    private Application app;
    private ApiServer server;
    private ActivityController<FrameActivity> home;
    private ActivityController<AppSchemeBridge> bridge;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        if (bridge != null) bridge.destroy();
        if (home != null) home.destroy();
        server.stop();
        AccountHelp.logout(app);
    }

    /** The link as the system delivers it: VIEW of the URI, resolved by the manifest to the bridge. */
    private AppSchemeBridge openLink(String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
        assertEquals(AppSchemeBridge.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        bridge = Robolectric.buildActivity(AppSchemeBridge.class, view).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return bridge.get();
    }

    private void homeIsOpen() {
        home = Robolectric.buildActivity(FrameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLinkOpensItsScreen() {
        homeIsOpen();
        AppSchemeBridge activity = openLink("xmsj://news/list?type=2&title=" + Uri.encode("用车资讯"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarNewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("type"));
        assertEquals("用车资讯", next.getStringExtra("title"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRouteThatAsksTheServerOpensItsScreenWithTheAnswer() throws Exception {
        AccountHelp.saveLoggedUser(app, new Gson().fromJson("{\"id\":10001,\"token\":\"seed-token-10001\",\"mobilePhone\":\"13800000001\"}", User.class));
        homeIsOpen();
        AppSchemeBridge activity = openLink("xmsj://cbo/pay?oid=co9002");
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayingBuyCarOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("co9002", ((BuyCarOrder) next.getSerializableExtra(BuyCarOrder.class.getName())).getOrderId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOrderTheServerRefusesOpensNothing() throws Exception {
        AccountHelp.saveLoggedUser(app, new Gson().fromJson("{\"id\":10001,\"token\":\"seed-token-10001\",\"mobilePhone\":\"13800000001\"}", User.class));
        homeIsOpen();
        AppSchemeBridge activity = openLink("xmsj://cbo/pay?oid=no-such-order");
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondHandCarLinkKeepsItsScreenOpen() {
        homeIsOpen();
        AppSchemeBridge activity = openLink("xmsj://shco/commit");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UsedCarInputInfoActivity.class.getName(), next.getComponent().getClassName());
        // consumed: home is not brought back over it (CLEAR_TOP would close the new screen)
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkWithAnUnknownHostOpensNothing() {
        homeIsOpen();
        AppSchemeBridge activity = openLink("xmsj://nosuchhost/path?x=1");

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
