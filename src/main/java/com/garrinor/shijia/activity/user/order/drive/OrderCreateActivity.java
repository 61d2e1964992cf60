/*
 * Shown after a test-drive order is created, using the DriveOrderCreateResponse from the intent:
 * the title shows the push-to-car-owner amount and the summary shows the configured waiting text.
 * The button leaves for the drive-orders page and then the order detail. The same path runs
 * without a tap when a "/get" try-drive broadcast arrives for this order's id.
 */
package com.garrinor.shijia.activity.user.order.drive;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.BroadcastReceiveActivity;
import com.garrinor.shijia.activity.user.FrameActivity;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.model.common.DriveOrder;
import com.garrinor.shijia.model.user.trydrive.DriveOrderCreateResponse;
import com.garrinor.shijia.views.MultiStyleTextView;

// 预约试驾成功页面
public class OrderCreateActivity extends BroadcastReceiveActivity {
	DriveOrderCreateResponse response;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read before the views are built; the broadcast handler null-checks this field before
		// comparing ids.
		response =(DriveOrderCreateResponse) getIntent().getSerializableExtra(DriveOrderCreateResponse.class.getName());
		setContentView(new TopBarContain(this).setLeftBack()
				.setTitle("预约成功").addRightTel().addRightHome()
				.setContentView(R.layout.order_create));
		((MultiStyleTextView)findViewById(android.R.id.title)).formatText(response.getPushToCarOwnerAmount());
		((TextView)findViewById(android.R.id.summary)).setText(AppConfig.getAppConfig(this).getTextForTryDriveWaiting());
		findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This screen finishes first, then the frame is brought up on the orders tab and
				// drive-orders page, with CLEAR_TOP dropping screens above it. The detail screen
				// is started last so it sits on top of the frame; it is given the response under
				// the DriveOrder class-name key.
				finish();
				startActivity((new Intent(OrderCreateActivity.this,FrameActivity.class))
						.putExtra(RadioGroup.class.getName(), R.id.app_frame_orders)
						.putExtra("page", R.id.Page_DriveOrders)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				startActivity((new Intent(OrderCreateActivity.this,UserDriveOrderDetailActivity.class))
						.putExtra(DriveOrder.class.getName(),response)
						);
			}
		});
	}
	
	@Override
	protected void onBroadcastTryDriveOrder(Uri uri, String action, String id) {
		super.onBroadcastTryDriveOrder(uri, action, id);
		// The action is matched ignoring case, and the response null check comes before the id
		// comparison; a broadcast for any other order id is ignored.
		if (action.equalsIgnoreCase("/get")&& response!=null&&id.equals(response.getId())) {
			// Clicking the button programmatically reuses the exact navigation of a user tap.
			findViewById(R.id.btn1).performClick();
		}
	}
}
