package com.garrinor.shijia.aftermarket.carpayinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.aftermarket.Drive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import standin.ApiServer;
import standin.CarServiceCmds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying fines: xmsj://abc/handlecarviolation lists the car's violations; two are ticked and ordered with the licence
 * photos. The pay stand-in answers unpaid, so the order stays unpaid in the Orders tab's list; paying it again from its
 * detail, with the stand-in set to paid and the server told so, ends on the success page.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterMarketCarPayOrderActivityTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		Drive.login();
	}

	@After
	public void tearDown() {
		Drive.logout();
		server.stop();
	}

	/** Picks a photo for an upload button and waits for the upload to show it. */
	private void uploadPhoto(AfterMarketCarPayOrderActivity order, int button) throws Exception {
		final ImageView view = order.findViewById(button);
		view.performClick();
		ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri photo = Uri.parse("content://photos.test/" + button);
		shadowOf(order.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
		shadowOf(order).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
		// the picked photo is shown once its upload succeeded
		StandIn.waitUntil(() -> photo.equals(ReflectionHelpers.getField(view, "mUri")));
	}

	private AfterMarketCarPayOrderActivity fillOrder(Intent intent) throws Exception {
		final AfterMarketCarPayOrderActivity order = Drive.start(intent);
		final TextView total = order.findViewById(R.id.tv_total_money);
		StandIn.waitUntil(() -> "440".equals(total.getText().toString()));
		assertEquals("沪A12345", ((TextView) order.findViewById(R.id.tv_car_no)).getText().toString());
		uploadPhoto(order, R.id.iv_upload_driving_license);
		uploadPhoto(order, R.id.iv_upload_driver_license);
		order.findViewById(R.id.ll_zhifubao).performClick();
		((CheckBox) order.findViewById(R.id.cb_make_deal)).setChecked(true);
		return order;
	}

	@Test
	public void orderedFinesStayUnpaidUntilPaid() throws Exception {
		final AfterMarketSelectCarPayInfoActivity select = Drive.start(Drive.route("xmsj://abc/handlecarviolation"));
		final ListView violations = select.findViewById(R.id.mPinnedSectionListView);
		StandIn.waitUntil(() -> violations.getAdapter().getCount() == 3);

		// the car row opens the user's cars; picking one loads its violations again
		select.findViewById(R.id.rl_car_info).performClick();
		ShadowActivity.IntentForResult carPick = shadowOf(select).getNextStartedActivityForResult();
		final AfterMarketSelectPayInfoCarActivity cars = Drive.start(carPick.intent);
		final ListView carList = cars.findViewById(R.id.lv_select_need_pay_car);
		StandIn.waitUntil(() -> carList.getAdapter() != null && carList.getAdapter().getCount() == 1);
		carList.getAdapter().getView(0, null, carList).findViewById(R.id.rl_main).performClick();
		shadowOf(select).receiveResult(carPick.intent, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
		StandIn.waitUntil(() -> server.count("userdata/car/pay/info") == 2 && violations.getAdapter().getCount() == 3);
		assertEquals("沪A12345", ((TextView) select.findViewById(R.id.tv_car_no)).getText().toString());

		((CheckBox) violations.getAdapter().getView(0, null, violations).findViewById(R.id.cb_select)).setChecked(true);
		((CheckBox) violations.getAdapter().getView(1, null, violations).findViewById(R.id.cb_select)).setChecked(true);
		select.findViewById(R.id.btn_next).performClick();
		AfterMarketCarPayOrderActivity order = fillOrder(shadowOf(select).getNextStartedActivityForResult().intent);
		order.findViewById(R.id.btn_commint).performClick();
		// a progress dialog may show first: wait for the pay result's dialog
		StandIn.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "支付失败".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));

		// the Orders tab's menu 代缴订单 starts the list (user/home/OrderFragment)
		final AfterMarketCarOrderListActivity orders = Drive.start(new Intent(select, AfterMarketCarOrderListActivity.class));
		final ListView orderList = orders.findViewById(R.id.lv_fine_deal);
		StandIn.waitUntil(() -> orderList.getAdapter().getCount() == 1);
		View row = orderList.getAdapter().getView(0, null, orderList);
		assertEquals("待支付", ((TextView) row.findViewById(R.id.tv_deal_status)).getText().toString());
		row.findViewById(R.id.ll_main).performClick();
		Intent detailIntent = shadowOf(orders).getNextStartedActivityForResult().intent;
		String orderId = detailIntent.getStringExtra("data");
		final AfterMarketCarOrderDetailActivity detail = Drive.start(detailIntent);
		final TextView status = detail.findViewById(R.id.tv_deal_status);
		StandIn.waitUntil(() -> "待支付".equals(status.getText().toString()));

		// pay again: the stand-in pays, the pay platform tells the server after the app's first status check
		detail.findViewById(R.id.btn_pay_money).performClick();
		final AfterMarketCarPayOrderActivity again = fillOrder(shadowOf(detail).getNextStartedActivityForResult().intent);
		PayTask.setNextResultStatus("9000");
		int checks = server.count("userdata/car/order/detail");
		again.findViewById(R.id.btn_commint).performClick();
		StandIn.waitUntil(() -> server.count("userdata/car/order/detail") > checks);
		CarServiceCmds.payNotice(server, orderId);
		final Intent[] success = new Intent[1];
		StandIn.waitUntil(() -> {
			ShadowActivity.IntentForResult next = shadowOf(again).getNextStartedActivityForResult();
			if (next != null && next.intent.getComponent().getClassName().equals(AfterMarketPayCarInfoSuccessActivity.class.getName())) success[0] = next.intent;
			return success[0] != null;
		});
		AfterMarketPayCarInfoSuccessActivity paid = Drive.start(success[0]);
		paid.findViewById(R.id.btn_check_deal).performClick();
		final AfterMarketCarOrderDetailActivity paidDetail = Drive.start(shadowOf(paid).getNextStartedActivity());
		final TextView paidStatus = paidDetail.findViewById(R.id.tv_deal_status);
		StandIn.waitUntil(() -> "已支付".equals(paidStatus.getText().toString()));
	}
}
