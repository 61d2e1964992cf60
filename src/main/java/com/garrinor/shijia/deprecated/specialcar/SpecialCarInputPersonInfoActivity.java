/*
 * Collects the buyer's name, phone and ID number for a special-offer car booking and submits the
 * booking. The three fields are pre-filled from the cached buyer info, and the button reads them
 * back at click time, so any edits are sent. After a non-empty check and a confirmation dialog, an
 * OrderSpecialCarRequest is built from those values and the incoming order's activity id. The
 * order returned by the server is passed on to SpecialCarOrderSucActivity.
 */
package com.garrinor.shijia.deprecated.specialcar;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.buycar.model.BuyCarOrder;
import com.garrinor.shijia.deprecated.specialcar.model.OrderSpecialCarRequest;
import com.garrinor.shijia.deprecated.specialcar.model.SpecialOfferCarOrder;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.utils.AppDialogBuilder;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

public class SpecialCarInputPersonInfoActivity extends AppActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry a SpecialOfferCarOrder under its class name as key; if it does
		// not, carOrder is null and the next line throws.
		SpecialOfferCarOrder carOrder = (SpecialOfferCarOrder) getIntent()
				.getSerializableExtra(SpecialOfferCarOrder.class.getName());
		// Declared final because the nested dialog listener captures it when it builds the
		// request.
		final String activityId = carOrder.getActivityId();

		setContentView(new TopBarContain(this).setLeftBack().setTitle("火速预约")
				.setContentView(R.layout.buy_car_input_person_info));
		BuyCarOrder.BuyCarUserInfo carUserInfo = BuyCarOrder.BuyCarUserInfo.getCache();
		((TextView) findViewById(R.id.buyer_name_value)).setText(carUserInfo
				.getName());
		((TextView) findViewById(R.id.buyer_mobile_value)).setText(carUserInfo
				.getPhone());
		((TextView) findViewById(R.id.buyer_id_card_value)).setText(carUserInfo
				.getIdNo());

		findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String userName = ((TextView) findViewById(R.id.buyer_name_value))
						.getText().toString();
				final String phone = ((TextView) findViewById(R.id.buyer_mobile_value))
						.getText().toString();
				final String idNo = ((TextView) findViewById(R.id.buyer_id_card_value))
						.getText().toString();
				// The fields are checked in the order name, phone, ID, and only the first empty
				// one is reported. Only emptiness is tested; the format of the phone or ID number
				// is not.
				if (TextUtils.isEmpty(userName)) {
					Toast.makeText(SpecialCarInputPersonInfoActivity.this,
							"请输入购车人姓名", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(phone)) {
					Toast.makeText(SpecialCarInputPersonInfoActivity.this,
							"请输入正确的购车人电话", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(idNo)) {
					Toast.makeText(SpecialCarInputPersonInfoActivity.this,
							"请输入正确的购车人身份证", Toast.LENGTH_SHORT).show();
				} else {
					// The review layout's text1 view formats the three values so the user can
					// confirm them before anything is sent.
					View view = View.inflate(SpecialCarInputPersonInfoActivity.this, R.layout.buy_car_input_person_info_review, null);
					((MultiStyleTextView)view.findViewById(android.R.id.text1)).formatText(userName, phone, idNo);
					new AppDialogBuilder(
							SpecialCarInputPersonInfoActivity.this)
					.setTitle("确认信息")
					.setView(view)
							.setNegativeButton(null)
							.setPositiveButton(
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The request is sent only from the dialog's positive
											// button, with a progress dialog shown while it runs.
											new ResponseTask<SpecialOfferCarOrder>(
													SpecialCarInputPersonInfoActivity.this,
													new OrderSpecialCarRequest(activityId, userName, phone, idNo)) {
												@Override
												protected void onPostExecuteSuc(
														RestResponse<SpecialOfferCarOrder> result) {
													// The result is set before finish() so the calling
													// screen receives RESULT_OK. The server's order then
													// opens the success screen, which reads it under the
													// SpecialOfferCarOrder class-name key.
													setResult(RESULT_OK);
													finish();
													startActivity(SpecialCarOrderSucActivity.class, result.getResponse());
												}
											}.setProgressDialog().execute();
										}
									}).show();
				}
			}
		});

	}
}
