/*
 * Shows the car image, description and prices from the order in the intent after a completed
 * purchase. The button opens the order's vouchers URL in WebViewActivity.
 */
package com.garrinor.shijia.deprecated.specialcar;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.deprecated.specialcar.model.SpecialOfferCarOrder;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;

public class SpecialCarPaySucActivity extends AppActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order is read under its class-name key, as set by the payment page when it opens
		// this one; without it, carOrder is null and the lines below throw.
		final SpecialOfferCarOrder carOrder = (SpecialOfferCarOrder) getIntent().getSerializableExtra(
				SpecialOfferCarOrder.class.getName());

		setContentView(new TopBarContain(this).setLeftBack().setTitle("购车成功")
				.setContentView(R.layout.special_offer_car_pay_suc));

		BitmapManager.bindView(findViewById(R.id.car_info_img), carOrder.getCarModelImgUrl());
		((TextView) findViewById(R.id.car_info_brand_model)).setText(carOrder.getCarDes());
		((MultiStyleTextView) findViewById(R.id.car_info_price))
				.formatText(carOrder.getCarNewPrice(), carOrder.getCarOldPrice());
		
		// The URL is read from the order at click time and opened in WebViewActivity from the
		// button's own context.
		findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						WebViewActivity.start(v.getContext(), carOrder.getVouchersUrl());
					}
				});
	}
}
