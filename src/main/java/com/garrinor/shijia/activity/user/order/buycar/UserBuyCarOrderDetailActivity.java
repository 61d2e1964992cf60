/*
 * Shows one buy-car order passed in the intent as a serialized BuyCarOrder. The order is either
 * rendered as passed or fetched again by id, and then initView builds the screen for the order's
 * status. That screen is either a hybrid web package or a native layout that the nested fragments
 * and section views fill in. Reloads come from onNewIntent, push broadcasts, the results of the
 * cancel and pay screens, and DetailFragment.reCreate. Each successful load replaces mBuyCarOrder,
 * writes it into the intent and the activity result, and rebuilds the whole view.
 */
package com.garrinor.shijia.activity.user.order.buycar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.bitmap.BitmapManager;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.NeedLoginBroadcastReceiveActivity;
import com.garrinor.shijia.activity.user.CarBrandChooseActivity;
import com.garrinor.shijia.hybrid.DefaultSchemeHandler;
import com.garrinor.shijia.hybrid.HybridPackageHelper;
import com.garrinor.shijia.hybrid.WebLoadListener;
import com.garrinor.shijia.hybrid.WebPageListener;
import com.garrinor.shijia.hybrid.WebViewFragment;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.hybrid.model.HybridPackage;
import com.garrinor.shijia.model.base.EmptyResponseBody;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.model.common.CarInfo;
import com.garrinor.shijia.model.common.DriveOrder;
import com.garrinor.shijia.model.common.NotifyConfigChangeRequest;
import com.garrinor.shijia.model.common.NotifyConfigGetRequest;
import com.garrinor.shijia.model.common.NotifyConfigGetResponse;
import com.garrinor.shijia.model.user.CarDesign;
import com.garrinor.shijia.model.user.buycar.BuyCarOrder;
import com.garrinor.shijia.model.user.buycar.BuyCarOrderDetailRequest;
import com.garrinor.shijia.model.user.buycar.BuyCarOrderOffer;
import com.garrinor.shijia.model.user.buycar.PayOrderListRequest;
import com.garrinor.shijia.model.user.usedcar.UsedCarOrder;
import com.garrinor.shijia.push.MessageReceiver;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.utils.AppDialogBuilder;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.utils.ShareUtils;
import com.garrinor.shijia.utils.TimeUtils;
import com.garrinor.shijia.utils.ViewUtils;
import com.garrinor.shijia.views.ContainFrameLayout;
import com.garrinor.shijia.views.FitWidthImageView;
import com.garrinor.shijia.views.MultiStyleTextView;
import com.garrinor.shijia.views.PageCardView;
import com.garrinor.shijia.views.roundangle.RoundAngleTextView;

/**
 * 我的车单详情
 * 
 */
public class UserBuyCarOrderDetailActivity extends NeedLoginBroadcastReceiveActivity {
	/**
	 * Current order shown on screen; replaced on every successful load. Click handlers and
	 * fragments read this field when they run, not when they are created, so they see the latest
	 * order.
	 */
	BuyCarOrder mBuyCarOrder;
	/**
	 * Replaced by a new instance on every initView call; callbacks such as the hybrid loading
	 * runnable read the field, so they act on the container currently on screen.
	 */
	TopBarContain topBarContain;

	/**
	 * 为true时不请求订单详情，直接使用传入的订单
	 */
	public static final String ExtraAvoidLoad = "avoidLoad";

	/**
	 * Every later path dereferences mBuyCarOrder, so the activity closes at once when the intent
	 * carries no order.
	 */
	@Override
	protected void onCreateReal() {
		mBuyCarOrder = (BuyCarOrder) getIntent().getSerializableExtra(BuyCarOrder.class.getName());
		if (mBuyCarOrder == null) {
			finish();
		} else {
			// Created before any load because loadOrderDetail without a progress dialog shows its
			// loading state inside this container.
			topBarContain = new TopBarContain(this).setLeftBack();
			setContentView(topBarContain);
			// With avoidLoad the passed order is shown as is, and it is still set as the result so
			// the caller receives it back without a network round trip.
			if (getIntent().getBooleanExtra(ExtraAvoidLoad, false)) {
				// 重新初始化状态
				setResult(RESULT_OK, new Intent().putExtra(BuyCarOrder.class.getName(), mBuyCarOrder));
				initView();
			} else {
				loadOrderDetail(mBuyCarOrder.getId(), false);
			}
		}
	}

	/**
	 * Requests the order detail for orderId. On success it replaces mBuyCarOrder, syncs the intent
	 * and result, rebuilds the view and clears this order's notification; on failure the activity
	 * closes. isShowProgress picks a progress dialog that keeps the current screen, or a loading
	 * state that replaces the content, which suits the first load and the returns from the cancel
	 * and pay screens.
	 */
	private void loadOrderDetail(String orderId, boolean isShowProgress) {
		ResponseTask<BuyCarOrder> task = new ResponseTask<BuyCarOrder>(this, new BuyCarOrderDetailRequest(orderId)) {
			@Override
			protected void onPostExecuteFail(RestResponse<BuyCarOrder> result) {
				super.onPostExecuteFail(result);
				// A failed load, including the first one, leaves nothing valid to show, so the
				// screen is closed after the base class handles the error.
				finish();
			}

			@Override
			protected void onPostExecuteSuc(RestResponse<BuyCarOrder> result) {
				mBuyCarOrder = result.getResponse();
				// Keeping the intent extra current lets DetailFragment's fallback, which reads the
				// intent, see the refreshed order.
				getIntent().putExtra(BuyCarOrder.class.getName(), mBuyCarOrder);
				setResult(RESULT_OK, new Intent().putExtra(BuyCarOrder.class.getName(), mBuyCarOrder));
				initView();
				// 取消该订单的通知
				MessageReceiver.cancelCarBuyOrderNotify(UserBuyCarOrderDetailActivity.this, mBuyCarOrder.getId());
			}
		};
		if (isShowProgress) {
			task.setProgressDialog();
		} else {
			topBarContain.setContentViewLoading();
		}
		task.execute();
	}

