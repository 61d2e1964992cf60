package com.garrinor.shijia.framework.base.activity;

import android.os.Bundle;

/**
 * A BroadcastReceiveActivity only a logged-in user may see; see NeedLoginActivity.
 */
public class NeedLoginBroadcastReceiveActivity extends BroadcastReceiveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NeedLoginActivity.checkLogin(this, new Runnable() {
            @Override
            public void run() {
                onCreateReal();
            }
        });
    }

    /**
     * Builds the page; runs once a user is logged in.
     */
    protected void onCreateReal() {
    }
}
