/*
 * Marks the share-gift red point as seen and shows the share-gift layout, whose btn1 opens
 * GiftCouponActivity; NeedLoginActivity calls onCreateReal in place of onCreate.
 */
package com.garrinor.shijia.activity.user.my;

import android.content.Intent;
import android.view.View;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.NeedLoginActivity;
import com.garrinor.shijia.utils.RedPointHelper;

public class ShareGiftActivity extends NeedLoginActivity {
	@Override
	protected void onCreateReal() {
		RedPointHelper.setLookShareGift(this);
		setContentView(new TopBarContain(this).setLeftBack().setTitle("分享礼").setContentView(
				R.layout.my_share_gift));
		findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(v.getContext(), GiftCouponActivity.class));
			}
		});
	}
}