	/**
	 * Same order id: the new intent is adopted and reloaded with a progress dialog so the screen
	 * stays visible. A different id opens a separate instance of this activity for the other order
	 * and leaves this one untouched.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		final BuyCarOrder newOrder = (BuyCarOrder) intent.getSerializableExtra(BuyCarOrder.class.getName());
		if (newOrder != null) {
			if (newOrder.getId().equals(mBuyCarOrder.getId())) {
				// save the new order
				setIntent(intent);
				loadOrderDetail(newOrder.getId(), true);
			} else {
				startActivity(new Intent(this, getClass()).putExtra(BuyCarOrder.class.getName(), newOrder));
			}
		}
	}

	/**
	 * An empty orderId is taken to mean the order on screen. Only the "/get" command, matched
	 * case-insensitively, reloads, and only for this order; for example cmd "/GET" with an empty
	 * id reloads the current order.
	 */
	@Override
	protected void onBroadcastCarBuyOrder(Uri uri, String cmd, String orderId) {
		super.onBroadcastCarBuyOrder(uri, cmd, orderId);
		if (TextUtils.isEmpty(orderId)) {
			orderId = mBuyCarOrder.getId();
		}
		if (cmd.equalsIgnoreCase("/get")// 更新订单
				&& orderId.equals(mBuyCarOrder.getId())) {
			this.loadOrderDetail(orderId, true);
		}
	}

	/**
	 * The screen needs a logged-in user, so it closes when the token is reported invalid.
	 */
	@Override
	protected void onBroadcastTokenInvalidate() {
		super.onBroadcastTokenInvalidate();
		finish();
	}

