package com.garrinor.shijia.deprecated;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.deprecated.trydrive.driver.DriverHomeActivity;
import com.garrinor.shijia.deprecated.trydrive.driver.DriverOrderDetailActivity;
import com.garrinor.shijia.deprecated.trydrive.driver.NewOrderAcceptedActivity;
import com.garrinor.shijia.deprecated.trydrive.driver.QRActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;
import standin.TryDriveCmds;

import static com.garrinor.shijia.deprecated.TryDriveDrive.findAll;
import static com.garrinor.shijia.deprecated.TryDriveDrive.post;
import static com.garrinor.shijia.deprecated.TryDriveDrive.start;
import static com.garrinor.shijia.deprecated.TryDriveDrive.texts;
import static com.garrinor.shijia.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car-owner side: going online, grabbing a waiting order, then on the paid order the routes, and the start by the user's QR code. */
@RunWith(RobolectricTestRunner.class)
public class CarOwnerTest {
	private ApiServer server;
	private String orderId;
	private String ownerToken;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		orderId = DriveOrderDetailTest.orderOfSeedUser(server);
		ownerToken = TryDriveDrive.loginCarOwner(server).getToken();
	}

	@After
	public void tearDown() {
		QRCodeReaderView.showCode(null);
		TryDriveDrive.logout();
		server.stop();
	}

	/** The order's detail as xmsj://co/get?oid= opens it. */
	private DriverOrderDetailActivity openDetail() throws Exception {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		com.garrinor.shijia.hybrid.AppSchemeHandler.handleUri(from, "xmsj://co/get?oid=" + orderId);
		return start(TryDriveDrive.next(from));
	}

	@Test
	public void anOnlineCarOwnerGrabsTheWaitingOrder() throws Exception {
		final DriverHomeActivity home = Robolectric.buildActivity(DriverHomeActivity.class).setup().get();
		waitUntil(() -> texts(home).contains("离线"));
		final ListView orders = (ListView) home.findViewById(android.R.id.list);
		assertEquals(View.INVISIBLE, orders.getVisibility());

		TryDriveDrive.clickText(home.getWindow().getDecorView(), "离线");
		waitUntil(() -> texts(home).contains("在线") && orders.getAdapter().getCount() > orders.getHeaderViewsCount() + orders.getFooterViewsCount());
		View row = orders.getAdapter().getView(orders.getHeaderViewsCount(), null, orders);
		assertTrue(texts(row).toString(), texts(row).toString().contains("黄浦区人民广场"));
		row.findViewById(R.id.btn1).performClick();
		waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);

		NewOrderAcceptedActivity accepted = start(shadowOf(home).getNextStartedActivity());
		assertTrue(texts(accepted).contains("抢单成功"));
		JsonObject order = TryDriveCmds.order(server, orderId);
		assertEquals(DriveOrder.State_WaitingPay, order.get("statusCode").getAsInt());
		assertEquals("d10002", order.get("carOwnerId").getAsString());

		accepted.findViewById(R.id.btn1).performClick();
		final ActivityController<DriverOrderDetailActivity> detail = Robolectric.buildActivity(DriverOrderDetailActivity.class, shadowOf(accepted).getNextStartedActivity()).setup();
		waitUntil(() -> texts(detail.get()).contains("等待用户支付"));
		// the detail recreated (e.g. rotated) shows the order again
		detail.recreate();
		waitUntil(() -> texts(detail.get()).contains("等待用户支付"));

		// the My orders tab lists it
		((android.widget.RadioButton) home.findViewById(R.id.driver_frame_my_orders)).setChecked(true);
		waitUntil(() -> {
			View tab = home.getSupportFragmentManager().getFragments().stream()
					.filter(f -> f instanceof DriverHomeActivity.MyOrderFragment).findFirst().get().getView();
			ListView mine = tab == null ? null : findAll(tab, ListView.class).get(0);
			return mine != null && mine.getAdapter() != null && mine.getAdapter().getCount() > mine.getHeaderViewsCount() + mine.getFooterViewsCount()
					&& texts(mine.getAdapter().getView(mine.getHeaderViewsCount(), null, mine)).contains("等待用户支付");
		});
	}

	@Test
	public void theMeTabShowsTheCarOwnersRecordAndMoreSwitchesToTheUserSide() throws Exception {
		final DriverHomeActivity home = Robolectric.buildActivity(DriverHomeActivity.class).setup().get();
		((android.widget.RadioButton) home.findViewById(R.id.driver_frame_me)).setChecked(true);
		waitUntil(() -> texts(home).contains("大众 帕萨特") && server.count("carowner/retrieveOnlineStatus") >= 2);
		assertEquals("13800000002", ((android.widget.TextView) home.findViewById(R.id.my_phone)).getText().toString());
		assertEquals("126", ((android.widget.TextView) home.findViewById(R.id.driver_service_times)).getText().toString());

		((android.widget.RadioButton) home.findViewById(R.id.driver_frame_more)).setChecked(true);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		home.findViewById(R.id.driver_more_logout).performClick();
		TryDriveDrive.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
		assertFalse(com.garrinor.shijia.framework.common.utils.AccountHelp.isDriverLogged());
		assertTrue(home.isFinishing());
		assertEquals(com.garrinor.shijia.user.home.FrameActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theMeTabAfterTheLoginEndedSendsTheCarOwnerToLogIn() throws Exception {
		final DriverHomeActivity home = Robolectric.buildActivity(DriverHomeActivity.class).setup().get();
		com.garrinor.shijia.framework.common.utils.AccountHelp.saveLoginDriver(home, null);
		((android.widget.RadioButton) home.findViewById(R.id.driver_frame_me)).setChecked(true);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		assertEquals(com.garrinor.shijia.user.account.LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void onThePaidOrderTheCarOwnerSetsTheRoutesAndStartsWithTheUsersCode() throws Exception {
		post(server, ownerToken, "carowner/modifyOnlineStatus", "{\"isOnline\":true}");
		post(server, ownerToken, "trydrive/carowner/pick", "{\"orderId\":\"" + orderId + "\"}");
		TryDriveCmds.notifyPaid(server, orderId);

		final DriverOrderDetailActivity toSet = openDetail();
		waitUntil(() -> texts(toSet).contains("上传试驾路线"));
		LinearLayout paths = (LinearLayout) toSet.findViewById(R.id.order_paths_container_editable);
		for (int i = 0; i < paths.getChildCount(); i++) ((EditText) paths.getChildAt(i)).setText("路线" + (i + 1));
		TryDriveDrive.clickText(toSet.getWindow().getDecorView(), "上传试驾路线");
		waitUntil(() -> texts(toSet).contains("准备就绪"));
		assertEquals(3, TryDriveCmds.order(server, orderId).getAsJsonArray("tryPaths").size());
		// ready only from the drive time on
		Button ready = findAll(toSet.getWindow().getDecorView(), Button.class).stream()
				.filter(b -> "准备就绪".equals(b.getText().toString())).findFirst().get();
		assertFalse(ready.isEnabled());

		post(server, ownerToken, "trydrive/carowner/ready", "{\"orderId\":\"" + orderId + "\"}");
		final DriverOrderDetailActivity detail = openDetail();
		waitUntil(() -> texts(detail).contains("开始试驾"));
		TryDriveDrive.clickText(detail.getWindow().getDecorView(), "开始试驾");
		Intent scan = shadowOf(detail).getNextStartedActivityForResult().intent;
		// the user's phone shows the order's code to the car owner's camera
		QRCodeReaderView.showCode(TryDriveCmds.order(server, orderId).get("startDriveQrcodeContent").getAsString());
		final QRActivity qr = start(scan);
		waitUntil(qr::isFinishing);
		shadowOf(detail).receiveResult(scan, Activity.RESULT_OK, shadowOf(qr).getResultIntent());
		waitUntil(() -> texts(detail).contains("试驾完成"));
		assertEquals(DriveOrder.State_Driving, TryDriveCmds.order(server, orderId).get("statusCode").getAsInt());
	}
}
