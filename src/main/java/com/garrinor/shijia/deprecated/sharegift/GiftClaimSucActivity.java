/*
 * Success screen after a gift claim. It reads the coupon and the claim response from intent extras
 * keyed by their class names. It titles the card with the coupon name and shows a config message,
 * and btn1 opens the shared share view with the response's share info.
 */
package com.garrinor.shijia.deprecated.sharegift;

import android.os.Bundle;
import android.view.View;

import com.garrinor.shijia.R;
import com.garrinor.shijia.deprecated.sharegift.model.GiftClaimResponse;
import com.garrinor.shijia.deprecated.sharegift.model.GiftCoupon;
import com.garrinor.shijia.deprecated.views.PageCardView;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.ShareUtils;

public class GiftClaimSucActivity extends AppActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TopBarContain rootView = new TopBarContain(this).setLeftBack().setTitle("领取成功").setContentView(R.layout.my_gift_claim_suc);
        setContentView(rootView);
        // Both extras are read once here. The click handler captures the response to use later.
        final GiftCoupon giftCoupon = (GiftCoupon) getIntent().getSerializableExtra(GiftCoupon.class.getName());
        final GiftClaimResponse response = (GiftClaimResponse) getIntent().getSerializableExtra(GiftClaimResponse.class.getName());
        PageCardView pageCardView = (PageCardView) findViewById(R.id.app_page_card);
        pageCardView.formatTitle(giftCoupon.getName());
        pageCardView.setContentMessage(AppConfig.getAppConfig(this).getTextForClaimGiftResultMessage());
        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.showShareCommonView(GiftClaimSucActivity.this,response.getShareInfo());
            }
        });
    }
}