	/**
	 * Rebuilds the whole content from mBuyCarOrder's status. The hybrid path runs when the status
	 * is not configured for native mode (V1) or is listed for hybrid V2. When both hold, the V1
	 * package name and path win. Every other status takes the native switch. Both paths end with
	 * the one-time popup check.
	 */
	protected void initView() {
		int state = mBuyCarOrder.getOrderStatus();

		boolean isInHybridModeV1 = !AppConfig.getAppConfig(this).isCarBuyOrderStatusInNativeMode(state);
		boolean isInHybridModeV2 = AppConfig.getAppConfig(this).isCarBuyOrderStatusInHybridModeV2(state);
		if (isInHybridModeV1 || isInHybridModeV2) {
			// The title starts empty; the web fragment later fills it through
			// setProgressTitleListener on this container.
			topBarContain = new TopBarContain(this).setLeftBack().setTitle("")
					.setContentView(new ContainFrameLayout(this));
			setContentView(topBarContain);
			// init hybrid view
			String name;
			if (isInHybridModeV1) {
				name = AppConfig.getAppConfig(this).getCarBuyOrderPackageName();
			} else {
				name = AppConfig.getAppConfig(this).getCarBuyOrderPackageNameV2();
			}

			final String path;
			if (isInHybridModeV1) {
				path = AppConfig.getAppConfig(this).getCarBuyOrderPackagePath(mBuyCarOrder.getId());
			} else {
				path = AppConfig.getAppConfig(this).getCarBuyOrderPackagePathV2(mBuyCarOrder.getId(), null);
			}

			// The package check calls back with the resolved package; the page URL is built from
			// it and the order-specific path chosen above.
			HybridPackageHelper.checkMappedPackage(this, name, new ValueCallback<HybridPackage>() {
				@Override
				public void onReceiveValue(final HybridPackage hybridPackage) {
					String url = hybridPackage.getUrl(UserBuyCarOrderDetailActivity.this, path);
					final WebViewFragment webViewFragment = WebViewFragment.createInstance(url);
					webViewFragment.setProgressTitleListener(topBarContain);
					// The callback may arrive after the activity state is saved, and
					// commitAllowingStateLoss avoids the exception a plain commit would throw
					// then.
					getSupportFragmentManager().beginTransaction().replace(R.id.contain, webViewFragment)
							.commitAllowingStateLoss();

					// A loading overlay covers the web content while the page loads. The runnable
					// below removes it after 5000 ms at most, or 500 ms after the first page
					// finish.
					topBarContain.addContentViewLoading();
					final Runnable removeAddedContentRun = new Runnable() {
						@Override
						public void run() {
							// Removes the overlay only while it is still showing, so a late run
							// does not remove some other added content.
							if (topBarContain.isContentViewLoading()) {
								topBarContain.removeAddedContentView();
							}
						}
					};
					UserBuyCarOrderDetailActivity.this.getWeakHandler().postDelayed(removeAddedContentRun, 5000);
					webViewFragment.setLoadListener(new WebLoadListener() {

						@Override
						public void onPageLoadFinish(WebView webView, String url) {
							// Clearing the listener makes only the first page finish reschedule
							// the removal.
							webViewFragment.setLoadListener(null);
							UserBuyCarOrderDetailActivity.this.getWeakHandler().removeCallbacks(removeAddedContentRun);
							// Replaces the 5 s fallback with a short delay; a page finishing at 2
							// s gets its overlay removed at about 2.5 s instead of 5 s.
							UserBuyCarOrderDetailActivity.this.getWeakHandler().postDelayed(removeAddedContentRun, 500);
						}
					});
					webViewFragment.addPageListener(new WebPageListener.SimpleWebPageListener() {

						@Override
						public void showLoading(WebView view) {
							super.showLoading(view);
							webViewFragment.setLoadListener(null);
							UserBuyCarOrderDetailActivity.this.getWeakHandler().removeCallbacks(removeAddedContentRun);
							webViewFragment.removePageListener(this);
						}
					});
				}
			});
		} else {
			// 状态原生界面
			ViewGroup layout = new LinearLayout(this) {
				// Inflated status layouts are passed without a parent and so have no layout
				// params; forcing MATCH_PARENT on the single-argument addView makes each one fill
				// the scroll content.
				@Override
				public void addView(View child) {
					super.addView(child, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				}
			};
			topBarContain = new TopBarContain(this).setLeftBack().setTitle(mBuyCarOrder.getStateFormatInDetailTitle())
					.addRightTel().addRightHome().setContentViewWithScroll(layout);
			setContentView(topBarContain);
			// Statuses not listed below fall to default and leave the content empty, with only the
			// title bar and the popup check.
			switch (state) {
			case 1: {
				layout.addView(View.inflate(this, R.layout.my_buy_car_wait_for_offering,
						null));
				PageCardView pageCardView = (PageCardView) layout.findViewById(R.id.app_page_card);
				// Status 1 waits for an offer. The card shows a configured title and, only when
				// the order has a loan link name, a styled clickable summary that opens the loan
				// URI.
				pageCardView.setTitle(AppConfig.getAppConfig(this).getTextForCarBuyWaitingV2());
				if (mBuyCarOrder.getToLoanImgUrlName() != null) {
					pageCardView.setSummary("//S16//#1a65eb//U" + mBuyCarOrder.getToLoanImgUrlName(),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DefaultSchemeHandler.handleUri(
											v.getContext(), mBuyCarOrder.getToLoanImgUrl());
								}
							});
				}

				// Cancelling asks for confirmation first and then opens the cancel screen for a
				// result. A RESULT_OK there reloads this order in onActivityResult.
				layout.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						new AlertDialog.Builder(v.getContext()).setTitle(R.string.Commons_Prompt).setMessage("确定取消订单吗？")
								.setNegativeButton(android.R.string.cancel, null)
								.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										startActivityForResult(
												new Intent(v.getContext(), CancelingBuyCarOrderActivity.class)
										.putExtra(
												BuyCarOrder.class.getName(), mBuyCarOrder),
												Request_Cancel);
									}
								}).show();
					}
				});
				break;
			}

			case 2:// 报价
			// Statuses 2 and 9 share the offer/pay layout; a title alert is pinned above the
			// scroll content.
			case 9: {
				View titleView = View.inflate(this, R.layout.view_buy_car_order_title_alert, null);
				MultiStyleTextView titleAlert = (MultiStyleTextView) titleView.findViewById(android.R.id.title);
				titleAlert.setText(AppConfig.getAppConfig(this).getTextForBuyCarOfferTitle());
				topBarContain.appendViewTop(titleView);
				layout.addView(inflateViewStateWaitPayBuyCarDeposit(topBarContain));
				// Status 9 is the timed-out offer: the whole layout is disabled and covered by a
				// translucent layer with a timeout badge padded 12 dp from the top and 30 dp from
				// the right.
				if (state == 9) {
					// 禁用所有内容
					ViewUtils.setAllChildEnable(layout, false);
					ViewUtils.setAllChildFocusEnable(layout, false);
					// 添加超时标志
					FrameLayout timeOutFront = new FrameLayout(this);
					timeOutFront.setBackgroundResource(R.color.alpha_white);
					ImageView timeOutImg = new ImageView(this);
					timeOutImg.setImageResource(R.drawable.common_img_timeout);
					timeOutImg.setPadding(0, (int) MyApp.convertToDp(12), (int) MyApp.convertToDp(30), 0);
					timeOutFront.addView(timeOutImg, new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP
							| Gravity.RIGHT));
					topBarContain.addContentView(timeOutFront);

					// Looked up through the container because the button sits inside the added
					// layout. It is re-enabled here after setAllChildEnable turned it off, so this
					// must run after the disabling above.
					TextView confirmBtn = (TextView) topBarContain.findViewById(R.id.buy_car_confirm);
					confirmBtn.setText("重新询价");
					confirmBtn.setEnabled(true);
					confirmBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// go to select car page
							CarDesign carDesign = new CarDesign(mBuyCarOrder.getDesignId());
							CarInfo carInfo = new CarInfo(mBuyCarOrder.getModelName(), null);
							startActivity(BuyCarDesignsChooseActivity.class, carInfo, carDesign);
						}
					});
					// The countdown has no meaning once timed out, so it is hidden.
					topBarContain.findViewById(R.id.buy_car_alert_time_remain).setVisibility(View.GONE);
				}
				break;
			}
			case 3: {
				layout.addView(View.inflate(this, R.layout.my_buy_car_wait_evidence_created,
						null));
				String summary = AppConfig.getAppConfig(this).getTextForCarBuyCertification();
				// Inserts the underline marker before the certificate phrase, or at the start when
				// the phrase is missing; for example "查看购车凭证" becomes "查看//u购车凭证".
				if (summary.contains("购车凭证")) {
					summary = summary.replace("购车凭证", "//u购车凭证");
				} else {
					summary = "//u" + summary;
				}
				// Looked up on the activity, which by now holds the layout just added.
				PageCardView cardView = (PageCardView) findViewById(R.id.app_page_card);
				cardView.setSummary(summary, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WebViewActivity.start(v.getContext(), AppConfig.getAppConfig(v.getContext())
								.getUrlForCarBuyCertification());
					}
				});
				break;
			}
			case 4:
			case 10: {
				// Statuses 4 and 10 drop the scroll layout and show the order's voucher page in a
				// web fragment in its place.
				topBarContain.setContentView(new ContainFrameLayout(this));
				WebViewFragment webViewFragment = WebViewFragment.createInstance(mBuyCarOrder.getVouchersUrl());
				webViewFragment.setProgressTitleListener(topBarContain);
				getSupportFragmentManager().beginTransaction().replace(R.id.contain, webViewFragment)
						.commitAllowingStateLoss();
				break;
			}
			case 5: {
				layout.addView(View.inflate(this, R.layout.my_buy_car_order_complete,
						null));
				// Status 5 is the completed order. The button opens the share panel at any time.
				findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShareUtils.showShareCommonView(UserBuyCarOrderDetailActivity.this,
								mBuyCarOrder.getShareInfo());
					}
				});
				// After 1000 ms the share panel also opens by itself, but only when
				// MyApp.canRunOnce allows the key. The weak handler is used for the delay.
				getWeakHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (MyApp.canRunOnce("buy_car_suc_share_tip")) {
							ShareUtils.showShareCommonView(UserBuyCarOrderDetailActivity.this,
									mBuyCarOrder.getShareInfo());
						}
					}
				}, 1000);

				break;
			}
			case 6: {
				layout.addView(View.inflate(this, R.layout.my_buy_car_order_refunding, null));
				PageCardView pageCardView = (PageCardView) layout.findViewById(R.id.app_page_card);
				// Status 6 is refunding: the summary text is formatted from the paid amount and
				// the cancel reason is shown under a fixed heading.
				pageCardView.setSummary(AppConfig.getAppConfig(this).getTextForCarBuyRefundTime(
						mBuyCarOrder.getPayAmount()));
				pageCardView.setContentMessage("取消原因\n" + mBuyCarOrder.getCancelReason());
				break;
			}

			case 7:
				// Status 7 is refunded; the button starts a new brand selection with no preset
				// values.
				layout.addView(View.inflate(this, R.layout.my_buy_car_order_refunded,
						null));
				layout.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CarBrandChooseActivity.chooseBuyCarList(v.getContext(), null, null);
					}
				});
				break;

			case 8:
				// Status 8 is cancelled; the button reopens design selection preset with this
				// order's model name and design id.
				layout.addView(View.inflate(this, R.layout.my_buy_car_order_canceled,
						null));
				layout.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// go to select car page
						CarDesign carDesign = new CarDesign(mBuyCarOrder.getDesignId());
						CarInfo carInfo = new CarInfo(mBuyCarOrder.getModelName(), null);
						startActivity(new Intent(v.getContext(),
								BuyCarDesignsChooseActivity.class).putExtra(CarInfo.class.getName(), carInfo)
								.putExtra(CarDesign.class.getName(), carDesign));
					}
				});
				break;

			default:
				break;
			}
		}

		// Runs on every rebuild, both hybrid and native. Keying canRunOnce on the URL itself keeps
		// reloads from reopening the same popup, while a new URL still opens once.
		String popupUrl = mBuyCarOrder.getPopupUrl();
		if (!TextUtils.isEmpty(popupUrl) && MyApp.canRunOnce("buycar_detial_" + popupUrl)) {
			DefaultSchemeHandler.handleUri(this, Uri.parse(popupUrl));
		}
	}

	/**
	 * 初始化报价信息view 和 订单处理 view
	 */
	private View inflateViewStateWaitPayBuyCarDeposit(TopBarContain topBarContain) {
		// Builds the offer-and-pay view used by statuses 2 and 9: buyer info, offer summary, share
		// and trade-in sections, price-change notification toggle, offer sections, deposit,
		// countdown and the confirm flow. Only the buyer info is filled when the offer is missing.
		View view = View.inflate(this, R.layout.my_buy_car_wait_for_paying, null);
		final BuyCarOrder order = mBuyCarOrder;
		// Buyer info falls back in two steps: first the cached info from an earlier payment, and
		// if that is also empty, just the logged-in phone.
		if (order.isUserInfoEmpty()) {
			order.setUserInfo(BuyCarOrder.BuyCarUserInfo.getCache());
		}
		if (order.isUserInfoEmpty()) {
			order.setPhone(AccountHelp.getLoggedPhone());
		}
		((TextView) view.findViewById(R.id.buyer_name_value)).setText(order.getUserName());
		((TextView) view.findViewById(R.id.buyer_mobile_value)).setText(order.getPhone());
		((TextView) view.findViewById(R.id.buyer_id_card_value)).setText(order.getIdNo());

		((TextView) view.findViewById(R.id.buy_car_order_offer_input_alert)).setText(AppConfig.getAppConfig(this)
				.getTextForBuyCarOfferInputAlert());

		// Without an offer the rest of the view stays as inflated; the user only gets a short
		// toast.
		if (order.getOffer() == null) {
			Toast.makeText(this, "程序异常：空报价单", Toast.LENGTH_SHORT).show();
		} else {

			MultiStyleTextView offerTitle = (MultiStyleTextView) view.findViewById(R.id.buy_car_order_info);
			// Stays -1 when the coupon is missing or not a number, and is shown only when above 0.
			// For example "500" appends " 含抵用券//#@1//S12500//元", while "" adds nothing.
			int coupon = -1;
			try {
				coupon = Integer.parseInt(order.getOffer().getCoupon());
			} catch (Exception e) {
			}
			String costSaving = order.getOffer().getCostSaving();
			StringBuilder ssb = new StringBuilder();
			ssb.append("小马裸车价//#@1//S20").append(order.getCarPriceIn10Thousands()).append("//万(节省//#@1//S12")
					.append(costSaving).append("//元");
			if (coupon > 0) {
				ssb.append(" 含抵用券//#@1//S12").append(coupon).append("//元");
			}
			ssb.append(")");

			// The styled line is measured at the current text size. If it plus the horizontal
			// padding is wider than the screen, the size drops to 12 before the text is set.
			CharSequence line1 = offerTitle.convertToMulti(ssb.toString());
			float textWidth = offerTitle.getPaint().measureText(line1, 0, line1.length());
			if (textWidth + offerTitle.getPaddingLeft() + offerTitle.getPaddingRight() > getResources()
					.getDisplayMetrics().widthPixels) {
				offerTitle.setTextSize(12);
			}
			offerTitle.setTextMulti(ssb.toString());

			// A share amount that is null or "0" shows zero with the no-share description; any
			// other value is inserted into the amount text with the normal description.
			if (order.canShare()) {
				StringBuilder ssb1 = new StringBuilder();
				if (order.getShareMoney() == null || "0".equals(order.getShareMoney())) {
					String preFormatText = AppConfig.getAppConfig(this).getTextForBuyCarOrderShareMoney(
							"//#@1 0//");
					String des = AppConfig.getAppConfig(this).getTextForBuyCarOrderNOShareMoneyDescription();
					ssb1.append(preFormatText).append("\n//S12").append(des);
				} else {
					String preFormatText = AppConfig.getAppConfig(this)
							.getTextForBuyCarOrderShareMoney("//#@1" + order.getShareMoney() + "//");

					String des = AppConfig.getAppConfig(this).getTextForBuyCarOrderShareMoneyDescription();
					ssb1.append(preFormatText).append("\n//S12").append(des);
				}

				((MultiStyleTextView) view.findViewById(R.id.buy_car_order_share_info)).setTextMulti(ssb1.toString());
				view.findViewById(R.id.buy_car_order_share_info_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WebViewActivity.start(v.getContext(), order.getShareUrl());
					}
				});
			} else {
				view.findViewById(R.id.buy_car_order_share_layout).setVisibility(View.GONE);
			}

			final UsedCarOrder usedCarOrder = order.getOldCarOrder();
			final View usedCarInfoLayout = view.findViewById(R.id.buy_car_order_replace_layout);
			// The trade-in section appears only for a linked used-car order with a non-empty id.
			// Statuses 0 and 1 mean the price is still pending; any other status shows the subsidy
			// as deductible and a flat gray "取消置换" button.
			if (usedCarOrder != null && !TextUtils.isEmpty(usedCarOrder.getId())) {
				MultiStyleTextView infoTv = (MultiStyleTextView) view.findViewById(R.id.buy_car_order_replace_info);
				RoundAngleTextView clickBtn = (RoundAngleTextView) view.findViewById(R.id.buy_car_order_replace_btn);
				switch (usedCarOrder.getOrderStatus()) {
				case 0:
				case 1:
					infoTv.setTextMulti("//#@3置换补贴:" + usedCarOrder.getSubsidy() + "元//\n//S04\n//S12//"
							+ "#@2" + AppConfig.getAppConfig(this).getTextForSecondHandCarOrderWaitingPrice() + "？");
					clickBtn.setText(AppConfig.getAppConfig(this).getTextForSecondHandCarOrderWaitingPriceButton());
					break;
				default:
					infoTv.setTextMulti("置换补贴:"//
							+ "//#@1" + usedCarOrder.getSubsidy() + "//元\n//S04\n//S12//"
							+ "#@2购新车时置换补贴将抵扣车款！");
					clickBtn.setText("取消置换");
					clickBtn.setTextColor(getResources().getColor(R.color.gray_light));
					clickBtn.getRoundAngle().setRoundSize(0);
					clickBtn.getRoundAngle().setBorderPaint(null);
					break;

				}
				// The button forwards its click to the section, so both open the used-car order's
				// hybrid package.
				clickBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 激活点击事件
						usedCarInfoLayout.performClick();
					}
				});
				usedCarInfoLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String oid = usedCarOrder.getId();
						HybridPackageHelper.goToPackage(v.getContext(), AppConfig.getAppConfig(v.getContext())
								.getUsedCarOrderPackageName(), AppConfig.getAppConfig(v.getContext())
								.getUsedCarOrderPackagePath(oid, null), "");

					}
				});

			} else {
				usedCarInfoLayout.setVisibility(View.GONE);
			}

			// Stays disabled until the current setting is fetched; setToast(false) keeps a failed
			// fetch silent and leaves it disabled.
			final CheckBox priceChangeNotify = (CheckBox) view.findViewById(R.id.buy_car_order_price_change_notify_cb);
			priceChangeNotify.setEnabled(false);
			new ResponseTask<NotifyConfigGetResponse>(this, new NotifyConfigGetRequest(order.getConfigInfo())) {
				@Override
				protected void onPostExecuteSuc(RestResponse<NotifyConfigGetResponse> result) {
					priceChangeNotify.setChecked(result.getResponse().getConfig());
					priceChangeNotify.setEnabled(true);
					priceChangeNotify.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A CheckBox toggles before its click listener runs, so isChecked is
							// already the new value being sent. The box is disabled during the
							// request and re-enabled in onPostExecute whatever the outcome.
							final boolean isChecked = priceChangeNotify.isChecked();
							priceChangeNotify.setEnabled(false);
							new ResponseTask<EmptyResponseBody>(UserBuyCarOrderDetailActivity.this,
									new NotifyConfigChangeRequest(order.getConfigInfo(), isChecked)) {
								@Override
								protected void onPostExecute(RestResponse<EmptyResponseBody> result) {
									super.onPostExecute(result);
									priceChangeNotify.setEnabled(true);
								}

								@Override
								protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
								}

								@Override
								protected void onPostExecuteFail(@Nullable
										RestResponse<EmptyResponseBody> result) {
									super.onPostExecuteFail(result);
									// On failure the toggle is undone so the box again matches the
									// server setting.
									priceChangeNotify.toggle();
								}
							}.setProgressDialog().execute();
						}
					});
				}

			}.setToast(false).execute();

			// One section view per offer type, added in list order.
			LinearLayout offerContainer = (LinearLayout) view.findViewById(R.id.buy_car_order_offer_contain);
			int size = order.getOffer().getTypes().size();
			for (int i = 0; i < size; i++) {
				View sectionView = initSectionView(i, offerContainer);
				offerContainer.addView(sectionView);
			}

			((MultiStyleTextView) (MultiStyleTextView) view.findViewById(R.id.order_deposit)).formatText(order
					.getPayAmount());

			final MultiStyleTextView alertTimeRemain = (MultiStyleTextView) view
					.findViewById(R.id.buy_car_alert_time_remain);
			// Counts down to the expiration time every 1000 ms. The formatted text becomes a colon
			// form, for example "1小时5分3秒" becomes "1:5:3". Once the time is reached it shows
			// "已超时", and the listener returns false.
			TimeUtils.checkTimeLoop(getWeakHandler(), order.getExpirationTime(), TimeUtils.NetDate, 1000, 0,
					new TimeUtils.TimeLoopListener() {

						@Override
						public boolean OnTimeLoop(long[] values, String format, boolean isTimeReach) {
							String s = format.replace("小时", ":").replace("分", ":").replace("秒", "");
							alertTimeRemain.formatText(s);
							if (isTimeReach) {
								alertTimeRemain.formatText("已超时");
							}
							return !isTimeReach;
						}
					});
			// The confirm button follows the agreement checkbox and is enabled only while the box
			// is checked.
			final View confirmBtn = view.findViewById(R.id.buy_car_confirm);
			((CheckBox) view.findViewById(android.R.id.checkbox))
			.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					confirmBtn.setEnabled(isChecked);
				}
			});
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the edited buyer fields from the activity and stores them on the
					// order. It then checks name, phone and id number in that order and stops at
					// the first empty one with a toast. Only when all three are present is the
					// review dialog shown.
					final BuyCarOrder.BuyCarUserInfo carUserInfo = new BuyCarOrder.BuyCarUserInfo(((TextView) findViewById(R.id.buyer_name_value))
							.getText().toString(), ((TextView) findViewById(R.id.buyer_mobile_value)).getText()
							.toString(), "", ((TextView) findViewById(R.id.buyer_id_card_value)).getText().toString());
					mBuyCarOrder.setUserInfo(carUserInfo);
					String userName = mBuyCarOrder.getUserName();
					if (TextUtils.isEmpty(userName)) {
						Toast.makeText(UserBuyCarOrderDetailActivity.this, "请输入购车人姓名", Toast.LENGTH_SHORT).show();
						return;
					}
					String phone = mBuyCarOrder.getPhone();
					if (TextUtils.isEmpty(phone)) {
						Toast.makeText(UserBuyCarOrderDetailActivity.this, "请输入正确的购车人电话", Toast.LENGTH_SHORT).show();
						return;
					}
					String idNo = mBuyCarOrder.getIdNo();
					if (TextUtils.isEmpty(idNo)) {
						Toast.makeText(UserBuyCarOrderDetailActivity.this, "请输入正确的身份证", Toast.LENGTH_SHORT).show();
						return;
					}
					View view = View.inflate(UserBuyCarOrderDetailActivity.this,
							R.layout.buy_car_input_person_info_review, null);
					((MultiStyleTextView) view.findViewById(android.R.id.text1)).formatText(userName, phone, idNo);

					new AppDialogBuilder(UserBuyCarOrderDetailActivity.this)
							.setTitle("确认信息")
							.setView(view)
							.setNegativeButton(null)
							.setPositiveButton(new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Submits the order with the buyer info; only a successful
									// response continues to the payment screen.
									new ResponseTask<EmptyResponseBody>(UserBuyCarOrderDetailActivity.this,
											new PayOrderListRequest(mBuyCarOrder, null)) {
										@Override
										protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
											// Caching only after the server accepted means the
											// fallback in this method later offers details that
											// were actually submitted.
											carUserInfo.cache();
											startActivityForResult(
													new Intent(UserBuyCarOrderDetailActivity.this,
															PayingBuyCarOrderActivity.class).putExtra(
															BuyCarOrder.class.getName(), mBuyCarOrder), Request_Pay);
										}
									}.setProgressDialog().execute();
								}
							}).show();
					return;
				}
			});
		}
		return view;
	}

	/**
	 * A RESULT_OK from either the cancel or the pay screen reloads the order with a full loading
	 * state; any other result changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Request_Cancel:
				// 取消订单
				loadOrderDetail(mBuyCarOrder.getId(), false);
				break;
			case Request_Pay:
				// 支付订金
				loadOrderDetail(mBuyCarOrder.getId(), false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Request codes matched in onActivityResult.
	 */
	private static final int Request_Cancel = 1, Request_Pay = 2;

	/**
	 * Builds the view for offer type idx. It returns null when the order has no offer, but the
	 * only caller here runs after that check. The title is styled or removed, followed by an
	 * optional clickable image, one key/value row per item, and a 1 px divider.
	 */
	private View initSectionView(int idx, ViewGroup parent) {
		final BuyCarOrder order = mBuyCarOrder;
		if (order.getOffer() == null) {
			return null;
		}
		final BuyCarOrderOffer.Type type = order.getOffer().getTypes().get(idx);
		ViewGroup v = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.view_buy_car_order_section_info, parent,
				false);
		TextView s = (TextView) v.findViewById(R.id.section_name);
		s.setText(type.getName());
		// Big-title types use size 17, a dark gray colour and 4 dp top and bottom margins.
		if (type.isBigTitleStyle()) {
			s.setTextSize(17);
			s.setTextColor(getResources().getColor(R.color.gray_dark));
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) s.getLayoutParams();
			params.topMargin = params.bottomMargin = (int) MyApp.convertToDp(4);
		}
		// An empty name or a hidden title clears every child of the inflated section, including
		// the title. This happens before the image and rows are appended, so only those remain.
		if (TextUtils.isEmpty(type.getName()) || type.isTitleHide()) {
			v.removeAllViews();
		}

		// The image is added only when a URL is present; tapping it opens the type's own action
		// URI.
		if (!TextUtils.isEmpty(type.getImgUrl())) {
			FitWidthImageView imageView = new FitWidthImageView(this);
			imageView.setBackgroundColor(Color.WHITE);
			BitmapManager.bindView(imageView, null, type.getImgUrl());
			v.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DefaultSchemeHandler.handleUri(v.getContext(), type.getImgUrlAction());
				}
			});
		}

		// A null item list adds no rows; the divider is still appended.
		if (type.getItems() != null) {
			int size = type.getItems().size();
			for (int i = 0; i < size; i++) {
				final BuyCarOrderOffer.Type.Item item = type.getItems().get(i);
				LinearLayout lineView = (LinearLayout) View.inflate(this, R.layout.view_order_detail_section_item,
						null);
				v.addView(lineView);
				((TextView) lineView.findViewById(R.id.section_item_key)).setText(item.getKey());
				((TextView) lineView.findViewById(R.id.section_item_value)).setText(item.getValue());
			}
		}

		View divView = new View(this);
		divView.setBackgroundResource(R.color.gray_div);
		// The divider is a fixed 1 pixel high, not 1 dp.
		v.addView(divView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		return v;
	}

	/**
	 * Compact car summary: image, model name, and design name joined with the transmission by a
	 * space.
	 */
	public static class CarDetail extends DetailFragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.view_car_detail, container, false);
			BuyCarOrder order = mBuyCarOrder;
			BitmapManager.bindView(view.findViewById(R.id.car_info_img), order.getImgUrl());
			((TextView) view.findViewById(R.id.car_info_brand_model)).setText(order.getModelName());
			((TextView) view.findViewById(R.id.car_info_design)).setText(order.getDesignName() + " " + order.getAtm());
			return view;
		}
	}

	/**
	 * Same content as CarDetail, inflated from a different layout.
	 */
	public static class CarDetailH extends DetailFragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.view_car_detail_h, container, false);
			BuyCarOrder order = mBuyCarOrder;
			BitmapManager.bindView(view.findViewById(R.id.car_info_img), order.getImgUrl());
			((TextView) view.findViewById(R.id.car_info_brand_model)).setText(order.getModelName());
			((TextView) view.findViewById(R.id.car_info_design)).setText(order.getDesignName() + " " + order.getAtm());
			return view;
		}
	}

	/**
	 * Order facts: submit time, colour, purchase plan, buying way and licence city. The view is
	 * dimmed when the order is cancelled or its status is 6 or 7.
	 */
	public static class CarDetailMore extends DetailFragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.view_car_detail_more, container, false);
			TextView submitTime = (TextView) view.findViewById(R.id.submit_time_value);
			TextView bodyColor = (TextView) view.findViewById(R.id.body_color_value);
			TextView buyingPlan = (TextView) view.findViewById(R.id.buying_plan_value);
			TextView buyingMode = (TextView) view.findViewById(R.id.buying_mode_value);
			TextView registerArea = (TextView) view.findViewById(R.id.register_area_value);
			BuyCarOrder order = mBuyCarOrder;
			submitTime.setText(order.getCreateTime());
			bodyColor.setText(order.getExteriorColor());
			buyingPlan.setText(order.getPurchasesTime());
			buyingMode.setText(order.getBuyWay());
			registerArea.setText(order.getLicenseCityName());

			if (order.isCancelState()
					|| (order.getOrderStatus() == 6 || order.getOrderStatus() == 7)) {
				ViewUtils.setViewDisableByAlpha(view);
			}
			return view;
		}
	}

	/**
	 * Car summary with the order facts. Cancelled orders hide the image and price. Status 1 also
	 * hides the price because no offer exists yet. Otherwise the price is formatted from the car
	 * and guided prices. The pick-up city row is hidden when that city is empty.
	 */
	public static class CarInfoDetailWithMore extends DetailFragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.view_buy_car_detail_with_more, container, false);
			TextView submitTime = (TextView) view.findViewById(R.id.submit_time_value);
			TextView bodyColor = (TextView) view.findViewById(R.id.body_color_value);
			TextView buyingPlan = (TextView) view.findViewById(R.id.buying_plan_value);
			TextView buyingMode = (TextView) view.findViewById(R.id.buying_mode_value);
			TextView registerArea = (TextView) view.findViewById(R.id.register_area_value);
			final TextView pickCityTv = (TextView) view.findViewById(R.id.buy_car_pick_city_value);

			MultiStyleTextView infoPriceTv = (MultiStyleTextView) view.findViewById(R.id.car_info_price);
			BuyCarOrder order = mBuyCarOrder;
			if (order.isCancelState()) {
				view.findViewById(R.id.car_info_img).setVisibility(View.GONE);
				infoPriceTv.setVisibility(View.GONE);
			} else {
				BitmapManager.bindView(view.findViewById(R.id.car_info_img), order.getImgUrl());
			}
			((MultiStyleTextView) view.findViewById(R.id.car_info_brand_model)).setTextMulti(order.getModelName()
					+ "\n//S16" + order.getDesignName());

			if (order.getOrderStatus() == 1) {
				infoPriceTv.setVisibility(View.GONE);
			} else {
				infoPriceTv.formatText(order.getCarPrice(), order.getGuidedPrice());
			}
			submitTime.setText(order.getCreateTime());
			bodyColor.setText(order.getExteriorColor());
			buyingPlan.setText(order.getPurchasesTime());
			buyingMode.setText(order.getBuyWay());
			registerArea.setText(order.getLicenseCityName());
			pickCityTv.setText(order.getPickCityName());
			if (TextUtils.isEmpty(order.getPickCityName())) {
				((View) pickCityTv.getParent()).setVisibility(View.GONE);
			}
			return view;
		}
	}

	/**
	 * Base for the detail fragments. In onCreate it takes the order from the host activity's field
	 * when the host is this activity, otherwise from the host intent extra. The value is read
	 * once, so later reloads reach it only through reCreate.
	 */
	public static class DetailFragment extends Fragment {
		Context mContext;
		BuyCarOrder mBuyCarOrder;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mContext = getActivity();
			if (mContext instanceof UserBuyCarOrderDetailActivity) {
				mBuyCarOrder = ((UserBuyCarOrderDetailActivity) mContext).mBuyCarOrder;
			} else {
				mBuyCarOrder = (BuyCarOrder) getActivity().getIntent().getSerializableExtra(BuyCarOrder.class.getName());
			}
		}

		/**
		 * Reloads the order with a progress dialog. The cast assumes the host is this activity.
		 */
		public void reCreate(String orderId) {
			((UserBuyCarOrderDetailActivity) getActivity()).loadOrderDetail(orderId, true);
		}

		/**
		 * Applies an order already in hand without a network call: the fragment's copy, the
		 * activity result and the host's field are set first, because the host's initView reads
		 * that field to rebuild.
		 */
		public void reCreate(BuyCarOrder order) {
			mBuyCarOrder = order;
			getActivity().setResult(RESULT_OK, new Intent().putExtra(BuyCarOrder.class.getName(), mBuyCarOrder));
			((UserBuyCarOrderDetailActivity) getActivity()).mBuyCarOrder = mBuyCarOrder;
			((UserBuyCarOrderDetailActivity) getActivity()).initView();
		}
	}

}
