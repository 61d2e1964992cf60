package com.garrinor.shijia.framework.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.garrinor.shijia.R;
import com.garrinor.shijia.deprecated.sharegift.ShareGiftActivity;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.user.account.UserLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The login gate of NeedLoginActivity, through the share-gift page (xmsj://goto/sharegift).
 */
@RunWith(RobolectricTestRunner.class)
public class NeedLoginActivityTest {

    @After
    public void logout() {
        AccountHelp.saveLoggedUser(null, null);
    }

    private static void login() {
        AccountHelp.saveLoggedUser(null, new Gson().fromJson(
                "{\"id\":7,\"token\":\"tk\",\"mobilePhone\":\"13800000000\",\"name\":\"u\"}", User.class));
    }

    @Test
    public void notLoggedUserIsSentToLoginAndSeesThePageAfterIt() {
        ShareGiftActivity activity = Robolectric.buildActivity(ShareGiftActivity.class).setup().get();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UserLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertNull(activity.findViewById(R.id.btn1));

        login();
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        assertNotNull(activity.findViewById(R.id.btn1));
    }

    @Test
    public void leavingTheLoginClosesThePage() {
        ShareGiftActivity activity = Robolectric.buildActivity(ShareGiftActivity.class).setup().get();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertNull(activity.findViewById(R.id.btn1));
    }

    @Test
    public void loggedUserSeesThePageAtOnce() {
        login();
        ShareGiftActivity activity = Robolectric.buildActivity(ShareGiftActivity.class).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(activity.findViewById(R.id.btn1));
    }
}
