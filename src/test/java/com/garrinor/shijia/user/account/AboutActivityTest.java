package com.garrinor.shijia.user.account;

import static com.garrinor.shijia.user.account.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.widget.RadioGroup;

import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.activity.ShareCommonActivity;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.user.AboutActivity;
import com.garrinor.shijia.user.home.FrameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/** The About page, from the My tab: its links, the version check and the share entry. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private ApiServer server;
    private AboutActivity about;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        FrameActivity home = Robolectric.buildActivity(FrameActivity.class, new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)
                .putExtra(RadioGroup.class.getName(), R.id.app_frame_person)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.my_about).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
        about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLinksOpenTheirPages() {
        AppConfig config = AppConfig.getAppConfig(about);
        int[] rows = {R.id.my_buy_car_procedure, R.id.my_faq, R.id.my_about_app};
        String[] urls = {config.getUrlForCarBuyProcedure(), config.getUrlForUserQA(), config.getUrlForAboutApp()};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            Intent page = shadowOf(about).getNextStartedActivity();
            assertEquals(urls[i], page.getStringExtra(WebViewActivity.Extra_Url));
        }
    }

    @Test
    public void theVersionRowAsksTheServer() throws Exception {
        final int asked = server.count("redpoint/refresh");
        final Dialog before = ShadowDialog.getLatestDialog();
        about.findViewById(R.id.my_version).performClick();
        // the server's answer shows: the newer version's dialog, or that this one is the latest
        waitUntil(() -> server.count("redpoint/refresh") == asked + 1 && (ShadowToast.getTextOfLatestToast() != null
                || ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(android.R.id.hint) != null));
    }

    @Test
    public void theShareEntryOpensTheShareSheet() {
        about.findViewById(R.id.my_share_app).performClick();
        Intent sheet = shadowOf(about).getNextStartedActivity();
        assertEquals(ShareCommonActivity.class.getName(), sheet.getComponent().getClassName());
    }
}
