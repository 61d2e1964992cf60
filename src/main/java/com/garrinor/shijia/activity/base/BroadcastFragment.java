/*
 * Adds empty broadcast hooks to AppFragment for car-owner, test-drive and car-buy order events,
 * raw broadcast intents and token invalidation; nothing in this class calls them.
 */
package com.garrinor.shijia.activity.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BroadcastFragment extends AppFragment{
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
