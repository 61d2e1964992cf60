package com.garrinor.shijia.deprecated;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.deprecated.trydrive.user.CancelingDriveOrderActivity;
import com.garrinor.shijia.deprecated.trydrive.user.OrderDriveUserInputActivity;
import com.garrinor.shijia.deprecated.trydrive.user.UserDriveOrderDetailActivity;
import com.garrinor.shijia.user.UserOrderListActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.ApiServer;
import standin.TryDriveCmds;

import static com.garrinor.shijia.deprecated.TryDriveDrive.post;
import static com.garrinor.shijia.deprecated.TryDriveDrive.start;
import static com.garrinor.shijia.deprecated.TryDriveDrive.texts;
import static com.garrinor.shijia.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's drive order after a car owner took it: the list, the detail by status, the test driver, pay (unpaid), cancel with a reason. */
@RunWith(RobolectricTestRunner.class)
public class DriveOrderDetailTest {
	private static final String USER = "seed-token-10001";
	private ApiServer server;
	private String orderId;
	private String owner;

	/** An order of the seed user for the day after tomorrow (as the app sends it). */
	static String orderOfSeedUser(ApiServer server) throws Exception {
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 2 * 86400000L)) + " 10:00";
		String id = post(server, USER, "trydrive/order/create", "{\"brandId\":\"b11\",\"modelId\":\"m1101\",\"tryDriveDate\":\"" + date
				+ "\",\"tryDriveUnitPrice\":\"99\",\"startLocation\":\"黄浦区人民广场\",\"startCoordinate\":\"31.2304,121.4737\",\"startAddress\":\"人民大道120号\"}")
				.get("id").getAsString();
		return id;
	}

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		TryDriveDrive.login();
		orderId = orderOfSeedUser(server);
		owner = TryDriveDrive.loginCarOwner(server).getToken();
		TryDriveDrive.logout();
		TryDriveDrive.login();
		// the online car owner takes it, as the car-owner app sends it
		post(server, owner, "carowner/modifyOnlineStatus", "{\"isOnline\":true}");
		post(server, owner, "trydrive/carowner/pick", "{\"orderId\":\"" + orderId + "\"}");
	}

	@After
	public void tearDown() {
		TryDriveDrive.logout();
		server.stop();
	}

	/** The drive-order list as the Orders tab opens it, and the detail its row opens. */
	private UserDriveOrderDetailActivity openFromList() throws Exception {
		final UserOrderListActivity list = Robolectric.buildActivity(UserOrderListActivity.class,
				new Intent().putExtra("page", R.id.Page_DriveOrders)).setup().get();
		final ListView rows = TryDriveDrive.findAll(list.getWindow().getDecorView(), ListView.class).get(0);
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
		View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		assertTrue(texts(row).toString(), texts(row).contains("99元 待支付"));
		rows.performItemClick(row, rows.getHeaderViewsCount(), 0);
		final UserDriveOrderDetailActivity detail = start(shadowOf(list).getNextStartedActivityForResult().intent);
		waitUntil(() -> texts(detail).contains("待支付"));
		return detail;
	}

	@Test
	public void theDriveListAndTheDetailStayWhenTheScreenIsRecreated() throws Exception {
		ActivityController<UserOrderListActivity> list = Robolectric.buildActivity(UserOrderListActivity.class,
				new Intent().putExtra("page", R.id.Page_DriveOrders)).setup();
		list.recreate();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(list.get().getSupportFragmentManager().findFragmentById(R.id.contain2) instanceof UserOrderListActivity.DriveOrderFragment);

		ActivityController<UserDriveOrderDetailActivity> detail = Robolectric.buildActivity(UserDriveOrderDetailActivity.class, openDetail(orderId).getIntent()).setup();
		waitUntil(() -> texts(detail.get()).contains("待支付"));
		detail.recreate();
		waitUntil(() -> texts(detail.get()).contains("待支付"));
	}

	@Test
	public void theTestDriverIsEnteredAndAnUnpaidPayLeavesTheOrderToPay() throws Exception {
		UserDriveOrderDetailActivity detail = openFromList();
		assertTrue(texts(detail).toString(), texts(detail).contains("王师傅 大众 速腾"));

		// the test driver
		detail.getSupportFragmentManager().findFragmentById(R.id.drive_user_info).getView().performClick();
		Intent input = shadowOf(detail).getNextStartedActivityForResult().intent;
		OrderDriveUserInputActivity form = start(input);
		((EditText) form.findViewById(R.id.order_drive_user_name)).setText("张三");
		((EditText) form.findViewById(R.id.order_drive_user_phone)).setText("13900000009");
		((EditText) form.findViewById(R.id.order_drive_user_person_id)).setText("310101199001011234");
		form.findViewById(R.id.btn1).performClick();
		shadowOf(detail).receiveResult(input, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		assertEquals("张三", ((TextView) detail.findViewById(R.id.order_drive_user_name)).getText().toString());

		// pay by the first way offered (Alipay): the pay stand-in answers that the user cancelled
		detail.findViewById(R.id.drive_pay_type_list).findViewById(R.id.btn1).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "支付失败".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		JsonObject order = TryDriveCmds.order(server, orderId);
		assertEquals(DriveOrder.State_WaitingPay, order.get("statusCode").getAsInt());
		assertEquals("张三", order.get("tryUserName").getAsString());
		assertEquals("alipay", order.get("paymentMode").getAsString());
	}

	@Test
	public void theCarOwnersProfileOpensFromTheOrder() throws Exception {
		final UserDriveOrderDetailActivity detail = openDetail(orderId);
		waitUntil(() -> texts(detail).contains("王师傅 大众 速腾"));
		detail.getSupportFragmentManager().findFragmentById(R.id.drive_car_info_bar).getView().performClick();
		waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		final Activity profile = start(shadowOf(detail).getNextStartedActivity());
		waitUntil(() -> texts(profile).contains("车主详情"));
		assertTrue(texts(profile).toString(), texts(profile).contains("老司机，熟悉市区路况"));
	}

	@Test
	public void aPaidOrderCancelledWithAReasonIsRefundedLessTheBreakupFee() throws Exception {
		TryDriveCmds.notifyPaid(server, orderId);
		UserDriveOrderDetailActivity detail = openDetail(orderId);
		assertTrue(texts(detail).contains("取消订单"));
		TryDriveDrive.findAll(detail.getWindow().getDecorView(), TextView.class).stream()
				.filter(v -> "取消订单".equals(v.getText().toString())).findFirst().get().performClick();
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent cancelling = shadowOf(detail).getNextStartedActivityForResult().intent;
		CancelingDriveOrderActivity cancel = start(cancelling);
		ListView reasons = (ListView) cancel.findViewById(android.R.id.list);
		cancel.findViewById(R.id.btn1).performClick();
		assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
		int first = reasons.getHeaderViewsCount();
		reasons.performItemClick(reasons.getAdapter().getView(first, null, reasons), first, 0);
		String reason = (String) reasons.getItemAtPosition(first);
		cancel.findViewById(R.id.btn1).performClick();
		waitUntil(cancel::isFinishing);
		shadowOf(detail).receiveResult(cancelling, Activity.RESULT_OK, null);
		waitUntil(() -> texts(detail).contains("退款中"));

		JsonObject order = TryDriveCmds.order(server, orderId);
		assertEquals(DriveOrder.State_Refunding, order.get("statusCode").getAsInt());
		assertEquals(reason, order.get("cancelReason").getAsString());
		assertEquals("99", order.get("refundAmount").getAsString()); // more than a day before the drive: no breakup fee
	}

	@Test
	public void aFinishedDriveIsRatedAndTheFinishPageFollows() throws Exception {
		TryDriveCmds.notifyPaid(server, orderId);
		post(server, owner, "trydrive/carowner/ready", "{\"orderId\":\"" + orderId + "\"}");
		String code = TryDriveCmds.order(server, orderId).get("startDriveQrcodeContent").getAsString();
		post(server, owner, "trydrive/carowner/start", "{\"orderId\":\"" + orderId + "\",\"qrcodeContent\":\"" + code + "\"}");
		post(server, owner, "trydrive/carowner/finish", "{\"orderId\":\"" + orderId + "\"}");

		final UserDriveOrderDetailActivity detail = openDetail(orderId);
		waitUntil(() -> texts(detail).contains("准时"));
		assertTrue(texts(detail).contains("王师傅"));
		detail.findViewById(R.id.btn1).performClick();
		assertEquals("请选择好中差评", ShadowToast.getTextOfLatestToast());
		TryDriveDrive.clickText(detail.getWindow().getDecorView(), "好评");
		TryDriveDrive.clickText(detail.getWindow().getDecorView(), "准时");
		detail.findViewById(R.id.btn1).performClick();
		waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);

		JsonObject order = TryDriveCmds.order(server, orderId);
		assertEquals(DriveOrder.State_Finish, order.get("statusCode").getAsInt());
		assertEquals("50", order.get("couponAmount").getAsString()); // the first rated drive returns the fee
		assertEquals("准时", order.getAsJsonObject("evaluation").getAsJsonArray("tags").get(0).getAsString());
		final Activity finish = start(shadowOf(detail).getNextStartedActivity());
		waitUntil(() -> texts(finish).contains("速腾"));
		assertTrue(texts(finish).contains("试驾完成"));
	}

	@Test
	public void aCancelledOrderIsOrderedAgainWithItsCarAndPlaces() throws Exception {
		post(server, USER, "trydrive/order/cancel", "{\"orderId\":\"" + orderId + "\",\"reason\":\"行程有变\"}");
		final UserDriveOrderDetailActivity detail = openDetail(orderId);
		waitUntil(() -> texts(detail).contains("此订单已被取消"));
		TryDriveDrive.clickText(detail.getWindow().getDecorView(), "重新下单");
		waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		com.garrinor.shijia.deprecated.trydrive.user.StartOrderActivity form = start(shadowOf(detail).getNextStartedActivity());
		assertEquals("大众 速腾", ((TextView) form.findViewById(R.id.order_car_info)).getText().toString());
		assertEquals("黄浦区人民广场", ((TextView) form.findViewById(R.id.order_addr_start)).getText().toString());
		assertEquals("", ((TextView) form.findViewById(R.id.order_date)).getText().toString()); // the date is picked again
	}

	/** The detail as xmsj://tdo/get?oid= opens it. */
	static UserDriveOrderDetailActivity openDetail(String orderId) throws Exception {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		com.garrinor.shijia.hybrid.AppSchemeHandler.handleUri(from, "xmsj://tdo/get?oid=" + orderId);
		final UserDriveOrderDetailActivity detail = start(TryDriveDrive.next(from));
		waitUntil(() -> texts(detail).size() > 3);
		return detail;
	}
}
