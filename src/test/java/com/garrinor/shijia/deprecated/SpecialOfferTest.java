package com.garrinor.shijia.deprecated;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.deprecated.specialcar.SpecialCarInputPersonInfoActivity;
import com.garrinor.shijia.deprecated.specialcar.SpecialCarOrderSucActivity;
import com.garrinor.shijia.deprecated.specialcar.SpecialCarPayActivity;
import com.garrinor.shijia.deprecated.specialcar.SpecialOfferCarInfoActivity;
import com.garrinor.shijia.deprecated.specialcar.model.SpecialOfferCarOrder;
import com.garrinor.shijia.hybrid.AppSchemeHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

import static com.garrinor.shijia.deprecated.TryDriveDrive.post;
import static com.garrinor.shijia.deprecated.TryDriveDrive.start;
import static com.garrinor.shijia.deprecated.TryDriveDrive.texts;
import static com.garrinor.shijia.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Special-offer cars: xmsj://specialoffer/carbuy/order?acid= routes by the user's state to the booking or the deposit payment. */
@RunWith(RobolectricTestRunner.class)
public class SpecialOfferTest {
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

	/** The screen the offer's route leads to. */
	private <T extends Activity> T open(String acId) throws Exception {
		AppSchemeHandler.handleUri(from, "xmsj://specialoffer/carbuy/order?acid=" + acId);
		final SpecialOfferCarInfoActivity router = start(TryDriveDrive.next(from));
		waitUntil(router::isFinishing);
		return start(shadowOf(router).getNextStartedActivity());
	}

	private int usrStatus(String acId) throws Exception {
		return post(server, "seed-token-10001", "market/activity/grabcar/info", "{\"acId\":\"" + acId + "\"}").get("usrStatus").getAsInt();
	}

	@Test
	public void anOfferNotBookedYetIsBookedWithTheBuyersNamePhoneAndId() throws Exception {
		final SpecialCarInputPersonInfoActivity form = open("ac1");
		((TextView) form.findViewById(R.id.buyer_name_value)).setText("");
		form.findViewById(R.id.btn1).performClick();
		assertEquals("请输入购车人姓名", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.buyer_name_value)).setText("李四");
		((TextView) form.findViewById(R.id.buyer_mobile_value)).setText("13900000008");
		((TextView) form.findViewById(R.id.buyer_id_card_value)).setText("");
		form.findViewById(R.id.btn1).performClick();
		assertEquals("请输入正确的购车人身份证", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.buyer_id_card_value)).setText("310101199001011234");
		form.findViewById(R.id.btn1).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).toString().contains("李四"));
		assertTrue(TryDriveDrive.clickText(confirm.getWindow().getDecorView(), "确定"));
		waitUntil(form::isFinishing);

		SpecialCarOrderSucActivity booked = start(shadowOf(form).getNextStartedActivity());
		assertTrue(texts(booked).contains("大众 速腾 2016款 1.6L 自动舒适型"));
		assertEquals(SpecialOfferCarOrder.State_Ordered, usrStatus("ac1"));
	}

	@Test
	public void aWonOfferIsPaidByDepositUnpaidByDefaultAndGivenUpOnLeaving() throws Exception {
		final SpecialCarPayActivity pay = open("ac2");
		assertTrue(texts(pay).contains("本田 飞度 2016款 1.5L 手动时尚版"));
		((CheckBox) pay.findViewById(android.R.id.checkbox)).setChecked(true);
		pay.findViewById(R.id.buy_car_confirm).performClick();
		// the pay stand-in answers that the user cancelled
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "支付失败".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		assertEquals(SpecialOfferCarOrder.State_WaitPay, usrStatus("ac2"));

		pay.finish();
		AlertDialog giveUp = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定取消支付并放弃此次抢购吗？", shadowOf(giveUp).getMessage().toString());
		giveUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitUntil(pay::isFinishing);
		assertEquals(SpecialOfferCarOrder.State_CancelPay, usrStatus("ac2"));
	}
}
