/*
 * Shows a screen with a back button, a please-wait title and a loading view, and finishes itself
 * as soon as it is paused.
 */
package com.garrinor.shijia.activity.common;

import android.os.Bundle;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;

public class ProgressActivity extends AppActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new TopBarContain(this).setLeftBack().setTitle(R.string.Commons_PleaseWait).setContentViewLoading());
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
}
