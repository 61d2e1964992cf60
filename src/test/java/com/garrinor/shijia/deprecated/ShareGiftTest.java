package com.garrinor.shijia.deprecated;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.deprecated.sharegift.GiftClaimSucActivity;
import com.garrinor.shijia.deprecated.sharegift.GiftCouponActivity;
import com.garrinor.shijia.deprecated.sharegift.GiftInputAddressActivity;
import com.garrinor.shijia.deprecated.sharegift.ShareGiftActivity;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.ApiServer;

import static com.garrinor.shijia.deprecated.TryDriveDrive.post;
import static com.garrinor.shijia.deprecated.TryDriveDrive.start;
import static com.garrinor.shijia.deprecated.TryDriveDrive.texts;
import static com.garrinor.shijia.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share gift: xmsj://goto/sharegift shows the user's share code; the coupons, a friend's code redeemed, a gift claimed to an address. */
@RunWith(RobolectricTestRunner.class)
public class ShareGiftTest {
	private ApiServer server;
	private Activity from;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		TryDriveDrive.login();
		from = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		TryDriveDrive.logout();
		server.stop();
	}

	private GiftCouponActivity openCoupons() throws Exception {
		AppSchemeHandler.handleUri(from, "xmsj://goto/sharegift");
		final ShareGiftActivity share = start(TryDriveDrive.next(from));
		waitUntil(() -> texts(share).contains("XM10001"));
		assertTrue(texts(share).contains("分享给好友，双方各得一张油卡"));
		assertEquals(View.VISIBLE, share.findViewById(R.id.share_btn_weixin).getVisibility());
		share.findViewById(R.id.btn1).performClick();
		final GiftCouponActivity coupons = start(shadowOf(share).getNextStartedActivity());
		waitUntil(() -> rows(coupons).size() == 2);
		return coupons;
	}

	/** The coupon rows the list shows, as the texts of each. */
	private static List<List<String>> rows(Activity coupons) {
		ListView list = (ListView) TryDriveDrive.findAll(coupons.getWindow().getDecorView(), ListView.class).get(0);
		List<List<String>> rows = new java.util.ArrayList<>();
		if (list.getAdapter() == null) return rows;
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	@Test
	public void theSmsButtonSharesTheSmsText() throws Exception {
		AppSchemeHandler.handleUri(from, "xmsj://goto/sharegift");
		final ShareGiftActivity share = start(TryDriveDrive.next(from));
		waitUntil(() -> texts(share).contains("XM10001"));
		share.findViewById(R.id.share_btn_sms).performClick();
		Intent composer = shadowOf(share).getNextStartedActivity();
		assertEquals("smsto:", composer.getData().toString());
		assertEquals("推荐你用这个买车应用：http://127.0.0.1/share/app", composer.getStringExtra("sms_body"));
	}

	@Test
	public void aFriendsShareCodeGivesACoupon() throws Exception {
		final GiftCouponActivity coupons = openCoupons();
		EditText code = (EditText) coupons.findViewById(android.R.id.input);
		coupons.findViewById(R.id.btn_get).performClick();
		assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
		code.setText("XM10001"); // one's own code
		coupons.findViewById(R.id.btn_get).performClick();
		waitUntil(() -> "不能使用自己的分享码".equals(ShadowToast.getTextOfLatestToast()));
		code.setText("XM10003");
		coupons.findViewById(R.id.btn_get).performClick();
		waitUntil(() -> rows(coupons).size() == 3);
		assertEquals("", code.getText().toString());
	}

	@Test
	public void aGiftWithoutDeliveryIsClaimedAtOnce() throws Exception {
		final GiftCouponActivity coupons = openCoupons();
		ListView list = (ListView) TryDriveDrive.findAll(coupons.getWindow().getDecorView(), ListView.class).get(0);
		View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		assertTrue(texts(second).contains("洗车券"));
		second.findViewById(R.id.my_gift_item_btn).performClick();
		waitUntil(() -> shadowOf(coupons).peekNextStartedActivity() != null);
		GiftClaimSucActivity claimed = start(TryDriveDrive.next(coupons));
		assertTrue(texts(claimed).toString(), texts(claimed).contains("恭喜您获得洗车券"));
		waitUntil(() -> rows(coupons).size() == 2 && !rows(coupons).get(1).contains("去领取"));
		assertEquals("g2", post(server, "seed-token-10001", "user/gift", "{}").getAsJsonArray("claimed").get(0).getAsJsonObject().get("id").getAsString());
	}

	@Test
	public void aGiftIsClaimedToTheAddressEntered() throws Exception {
		final GiftCouponActivity coupons = openCoupons();
		ListView list = (ListView) TryDriveDrive.findAll(coupons.getWindow().getDecorView(), ListView.class).get(0);
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertTrue(texts(first).contains("50元加油卡"));
		first.findViewById(R.id.my_gift_item_btn).performClick();
		final GiftInputAddressActivity form = start(TryDriveDrive.next(coupons));
		assertTrue(texts(form).contains("50元加油卡"));

		((TextView) form.findViewById(R.id.input_name)).setText("张三");
		((TextView) form.findViewById(R.id.input_phone)).setText("13900000009");
		((TextView) form.findViewById(R.id.input_address)).setText("人民大道120号");
		form.findViewById(R.id.btn1).performClick();
		assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());

		form.findViewById(R.id.my_gift_address_choose_area).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "选择省市区".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("上海 上海市 浦东新区 ", ((TextView) form.findViewById(R.id.my_gift_address_choose_area)).getText().toString());
		form.findViewById(R.id.btn1).performClick();
		waitUntil(form::isFinishing);

		GiftClaimSucActivity claimed = start(shadowOf(form).getNextStartedActivity());
		assertTrue(texts(claimed).contains("领取成功"));
		JsonObject gifts = post(server, "seed-token-10001", "user/gift", "{}");
		assertEquals(1, gifts.getAsJsonArray("waiting").size());
		JsonObject address = gifts.getAsJsonArray("claimed").get(0).getAsJsonObject().getAsJsonObject("address");
		assertEquals("浦东新区", address.get("region").getAsString());
		assertEquals("张三", address.get("userName").getAsString());
	}
}
