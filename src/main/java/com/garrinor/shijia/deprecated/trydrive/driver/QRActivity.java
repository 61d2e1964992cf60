package com.garrinor.shijia.deprecated.trydrive.driver;

import android.os.Bundle;

import com.garrinor.shijia.framework.base.activity.AppActivity;

/**
 * OrderBottom reads the string extra named by Key_Result from this screen's result.
 */
public class QRActivity extends AppActivity {
    public static final String Key_Result = "result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
