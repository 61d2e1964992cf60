/*
 * Binds each saved car to a swipeable row showing its logo, brand and model, and gives each row
 * two listeners: the delete action runs DeleteClickListener and the content area runs
 * ItemClickListener. Fetching and caching the list is left to the ResponseSinglePageCacheAdapter
 * base, driven by the request passed to the constructor.
 */
package com.garrinor.shijia.activity.aftermarket.userdata;

import android.view.View;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.pridalin.utils.bitmap.BitmapManager;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.aftermarket.userdata.model.UserDataCarInfo;
import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.utils.ResponseSinglePageCacheAdapter;

class CarListAdapter extends ResponseSinglePageCacheAdapter<UserDataCarInfo> {
    final UserDataCarListActivity activity;

    CarListAdapter(UserDataCarListActivity activity, ListRequest listRequest) {
        super(listRequest);
        this.activity = activity;
    }

    @Override
    public View bindView(final UserDataCarInfo carInfo, int position, View convertView) {
        if (convertView == null) {
            convertView = View.inflate(activity.mActivity, R.layout.user_data_car_list_item, null);
        }
        ((SwipeLayout) convertView.findViewById(R.id.swipeLayout)).close();
        BitmapManager.bindView(convertView.findViewById(android.R.id.icon), carInfo.getLogo());
        ((TextView) convertView.findViewById(android.R.id.title)).setText(carInfo.getBrandName());
        ((TextView) convertView.findViewById(android.R.id.summary)).setText(carInfo.getModelName());
        // Listeners are rebuilt on every bind, so the car and position they capture always match
        // the item now shown in this row.
        convertView.findViewById(R.id.item_delete).setOnClickListener(new DeleteClickListener(this, carInfo, position));
        convertView.findViewById(R.id.item_content).setOnClickListener(new ItemClickListener(this, carInfo));
        return convertView;
    }

    @Override
    protected boolean isSyncLoadCache() {
        return true;
    }

    @Override
    protected boolean isReloadAfterShowCache() {
        return false;
    }
}
