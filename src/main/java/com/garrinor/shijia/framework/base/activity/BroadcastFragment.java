/*
 * Empty hooks for broadcasts: car-owner, try-drive-order and car-buy-order commands with their uri
 * and order id, any raw action, and token invalidation. Subclasses override the ones they need.
 */
package com.garrinor.shijia.framework.base.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BroadcastFragment extends AppFragment {

    protected void onBroadcastCarOwner(Uri uri, String cmd, String orderId) {
    }

    protected void onBroadcastTryDriveOrder(Uri uri, String cmd, String orderId) {

    }

    protected void onBroadcastCarBuyOrder(Uri uri, String cmd, String orderId) {
    }

    protected void onReceiveBroadcastAction(Context context, Intent intent) {

    }

    protected void onBroadcastTokenInvalidate() {

    }
}
