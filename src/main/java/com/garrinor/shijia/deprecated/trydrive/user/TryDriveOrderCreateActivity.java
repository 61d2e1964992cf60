/*
 * Shows the booking-success screen. It reads the create response from the intent and displays how
 * many car owners the order was pushed to, along with the waiting text. The button closes this
 * screen, reopens the main frame on the drive-orders page and opens the order detail for this
 * response. A "/get" broadcast carrying this order's id presses the same button automatically.
 */
package com.garrinor.shijia.deprecated.trydrive.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.deprecated.trydrive.user.model.DriveOrderCreateResponse;
import com.garrinor.shijia.framework.base.activity.BroadcastReceiveActivity;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.user.home.FrameActivity;

public class TryDriveOrderCreateActivity extends BroadcastReceiveActivity {
	/**
	 * This response is read in onCreate and used by the button and by the broadcast handler.
	 */
	DriveOrderCreateResponse response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		response = (DriveOrderCreateResponse) getIntent().getSerializableExtra(
				DriveOrderCreateResponse.class.getName());
		setTitle("预约成功");
		setContentView(R.layout.order_create);

		((MultiStyleTextView) findViewById(android.R.id.title)).formatText(response
				.getPushToCarOwnerAmount());
		((TextView) findViewById(android.R.id.summary)).setText(AppConfig.getAppConfig(this)
				.getTextForTryDriveWaiting());
		findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This screen finishes first, then the frame is cleared to the orders page, and
				// the detail screen is started last so it is the one that shows.
				finish();
				startActivity(new Intent(TryDriveOrderCreateActivity.this, FrameActivity.class)
						.putExtra(RadioGroup.class.getName(), R.id.app_frame_orders).putExtra("page",
								R.id.Page_DriveOrders).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				startActivity(new Intent(TryDriveOrderCreateActivity.this,
						UserDriveOrderDetailActivity.class).putExtra(DriveOrder.class.getName(),
						response));
			}
		});
	}

	@Override
	protected void onBroadcastTryDriveOrder(Uri uri, String cmd, String orderId) {
		super.onBroadcastTryDriveOrder(uri, cmd, orderId);
		// The command match ignores case, and only a "/get" for the same order id moves the user
		// on.
		if (cmd.equalsIgnoreCase("/get")) {
			if (response != null && orderId.equals(response.getId())) {
				findViewById(R.id.btn1).performClick();
			}
		}
	}
}
