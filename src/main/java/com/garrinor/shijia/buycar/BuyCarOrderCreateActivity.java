/*
 * Opens a hybrid web page for a car purchase order that was just created, and turns a matching
 * order broadcast into the native order detail screen. onCreate reads the optional creation
 * response from the intent and asks HybridPackageManager for the mapped package asynchronously.
 * Only in that callback does it build the page URL and install a WebViewFragment. The response id
 * drives both the result path and which broadcasts are acted on.
 */
package com.garrinor.shijia.buycar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.garrinor.shijia.R;
import com.garrinor.shijia.buycar.model.BuyCarOrder;
import com.garrinor.shijia.buycar.model.OrderCreateResponse;
import com.garrinor.shijia.framework.base.activity.BroadcastReceiveActivity;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.event.IEventData;
import com.garrinor.shijia.framework.common.views.ContainFrameLayout;
import com.garrinor.shijia.hybrid.WebViewFragment;
import com.garrinor.shijia.hybrid.manager.HybridPackageManager;
import com.garrinor.shijia.hybrid.model.HybridPackage;
import com.garrinor.shijia.hybrid.pagelistener.ActionBarWebPageListener;

@IEventData.AnnotationPage(pageid = "xj")
public class BuyCarOrderCreateActivity extends BroadcastReceiveActivity
{
    /**
     * Null when the intent carries no response extra. The result path is then built from a null
     * id, and onBroadcastCarBuyOrder ignores every broadcast.
     */
    @Nullable
    OrderCreateResponse response;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getIntent() != null)
        {
            response = (OrderCreateResponse) getIntent().getSerializableExtra(OrderCreateResponse.class.getName());
        }

        ContainFrameLayout layout = new ContainFrameLayout(this);
        setContentView(layout);

        String buyPackageName = AppConfig.getAppConfig(this).getCarBuyOrderPackageName();
        // Declared final so the anonymous callback below can read it.
        final String packagePath = AppConfig.getAppConfig(this).getCarBuyOrderResultPath(response == null ? null : response.getId());
        HybridPackageManager.checkMappedPackage(this, buyPackageName, new ValueCallback<HybridPackage>()
        {
            @Override
            public void onReceiveValue(HybridPackage hybridPackage)
            {
                String url = hybridPackage.getUrl(mActivity, packagePath);
                WebViewFragment fragment = WebViewFragment.createInstance(url);
                fragment.setPageListener(new ActionBarWebPageListener(
                        BuyCarOrderCreateActivity.this, fragment));
                // The package check completes asynchronously, possibly after the activity has
                // saved its state, where a plain commit() would throw IllegalStateException;
                // commitAllowingStateLoss avoids that.
                getSupportFragmentManager().beginTransaction().replace(R.id.contain, fragment).commitAllowingStateLoss();
            }
        });
    }

    @Override
    protected void onBroadcastCarBuyOrder(Uri uri,String cmdCarBuy,String orderId)
    {
        super.onBroadcastCarBuyOrder(uri,cmdCarBuy,orderId);
        if (response == null)
        {
            return;
        }

        if (!cmdCarBuy.equalsIgnoreCase("/get"))
        {
            return;
        }

        // An empty order id is treated as matching any order. For example, a "/get" broadcast with
        // id "" or with this response's id opens the detail screen and closes this one, while a
        // broadcast carrying another id is ignored.
        if (TextUtils.isEmpty(orderId) || orderId.equals(response.getId()))
        {
            startActivity(new Intent(this, UserBuyCarOrderDetailActivity.class).putExtra(BuyCarOrder.class.getName(),
                    new BuyCarOrder(response.getId())));
            finish();
        }
    }
}
