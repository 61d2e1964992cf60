package com.garrinor.shijia.user.account;

import static com.garrinor.shijia.user.account.AccountTestSupport.codeSentTo;
import static com.garrinor.shijia.user.account.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.deprecated.trydrive.driver.DriverHomeActivity;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.preference.PreferenceUtils;
import com.garrinor.shijia.user.home.FrameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.AccountCmds;
import standin.ApiServer;

/** Log in by SMS code (typed, or read from the inbox), the picture captcha, the car-owner choice and the one-key SMS login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        AccountTestSupport.Sms.register();
    }

    @After
    public void tearDown() {
        AccountHelp.logout(null);
        server.stop();
    }

    private LoginActivity open(Class<? extends LoginActivity> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /** Sends the code; done when the countdown runs or the picture captcha shows. */
    private void sendCode(final LoginActivity login, String phone) throws Exception {
        login.loginPhoneEt.setText(phone);
        login.sendCodeBtn.performClick();
        waitUntil(() -> !login.sendCodeBtn.isEnabled() || captchaDialog() != null);
    }

    private static Dialog captchaDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.login_security_code) != null ? dialog : null;
    }

    @Test
    public void newPhoneLogsInByCodeFromTheMyTabAndLaterRequestsCarryItsToken() throws Exception {
        ActivityController<FrameActivity> home = Robolectric.buildActivity(FrameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class).putExtra(RadioGroup.class.getName(), R.id.app_frame_person)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        home.get().findViewById(R.id.my_btn_login).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        sendCode(login, "13900000009");
        assertEquals("剩余15秒", login.sendCodeBtn.getText().toString());
        login.codeEt.setText(codeSentTo(server, "13900000009"));
        login.findViewById(android.R.id.checkbox).performClick();
        assertFalse(login.loginUserBtn.isEnabled());
        login.findViewById(android.R.id.checkbox).performClick();
        assertTrue(login.loginUserBtn.isEnabled());
        login.loginUserBtn.performClick();
        waitUntil(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("13900000009", AccountHelp.getLoggedPhone());
        assertEquals(AccountCmds.user(server, "13900000009").get("token").getAsString(), AccountHelp.getLoggedToken());
        assertEquals("13900000009", PreferenceUtils.getString("lastLoginUser", null));

        // back on the My tab, logged in
        home.pause().resume();
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.my_btn_edit).getVisibility());
    }

    @Test
    public void codeArrivingInTheInboxLogsInByItself() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        sendCode(login, "13900000008");
        AccountTestSupport.Sms.add("1", "1069012345", AccountCmds.smsTo(server, "13900000008"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(codeSentTo(server, "13900000008"), login.codeEt.getText().toString());
        waitUntil(login::isFinishing);
        assertEquals("13900000008", AccountHelp.getLoggedPhone());
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        sendCode(login, "13900000007");
        String code = codeSentTo(server, "13900000007");
        login.codeEt.setText(code.equals("0000") ? "1111" : "0000");
        login.loginUserBtn.performClick();
        waitUntil(() -> server.count("identity/logon") == 1 && "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(AccountHelp.isUserLogin());
    }

    @Test
    public void askingAgainNeedsThePictureCaptchaFirst() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        sendCode(login, "13900000006");
        String firstCode = codeSentTo(server, "13900000006");
        for (int s = 0; s < 15; s++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新发送", login.sendCodeBtn.getText().toString());

        sendCode(login, "13900000006");
        final Dialog dialog = captchaDialog();
        assertNotNull(dialog);
        final ImageView image = (ImageView) dialog.findViewById(R.id.login_security_code_image);
        waitUntil(() -> image.getVisibility() == View.VISIBLE);
        assertNotNull(image.getDrawable());
        View ok = dialog.getWindow().getDecorView().findViewWithTag(DialogInterface.BUTTON_POSITIVE);
        EditText answer = (EditText) dialog.findViewById(R.id.login_security_code);

        answer.setText("x");
        ok.performClick();
        waitUntil(() -> "图片校验码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals(firstCode, codeSentTo(server, "13900000006"));

        answer.setText(AccountCmds.captchaShownTo(server, "13900000006"));
        ok.performClick();
        waitUntil(() -> !dialog.isShowing());
        assertFalse(login.sendCodeBtn.isEnabled());
        login.codeEt.setText(codeSentTo(server, "13900000006"));
        login.loginUserBtn.performClick();
        waitUntil(login::isFinishing);
        assertEquals("13900000006", AccountHelp.getLoggedPhone());
    }

    @Test
    public void carOwnerChoosesTheCarOwnerSide() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        sendCode(login, "13800000002");
        login.codeEt.setText(codeSentTo(server, "13800000002"));
        login.loginUserBtn.performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请选择登录车主端还是用户端", shadowOf(choice).getMessage().toString());
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(login::isFinishing);

        assertTrue(AccountHelp.isDriverLogged());
        assertFalse(AccountHelp.isUserLogin());
        assertEquals("王师傅", AccountHelp.getLoggedDriver().getCarOwner().getName());
        assertEquals(DriverHomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUserLoginScreenLogsACarOwnerInAsAUser() throws Exception {
        LoginActivity login = open(UserLoginActivity.class);
        sendCode(login, "13800000002");
        login.codeEt.setText(codeSentTo(server, "13800000002"));
        login.loginUserBtn.performClick();
        waitUntil(login::isFinishing);
        assertTrue(AccountHelp.isUserLogin());
        assertEquals("王师傅", AccountHelp.getLoggedUserName());
    }

    @Test
    public void oneKeyLoginBySendingTheTicket() throws Exception {
        final LoginActivity login = open(UserLoginActivity.class);
        waitUntil(() -> login.cachedTicketResponse != null);
        login.findViewById(R.id.login_btn_one_key_login).performClick();
        Intent sms = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String number = sms.getData().getSchemeSpecificPart();
        String ticket = sms.getStringExtra("sms_body");

        // the user sends it: the SMS app writes it out, the server's gateway receives it
        AccountCmds.smsReceived(server, "13900000005", number, ticket);
        AccountTestSupport.Sms.add("4", number, ticket);
        shadowOf(Looper.getMainLooper()).idle();
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), back.getComponent().getClassName());
        waitUntil(login::isFinishing);

        assertEquals("13900000005", AccountHelp.getLoggedPhone());
        assertEquals(AccountCmds.user(server, "13900000005").get("token").getAsString(), AccountHelp.getLoggedToken());
        assertEquals("13900000005", PreferenceUtils.getString("lastLoginUser", null));
    }
}
