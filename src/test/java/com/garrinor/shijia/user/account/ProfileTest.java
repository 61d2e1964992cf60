package com.garrinor.shijia.user.account;

import static com.garrinor.shijia.user.account.AccountTestSupport.loginSeedUser;
import static com.garrinor.shijia.user.account.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.framework.common.activity.CommonActivity;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.preference.PreferenceUtils;
import com.garrinor.shijia.user.home.FrameActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AccountCmds;
import standin.ApiServer;

/** The logged user on the My tab: edit the profile, log out on the profile screen, and the server ending the session. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private ApiServer server;
    private ActivityController<FrameActivity> home;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        loginSeedUser(server);
        home = Robolectric.buildActivity(FrameActivity.class, new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)
                .putExtra(RadioGroup.class.getName(), R.id.app_frame_person)).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        AccountHelp.logout(null);
        server.stop();
    }

    private String myName() {
        return ((TextView) home.get().findViewById(R.id.my_name)).getText().toString();
    }

    private EditUserInfoActivity openEdit() {
        home.get().findViewById(R.id.my_btn_edit).performClick();
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(EditUserInfoActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(EditUserInfoActivity.class, started).setup().get();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editedProfileShowsOnTheMyTabAndIsKeptForTheNextStart() throws Exception {
        assertEquals("测试用户", myName());
        final EditUserInfoActivity edit = openEdit();
        assertEquals("13800000001", ((TextView) edit.findViewById(R.id.my_phone)).getText().toString());
        ((TextView) edit.findViewById(R.id.my_name)).setText("张三");
        ((RadioGroup) edit.findViewById(R.id.radio_group)).check(R.id.sex_women);
        ((TextView) edit.findViewById(R.id.my_email)).setText("zhang@example.com");
        edit.findViewById(R.id.btn1).performClick();
        waitUntil(edit::isFinishing);

        JsonObject held = AccountCmds.user(server, "13800000001");
        assertEquals("张三", held.get("name").getAsString());
        assertEquals(User.Sex_Women, held.get("sex").getAsInt());
        assertEquals("zhang@example.com", held.get("email").getAsString());
        home.pause().resume();
        assertEquals("张三", myName());
        // what the next start reads back (AccountHelp's restore)
        User stored = new Gson().fromJson(PreferenceUtils.getString("loggedUser", null), User.class);
        assertEquals("张三", stored.getName());
        assertTrue(stored.isWomen());
        assertEquals("zhang@example.com", stored.getEmail());
    }

    @Test
    public void logoutOnTheEditScreen() throws Exception {
        EditUserInfoActivity edit = openEdit();
        edit.findViewById(R.id.my_btn_logout).performClick();
        confirm();
        assertTrue(edit.isFinishing());
        assertFalse(AccountHelp.isUserLogin());
        waitUntil(() -> server.count("identity/logout") == 1);
        home.pause().resume();
        assertEquals("", myName());
    }

    @Test
    public void aTokenTheServerNoLongerHoldsTakesTheUserToTheLoginScreen() throws Exception {
        // the session ended on the server (the password was reset on another phone)
        AccountHelp.saveLoggedUser(home.get(), new Gson().fromJson("{\"id\":10001,\"mobilePhone\":\"13800000001\",\"token\":\"ended-token\"}", User.class));
        home.get().findViewById(R.id.my_feedback).performClick();
        final CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        ((TextView) page.findViewById(android.R.id.edit)).setText("页面打不开");
        page.findViewById(R.id.topbar_right_btn).performClick();
        waitUntil(() -> !AccountHelp.isUserLogin());
        shadowOf(Looper.getMainLooper()).idle();

        // each refused request opens the home and the login screen, and the home screen, told by the
        // in-app broadcast, opens the login screen too: all of them land on the one login screen
        int homes = 0, logins = 0;
        for (Intent i; (i = shadowOf(home.get()).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(FrameActivity.class.getName())) homes++;
            if (i.getComponent().getClassName().equals(LoginActivity.class.getName())) {
                logins++;
                int reuse = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
                assertEquals(reuse, i.getFlags() & reuse);
            }
        }
        assertTrue(homes > 0);
        assertEquals(2 * homes, logins);
    }
}
