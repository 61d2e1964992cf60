package com.garrinor.shijia.framework.common.activity;

import static com.garrinor.shijia.aftermarket.selftour.TourTestSupport.nextStarted;
import static com.garrinor.shijia.aftermarket.selftour.TourTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.framework.common.model.ShareInfoResponse;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.wxapi.WXEntryActivity;
import com.pridalin.utils.list.ObjectXListView;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;

/**
 * The share sheet as xmsj://share opens it, with the share texts of `user/share/info`: the chosen
 * channel's outcome comes back as RESULT_OK with its share info, a cancelled share does not.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareCommonActivityTest {
    private static final int WX_FRIEND = 0, WX_TIMELINE = 1, WEIBO = 2, SMS = 3;
    private ApiServer server;
    private ActivityController<ShareCommonActivity> controller;
    private ShareCommonActivity sheet;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // the sheet ignores a second open within 500 ms (ShareUtils.showShareCommonView)
        Thread.sleep(500);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppSchemeHandler.handleUri(host, "xmsj://share?shareinfo=7_app&title=分享软件");
        controller = Robolectric.buildActivity(ShareCommonActivity.class, nextStarted(host, ShareCommonActivity.class)).setup();
        sheet = controller.get();
        final ObjectXListView grid = (ObjectXListView) findListView(sheet.getWindow().getDecorView());
        waitFor(() -> grid.getListObjects().size() == 4);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void tap(int channel) throws Exception {
        ListView grid = findListView(sheet.getWindow().getDecorView());
        ViewGroup row = (ViewGroup) grid.getAdapter().getView(grid.getHeaderViewsCount(), null, grid);
        row.getChildAt(channel).performClick();
        waitFor(() -> true);
    }

    private void assertSharedTo(String channelName) {
        assertTrue(sheet.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        ShareInfoResponse.ShareInfo info = (ShareInfoResponse.ShareInfo) shadowOf(sheet).getResultIntent()
                .getSerializableExtra(ShareInfoResponse.ShareInfo.class.getName());
        assertEquals(channelName, info.getChannelName());
    }

    private void assertNoResult() {
        assertFalse(sheet.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sheet).getResultCode());
    }

    /** WeChat answers through the app's WXEntryActivity. */
    private void weChatAnswers() throws Exception {
        Robolectric.buildActivity(WXEntryActivity.class, nextStarted(sheet, WXEntryActivity.class)).setup();
        waitFor(() -> true);
    }

    @Test
    public void weChatFriendCancelledThenTimelineShared() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        tap(WX_FRIEND);
        weChatAnswers();
        assertNoResult();

        WXAPIFactory.setNextShareResult(BaseResp.ErrCode.ERR_OK);
        tap(WX_TIMELINE);
        weChatAnswers();
        assertSharedTo("朋友圈");
    }

    @Test
    public void weiboCancelledThenShared() throws Exception {
        tap(WEIBO);
        // Weibo answers with a new intent to the sheet
        controller.newIntent(nextStarted(sheet, ShareCommonActivity.class));
        assertNoResult();

        WeiboShareSDK.setNextResult(0);
        tap(WEIBO);
        controller.newIntent(nextStarted(sheet, ShareCommonActivity.class));
        assertSharedTo("微博");
    }

    @Test
    public void smsOpensTheComposerWithTheSmsText() throws Exception {
        tap(SMS);
        Intent composer = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, composer.getAction());
        assertEquals("smsto:", composer.getData().toString());
        assertEquals("推荐你用这个买车应用：http://127.0.0.1/share/app", composer.getStringExtra("sms_body"));
        assertSharedTo("短信");
    }

    private static ListView findListView(View root) {
        if (root instanceof ListView) return (ListView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = findListView(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
