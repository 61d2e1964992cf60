/*
 * Shows the "inquiry created" page after a buy-car order is submitted. It displays the result text
 * from AppConfig, and its one button closes the page and opens the order's detail when an
 * OrderCreateResponse was passed in, or the orders tab of FrameActivity when none was. A matching
 * buy-car order broadcast triggers the same button click.
 */
package com.garrinor.shijia.activity.user.order.buycar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.BroadcastReceiveActivity;
import com.garrinor.shijia.activity.user.FrameActivity;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.model.user.buycar.BuyCarOrder;
import com.garrinor.shijia.model.user.buycar.OrderCreateResponse;

public class BuyCarOrderCreateActivity extends BroadcastReceiveActivity {
    /**
     * Null when the activity starts without an OrderCreateResponse extra; the button and the
     * broadcast handler both check it before use.
     */
    @Nullable
    OrderCreateResponse response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            response = (OrderCreateResponse) getIntent().getSerializableExtra(OrderCreateResponse.class.getName());
        }
        setContentView(new TopBarContain(this).setLeftBack().addRightHome().setTitle("询价").setContentView(R.layout.buy_car_order_create));
        ((TextView) findViewById(android.R.id.summary)).setText(AppConfig.getAppConfig(this).getTextForCarBuyOrderCreateResult());
        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing before starting the next activity takes this page off the back stack,
                // so going back from the next screen does not return here.
                finish();
                if (response != null) {
                    startActivity(new Intent(BuyCarOrderCreateActivity.this, UserBuyCarOrderDetailActivity.class).putExtra(BuyCarOrder.class.getName(), new BuyCarOrder(response.getId())));
                } else {
                    // CLEAR_TOP brings an existing FrameActivity forward, with the orders radio
                    // button and the buy-car orders page passed as extras.
                    startActivity(new Intent(BuyCarOrderCreateActivity.this, FrameActivity.class).putExtra(RadioGroup.class.getName(), R.id.app_frame_orders).putExtra("page", R.id.Page_BuyCarOrders).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });
    }

    @Override
    protected void onBroadcastCarBuyOrder(Uri u, String urlPath, String orderId) {
        super.onBroadcastCarBuyOrder(u, urlPath, orderId);
        // Reacts only with a response present, a "/get" path in any case, and either an empty
        // order id or one equal to this response's id; it then runs the same navigation as a tap
        // on the button.
        if (response != null && urlPath.equalsIgnoreCase("/get") && (TextUtils.isEmpty(orderId) || orderId.equals(response.getId()))) {
            findViewById(R.id.btn1).performClick();
        }
    }
}
