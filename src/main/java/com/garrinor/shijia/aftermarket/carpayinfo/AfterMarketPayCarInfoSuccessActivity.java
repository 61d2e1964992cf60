/*
 * Shows a payment-success screen with two actions: opening the order detail screen for the order
 * id received in the "data" extra, or going back. Going back, by the button or by the back key,
 * reports RESULT_OK to the caller and closes this screen.
 */
package com.garrinor.shijia.aftermarket.carpayinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.garrinor.shijia.R;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;

/**
 * 付款成功
 */
public class AfterMarketPayCarInfoSuccessActivity extends AppActivity implements View.OnClickListener {
    private String orderId;//订单ID
    private Button btn_check_deal, btn_back_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TopBarContain mTopBarContain = new TopBarContain(this);
        mTopBarContain.setTitle("付款成功");
        setContentView(mTopBarContain.setContentView(R.layout.activity_pay_car_info_success));
        // This can be null if the starter passed no such extra; it is forwarded unchanged under
        // the same "data" key.
        orderId = getIntent().getStringExtra("data");
        btn_check_deal = (Button) findViewById(R.id.btn_check_deal);//查看交易详情
        btn_check_deal.setOnClickListener(this);
        btn_back_menu = (Button) findViewById(R.id.btn_back_menu);//返回主菜单
        btn_back_menu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check_deal://查看交易详情
                onCheckDealClick();
                break;
            case R.id.btn_back_menu://返回主菜单
                onBackMenuClick();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回
                onBackMenuClick();
                break;
        }
        // The back key first sets RESULT_OK and finishes, then still passes the event to the base
        // class.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回
     */
    private void onBackMenuClick() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 查看交易详情点击
     */
    private void onCheckDealClick() {
        // The detail screen opens on top, and this screen is not finished, so it stays in the
        // stack underneath.
        Intent mIntent = new Intent(mActivity, AfterMarketCarOrderDetailActivity.class);
        mIntent.putExtra("data", orderId);
        startActivity(mIntent);
    }
}
