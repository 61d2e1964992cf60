package com.garrinor.shijia.buycar;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.garrinor.shijia.R;
import com.garrinor.shijia.StandIn;
import com.garrinor.shijia.buycar.model.BuyCarOrder;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.user.home.FrameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ApiServer;
import standin.BuyCarCmds;

import static com.garrinor.shijia.buycar.BuyCarDrive.serverOrder;
import static com.garrinor.shijia.buycar.BuyCarDrive.start;
import static com.garrinor.shijia.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Paying the deposit (xmsj://cbo/pay): unpaid while the pay SDK answers cancelled; paid once the provider's notice reached the server, seen by the poll. */
@RunWith(RobolectricTestRunner.class)
public class PayDepositTest {
	private ApiServer server;
	private FrameActivity home;
	private Object setting;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		setting = BuyCarDrive.fetchServerSetting(RuntimeEnvironment.getApplication());
		BuyCarDrive.login();
		home = Robolectric.buildActivity(FrameActivity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		PayTask.setNextResultStatus(null);
		BuyCarDrive.logout();
		BuyCarDrive.restoreSetting(setting);
		server.stop();
	}

	@Test
	public void theDepositStaysUnpaidUntilThePaymentIsNoticed() throws Exception {
		AppSchemeHandler.handleUri(home, "xmsj://cbo/pay?oid=co9001");
		waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
		final PayingBuyCarOrderActivity paying = start(shadowOf(home).getNextStartedActivity());
		// the pay methods load in the background; the first one is checked
		final ListView methods = paying.findViewById(android.R.id.list);
		waitUntil(() -> methods.getItemAtPosition(methods.getCheckedItemPosition()) != null);
		((CheckBox) paying.findViewById(android.R.id.checkbox)).setChecked(true);

		// the stand-in pay SDK answers: cancelled by the user
		paying.findViewById(R.id.btn1).performClick();
		waitUntil(() -> {
			AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
			return shown != null && "支付失败".equals(String.valueOf(shadowOf(shown).getTitle()));
		});
		assertEquals(BuyCarOrder.State_WaitPayBuyCarDeposit, serverOrder(server, "co9001").get("orderStatus").getAsInt());
		assertFalse(paying.isFinishing());

		// paid: the SDK says so, and the provider's notice reaches the server while the app polls
		PayTask.setNextResultStatus("9000");
		final int asked = server.count("operation/getCarOrderV2");
		paying.findViewById(R.id.btn1).performClick();
		// the notice comes after the poll's first query, so its next query (3 s on) finds the order paid
		waitUntil(() -> server.count("operation/getCarOrderV2") > asked);
		BuyCarCmds.notifyDepositPaid(server, "co9001");
		waitUntil(() -> paying.isFinishing());
		Intent detailIntent = shadowOf(paying).getNextStartedActivity();
		final UserBuyCarOrderDetailActivity detail = start(detailIntent);
		waitUntil(() -> "等待购车凭证".equals(String.valueOf(detail.getTitle())));
		assertEquals(BuyCarOrder.State_WaitEvidenceCreated, serverOrder(server, "co9001").get("orderStatus").getAsInt());
	}
}
