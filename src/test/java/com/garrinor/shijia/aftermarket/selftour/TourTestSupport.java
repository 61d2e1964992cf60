package com.garrinor.shijia.aftermarket.selftour;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.garrinor.shijia.aftermarket.selftour.model.RegPersonResult;
import com.garrinor.shijia.aftermarket.selftour.model.SelfTourAddOrderRequest;
import com.garrinor.shijia.aftermarket.selftour.model.SelfTourAddOrderResponse;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.concurrent.Callable;

/** Shared steps of the self-tour and pay tests: the seed user's login, a tour order, waiting for the app's tasks. */
public final class TourTestSupport {
    private TourTestSupport() {
    }

    /** Logs in the stand-in server's seed user (seed.json). */
    public static void login() {
        AccountHelp.saveLoggedUser(null, new Gson().fromJson(
                "{\"id\":10001,\"token\":\"seed-token-10001\",\"mobilePhone\":\"13800000001\",\"name\":\"测试用户\"}", User.class));
    }

    /** Signs the logged user up for an activity through the app's own request; gives the new order's id. */
    public static int signUp(int actId) {
        RegPersonResult person = new RegPersonResult();
        person.setName("张三");
        person.setCardType("0");
        person.setIdCard("110101199001011234");
        person.setPhone("13800000002");
        person.setSex("0");
        RestResponse<SelfTourAddOrderResponse> reply = ResponseTask.getResponse(RuntimeEnvironment.getApplication(),
                new SelfTourAddOrderRequest(actId, 1, 0, Collections.singletonList(person)), SelfTourAddOrderResponse.class);
        assertNotNull(reply.getErrorInfo(), reply.getResponse());
        return reply.getResponse().getOrderId();
    }

    /** Runs the main looper and the app's background tasks until the condition holds (at most 15 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The message of the "支付失败" dialog the pay screens show, once it shows. */
    public static String payFailure() throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "支付失败".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The activity of the given class that the given one started, once started (others started meanwhile are passed over). */
    public static Intent nextStarted(final Activity from, final Class<? extends Activity> expected) throws Exception {
        final Intent[] found = {null};
        waitFor(() -> {
            Intent intent;
            while (found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
