/*
 * Runs the server delete for one car and, on success, updates both the list and the activity
 * result. If the deleted car was the caller's current car, the first remaining car is handed back.
 * When no car is left, result code 2 is set and the add-car flow starts with AddCarCallback
 * chained after it.
 */
package com.garrinor.shijia.activity.aftermarket.userdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garrinor.shijia.activity.aftermarket.userdata.model.UserDataCarInfo;
import com.garrinor.shijia.model.base.EmptyResponseBody;
import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.utils.ResponseTask;

import java.io.Serializable;

class DeleteCarTask extends ResponseTask<EmptyResponseBody> {
    final DeleteClickListener clickListener;

    DeleteCarTask(DeleteClickListener clickListener, Context context, RestRequest request) {
        super(context, request);
        this.clickListener = clickListener;
    }

    @Override
    protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
        // The row is removed locally at the position captured at bind time, and then the list is
        // refreshed without a loading view.
        clickListener.adapter.listView.removeItemAtPosition(clickListener.position);
        clickListener.adapter.listView.reloadSilently();

        String currentCarId = clickListener.adapter.activity.getIntent().getStringExtra(UserDataCarListActivity.Extra_CurrentCarId);
        if (clickListener.carInfo.getCarId().equals(currentCarId)) {
            // Counts what the list holds after the local removal. For example, deleting one of two
            // cars leaves one; it becomes the new current car in both the result and the intent,
            // so a later delete compares against it.
            if (clickListener.adapter.listView.getListObjects().size() > 0) {
                clickListener.adapter.activity.setResult(Activity.RESULT_OK, new Intent()
                        .putExtra(UserDataCarInfo.class.getName(), (Serializable) clickListener.adapter.listView.getListObjects().get(0)));
                clickListener.adapter.activity.getIntent().putExtra(UserDataCarListActivity.Extra_CurrentCarId, ((UserDataCarInfo) clickListener.adapter.listView.getListObjects().get(0)).getCarId());
            } else {
                // If the user then adds a car, the reload selects it and performClick sets
                // RESULT_OK, which replaces this code.
                clickListener.adapter.activity.setResult(2);
                clickListener.adapter.activity.addCarToList(new AddCarCallback(this));
            }
        }
    }
}
