package com.garrinor.shijia.user.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import com.garrinor.shijia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
