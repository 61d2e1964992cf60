/*
 * Shows the usage guide screen: a static layout placed under a top bar with a back button and a
 * fixed title, with no data loading or further logic.
 */
package com.garrinor.shijia.activity.user.my;

import android.os.Bundle;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;

/**
 * 使用宝典
 */
public class UserInstructionsActivity extends AppActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new TopBarContain(this)
                .setLeftBack()
                .setTitle("使用宝典")
                .setContentView(R.layout.my_instructions));
    }

}
