/*
 * Drives payment for a special-offer order from the intent. In the wait-pay state it lists the
 * order's usable payment types, pre-checks the last used one, and enables confirm only while the
 * checkbox is ticked. Confirming sends a prepay request, and the returned data goes to the PayUtil
 * method matching the type. A reported success polls the order status before opening the success
 * page. A per-second countdown runs to the payment deadline; on expiry the page returns to the
 * offer info screen. While waiting, finish() asks for confirmation and cancels the order on the
 * server. Other states show the page dimmed and disabled.
 */
package com.garrinor.shijia.deprecated.specialcar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXAdapter;
import com.pridalin.utils.list.ObjectXListView;
import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.common.pay.PayUtil;
import com.garrinor.shijia.deprecated.specialcar.model.CancelSpecialOfferCarRequest;
import com.garrinor.shijia.deprecated.specialcar.model.PrePaySpecialOfferCarRequest;
import com.garrinor.shijia.deprecated.specialcar.model.SpecialCarPayType;
import com.garrinor.shijia.deprecated.specialcar.model.SpecialOfferCarInfoRequest;
import com.garrinor.shijia.deprecated.specialcar.model.SpecialOfferCarOrder;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.EmptyResponseBody;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.AppDialogBuilder;
import com.garrinor.shijia.framework.common.utils.TimeUtils;
import com.garrinor.shijia.framework.common.utils.ViewUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

import java.util.ArrayList;
import java.util.List;

public class SpecialCarPayActivity extends AppActivity {

	/**
	 * Set once in onCreate and read by the listeners, finish() and checkOrderPayed(), so it must
	 * be non-null before any of them runs.
	 */
	SpecialOfferCarOrder carOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		carOrder = (SpecialOfferCarOrder) getIntent().getSerializableExtra(SpecialOfferCarOrder.class.getName());

		// The cancel-style left button is the default; the non-waiting branch below replaces it
		// with a back button.
		TopBarContain topBarContain = new TopBarContain(this).setLeftCancel()
				.setTitle("等待支付").addRightTel().setContentView(R.layout.special_offer_car_pay);
		setContentView(topBarContain);

		BitmapManager.bindView(findViewById(R.id.car_info_img),carOrder.getCarModelImgUrl());
		((TextView) findViewById(R.id.car_info_brand_model)).setText(carOrder.getCarDes());
		((MultiStyleTextView) findViewById(R.id.car_info_price))
				.formatText(carOrder.getCarNewPrice(), carOrder.getCarOldPrice());

