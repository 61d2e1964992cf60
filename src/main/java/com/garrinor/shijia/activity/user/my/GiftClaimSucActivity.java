/*
 * Success screen after a gift is claimed. It reads the claimed coupon and the claim response from
 * intent extras keyed by their class names. It shows the coupon name as the card title and the
 * result message from AppConfig as its body. The button opens the share view with the share info
 * from the claim response.
 */
package com.garrinor.shijia.activity.user.my;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.model.user.gift.GiftClaimResponse;
import com.garrinor.shijia.model.user.gift.GiftCoupon;
import com.garrinor.shijia.utils.ShareUtils;
import com.garrinor.shijia.views.PageCardView;

public class GiftClaimSucActivity extends AppActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new TopBarContain(this)
			.setLeftBack()
			.setTitle("领取成功")
			.setContentView(R.layout.my_gift_claim_suc)
			);
		
		// Both extras are used without null checks, so the caller must put both into the intent.
		final GiftCoupon giftCoupon = (GiftCoupon) getIntent().getSerializableExtra(GiftCoupon.class.getName());
		final GiftClaimResponse response = (GiftClaimResponse)getIntent().getSerializableExtra(GiftClaimResponse.class.getName());
		
		final PageCardView pageCardView = (PageCardView)findViewById(R.id.app_page_card);
		pageCardView.formatTitle(giftCoupon.getName());
		pageCardView.setContentMessage(AppConfig.getAppConfig(this).getTextForClaimGiftResultMessage());
		
		findViewById(R.id.btn1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.showShareCommonView(GiftClaimSucActivity.this,response.getShareInfo());
			}
		});
	}
}
