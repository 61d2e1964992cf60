/*
 * Login screen that keeps all LoginActivity behaviour and only routes login through performLogin
 * with true as the first argument.
 */
package com.garrinor.shijia.activity.user.account;

import android.os.Bundle;

import com.garrinor.shijia.activity.common.LoginActivity;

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
