/*
 * Shows the paid order from the intent, with its car image, description and new and old prices.
 * The button opens the order's voucher URL in WebViewActivity.
 */
package com.garrinor.shijia.activity.user.specialcar;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.bitmap.BitmapManager;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.model.user.specialcar.SpecialOfferCarOrder;
import com.garrinor.shijia.views.MultiStyleTextView;

/**
 * 特价车支付成功
 */
public class SpecialCarPaySucActivity extends AppActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put the order under the key SpecialOfferCarOrder's class name; it is
        // final so the click listener can read its voucher URL.
        final SpecialOfferCarOrder carOrder = (SpecialOfferCarOrder) getIntent().getSerializableExtra(SpecialOfferCarOrder.class.getName());
        setContentView(new TopBarContain(this)
                .setLeftBack()
                .setTitle("购车成功")
                .setContentView(R.layout.special_offer_car_pay_suc));
        BitmapManager.bindView(findViewById(R.id.car_info_img), carOrder.getCarModelImgUrl());
        ((TextView) findViewById(R.id.car_info_brand_model)).setText(carOrder.getCarDes());
        ((MultiStyleTextView) findViewById(R.id.car_info_price)).formatText(carOrder.getCarNewPrice(), carOrder.getCarOldPrice());
        // The URL is read when the button is tapped, from the same order object that filled the
        // views.
        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(v.getContext(), carOrder.getVouchersUrl());
            }
        });
    }
}
