/*
 * Address form for claiming a physical gift. It shows the coupon row without its button. The area
 * field fetches city data on each tap and stores the confirmed province, city and region in
 * cityDataArray. Submit checks the fields in form order and sends GiftClaimRequest. On success it
 * opens GiftClaimSucActivity with the coupon and response, sets RESULT_OK and finishes.
 */
package com.garrinor.shijia.deprecated.sharegift;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.deprecated.sharegift.model.GiftClaimRequest;
import com.garrinor.shijia.deprecated.sharegift.model.GiftClaimResponse;
import com.garrinor.shijia.deprecated.sharegift.model.GiftCoupon;
import com.garrinor.shijia.deprecated.sharegift.model.GiftReceiveCities;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.framework.common.views.MapGroupPicker;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GiftInputAddressActivity extends AppActivity {
	/**
	 * Null until the first confirmed pick. Indices 0, 1 and 2 are read as province, city and
	 * region, and the array also preselects the picker next time.
	 */
	String[] cityDataArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TopBarContain rootView = new TopBarContain(this).setLeftBack().setTitle("礼品领取").setContentView(R.layout.my_gift_address_input);
		setContentView(rootView);

		// The item layout is shared with the coupon list, so its action button is removed here.
		View btnInItem = findViewById(R.id.my_gift_item).findViewById(R.id.my_gift_item_btn);
		((ViewGroup) btnInItem.getParent()).removeView(btnInItem);

		final GiftCoupon gift = (GiftCoupon) getIntent().getSerializableExtra(GiftCoupon.class.getName());
		((TextView) findViewById(android.R.id.title)).setText(gift.getName());
		((MultiStyleTextView) findViewById(android.R.id.summary)).formatText(gift.getEffectiveTime(), gift.getInvalidTime());
		findViewById(R.id.my_gift_address_choose_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// City data is requested again on every tap, with a progress dialog.
				new ResponseTask<GiftReceiveCities>(v.getContext(), new RestRequest("common/data/city")) {
					@Override
					protected void onPostExecuteSuc(RestResponse<GiftReceiveCities> result) {
						final MapGroupPicker groupPicker = new MapGroupPicker(taskContext, result.getResponse().toMap());
						// Reopening the picker restores the last confirmed choice.
						if (cityDataArray != null) {
							groupPicker.chooseValues(cityDataArray);
						}
						new AlertDialog.Builder(taskContext).setTitle("选择省市区").setView(groupPicker).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok,
						                new DialogInterface.OnClickListener() {
							                @Override
							                public void onClick(DialogInterface dialog, int which) {
								                // Only OK stores the choice, so Cancel keeps the
								                // previous area and label.
								                cityDataArray = groupPicker.getChooseValues();
								                StringBuilder sb = new StringBuilder();
								                // Null levels are skipped and each value gets a
								                // trailing space, e.g. {"A","B",null} gives "A B ".
								                for (String s : cityDataArray) {
									                if (s != null) {
										                sb.append(s).append(" ");
									                }
								                }
								                ((TextView) v).setGravity(Gravity.LEFT);
								                ((TextView) v).setText(sb);
							                }
						                }).show();
					}
				}.setProgressDialog().execute();
			}
		});
		findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				String name = ((TextView) findViewById(R.id.input_name)).getText().toString();
				String mobile = ((TextView) findViewById(R.id.input_phone)).getText().toString();
				String addressDetail = ((TextView) findViewById(R.id.input_address)).getText().toString();
				// 未选择地区时为空，由下方的提示处理
				String province = cityDataArray != null ? cityDataArray[0] : null;
				String city = cityDataArray != null ? cityDataArray[1] : null;
				String region = cityDataArray != null ? cityDataArray[2] : null;

				// Keys are the messages and values the field values, in form order, so the first
				// empty one found shows its message and stops the submit. Province stands for the whole area choice.
				HashMap<String, String> emptyToastMap = new LinkedHashMap<>();
				emptyToastMap.put("请输入收货人", name);
				emptyToastMap.put("请输入收货手机号", mobile);
				emptyToastMap.put("请输入详细收获地址", addressDetail);
				emptyToastMap.put("请选择省市区", province);
				for (Map.Entry<String, String> entry : emptyToastMap.entrySet()) {
					if (TextUtils.isEmpty(entry.getValue())) {
						Toast.makeText(v.getContext(), entry.getKey(), Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// The constructor order is id, address, city, province, region, name, mobile,
				// which differs from the form order.
				GiftClaimRequest request = new GiftClaimRequest(gift.getId(), addressDetail, city, province, region, name, mobile);
				new ResponseTask<GiftClaimResponse>(v.getContext(), request) {
					@Override
					protected void onPostExecuteSuc(RestResponse<GiftClaimResponse> result) {
						// Passes both objects as a Serializable array, and the success screen
						// reads them back by class name.
						GiftInputAddressActivity.this.startActivity(GiftClaimSucActivity.class, new Serializable[]{gift, result.getResponse()});
						// The result is set before finish so the starting activity receives
						// RESULT_OK.
						GiftInputAddressActivity.this.setResult(RESULT_OK);
						GiftInputAddressActivity.this.finish();
					}
				}.setProgressDialog().execute();
			}
		});
		((TextView) findViewById(R.id.gift_address_tip)).setText(AppConfig.getAppConfig(this).getTextForGiftAddressInputNotes());

	}
}
