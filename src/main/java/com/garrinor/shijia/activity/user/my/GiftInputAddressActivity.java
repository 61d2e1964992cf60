/*
 * Claims a gift coupon by collecting a delivery address. The gift comes from the intent extra
 * keyed by the GiftCoupon class name and fills the reused item header. The area picker writes the
 * chosen values into cityDataArray, which the submit button reads. Submit checks the required
 * fields in order and sends a GiftClaimRequest. On success it opens GiftClaimSucActivity with the
 * gift and response, returns RESULT_OK and finishes.
 */
package com.garrinor.shijia.activity.user.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.model.user.gift.GiftClaimRequest;
import com.garrinor.shijia.model.user.gift.GiftClaimResponse;
import com.garrinor.shijia.model.user.gift.GiftCoupon;
import com.garrinor.shijia.model.user.gift.GiftReceiveCities;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.views.MapGroupPicker;
import com.garrinor.shijia.views.MultiStyleTextView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GiftInputAddressActivity extends AppActivity {

	/**
	 * Null until the area dialog is first confirmed; submit reads indices 0, 1 and 2 as province,
	 * city and region.
	 */
	String[] cityDataArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new TopBarContain(this).setLeftBack().setTitle("礼品领取")
				.setContentView(R.layout.my_gift_address_input));
		// The item layout is reused only to show the gift, so its action button is removed.
		View btnInItem = findViewById(R.id.my_gift_item).findViewById(R.id.my_gift_item_btn);
		((ViewGroup) btnInItem.getParent()).removeView(btnInItem);
		// The extra must be present; getName is called on it without a null check.
		final GiftCoupon gift = (GiftCoupon) getIntent().getSerializableExtra(GiftCoupon.class.getName());
		((TextView) findViewById(android.R.id.title)).setText(gift.getName());
		((MultiStyleTextView) findViewById(android.R.id.summary)).formatText(gift.getEffectiveTime(),
				gift.getInvalidTime());
		findViewById(R.id.my_gift_address_choose_area).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// City data is fetched again on every tap of the area field.
				new ResponseTask<GiftReceiveCities>(v.getContext(), new RestRequest("common/data/city")) {
					protected void onPostExecuteSuc(RestResponse<GiftReceiveCities> result) {
						final MapGroupPicker groupPicker = new MapGroupPicker(taskContext, result.getResponse()
								.toMap());
						// Preselects the previous choice when the dialog is reopened.
						if (cityDataArray != null) {
							groupPicker.chooseValues(cityDataArray);
						}
						new AlertDialog.Builder(taskContext).setTitle("选择省市区").setView(groupPicker)
								.setNegativeButton(android.R.string.cancel, null)
								.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Null entries are skipped when building the label; for
										// example, values A, B and null give "A B ".
										cityDataArray = groupPicker.getChooseValues();
										StringBuilder sb = new StringBuilder();
										for (String string : cityDataArray) {
											if (string != null) {
												sb.append(string).append(" ");
											}
										}
										((TextView) v).setGravity(Gravity.LEFT);
										((TextView) v).setText(sb);
									}
								}).show();

					};
				}.setProgressDialog().execute();
			}
		});
		findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				String name = ((TextView) findViewById(R.id.input_name)).getText().toString();
				String mobile = ((TextView) findViewById(R.id.input_phone)).getText().toString();
				String addressDetail = ((TextView) findViewById(R.id.input_address)).getText().toString();
				// Province is the only area value checked for emptiness below, so city and region
				// may reach the request as null.
				String province = cityDataArray == null ? null : cityDataArray[0];
				String city = cityDataArray == null ? null : cityDataArray[1];
				String region = cityDataArray == null ? null : cityDataArray[2];

				// each hint mapped to the required value it stands for
				HashMap<String, String> emptyToastMap = new LinkedHashMap<String, String>();
				// Keys are the hint texts, so they must stay distinct or a later put would replace
				// an earlier check.
				emptyToastMap.put("请输入收货人", name);
				emptyToastMap.put("请输入收货手机号", mobile);
				emptyToastMap.put("请输入详细收获地址", addressDetail);
				emptyToastMap.put("请选择省市区", province);

				// In form order, the first empty field's hint is shown.
				for (Map.Entry<String, String> entry : emptyToastMap.entrySet()) {
					if (TextUtils.isEmpty(entry.getValue())) {
						Toast.makeText(v.getContext(), entry.getKey(), Toast.LENGTH_SHORT).show();
						return;
					}
				}
				final GiftClaimRequest request = new GiftClaimRequest(gift.getId(), addressDetail, city, province,
						region, name, mobile);

				new ResponseTask<GiftClaimResponse>(v.getContext(), request) {
					protected void onPostExecuteSuc(RestResponse<GiftClaimResponse> result) {
						GiftInputAddressActivity.this.startActivity(GiftClaimSucActivity.class, gift,
								result.getResponse());
						// RESULT_OK lets a caller that started this screen for a result react to
						// the claim.
						GiftInputAddressActivity.this.setResult(Activity.RESULT_OK);
						GiftInputAddressActivity.this.finish();
					};
				}.setProgressDialog().execute();
			}
		});
		((TextView) findViewById(R.id.gift_address_tip)).setText(AppConfig.getAppConfig(this)
				.getTextForGiftAddressInputNotes());
	}
}
