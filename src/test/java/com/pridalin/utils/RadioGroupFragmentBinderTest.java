package com.pridalin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// widgets need no app start
@Config(application = Application.class)
public class RadioGroupFragmentBinderTest {
	private FragmentActivity activity;
	private RadioGroup radioGroup;
	private RadioGroupFragmentBinder binder;
	private int tabHome, tabOrders, containerId;
	private int created;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		FrameLayout container = new FrameLayout(activity);
		containerId = View.generateViewId();
		container.setId(containerId);
		radioGroup = new RadioGroup(activity);
		tabHome = addTab();
		tabOrders = addTab();
		root.addView(container);
		root.addView(radioGroup);
		activity.setContentView(root);
		// as DriverHomeActivity binds its tabs
		binder = new RadioGroupFragmentBinder(activity.getSupportFragmentManager(), containerId) {
			@Override
			public Fragment instanceFragment(int checkId) {
				created++;
				return new Fragment();
			}
		};
		radioGroup.setOnCheckedChangeListener(binder);
	}

	private int addTab() {
		RadioButton button = new RadioButton(activity);
		button.setId(View.generateViewId());
		radioGroup.addView(button);
		return button.getId();
	}

	private void check(int id) {
		((RadioButton) radioGroup.findViewById(id)).setChecked(true);
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void switchingTabsShowsOneFragmentAndKeepsTheOthers() {
		check(tabHome);
		Fragment home = binder.getCheckedFragment();
		assertTrue(home.isAdded());
		assertEquals(containerId, home.getId());

		check(tabOrders);
		Fragment orders = binder.getCheckedFragment();
		assertNotSame(home, orders);
		assertTrue(home.isHidden());
		assertFalse(orders.isHidden());

		check(tabHome);
		assertSame(home, binder.getCheckedFragment());
		assertFalse(home.isHidden());
		assertTrue(orders.isHidden());
		assertEquals(2, created);
	}

	@Test
	public void removedFragmentIsCreatedAgainOnNextCheck() {
		check(tabOrders);
		Fragment orders = binder.getCheckedFragment();

		// as the main page drops the login-related tab on logout
		binder.removeFragment(tabOrders);
		activity.getSupportFragmentManager().executePendingTransactions();
		assertNull(binder.getCheckedFragment());
		assertFalse(orders.isAdded());

		radioGroup.clearCheck();
		check(tabOrders);
		assertNotSame(orders, binder.getCheckedFragment());
		assertTrue(binder.getCheckedFragment().isAdded());
		assertEquals(2, created);
	}
}
