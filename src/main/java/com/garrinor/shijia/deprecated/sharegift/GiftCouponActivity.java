/*
 * Screen for the logged-in user's gift coupons: a paged list whose header holds a redeem-code box.
 * A successful redemption clears the box and reloads the list. The adapter loads
 * UserGiftsListRequest, remembers how many coupons are waiting so it can widen the gap before the
 * rest, and styles each row by its state. A row button hands the coupon's action scheme to
 * AppSchemeHandler. reloadList lets other code refresh the list once it exists.
 */
package com.garrinor.shijia.deprecated.sharegift;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.list.ObjectXListView;
import com.pridalin.utils.roundangle.RoundAngle;
import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.common.utils.RedPointHelper;
import com.garrinor.shijia.deprecated.sharegift.model.CodeRedeemRequest;
import com.garrinor.shijia.deprecated.sharegift.model.GiftCoupon;
import com.garrinor.shijia.deprecated.sharegift.model.UserGiftsListRequest;
import com.garrinor.shijia.deprecated.sharegift.model.UserGiftsListResponse;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.NeedLoginActivity;
import com.garrinor.shijia.framework.base.model.EmptyResponseBody;
import com.garrinor.shijia.framework.base.model.ListResponseBody;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseSinglePageAdapter;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.hybrid.AppSchemeHandler;

import java.util.List;

public class GiftCouponActivity extends NeedLoginActivity {
	/**
	 * Assigned in onCreateReal. reloadList checks it because it is null before then.
	 */
	ObjectXListView listView;

	@Override
	@Nullable
	public String getActivityId() {
		return "xmsj://goto/gift";
	}
	@Override
	protected void onCreateReal() {
		RedPointHelper.setLookGiftCoupon(this);
		View head = View.inflate(this, R.layout.my_gift_coupon_head, null);
		listView = new ObjectXListView(this, new View(this), head);

		final TextView des = (TextView) head.findViewById(R.id.gift_coupon_code_input_des);
		des.setText(AppConfig.getAppConfig(this).getTextForBuyCouponCodeInputDescription());

		final EditText inputCode = (EditText) head.findViewById(android.R.id.input);
		// Assumes the layout puts the input directly inside a RoundAngleView, whose border is
		// redrawn on focus changes.
		final RoundAngle.RoundAngleView borderLayout = (RoundAngle.RoundAngleView) inputCode.getParent();
		inputCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// Focus gives a 3-wide green border, and losing focus restores a 1-wide gray one.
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
				// An empty code shows a toast and sends no request.
				if (TextUtils.isEmpty(code)) {
					Toast.makeText(v.getContext(), "请输入兑换码", Toast.LENGTH_SHORT).show();
					return;
				}
				new ResponseTask<EmptyResponseBody>(v.getContext(), new CodeRedeemRequest(code)) {
					@Override
					protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
						// Clears the box, drops focus and hides the keyboard before reloading, so
						// the new coupon appears in a list rebuilt from scratch.
						inputCode.setText("");
						inputCode.clearFocus();
						MyAppUtils.hideKeyBoard(v.getContext(), inputCode);
						listView.reloadWithClear();
					}
				}.setProgressDialog().execute();
			}
		});
		listView.setSelector(android.R.color.transparent);
		// A fully transparent divider plus the 10dp height below leaves plain gaps between rows.
		listView.setDivider(new ColorDrawable(0x00000000));
		listView.setDividerHeight((int) MyAppUtils.convertToDp(10));
		listView.setAdapter(new ResponseSinglePageAdapter<GiftCoupon>(new UserGiftsListRequest()) {

			// Kept across loads. It changes only when the response is a UserGiftsListResponse, so
			// otherwise the last value stays.
			int waitingSize = 0;

			@Override
			public void onLoadFinish(List<GiftCoupon> allList, ListResponseBody listRestResponse) {
				super.onLoadFinish(allList, listRestResponse);

				if (listRestResponse instanceof UserGiftsListResponse) {
					waitingSize = ((UserGiftsListResponse) listRestResponse).getWaitingSize();
				}
				// An empty result shows the "no coupons" text in the footer.
				if (allList.size() == 0) {
					listView.setFootHint("没有优惠券");
				}
			}
			@Override
			public View bindView(final GiftCoupon gift, int position, View convertView) {
				// Inflates a new row on every call and ignores convertView.
				View view = View.inflate(GiftCouponActivity.this, R.layout.my_gift_item, null);
				// With waitingSize 3, rows 0–2 are waiting and row 3 gets 20dp top padding. The
				// else branch resets padding so no other row keeps it.
				if (waitingSize > 0 && position == waitingSize) {//更多优惠券间隔变大
					view.setPadding(0, (int) MyAppUtils.convertToDp(20), 0, 0);
				} else {
					view.setPadding(0, 0, 0, 0);
				}

				((TextView) view.findViewById(android.R.id.title)).setText(gift.getName());
				((MultiStyleTextView) view.findViewById(android.R.id.summary)).formatText(gift.getEffectiveTime(), gift.getInvalidTime());
				final TextView btn = (TextView) view.findViewById(R.id.my_gift_item_btn);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A blank scheme makes the button do nothing. Otherwise the coupon travels
						// as an extra keyed by its class name, with CLEAR_TOP|SINGLE_TOP flags.
						if (!TextUtils.isEmpty(gift.getActionScheme())) {
							Uri uri = Uri.parse(gift.getActionScheme());
							AppSchemeHandler.handleUri(v.getContext(), new Intent().setData(uri).putExtra(GiftCoupon.class.getName(), gift).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
						}
					}
				});
				// Every row starts green with no icon, and the branches below only change what
				// differs.
				view.findViewById(R.id.my_gift_item_content).setBackgroundResource(R.color.green);
				btn.setBackgroundResource(R.color.green);
				btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				// Expiry is checked first, so an expired coupon shows expired even if it was
				// gotten. It also loses its click listener and turns the disabled colour.
				if (gift.isTimeOut()) {
					btn.setText("已过期");
					btn.setOnClickListener(null);
					view.findViewById(R.id.my_gift_item_content).setBackgroundResource(R.color.btn_enable_false);
					btn.setBackgroundResource(R.color.btn_enable_false);
				} else if (gift.isGotten()) {
					// A gotten coupon gets only a right-hand icon and keeps the layout's button
					// text.
					btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.my_gift_img_getted, 0);
				} else {
					btn.setText(gift.getStatusInfo());
				}
				return view;
			}
		});
		setContentView(new TopBarContain(this).setLeftBack().setTitle("我的优惠券").setContentView(listView));
	}
	/**
	 * Does nothing if called before onCreateReal has built the list.
	 */
	public void reloadList() {
		if (listView != null) {
			listView.reloadWithClear();
		}
	}
}
