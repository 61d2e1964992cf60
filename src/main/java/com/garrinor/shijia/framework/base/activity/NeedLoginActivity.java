package com.garrinor.shijia.framework.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garrinor.shijia.framework.bridge.ActivityClass;
import com.garrinor.shijia.framework.common.utils.AccountHelp;

/**
 * A page only a logged-in user may see: its content is built in onCreateReal, once a user is
 * logged in.
 */
public class NeedLoginActivity extends AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkLogin(this, new Runnable() {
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

    /**
     * A logged-in user gets onLogged at once. Otherwise the user login page
     * (ActivityClass.userLoginActivity) opens first: onLogged runs after a successful login, and
     * the page closes when the login is left without one.
     */
    static void checkLogin(final AppActivity activity, final Runnable onLogged) {
        if (AccountHelp.isUserLogin()) {
            onLogged.run();
        } else {
            activity.startActivityForResult(new Intent(activity, ActivityClass.userLoginActivity), new ActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK && AccountHelp.isUserLogin()) {
                        onLogged.run();
                    } else {
                        activity.finish();
                    }
                }
            });
        }
    }
}
