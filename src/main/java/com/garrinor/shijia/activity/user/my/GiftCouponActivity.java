/*
 * Shows the signed-in user's coupons in a list whose header holds a redeem-code input.
 * onCreateReal marks coupons as seen for RedPointHelper, builds the header, and wires the input's
 * focus border and the redeem button. It then sets an adapter that loads coupons through
 * UserGiftsListRequest and binds each row. A successful redemption and reloadList both refresh
 * that same list, so the adapter's onLoadFinish recomputes its state after each load.
 */
package com.garrinor.shijia.activity.user.my;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.NeedLoginActivity;
import com.garrinor.shijia.hybrid.DefaultSchemeHandler;
import com.garrinor.shijia.model.base.EmptyResponseBody;
import com.garrinor.shijia.model.base.ListResponseBody;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.model.user.gift.CodeRedeemRequest;
import com.garrinor.shijia.model.user.gift.GiftCoupon;
import com.garrinor.shijia.model.user.gift.UserGiftsListRequest;
import com.garrinor.shijia.model.user.gift.UserGiftsListResponse;
import com.garrinor.shijia.utils.RedPointHelper;
import com.garrinor.shijia.utils.ResponseSinglePageAdapter;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.views.MultiStyleTextView;
import com.garrinor.shijia.views.roundangle.RoundAngle;

import java.util.List;

public class GiftCouponActivity extends NeedLoginActivity {

	ObjectXListView listView;

	protected void onCreateReal() {
		RedPointHelper.setLookGiftCoupon(this);
		View head = View.inflate(this, R.layout.my_gift_coupon_head, null);
		listView = new ObjectXListView(this, new View(this), head);
		((TextView) head.findViewById(R.id.gift_coupon_code_input_des)).setText(AppConfig.getAppConfig(
				GiftCouponActivity.this).getTextForBuyCouponCodeInputDescription());
		final EditText inputCode = ((EditText) head.findViewById(android.R.id.input));
		// The cast requires the input's direct parent in the head layout to be a RoundAngleView,
		// otherwise it throws ClassCastException.
		final RoundAngle.RoundAngleView borderLayout = (RoundAngle.RoundAngleView) inputCode.getParent();
		inputCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus gives a 3-wide green border and losing focus gives a 1-wide gray one, so
				// clearFocus after a redemption also restores the thin border.
				if (hasFocus) {
					borderLayout.getRoundAngle().setBorderPaint(3, getResources().getColor(R.color.green));
				} else {
					borderLayout.getRoundAngle().setBorderPaint(1, getResources().getColor(R.color.btn_gray_border));
				}
			}
		});
		head.findViewById(R.id.btn_get).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				String code = inputCode.getText().toString();
				// Stops an empty code before any request is sent.
				if (TextUtils.isEmpty(code)) {
					Toast.makeText(v.getContext(), "请输入兑换码", Toast.LENGTH_SHORT).show();
					return;
				}
				new ResponseTask<EmptyResponseBody>(v.getContext(), new CodeRedeemRequest(code)) {
					// Runs only when the redemption succeeds, so a failed code stays in the box
					// for editing.
					protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
						inputCode.setText("");
						inputCode.clearFocus();
						MyApp.hideKeyBoard(v.getContext(), inputCode);
						// Reloads so the newly redeemed coupon appears and waitingSize is
						// recomputed.
						listView.reload();
					};
				}.setProgressDialog().execute();
			}
		});
		listView.setSelector(android.R.color.transparent);
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		// The cast truncates the converted value to whole pixels.
		listView.setDividerHeight((int) MyApp.convertToDp(10));
		listView.setAdapter(new ResponseSinglePageAdapter<GiftCoupon>(new UserGiftsListRequest()) {
			// Number of leading rows reported by the last UserGiftsListResponse; a gap is drawn
			// before the row at this index. It keeps its old value when a load returns another
			// response type.
			int waitingSize = 0;

			@Override
			public void onLoadFinish(List<GiftCoupon> allList, ListResponseBody listRestResponse) {
				super.onLoadFinish(allList, listRestResponse);
				if (listRestResponse instanceof UserGiftsListResponse) {
					waitingSize = ((UserGiftsListResponse) listRestResponse).getWaitingSize();
				}
				// An empty result shows a footer hint instead of rows.
				if (allList.size() == 0) {
					listView.setFootHint("没有优惠券");
				}
			}

			@Override
			public View bindView(final GiftCoupon gift, int position, View convertView) {
				// A fresh row is inflated on every call and convertView is ignored, so padding,
				// colors and listeners below always start from the layout defaults.
				View v = View.inflate(GiftCouponActivity.this, R.layout.my_gift_item, null);
				// Example: with waitingSize 3, position 3 (the fourth row) gets 20 converted units
				// of top padding, separating the first three rows; with waitingSize 0 no row gets
				// the gap.
				if (waitingSize > 0 && position == waitingSize) {
					v.setPadding(0, (int) MyApp.convertToDp(20), 0, 0);
				} else {
					v.setPadding(0, 0, 0, 0);
				}
				((TextView) v.findViewById(android.R.id.title)).setText(gift.getName());
				((MultiStyleTextView) v.findViewById(android.R.id.summary)).formatText(gift.getEffectiveTime(),
						gift.getInvalidTime());
				TextView btn = ((TextView) v.findViewById(R.id.my_gift_item_btn));
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (!TextUtils.isEmpty(gift.getActionScheme())) {
							Uri uri = Uri.parse(gift.getActionScheme());
							// The gift travels as an extra keyed by the GiftCoupon class name, the
							// key GiftInputAddressActivity reads. A coupon with no action scheme
							// ignores clicks.
							DefaultSchemeHandler.handleUri(view.getContext(),
									new Intent().setData(uri).putExtra(GiftCoupon.class.getName(), gift)
											.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
						}
					}
				});
				// Green is the default; the branches below override it. Expiry is checked first,
				// so a coupon that is both expired and gotten shows as expired, with its click
				// listener removed.
				v.findViewById(R.id.my_gift_item_content).setBackgroundResource(R.color.green);
				btn.setBackgroundResource(R.color.green);
				btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				if (gift.isTimeOut()) {
					btn.setText("已过期");
					btn.setOnClickListener(null);
					v.findViewById(R.id.my_gift_item_content).setBackgroundResource(R.color.btn_enable_false);
					btn.setBackgroundResource(R.color.btn_enable_false);
				} else if (gift.isGotten()) {
					// A gotten coupon keeps the layout's button text and only gains the right-hand
					// drawable.
					btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.my_gift_img_getted, 0);
				} else {
					btn.setText(gift.getStatusInfo());
				}
				return v;
			}
		});
		setContentView(new TopBarContain(this).setLeftBack().setTitle("我的优惠券").setContentView(listView));
	}

	public void reloadList() {
		// listView is assigned only in onCreateReal, so calls before that do nothing.
		if (listView != null) {
			listView.reload();
		}
	}

}
