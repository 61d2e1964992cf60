package com.garrinor.shijia.user.account;

import static com.garrinor.shijia.user.account.AccountTestSupport.codeSentTo;
import static com.garrinor.shijia.user.account.AccountTestSupport.loginSeedUser;
import static com.garrinor.shijia.user.account.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.framework.common.activity.CommonActivity;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.user.home.FrameActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.AccountCmds;
import standin.ApiServer;

/** Feedback from the My tab, and the password reset from the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndPasswordTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        loginSeedUser(server);
    }

    @After
    public void tearDown() {
        AccountHelp.logout(null);
        server.stop();
    }

    private CommonActivity openFeedback() {
        FrameActivity home = Robolectric.buildActivity(FrameActivity.class, new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)
                .putExtra(RadioGroup.class.getName(), R.id.app_frame_person)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.my_feedback).performClick();
        return Robolectric.buildActivity(CommonActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void feedbackFromTheMyTabReachesTheServer() throws Exception {
        final CommonActivity page = openFeedback();
        ((TextView) page.findViewById(android.R.id.edit)).setText("希望增加夜间模式");
        page.findViewById(R.id.topbar_right_btn).performClick();
        waitUntil(page::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> held = AccountCmds.feedbacks(server);
        assertEquals(1, held.size());
        assertEquals("希望增加夜间模式", held.get(0).get("content").getAsString());
        assertEquals("13800000001", held.get(0).get("mobilePhone").getAsString());
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        final CommonActivity page = openFeedback();
        page.findViewById(R.id.topbar_right_btn).performClick();
        waitUntil(() -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertTrue(AccountCmds.feedbacks(server).isEmpty());
    }

    /** From the profile screen to step two of the reset (the code is sent to the user's phone). */
    private ForgetPasswordActivity openResetAndSendCode(EditUserInfoActivity edit) throws Exception {
        edit.findViewById(R.id.my_forget_password_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        final ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class, started.intent).setup().get();
        TextView phone = (TextView) reset.findViewById(R.id.input_phone);
        assertEquals("13800000001", phone.getText().toString());
        assertFalse(phone.isEnabled());
        reset.findViewById(R.id.btn1).performClick();
        waitUntil(() -> setNew(reset) != null);
        return reset;
    }

    private static Fragment setNew(ForgetPasswordActivity reset) {
        return reset.getSupportFragmentManager().findFragmentByTag(ForgetPasswordActivity.ForgetPasswordSetNewFragment.class.getName());
    }

    private static void submit(ForgetPasswordActivity reset, String code, String password) {
        android.view.View view = setNew(reset).getView();
        ((TextView) view.findViewById(R.id.input_code)).setText(code);
        ((TextView) view.findViewById(R.id.input_password)).setText(password);
        view.findViewById(R.id.btn1).performClick();
    }

    @Test
    public void passwordIsResetFromTheProfileScreen() throws Exception {
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        final ForgetPasswordActivity reset = openResetAndSendCode(edit);
        submit(reset, codeSentTo(server, "13800000001"), "newpass123");
        waitUntil(reset::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        assertFalse(AccountHelp.isUserLogin());
        assertEquals("newpass123", AccountCmds.user(server, "13800000001").get("password").getAsString());
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void shortCodeOrPasswordIsRefusedBeforeSending() throws Exception {
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        ForgetPasswordActivity reset = openResetAndSendCode(edit);
        String code = codeSentTo(server, "13800000001");

        submit(reset, code.substring(1), "newpass123");
        assertEquals("请输入正确的6位数字验证码", ShadowToast.getTextOfLatestToast());
        submit(reset, code, "12345");
        assertEquals("请输入正确的密码长度", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.count("identity/resetPassword"));
        assertNull(AccountCmds.user(server, "13800000001").get("password"));
        assertNotNull(AccountHelp.getLoggedUser());
    }
}
