/*
 * Shows a confirmed reservation from the order in the intent: queue position, opening time, car
 * image and description, and new and old price. It also offers a one-time reminder alarm. The
 * alarm fires a configured number of minutes before the opening time, under an id built from the
 * activity id. If that alarm is already set, the reminder button is hidden.
 */
package com.garrinor.shijia.activity.user.specialcar;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.bitmap.BitmapManager;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.model.user.specialcar.SpecialOfferCarOrder;
import com.garrinor.shijia.utils.MyUtil;
import com.garrinor.shijia.views.MultiStyleTextView;

import java.util.Date;

public class SpecialCarOrderSucActivity extends AppActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SpecialOfferCarOrder response = (SpecialOfferCarOrder) getIntent().getSerializableExtra(SpecialOfferCarOrder.class.getName());
        setContentView(new TopBarContain(this)
                .setLeftBack()
                .setTitle("预约成功")
                .setContentView(R.layout.special_offer_car_order_suc));
        ((MultiStyleTextView) findViewById(R.id.page_card_title)).formatText(response.getQueueIndex(), response.getOpenTimeFormat());
        BitmapManager.bindView(findViewById(R.id.car_info_img), response.getCarModelImgUrl());
        ((TextView) findViewById(R.id.car_info_brand_model)).setText(response.getCarDes());
        ((MultiStyleTextView) findViewById(R.id.car_info_price)).formatText(response.getCarNewPrice(), response.getCarOldPrice());

        // One id per activity, so later visits for the same activity find the same alarm and
        // different activities do not share one.
        final String alarmId = "SpecialCar_" + response.getActivityId();
        int readyDiff = AppConfig.getAppConfig(this).getSpecialOfferReadyTime();//准备好的时间差
        // The config value is in minutes and is turned into milliseconds; for example, with an
        // open time of T ms and a value of 10, the alarm is at T − 600000, ten minutes earlier.
        final Date alarmDate = new Date(response.getOpenTime() - readyDiff * 60 * 1000);//开始的提前一点点
        // The check uses both date and id, so the button is hidden only for this exact reminder
        // and it cannot be set twice from here.
        if (MyUtil.isAlarmHasSet(this, alarmDate, alarmId)) {
            findViewById(R.id.btn1).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msg = response.getOpenTimeFormat() + "小马购车特价车抢购提醒";
                    // After scheduling, the screen returns RESULT_OK and closes, so the user goes
                    // back once the reminder is set.
                    MyUtil.setAlarm(SpecialCarOrderSucActivity.this, alarmDate, msg, alarmId);
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }
}
