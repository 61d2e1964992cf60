package com.garrinor.shijia.buycar;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.buycar.model.BuyCarOrder;
import com.garrinor.shijia.buycar.model.BuyCarOrderDetailRequest;
import com.garrinor.shijia.common.model.NoTypedOrder;
import com.garrinor.shijia.framework.common.utils.rest.ResponseCacheHelper;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.user.home.FrameActivity;
import com.pridalin.utils.list.ObjectXListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

import static com.garrinor.shijia.buycar.BuyCarDrive.clickText;
import static com.garrinor.shijia.buycar.BuyCarDrive.start;
import static com.garrinor.shijia.buycar.BuyCarDrive.texts;
import static com.garrinor.shijia.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An order's detail (xmsj://cbo/get): the offer takes the buyer's details on to paying; an order waiting for its price is cancelled with a reason. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
	private ApiServer server;
	private Application app;
	private FrameActivity home;
	private Object setting;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		app = RuntimeEnvironment.getApplication();
		setting = BuyCarDrive.fetchServerSetting(app);
		BuyCarDrive.login();
		home = Robolectric.buildActivity(FrameActivity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		BuyCarDrive.logout();
		BuyCarDrive.restoreSetting(setting);
		server.stop();
	}

	private UserBuyCarOrderDetailActivity openDetail(String orderId, final String title) throws Exception {
		AppSchemeHandler.handleUri(home, "xmsj://cbo/get?oid=" + orderId);
		final UserBuyCarOrderDetailActivity detail = start(shadowOf(home).getNextStartedActivity());
		waitUntil(() -> title.equals(String.valueOf(detail.getTitle())));
		return detail;
	}

	private BuyCarOrder serverOrder(String orderId) {
		return new ResponseTask<BuyCarOrder>(app, new BuyCarOrderDetailRequest(orderId)) {
			@Override
			protected void onPostExecuteSuc(RestResponse<BuyCarOrder> result) {
			}
		}.doInBg().getResponse();
	}

	@Test
	public void theOfferTakesTheBuyersDetailsOnToPaying() throws Exception {
		final UserBuyCarOrderDetailActivity detail = openDetail("co9001", "报价单");
		assertTrue(texts(detail.getWindow().getDecorView()).contains("上海大众汽车浦东店"));
		// the logged user's phone is filled in
		assertEquals("13800000001", ((TextView) detail.findViewById(R.id.buyer_mobile_value)).getText().toString());

		// price-change notice: loaded from config/get, changed through config/change
		final CheckBox notify = (CheckBox) detail.findViewById(R.id.buy_car_order_price_change_notify_cb);
		waitUntil(() -> notify.isEnabled());
		assertTrue(notify.isChecked());
		notify.performClick();
		waitUntil(() -> server.count("config/change") == 1 && notify.isEnabled());

		((TextView) detail.findViewById(R.id.buyer_name_value)).setText("张三");
		((TextView) detail.findViewById(R.id.buyer_id_card_value)).setText("310101199001011234");
		((CheckBox) detail.findViewById(android.R.id.checkbox)).setChecked(true);
		detail.findViewById(R.id.buy_car_confirm).performClick();
		Dialog review = ShadowDialog.getLatestDialog();
		assertTrue(clickText(review.getWindow().getDecorView(), "确定"));
		waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent paying = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(PayingBuyCarOrderActivity.class.getName(), paying.getComponent().getClassName());
		BuyCarOrder.BuyCarUserInfo buyer = serverOrder("co9001").getBuyCarUserInfo();
		assertEquals("张三", buyer.getName());
		assertEquals("310101199001011234", buyer.getIdNo());
	}

	@Test
	public void beforeTheServersSettingArrivesTheDetailAsksForItsPage() throws Exception {
		// a fresh start: only the bundled setting, by which every status takes the web page
		ResponseCacheHelper.getCacheManagerForResponse(app).clearCache();
		BuyCarDrive.restoreSetting(null);
		AppSchemeHandler.handleUri(home, "xmsj://cbo/get?oid=co9001");
		final UserBuyCarOrderDetailActivity detail = start(shadowOf(home).getNextStartedActivity());
		// past the loading view, the detail asks for its page's package (which the stand-in does not hold)
		waitUntil(() -> "离线包不存在:xmgc-buyorder-v2".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The row of an order in the Orders tab's list, once it shows the order cancelled; -1 before. */
	private static int rowOf(ObjectXListView orders, String orderId) {
		for (int i = 0; i < orders.getListObjects().size(); i++) {
			Object order = orders.getListObjects().get(i);
			if (order instanceof NoTypedOrder && orderId.equals(((NoTypedOrder) order).getId())
					&& ((NoTypedOrder) order).toBuyCarOrder().isCancelState()) return i;
		}
		return -1;
	}

	@Test
	public void theDetailRecreatedShowsTheOrderAgain() throws Exception {
		final ActivityController<UserBuyCarOrderDetailActivity> detail = Robolectric.buildActivity(UserBuyCarOrderDetailActivity.class, openDetail("co9002", "等待报价").getIntent()).setup();
		waitUntil(() -> "等待报价".equals(String.valueOf(detail.get().getTitle())));
		detail.recreate();
		waitUntil(() -> "等待报价".equals(String.valueOf(detail.get().getTitle())) && detail.get().findViewById(R.id.btn1) != null);
	}

	@Test
	public void anOrderWaitingForItsPriceIsCancelledWithAReason() throws Exception {
		final UserBuyCarOrderDetailActivity detail = openDetail("co9002", "等待报价");
		detail.findViewById(R.id.btn1).performClick();
		android.app.AlertDialog sure = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		sure.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent cancelIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
		final CancelingBuyCarOrderActivity cancel = start(cancelIntent);
		final ObjectXListView reasons = (ObjectXListView) cancel.findViewById(android.R.id.list);
		waitUntil(() -> reasons.getListObjects().size() == 4);
		reasons.performItemClick(null, reasons.getHeaderViewsCount() + 1, 0); // 已在别处购车
		cancel.findViewById(R.id.btn1).performClick();
		waitUntil(() -> cancel.isFinishing());
		assertEquals(BuyCarOrder.State_Cancel, serverOrder("co9002").getOrderStatus());

		shadowOf(detail).receiveResult(cancelIntent, android.app.Activity.RESULT_OK, null);
		waitUntil(() -> "订单失效".equals(String.valueOf(detail.getTitle())));
		home.findViewById(R.id.app_frame_orders).performClick();
		final ObjectXListView[] orders = new ObjectXListView[1];
		waitUntil(() -> {
			for (ObjectXListView list : BuyCarDrive.findAll(home.getWindow().getDecorView(), ObjectXListView.class))
				if (rowOf(list, "co9002") >= 0) orders[0] = list;
			return orders[0] != null;
		});
		int row = orders[0].getHeaderViewsCount() + rowOf(orders[0], "co9002");
		assertTrue(texts(orders[0].getAdapter().getView(row, null, orders[0])).contains("重新下单"));
	}
}
