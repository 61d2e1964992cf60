/*
 * Confirms a newly grabbed order and leads the car owner to it. The button brings the home screen
 * forward on the my-orders tab and then opens the order detail on top, passing along all of this
 * intent's extras. A "/get" broadcast for this order presses the button automatically.
 */
package com.garrinor.shijia.deprecated.trydrive.driver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.garrinor.shijia.R;
import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.BroadcastReceiveActivity;

public class NewOrderAcceptedActivity extends BroadcastReceiveActivity {

    DriveOrder driveOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionTitleBar().hide();
        // May be null; the broadcast handler checks this before comparing ids.
        driveOrder = (DriveOrder) getIntent().getSerializableExtra(DriveOrder.class.getName());
        setContentView(new TopBarContain(this).setLeftBack().setContentView(R.layout.driver_new_order_accept_suc).setTitle("抢单成功"));
        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewOrderAcceptedActivity.this, DriverHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra(RadioGroup.class.getName(), R.id.driver_frame_my_orders));
                // Forwarding every extra passes the order to the detail screen, which loads it by
                // id.
                startActivity(new Intent(NewOrderAcceptedActivity.this, DriverOrderDetailActivity.class).putExtras(getIntent().getExtras()));
            }
        });
    }

    @Override
    protected void onBroadcastCarOwner(Uri uri, String cmd, String orderId) {
        super.onBroadcastCarOwner(uri, cmd, orderId);
        // Reuses the button's action so an update for this order moves straight to its detail
        // screen.
        if (cmd.equalsIgnoreCase("/get") && driveOrder != null && orderId.equals(driveOrder.getId())) {
            findViewById(R.id.btn1).performClick();
        }
    }

}
