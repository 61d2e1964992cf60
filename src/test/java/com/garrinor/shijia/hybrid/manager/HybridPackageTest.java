package com.garrinor.shijia.hybrid.manager;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.framework.bridge.AppSchemeBridge;
import com.garrinor.shijia.framework.common.utils.io.IOUtils;
import com.garrinor.shijia.hybrid.WebViewFragment;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.hybrid.model.HybridPackage;
import com.garrinor.shijia.hybrid.model.HybridPackageList;
import com.garrinor.shijia.user.home.FrameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hybrid packages: the server lists a package, the app downloads its zip, checks the md5, unpacks it and serves its pages offline. */
@RunWith(RobolectricTestRunner.class)
public class HybridPackageTest {
    private Application app;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandIn.start();
        // as a fresh app process: Robolectric keeps the manager's statics from earlier test classes
        // (packages mapped there, the last check's time) while each test gets empty files
        Field mapped = HybridPackageManager.class.getDeclaredField("mappedPackageList");
        mapped.setAccessible(true);
        mapped.set(null, HybridPackageList.getCachedList(app));
        Field lastCheck = HybridPackageManager.class.getDeclaredField("lastCheckPackagesTime");
        lastCheck.setAccessible(true);
        lastCheck.setLong(null, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private File versionDir(String version) {
        return new File(app.getFilesDir(), "hybrid/car_price_search/" + version);
    }

    @Test
    public void aPackageLinkDownloadsThePackageAndItsPageOpensOffline() throws Exception {
        ActivityController<FrameActivity> home = Robolectric.buildActivity(FrameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what opening home started
        }
        String route = "xmsj://goto/package?package=car_price_search&title=" + Uri.encode("底价详情")
                + "&packagepath=" + Uri.encode("detail.html?designid=d1101");
        ActivityController<AppSchemeBridge> bridge = Robolectric.buildActivity(AppSchemeBridge.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(route))).setup();

        // the page opens once the server named the package, and the zip is unpacked beside
        Intent page = null;
        File md5 = new File(versionDir("1.0.2"), ".zipmd5");
        long end = System.currentTimeMillis() + 15000;
        while ((page == null || !md5.exists()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && WebViewActivity.class.getName().equals(next.getComponent().getClassName())) page = next;
        }
        assertNotNull(page);
        String url = "http://127.0.0.1/hybrid/car_price_search/detail.html?designid=d1101";
        assertEquals(url, page.getStringExtra(WebViewActivity.Extra_Url));
        assertEquals("底价详情", page.getStringExtra("title"));
        assertTrue(md5.exists());
        assertTrue(new File(versionDir("1.0.2"), "src/index.html").isFile());

        // offline now: the page's requests are answered from the unpacked files
        server.stop();
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, page).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = ((WebViewFragment) web.get().getSupportFragmentManager().getFragments().get(0)).getWebView();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebResourceResponse local = client.shouldInterceptRequest(webView, url);
        assertNotNull(local);
        assertEquals("text/html", local.getMimeType());
        assertTrue(IOUtils.toString(local.getData()).contains("<title>底价详情</title>"));

        web.destroy();
        bridge.destroy();
        home.destroy();
        server = StandIn.start();
    }

    @Test
    public void aZipWhoseMd5DiffersIsNotUnpacked() throws Exception {
        HybridPackage wrong = new Gson().fromJson("{\"packageName\":\"car_price_search\",\"version\":\"9.9.9\",\"md5\":\"0123456789abcdef0123456789abcdef\","
                + "\"downloadUrl\":\"http://127.0.0.1/hybrid/car_price_search-1.0.2.zip\"}", HybridPackage.class);
        HybridPackageDownloadTask task = new HybridPackageDownloadTask(wrong, app);
        task.execute();
        File file = task.get(20, TimeUnit.SECONDS);

        assertNotNull(file);
        assertTrue(file.length() > 0);
        assertFalse(versionDir("9.9.9").exists());
    }
}
