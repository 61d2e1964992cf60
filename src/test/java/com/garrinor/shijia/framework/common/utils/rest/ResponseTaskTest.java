package com.garrinor.shijia.framework.common.utils.rest;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.framework.base.model.EmptyResponseBody;
import com.garrinor.shijia.framework.base.model.MapResponse;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.model.ShareInfoRequest;
import com.garrinor.shijia.framework.common.model.ShareInfoResponse;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.base.model.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ResponseTask through the real pipeline (request JSON, HTTP, reply binding, cache, auth) against
 * the stand-in server, reached through the app's own setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseTaskTest {
    private Application app;
    private ApiServer server;

    /** Records which callback a task ended in. */
    private abstract static class Probe<T extends ResponseBody> extends ResponseTask<T> {
        RestResponse<T> suc, fail;
        boolean failed;

        Probe(RestRequest request, Application app) {
            super(app, request);
        }

        @Override
        protected void onPostExecuteSuc(RestResponse<T> result) {
            suc = result;
        }

        @Override
        protected void onPostExecuteFail(RestResponse<T> result) {
            super.onPostExecuteFail(result);
            failed = true;
            fail = result;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the response cache is the app's one for its whole run: start each test without earlier replies
        ResponseCacheHelper.getCacheManagerForResponse(app).clearCache();
        // the port the app's setting names (assets/app_response/appconfig_local.json)
        AppConfig setting = ResponseCacheHelper.getCachedResponseInsideApk(app, new RestRequest("appconfig_local"), AppConfig.class);
        assertNotNull("assets/app_response/appconfig_local.json is not in the resource package", setting);
        int port = new URI(setting.getUrlForApi()).getPort();
        server = ApiServer.start(port == -1 ? 80 : port);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void run(ResponseTask<?> task) throws Exception {
        task.execute();
        // a reply served from the cache ends in execute() and never starts the AsyncTask
        if (task.getStatus() != AsyncTask.Status.PENDING) task.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void replyBodyIsBoundToTheTaskType() throws Exception {
        Probe<AppConfig> task = new Probe<AppConfig>(new RestRequest("appconfig"), app) {
        };
        run(task);

        assertNotNull(task.suc);
        assertEquals(server.getAppConfig().getAsJsonObject("controller").get("appShareInfo").getAsString(),
                task.suc.getResponse().getAppShareInfo());

        // a task that binds no body class gets the body as a map
        Probe<EmptyResponseBody> untyped = new Probe<EmptyResponseBody>(new RestRequest("appconfig"), app) {
        };
        run(untyped);
        RestResponse<?> raw = untyped.suc;
        assertTrue(raw.getResponse() instanceof MapResponse);
        assertTrue(((MapResponse) raw.getResponse()).containsKey("controller"));
    }

    @Test
    public void serverErrorReachesFailWithItsMessage() throws Exception {
        Probe<ShareInfoResponse> task = new Probe<ShareInfoResponse>(new ShareInfoRequest("no_such_business"), app) {
        };
        run(task);

        assertTrue(task.failed);
        assertEquals("分享信息不存在", task.fail.getErrorInfo());
        assertEquals("分享信息不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noServerIsANetworkFailure() throws Exception {
        server.stop();
        Probe<AppConfig> task = new Probe<AppConfig>(new RestRequest("appconfig"), app) {
        };
        run(task);

        assertTrue(task.failed);
        assertNull(task.fail);
        assertEquals("网络不给力", task.getFailToast());
    }

    @Test
    public void cacheResponseIsServedFromTheCacheOnceFetched() throws Exception {
        Probe<ShareInfoResponse> first = new Probe<ShareInfoResponse>(new ShareInfoRequest("7_app"), app) {
        };
        run(first);
        Probe<ShareInfoResponse> second = new Probe<ShareInfoResponse>(new ShareInfoRequest("7_app"), app) {
        };
        run(second);

        assertEquals(1, server.count("user/share/info"));
        assertEquals(first.suc.getResponse().getWeixin().getLink().getUrl(), second.suc.getResponse().getWeixin().getLink().getUrl());
    }

    @Test
    public void withoutThePhonePermissionTheAppReportsItselfAndRequestsGoOut() throws Exception {
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        // both keep the device id once read: start as a fresh install does
        for (Class<?> keeper : new Class<?>[]{MyAppUtils.class, EventRecorder.class}) {
            Field id = keeper.getDeclaredField("imeiOrUUID");
            id.setAccessible(true);
            id.set(null, null);
        }

        EventRecorder.initEventReport(app);
        StandIn.waitUntil(() -> server.count("user/activate/report") == 1);
    }

    @Test
    public void tokenInvalidReplyLogsTheUserOut() throws Exception {
        AccountHelp.saveLoggedUser(app, new Gson().fromJson("{\"id\":1,\"token\":\"token-the-server-does-not-hold\",\"mobilePhone\":\"13900000000\"}", User.class));
        assertTrue(AccountHelp.isUserLogin());

        run(new Probe<AppConfig>(new RestRequest("appconfig"), app) {
        });

        assertFalse(AccountHelp.isUserLogin());
    }
}
