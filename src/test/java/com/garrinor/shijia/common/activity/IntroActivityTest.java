package com.garrinor.shijia.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garrinor.shijia.R;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.pridalin.utils.adapter.ViewsPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

	@Test
	public void theGuideRouteShowsTheIntroPagesAndLeavingTheLastOneClosesThem() {
		// a page's link to the guide
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		AppSchemeHandler.handleUri(page, "xmsj://show/appguide");
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) intro.findViewById(R.id.viewpager);
		ViewsPagerAdapter pages = (ViewsPagerAdapter) pager.getAdapter();
		View start = pages.getView(2).findViewById(android.R.id.button1);
		assertEquals(View.INVISIBLE, start.getVisibility());

		// the third page offers the start button; past it, a blank page closes the guide on a tap
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, start.getVisibility());
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pages.getView(3).performClick());
		assertTrue(intro.isFinishing());
	}
}
