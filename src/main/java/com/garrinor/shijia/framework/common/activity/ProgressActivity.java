/*
 * Shows a loading view with a please-wait title and finishes itself as soon as it is paused.
 */
package com.garrinor.shijia.framework.common.activity;

import android.os.Bundle;

import com.garrinor.shijia.framework.R;
import com.garrinor.shijia.framework.base.activity.actionbar.ActionBarActivity;

/**
 * 描述：等待菊花信息，离开页面时自动关闭
 */
public class ProgressActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLoadingView();
        setTitle(R.string.Task_PleaseWait);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing in onPause means the screen closes whenever the user leaves it or another
        // activity covers it, so it is never found again in the back stack.
        finish();
    }
}
