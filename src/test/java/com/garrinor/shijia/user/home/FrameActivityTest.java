package com.garrinor.shijia.user.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import com.garrinor.shijia.AppScreen;
import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {

    private static String title(FrameActivity activity) {
        return activity.getActionTitleBar().getTitleTxtView().getText().toString();
    }

    @Test
    public void tappingATabShowsItsPageAndActions() {
        ActivityController<FrameActivity> controller = Robolectric.buildActivity(FrameActivity.class).setup();
        FrameActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = (HomeFragment) activity.fragmentBinder.getCheckedFragment();
        assertEquals("首页", title(activity));
        assertEquals(View.VISIBLE, activity.getCitySwitchAction().getActionView().getVisibility());

        activity.findViewById(R.id.app_frame_orders).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.fragmentBinder.getCheckedFragment() instanceof OrderFragment);
        assertTrue(home.isHidden());
        assertEquals("订单", title(activity));
        assertNotNull(activity.getOrderAction().getActionView().getParent());
        assertEquals(View.GONE, activity.getCitySwitchAction().getActionView().getVisibility());

        activity.findViewById(R.id.app_frame_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.fragmentBinder.getCheckedFragment() == home);
        assertEquals("首页", title(activity));
        controller.destroy();
    }

    @Test
    public void aTabWhoseFirstLoadFailedShowsItsPageOnceShownAgain() throws Exception {
        // no server yet: the first loads of both tabs fail
        AppScreen.freshInstall();
        ActivityController<FrameActivity> controller = Robolectric.buildActivity(FrameActivity.class).setup();
        FrameActivity activity = controller.get();
        View screen = activity.getWindow().getDecorView();
        AppScreen.runUntil(() -> AppScreen.findText(screen, "加载失败，请重试!") != null);
        activity.findViewById(R.id.app_frame_chehou).performClick();
        AppScreen.runUntil(() -> activity.fragmentBinder.getCheckedFragment() instanceof ChehouFragment
                && AppScreen.findText(activity.fragmentBinder.getCheckedFragment().getView(), "加载失败，请重试!") != null);

        ApiServer server = StandIn.start();
        try {
            activity.findViewById(R.id.app_frame_home).performClick();
            AppScreen.runUntil(() -> AppScreen.findText(screen, "上海限时抢购") != null);
            AppScreen.runUntil(() -> AppScreen.findText(screen, "加载失败，请重试!") == null);
            activity.findViewById(R.id.app_frame_chehou).performClick();
            AppScreen.runUntil(() -> AppScreen.findText(screen, "保养预约") != null);
            AppScreen.runUntil(() -> AppScreen.findText(screen, "加载失败，请重试!") == null);
        } finally {
            controller.destroy();
            server.stop();
            AppScreen.freshInstall();
        }
    }

    @Test
    public void theTabExtraOpensThatTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)
                .putExtra(RadioGroup.class.getName(), R.id.app_frame_person);
        ActivityController<FrameActivity> controller = Robolectric.buildActivity(FrameActivity.class, intent).setup();
        FrameActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.fragmentBinder.getCheckedFragment() instanceof MyFragment);
        // the my tab shows no title bar
        assertEquals(View.GONE, activity.getActionTitleBar().getVisibility());
        controller.destroy();
    }
}
