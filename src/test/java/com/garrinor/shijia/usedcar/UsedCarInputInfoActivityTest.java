package com.garrinor.shijia.usedcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.common.model.NoTypedOrder;
import com.garrinor.shijia.deprecated.trydrive.user.model.CarModel;
import com.garrinor.shijia.framework.base.activity.AppFragment;
import com.garrinor.shijia.framework.common.activity.ChoosePicActivity;
import com.garrinor.shijia.framework.common.activity.InputTextActivity;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.rest.ResponseCacheHelper;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.user.CarBrandChooseActivity;
import com.garrinor.shijia.user.home.FrameActivity;
import com.garrinor.shijia.user.model.CarBrand;
import com.garrinor.shijia.user.model.CarDesign;
import com.google.gson.Gson;
import com.pridalin.utils.list.ObjectXListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.ApiServer;
import static com.garrinor.shijia.StandIn.waitUntil;

/** 二手车 submit: from the route xmsj://shco/commit to the Orders tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the picked photos are real images, decoded on screen
public class UsedCarInputInfoActivityTest {
	private ApiServer server;
	private FrameActivity home;
	private UsedCarInputInfoActivity page;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		AccountHelp.saveLoggedUser(null, new Gson().fromJson(
				"{\"id\":10001,\"token\":\"seed-token-10001\",\"mobilePhone\":\"13800000001\",\"name\":\"测试用户\"}", User.class));
		home = Robolectric.buildActivity(FrameActivity.class).setup().get();
		AppSchemeHandler.handleUri(home, "xmsj://shco/commit");
		page = Robolectric.buildActivity(UsedCarInputInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		final ViewGroup rows = (ViewGroup) page.findViewById(R.id.contain);
		waitUntil(() -> rows.getChildCount() == 4);
	}

	@After
	public void tearDown() {
		AccountHelp.saveLoggedUser(null, null);
		server.stop();
	}


	static String texts(View view) {
		if (view instanceof TextView) return ((TextView) view).getText() + "|";
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}

	private View row(int i) {
		return ((ViewGroup) page.findViewById(R.id.contain)).getChildAt(i);
	}

	/** Picks a photo for each slot; each is uploaded as it is picked. */
	private void pickAllPhotos() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		GridView grid = (GridView) page.findViewById(R.id.gridView);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
			ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
			assertEquals(ChoosePicActivity.class.getName(), pick.intent.getComponent().getClassName());
			shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
			final int slot = i;
			waitUntil(() -> page.choosePicInfos[slot] != null);
		}
	}

	/** Fills the car, the date and, unless skipped, the mileage. */
	private void fillRows(boolean mileage) throws Exception {
		row(0).performClick();
		ShadowActivity.IntentForResult choose = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(CarBrandChooseActivity.class.getName(), choose.intent.getComponent().getClassName());
		CarBrand brand = new CarBrand("大众");
		brand.setId("b11");
		CarModel model = new CarModel("速腾");
		model.setId("m1101");
		shadowOf(page).receiveResult(choose.intent, Activity.RESULT_OK, AppFragment.createIntent(brand, model, new CarDesign("d1101")));

		row(2).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		date.getWindow().getDecorView().findViewWithTag(DialogInterface.BUTTON_POSITIVE).performClick();

		if (mileage) {
			row(3).performClick();
			ShadowActivity.IntentForResult input = shadowOf(page).getNextStartedActivityForResult();
			assertEquals(InputTextActivity.class.getName(), input.intent.getComponent().getClassName());
			shadowOf(page).receiveResult(input.intent, Activity.RESULT_OK, new Intent().putExtra(String.class.getName(), "3.5"));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void submittedOrderIsShownInTheOrdersTab() throws Exception {
		assertTrue(texts(row(0)).contains("车型"));
		pickAllPhotos();
		fillRows(true);
		assertTrue(texts(row(3)).contains("3.5"));

		page.findViewById(R.id.btn_commit).performClick();
		final Intent[] frame = new Intent[1];
		waitUntil(() -> {
			Intent next = shadowOf(page).getNextStartedActivity();
			if (next != null && FrameActivity.class.getName().equals(next.getComponent().getClassName())) frame[0] = next;
			return frame[0] != null;
		});
		assertEquals(1, server.count("usedcars/order/submitOrder"));

		FrameActivity orders = Robolectric.buildActivity(FrameActivity.class, frame[0]).setup().get();
		final ObjectXListView list = find(orders.getWindow().getDecorView(), ObjectXListView.class);
		assertNotNull(list);
		// the newest order comes first, above the user's buy-car orders
		waitUntil(() -> list.getListObjects().size() > 0);
		assertTrue(((NoTypedOrder) list.getListObjects().get(0)).isUsedCarOrder());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View item = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		assertTrue(texts(item), texts(item).contains("大众 速腾 2016款 1.6L 自动舒适型"));
	}

	@Test
	public void theOpenOrdersTabShowsTheSentOrderWithoutAPull() throws Exception {
		ResponseCacheHelper.getCacheManagerForResponse(RuntimeEnvironment.getApplication()).clearCache(); // no list of an earlier test
		home.findViewById(R.id.app_frame_orders).performClick();
		final ObjectXListView[] list = new ObjectXListView[1];
		waitUntil(() -> (list[0] = find(home.getWindow().getDecorView(), ObjectXListView.class)) != null
				&& list[0].getListObjects().size() > 0 && list[0].getListObjects().get(0) instanceof NoTypedOrder);
		final int before = list[0].getListObjects().size();
		pickAllPhotos();
		fillRows(true);
		page.findViewById(R.id.btn_commit).performClick();
		waitUntil(() -> list[0].getListObjects().size() == before + 1);
		assertTrue(((NoTypedOrder) list[0].getListObjects().get(0)).isUsedCarOrder());
	}

	@Test
	public void aMissingRequiredFieldIsRefused() throws Exception {
		pickAllPhotos();
		fillRows(false);
		page.findViewById(R.id.btn_commit).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("请选择'行驶里程(万公里)'", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.count("usedcars/order/submitOrder"));
	}

	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view) && view.isShown()) return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}
}
