/*
 * Shown after a payment goes through, with the order id passed as the "data" string extra. The
 * check button opens CarOrderDetailActivity for that order without waiting for a result. The
 * back-to-menu button and the hardware Back key both go through onBackMenuClick, so the caller
 * gets RESULT_OK whichever way the user leaves.
 */
package com.garrinor.shijia.activity.aftermarket.carpayinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;

public class PayCarInfoSuccessActivity extends AppActivity implements View.OnClickListener {
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new TopBarContain(this).setTitle("付款成功").setContentView(R.layout.activity_pay_car_info_success));
        orderId = getIntent().getStringExtra("data");
        btn_check_deal = (Button) findViewById(R.id.btn_check_deal);
        btn_check_deal.setOnClickListener(this);
        btn_back_menu = (Button) findViewById(R.id.btn_back_menu);
        btn_back_menu.setOnClickListener(this);
    }

    /**
     * Dispatches both buttons by view id; any other view is ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check_deal:
                onCheckDealClick();
                break;
            case R.id.btn_back_menu:
                onBackMenuClick();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back sets RESULT_OK and finishes before super gets the key, so leaving with Back
            // still reports success.
            case KeyEvent.KEYCODE_BACK:
                onBackMenuClick();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * RESULT_OK must be set before finish so that it reaches the activity that started this one.
     */
    private void onBackMenuClick() {
        setResult(RESULT_OK);
        this.finish();
    }

    private void onCheckDealClick() {
        Intent mIntent = new Intent(mActivity, CarOrderDetailActivity.class);
        // A null order id is passed on as it is if the extra was missing.
        mIntent.putExtra("data", orderId);
        startActivity(mIntent);
    }

    private Button btn_check_deal;
    private Button btn_back_menu;
    private String orderId;
}
