package com.garrinor.shijia.user.account;

import static com.garrinor.shijia.user.account.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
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
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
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

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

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
    public void theVersionRowOffersTheNewerVersionAndUpdateDownloadsIt() throws Exception {
        // an install older than the stand-in's latest (2.6.0.150)
        Field installed = MyAppUtils.class.getDeclaredField("versionName");
        installed.setAccessible(true);
        installed.set(null, "2.5.0.140");
        final int asked = server.count("redpoint/refresh");
        final Dialog before = ShadowDialog.getLatestDialog();
        try {
            about.findViewById(R.id.my_version).performClick();
            // the newer version's dialog shows, with 更新 and 忽略
            waitUntil(() -> server.count("redpoint/refresh") == asked + 1 && ShadowDialog.getLatestDialog() != before
                    && ShadowDialog.getLatestDialog().findViewById(android.R.id.hint) != null);
        } finally {
            installed.set(null, null);
        }
        // 更新 downloads the file the server names, then asks the system to open it
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitUntil(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent open = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.android.package-archive", open.getType());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/standin/download/shijia.apk")),
                Files.readAllBytes(Paths.get(open.getData().getPath())));
    }

    @Test
    public void theShareEntryOpensTheShareSheet() {
        about.findViewById(R.id.my_share_app).performClick();
        Intent sheet = shadowOf(about).getNextStartedActivity();
        assertEquals(ShareCommonActivity.class.getName(), sheet.getComponent().getClassName());
    }
}
