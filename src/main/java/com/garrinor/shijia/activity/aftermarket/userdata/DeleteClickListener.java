/*
 * Carries the car and row position bound by CarListAdapter. On click it sends a delete request for
 * that car's id through DeleteCarTask with a progress dialog, and the task reads these fields back
 * after success.
 */
package com.garrinor.shijia.activity.aftermarket.userdata;

import android.view.View;

import com.garrinor.shijia.activity.aftermarket.userdata.model.DeleteUserCarRequest;
import com.garrinor.shijia.activity.aftermarket.userdata.model.UserDataCarInfo;

class DeleteClickListener implements View.OnClickListener {
    final CarListAdapter adapter;
    final UserDataCarInfo carInfo;
    final int position;

    DeleteClickListener(CarListAdapter adapter, UserDataCarInfo carInfo, int position) {
        this.adapter = adapter;
        this.carInfo = carInfo;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        new DeleteCarTask(this, v.getContext(), new DeleteUserCarRequest(carInfo.getCarId())).setProgressDialog().execute();
    }
}
