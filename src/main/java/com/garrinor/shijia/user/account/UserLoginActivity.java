/*
 * Logs in by phone and code always as a regular user, skipping the car-owner choice LoginActivity
 * offers.
 */
package com.garrinor.shijia.user.account;

import android.os.Bundle;

public class UserLoginActivity extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void login(String phone, String code) {
        performLogin(true, phone, code);
    }
}
