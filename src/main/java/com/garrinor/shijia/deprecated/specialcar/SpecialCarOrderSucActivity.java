/*
 * Shows the confirmation page for a booked special-offer car from the order in the intent: queue
 * index with open time, car image, description and prices. It can also set a reminder alarm a
 * configured number of minutes before the open time. If an alarm with the same id and time already
 * exists, the reminder button is hidden. Otherwise a click sets the alarm, returns RESULT_OK and
 * closes the page.
 */
package com.garrinor.shijia.deprecated.specialcar;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.deprecated.specialcar.model.SpecialOfferCarOrder;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.CommonUtil;

import java.util.Date;

public class SpecialCarOrderSucActivity extends AppActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final SpecialOfferCarOrder response = (SpecialOfferCarOrder) getIntent()
				.getSerializableExtra(SpecialOfferCarOrder.class.getName());

		setContentView(new TopBarContain(this).setLeftBack().setTitle("预约成功")
				.setContentView(R.layout.special_offer_car_order_suc));

		((MultiStyleTextView)findViewById(R.id.page_card_title)).formatText(response.getQueueIndex(),response.getOpenTimeFormat());

		BitmapManager.bindView(findViewById(R.id.car_info_img),
				response.getCarModelImgUrl());
		((TextView) findViewById(R.id.car_info_brand_model)).setText(response
				.getCarDes());

		((MultiStyleTextView) findViewById(R.id.car_info_price)).formatText(
				response.getCarNewPrice(), response.getCarOldPrice());

		// The alarm id is keyed by activity id, so each special-offer activity has at most one
		// reminder under this id.
		final String alarmId = "SpecialCar_"+ response.getActivityId();
		
		AppConfig config = AppConfig.getAppConfig(this);

		// The ready time is in minutes and is converted to milliseconds below. For example, with a
		// ready time of 10 the alarm fires 600000 ms before getOpenTime().
		int readyDiff = config.getSpecialOfferReadyTime(); //预热时间差
		final Date alarmDate = new Date(response.getOpenTime() - readyDiff * 60 * 1000);
		// The existence check uses the same date and id that setAlarm receives on click, so a page
		// reopened after setting the alarm shows no button.
		if (CommonUtil.isAlarmHasSet(this,alarmDate,alarmId)){
			findViewById(R.id.btn1).setVisibility(View.GONE);
		}else {
			findViewById(R.id.btn1).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String msg = response.getOpenTimeFormat() + "小马购车特价车抢购提醒";

							CommonUtil.setAlarm(SpecialCarOrderSucActivity.this, alarmDate, msg, alarmId);
							setResult(RESULT_OK);
							finish();
						}
					});
		}
	}
}
