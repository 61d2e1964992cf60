/*
 * Forwards a tap on a row's content to the activity's performClick with the bound car; the list is
 * shown only without a target page, so this returns the car and closes.
 */
package com.garrinor.shijia.activity.aftermarket.userdata;

import android.view.View;

import com.garrinor.shijia.activity.aftermarket.userdata.model.UserDataCarInfo;

class ItemClickListener implements View.OnClickListener {
    final CarListAdapter adapter;
    final UserDataCarInfo carInfo;

    ItemClickListener(CarListAdapter adapter, UserDataCarInfo carInfo) {
        this.adapter = adapter;
        this.carInfo = carInfo;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.performClick(carInfo);
    }
}
