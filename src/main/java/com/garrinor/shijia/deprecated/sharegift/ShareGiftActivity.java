/*
 * Builds the share-gift screen inside a TopBarContain with a back button, a title and the
 * my_share_gift layout, calling RedPointHelper.setLookShareGift first on every creation. Its btn1
 * opens GiftCouponActivity.
 */
package com.garrinor.shijia.deprecated.sharegift;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.garrinor.shijia.R;
import com.garrinor.shijia.common.utils.RedPointHelper;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.NeedLoginActivity;

/**
 * 我的分享礼
 */
public class ShareGiftActivity extends NeedLoginActivity {

    @Override
    protected void onCreateReal() {
        RedPointHelper.setLookShareGift(this);
        setContentView(new TopBarContain(this).setLeftBack()
                .setTitle("分享礼")
                .setContentView(R.layout.my_share_gift));
        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), GiftCouponActivity.class));
            }
        });
    }

    @Nullable
    @Override
    public String getActivityId() {
        // Returns a fixed identifier string for this screen, never null despite the annotation.
        return "xmsj://goto/sharegift";
    }
}