		// A click on the deposit amount shows an explanation text taken from AppConfig.
		MultiStyleTextView depositTv = (MultiStyleTextView) findViewById(R.id.order_deposit);
		depositTv.formatText(carOrder.getPayMoney());
		depositTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				//特价车抢购定金
				new AppDialogBuilder(v.getContext()).setTitle("特价车抢购定金")
						.addTitleRightCloseDialog(R.drawable.common_ic_close_dialog)
						.setMessage(AppConfig.getAppConfig(v.getContext()).getTextForCarBuySpecialOfferPriceDescription()).show();
			}
		});
		final ObjectXListView listView = (ObjectXListView) findViewById(android.R.id.list);
		listView.setAdapter(new ObjectXAdapter.SingleLocalPageAdapter<SpecialCarPayType>() {
			@Override
			public List<SpecialCarPayType> instanceNewList() throws Exception {
				List<SpecialCarPayType> payTypes = new ArrayList<>();
				// Each type id arrives as a string. A non-numeric value becomes -1 instead of
				// aborting the list, so "2" gives 2 and "x" gives -1. Types whose isAvailable() is
				// false are dropped.
				for (String payId : carOrder.getPayTypes()) {
					int paymentTypeId = -1;
					try {
						paymentTypeId = Integer.valueOf(payId);
					} catch (Exception e) {
					}
					SpecialCarPayType payType = new SpecialCarPayType(paymentTypeId);
					if (payType.isAvailable())
						payTypes.add(payType);
				}
				return payTypes;
			}

			@Override
			public View bindView(SpecialCarPayType payType, int position, View convertView) {
				if (convertView == null) {
					convertView = View.inflate(SpecialCarPayActivity.this, R.layout.my_drive_order_detail_pay_item,
							null);
				}
				// These defaults are kept for ids outside 1 to 4, giving a generic summary built
				// from the type's name.
				int iconRes = R.drawable.pay_type_ic_alipay;
				String summary = "推荐" + payType.getName() + "用户使用";
				int paymentTypeId = payType.getPaymentTypeId();
				if (paymentTypeId == 1) {
					iconRes = R.drawable.pay_type_ic_alipay;
					summary = "推荐支付宝用户使用";
				} else if (paymentTypeId == 2) {
					iconRes = R.drawable.pay_type_ic_wechat;
					summary = "推荐微信用户使用";
				} else if (paymentTypeId == 3) {
					iconRes = R.drawable.pay_type_ic_jieji;
					summary = "无需开通网银,借记卡直接支付";
				} else if (paymentTypeId == 4) {
					iconRes = R.drawable.pay_type_ic_xinyong;
					summary = "无需开通网银,信用卡直接支付";
				}

				((ImageView) convertView.findViewById(android.R.id.icon)).setImageResource(iconRes);
				((TextView) convertView.findViewById(android.R.id.title)).setText(payType.getName());
				((TextView) convertView.findViewById(android.R.id.summary)).setText(summary);

				//去除最后一个条目的分割线
				if (position == listView.getCount() - listView.getHeaderViewsCount() - 1) {
					// Positions here exclude headers, while getCount() includes them. With 3 items
					// and 1 header, the count is 4 and position 2 hides its divider.
					convertView.findViewById(R.id.divHorizontal).setVisibility(View.GONE);
				} else {
					// Rows are recycled through convertView, so the divider must be shown again
					// explicitly, or a reused last row would stay without it.
					convertView.findViewById(R.id.divHorizontal).setVisibility(View.VISIBLE);
				}
				return convertView;
			}

			@Override
			public boolean isDynamicHeight() {
				return true;
			}

			@Override
			public void onLoadFinish(List<SpecialCarPayType> allList) {
				super.onLoadFinish(allList);
				// After the default load handling, the row whose name equals the last used payment
				// type is checked. The header count is added to convert a list index into a
				// ListView position.
				String lastPayTypeName = PayUtil.getLastPayTypeName();
				if (!TextUtils.isEmpty(lastPayTypeName)) {
					int count = allList.size();
					for (int i = 0; i < count; i++) {
						SpecialCarPayType payType = allList.get(i);
						if (lastPayTypeName.equals(payType.getName())) {
							listView.setItemChecked(listView.getHeaderViewsCount() + i, true);
							break;
						}
					}
				}
			}
		});

		// Checks the first data row by default; onLoadFinish may later move the check to the
		// last-used type.
		listView.setItemChecked(0 + listView.getHeaderViewsCount(), true);

		{
			final MultiStyleTextView timeRemain = (MultiStyleTextView) findViewById(R.id.buy_car_alert_time_remain);
			final View confirmBtn = findViewById(R.id.buy_car_confirm);
			((CheckBox) findViewById(android.R.id.checkbox))
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Only a waiting order lets the checkbox toggle the button, so confirm
							// stays disabled in every other state.
							if (carOrder.getUsrStatus() == SpecialOfferCarOrder.State_WaitPay)
								confirmBtn.setEnabled(isChecked);
						}
					});

			if (carOrder.getUsrStatus() == SpecialOfferCarOrder.State_WaitPay) {
				confirmBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// getCheckedItemPosition and getItemAtPosition both count header views, so
						// the checked position maps directly to the adapter item.
						final SpecialCarPayType payType = (SpecialCarPayType) listView
								.getItemAtPosition(listView.getCheckedItemPosition());
						// A payment success only triggers a server status check, and its exception
						// is swallowed. The success page is opened only if the server confirms
						// payment.
						final PayUtil.PayListener payListener = new PayUtil.PayListener() {
							@Override
							public void onPaySuc() {
								try {
									checkOrderPayed();
								} catch (Exception e) {
								}
							}

							@Override
							public void onPayFail(String msg) {
								new AlertDialog.Builder(SpecialCarPayActivity.this).setTitle("支付失败").setMessage(msg)
										.setPositiveButton(android.R.string.ok,null).show();
							}
						};

						// The prepay response carries different data for each type. The branch
						// below uses the same ids 1 to 4 as the list, and any other id does
						// nothing after the request.
						new ResponseTask<SpecialCarPayType.PayData>(v.getContext(),
								new PrePaySpecialOfferCarRequest(carOrder.getActivityId(),
										payType.getPaymentTypeId())) {
							@Override
							protected void onPostExecuteSuc(RestResponse<SpecialCarPayType.PayData> result) {
								SpecialCarPayType.PayData payData = result.getResponse();
								int paymentTypeId = payType.getPaymentTypeId();
								if (paymentTypeId == 1) {
									PayUtil.payAlipay(SpecialCarPayActivity.this,payData.getAlipayData(),payListener);
								} else if (paymentTypeId == 2) {
									PayUtil.payWeiXin(SpecialCarPayActivity.this,payData.getWeixin(),payListener);
								} else if (paymentTypeId == 3) {
									PayUtil.payKuaiQianUrl(SpecialCarPayActivity.this,payData.getKuaiqianRmbPortUrl(),payListener);
								} else if (paymentTypeId == 4) {
									PayUtil.payUMPay(SpecialCarPayActivity.this,payData.getUmp(),payListener);
								}
							}
						}.setProgressDialog().execute();
					}
				});

				// Each second the remaining time to getPayExpirationTime() is shown. Every tick
				// returns true until isTimeReach, when the timeout text is shown and false is
				// returned.
				TimeUtils.checkTimeLoop(getWeakHandler(),
						carOrder.getPayExpirationTime(), TimeUtils.NetDate, 1000, 0, new TimeUtils.TimeLoopListener() {
							@Override
							public boolean OnTimeLoop(long[] values, String format, boolean isTimeReach) {
								timeRemain.formatText(format);
								if (isTimeReach) {
									timeRemain.formatText("已超时");
									// Runs 5 s after timeout. While the activity is paused it
									// re-posts itself every 2 s, so the navigation waits until the
									// page is in front. super.finish() skips the cancel prompt of
									// the overridden finish().
									getWeakHandler().postDelayed(new Runnable() {
										@Override
										public void run() {
											if (isPause()) {
												getWeakHandler().postDelayed(this, 2000);
											} else {
												SpecialCarPayActivity.super.finish();
												startActivity(new Intent(SpecialCarPayActivity.this,SpecialOfferCarInfoActivity.class)
														.putExtra("activityId", carOrder.getActivityId())
														.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
											}
										}
									}, 5000);
									return false;
								}
								return true;
							}
						});
			} else {
				// For any state other than wait-pay: a back button, no countdown, the timeout
				// image, a disabled confirm button and dimmed content.
				topBarContain.setLeftBack();
				timeRemain.setVisibility(View.GONE);
				topBarContain.findViewById(R.id.common_img_timeout).setVisibility(View.VISIBLE);
				confirmBtn.setEnabled(false);
				ViewUtils.setViewDisableByAlpha(topBarContain.getContentContain());
			}
		}
	}

	@Override
	public void finish() {
		// While payment is pending, closing needs a confirmation and a successful cancel request
		// before super.finish() runs. Choosing cancel in the dialog keeps the page open. Internal
		// exits call super.finish() directly to skip this prompt.
		if (carOrder.getUsrStatus() == SpecialOfferCarOrder.State_WaitPay) {
			new AlertDialog.Builder(this).setTitle(android.R.string.dialog_alert_title)
					.setMessage("确定取消支付并放弃此次抢购吗？")
					.setNegativeButton(android.R.string.cancel, null)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									new ResponseTask<EmptyResponseBody>(SpecialCarPayActivity.this,
											new CancelSpecialOfferCarRequest(carOrder.getActivityId())) {

										@Override
										protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
											SpecialCarPayActivity.super.finish();
										}
									}.setProgressDialog().execute();
								}
							}
					).show();
		} else {
			super.finish();
		}
	}

	/**
	 * Returns early once the activity is destroyed, so no task or dialog is started for a dead
	 * page.
	 */
	private void checkOrderPayed() throws Exception {
		if (isDestroyed())
			return;
		new ResponseTask<SpecialOfferCarOrder>(SpecialCarPayActivity.this,
				new SpecialOfferCarInfoRequest(carOrder.getActivityId())) {

			@Override
			protected RestResponse<SpecialOfferCarOrder> doInBackground(Object... params) {
				// retry after 3 and then 5 seconds while the order is not yet paid
				try {
					// Up to three status requests: an immediate one, one after 3 s, then one after
					// 5 s. A null response or any status other than State_PaySuc counts as unpaid,
					// and polling stops at the first paid result. resetRequestMessageId() is
					// called before each repeat. An interrupt during a sleep returns null.
					RestResponse<SpecialOfferCarOrder> res = super.doInBackground(params);
					if (res == null || res.getResponse() == null || res.getResponse().getUsrStatus() != SpecialOfferCarOrder.State_PaySuc) {
						resetRequestMessageId();
						Thread.sleep(3000);
						res = super.doInBackground(params);
						if (res == null || res.getResponse() == null || res.getResponse().getUsrStatus() != SpecialOfferCarOrder.State_PaySuc) {
							resetRequestMessageId();
							Thread.sleep(5000);
							res = super.doInBackground(params);
						}
					}
					return res;
				} catch (InterruptedException e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecuteSuc(RestResponse<SpecialOfferCarOrder> result) {
				// If the last status is still unpaid, a message is shown and the page stays open
				// in the wait-pay state.
				if (result.getResponse().getUsrStatus() == SpecialOfferCarOrder.State_PaySuc) {
					SpecialCarPayActivity.super.finish();
					startActivity(SpecialCarPaySucActivity.class, result.getResponse());
				} else {
					new AlertDialog.Builder(SpecialCarPayActivity.this).setTitle(R.string.Commons_Prompt).setMessage("服务器正在处理订单中，请稍等")
							.setPositiveButton(android.R.string.ok, null).show();
				}
			}
		}.setProgressDialog().execute();
	}
}
