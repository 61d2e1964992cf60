/*
 * After a replacement car is saved, stores its id as the checked car id on the list activity's
 * intent, so the reload that follows selects that car automatically.
 */
package com.garrinor.shijia.activity.aftermarket.userdata;

import android.webkit.ValueCallback;

import com.garrinor.shijia.activity.aftermarket.userdata.model.UserDataCarInfo;

class AddCarCallback implements ValueCallback<UserDataCarInfo> {
    final DeleteCarTask task;

    AddCarCallback(DeleteCarTask task) {
        this.task = task;
    }

    @Override
    public void onReceiveValue(UserDataCarInfo value) {
        task.clickListener.adapter.activity.getIntent().putExtra(UserDataCarListActivity.Extra_CheckedCarId, value.getCarId());
    }
}
