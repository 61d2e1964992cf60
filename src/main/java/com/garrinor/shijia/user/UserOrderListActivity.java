/*
 * Shows the signed-in user's orders on one screen. The page extra picks which fragment the
 * activity hosts: a buy-car list that mixes new-car and used-car orders, or a test-drive list.
 * Each fragment pages its list through a response adapter. The adapter carries the attachInfo
 * cursor from each response into the next request, and each row is bound by its order status.
 * Clicking an order opens a detail screen with Request_GetOrderDetail. The returned order then
 * updates the clicked entry, and the next silent reload on show is skipped. A "/get" broadcast for
 * the matching order kind clears and reloads the list.
 */
package com.garrinor.shijia.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXListView;
import com.pridalin.utils.roundangle.RoundAngleTextView;
import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.buycar.BuyCarDesignsChooseActivity;
import com.garrinor.shijia.buycar.UserBuyCarOrderDetailActivity;
import com.garrinor.shijia.buycar.model.BuyCarOrder;
import com.garrinor.shijia.buycar.model.OrderListRequest;
import com.garrinor.shijia.buycar.model.OrderListResponse;
import com.garrinor.shijia.common.model.CarInfo;
import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.common.model.NoTypedOrder;
import com.garrinor.shijia.common.utils.LimitedBuyIcon618Changer;
import com.garrinor.shijia.deprecated.trydrive.user.UserDriveOrderDetailActivity;
import com.garrinor.shijia.deprecated.trydrive.user.model.DriveOrderListRequest;
import com.garrinor.shijia.deprecated.trydrive.user.model.DriveOrderListResponse;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.activity.BroadcastFragment;
import com.garrinor.shijia.framework.base.activity.NeedLoginBroadcastReceiveActivity;
import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.bridge.AppSchemeBridge;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.ShareUtils;
import com.garrinor.shijia.framework.common.utils.TimeUtils;
import com.garrinor.shijia.framework.common.utils.ViewUtils;
import com.garrinor.shijia.framework.common.utils.log.DebugLogger;
import com.garrinor.shijia.framework.common.utils.rest.ResponsePagesAdapter;
import com.garrinor.shijia.framework.common.utils.rest.ResponsePagesCacheAdapter;
import com.garrinor.shijia.framework.common.views.AppTextView;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.hybrid.manager.HybridPackageManager;
import com.garrinor.shijia.usedcar.model.UsedCarOrder;
import com.garrinor.shijia.user.account.UserLoginActivity;
import com.garrinor.shijia.user.model.CarDesign;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class UserOrderListActivity extends NeedLoginBroadcastReceiveActivity {

	public UserOrderListActivity() {
	}

	/**
	 * Intent extra keys. The page extra selects the hosted fragment. The order-type extra goes
	 * into the fragment arguments and from there into every buy-car list request.
	 */
	public static final String Extra_Page = "page";
	public static final String Extra_OrderType = "orderType";
	/**
	 * Page values are resource ids. onCreateReal treats any value other than Page_DriveOrders as
	 * the buy-car page.
	 */
	public static final int Page_BuyCarOrders = R.id.Page_BuyCarOrders;
	public static final int Page_DriveOrders = R.id.Page_DriveOrders;
	
	/**
	 * Builds the same intent as createBuyCarOrderListIntent, with order type "co", but starts it
	 * at once instead of returning it.
	 */
	public static void startMeBuyCarOrderList(Context context){
		context.startActivity(new Intent(context, UserOrderListActivity.class)
				.putExtra(Extra_Page, Page_BuyCarOrders)
				.putExtra(Extra_OrderType, "co"));
	}
	/**
	 * Returns the intent without starting it, for callers that start it themselves.
	 */
	public static Intent createBuyCarOrderListIntent(Context context){
		return new Intent(context, UserOrderListActivity.class)
						.putExtra(Extra_Page, Page_BuyCarOrders)
						.putExtra(Extra_OrderType, "co");
	}

	@Override
	protected void onCreateReal() {
		// The container is built in code, so its id must be set before the fragment transaction
		// below can target it with replace.
		FrameLayout contain2 = new FrameLayout(this);
		contain2.setId(R.id.contain2);
		setContentView(contain2);
		setTitle("订单");
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment fragment;
		switch (parsePageId()) {
			case Page_DriveOrders:
				setTitle("试驾订单");
				fragment = new DriveOrderFragment();
				break;
			default:
				setTitle("购车订单");
				fragment = new BuyCarOrderFragment();
				// Only the buy-car page registers a page id with EventRecorder.
				EventRecorder.setPageId(this, "gcddlb");
				break;
		}
		// The extras are copied after parsePageId has already removed the page value, so the
		// fragment gets the order type and any other extras but not the page.
		fragment.setArguments(getIntent().getExtras());
		// commitAllowingStateLoss lets the transaction run even if the activity state has already
		// been saved, but then it is not kept in that saved state.
		ft.replace(R.id.contain2, fragment).commitAllowingStateLoss();
	}
	
	@Nullable
	@Override
	public String getActivityId() {
		// A non-empty id from the parent wins. Otherwise the page picks a scheme URI from
		// AppSchemeBridge. The result is the same whether this runs before or after onCreateReal,
		// because parsePageId caches its first value.
		String activityId = super.getActivityId();
		if(TextUtils.isEmpty(activityId)){
			switch (parsePageId()) {
			case Page_BuyCarOrders:
				activityId = AppSchemeBridge.createCarBuyOrderListUri().toString();
				break;
				
			case Page_DriveOrders:
				activityId = AppSchemeBridge.createTryDriveOrderListUri().toString();
				break;
				
			// An unmapped page returns whatever the parent gave, empty or null.
			default:
				break;
			}
		}
		return activityId;
	}

	/**
	 * Null until parsePageId first runs; after that it holds the page for the life of this
	 * instance.
	 */
	private Integer pageId;

	/**
	 * Consumes the page extra. The first call reads the value passed in, keeps it, and removes it
	 * from the intent. Every later call returns the kept value.
	 */
	private int parsePageId() {
		if (pageId == null) {
			pageId = getIntent().getIntExtra(Extra_Page, Page_BuyCarOrders);
			getIntent().removeExtra(Extra_Page);
		}
		return pageId;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A screen recreated after, for example, a rotation reads its page from this same intent.
		getIntent().putExtra(Extra_Page, parsePageId());
	}

	/**
	 * Request code shared by both fragments when they open an order detail screen; their
	 * onActivityResult methods match on it.
	 */
	public static final int Request_GetOrderDetail = 1;

	/**
	 * Lists buy-car and used-car orders in one paged list. Each row's state label, info text and
	 * progress flow are chosen from the order's status.
	 */
	public static class BuyCarOrderFragment extends BroadcastFragment {

		/**
		 * Created in onCreateView and null before it, which reloadData checks.
		 */
		ObjectXListView listView;
		View emptyView;
		/**
		 * Set whenever a detail screen returns, so the next non-first onFragmentShowed skips its
		 * silent reload. That same show clears it again.
		 */
		boolean avoidReloadSilently = false;
		/**
		 * Fragments need a public no-argument constructor so the system can recreate them.
		 */
		public BuyCarOrderFragment() {
		}

		public void reloadData() {
			if (listView!=null) {
				// Detaching the empty view keeps it hidden while the cleared list reloads.
				// onLoadSuc attaches it again after the load.
				listView.setEmptyView(null);
				listView.reloadWithClear();
			}
		}
		
		@Override
		protected void onBroadcastCarBuyOrder(Uri uri, String cmd,
				String orderId) {
			super.onBroadcastCarBuyOrder(uri, cmd, orderId);
			// Only the "/get" command triggers a reload; other buy-car broadcasts go to the parent
			// handler only.
			if (cmd.equalsIgnoreCase("/get")) {
				reloadData();
			}
		}
		
		/**
		 * The order last opened from the list. onActivityResult uses it to find the entry to
		 * replace. It is cleared when a new response loads or when the entry has been replaced.
		 */
		NoTypedOrder lastClickOrder;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			final Context context = inflater.getContext();
			
			final String listOrderType;
			// Without arguments the order type is null, and null is sent in each request.
			if(getArguments()!=null){
				listOrderType = getArguments().getString(Extra_OrderType);
			}
			else
				listOrderType=null;
			// Subclassed only to record an event before each pull-to-refresh.
			listView = new ObjectXListView(context) {
				@Override
				public void startRefresh() {
					EventRecorder.onEventAction(context, "gcddlb_sx");
					super.startRefresh();
				}
			};
			listView.setDivider(new ColorDrawable(0));
			// The height is 16 passed through MyAppUtils.convertToDp. The divider is transparent,
			// so it only adds space between rows.
			listView.setDividerHeight((int)MyAppUtils.convertToDp(16));
			listView.setDrawSelectorOnTop(true);
			// Two view types keep recycling apart: a used-car row is reused only for a used-car
			// row, and a buy-car row only for a buy-car row. This matters because each bindView
			// overload assumes its own layout in convertView.
			listView.setItemViewTypeControl(new ObjectXListView.ItemViewTypeControl() {
				
				@Override
				public int getViewTypeCount() {
					return 2;
				}
				@Override
				public int getItemViewType(int position) {
					return getItemViewTypeReal(position);
				}

				public int getItemViewTypeReal(int position) {
					// position indexes the adapter's current list objects, which are NoTypedOrder
					// wrappers.
					NoTypedOrder order = (NoTypedOrder)listView.getListObjects().get(position);
					if (order!=null) {
						if (order.isUsedCarOrder()) {
							return 0;
						}
						else if (order.isBuyCarOrder()) {
							return 1;
						}
					}
					return -1;
				}
			});
			ResponsePagesCacheAdapter<NoTypedOrder> pagesAdapter = new ResponsePagesCacheAdapter<NoTypedOrder>() {
				
				@Override
				public List<NoTypedOrder> instanceNewList(int page)
						throws Exception {
					// With no signed-in user, the page is an empty list and the parent's loading
					// is skipped.
					if(!AccountHelp.isUserLogin()){
						return new ArrayList<NoTypedOrder>();
					}
					return super.instanceNewList(page);
				}
				
				@Override
				public void onLoadSuc(List<NoTypedOrder> list) {
					super.onLoadSuc(list);
					// The empty view is attached only after a successful load, so it cannot appear
					// before data has arrived.
					if (listView.getEmptyView()==null) {
						listView.setEmptyView(emptyView);
					}
				}
				
				// Paging cursor taken from the last response and sent with the next page request.
				String attachInfo;
				@Override
				protected void onRestResponseLoaded(
						RestResponse<? extends ListResponseBody> restResponse) {
					super.onRestResponseLoaded(restResponse);
					// A null body leaves the load-end flag, the cursor and the clicked order as
					// they were.
					if (restResponse.getResponse()!=null) {
						setLoadEnd(!((OrderListResponse)restResponse.getResponse()).isHasNextPage());
						attachInfo = ((OrderListResponse)restResponse.getResponse()).getAttachInfo();
						// The list contents are being replaced, so the remembered clicked order
						// may no longer be among them.
						lastClickOrder = null;
					}
				}
				
				@Override
				protected ListRequest createRequest(int page) {
					String attachId = attachInfo;
					// Page 1 or any lower value starts over without a cursor, so a refresh never
					// continues from an old position.
					if (page<=1) {
						attachId = null;
					}
					ListRequest listRequest = new OrderListRequest(attachId, listOrderType);
					// Only a request with a cursor disables the response cache. For example, page
					// 1 may be served from the cache, but page 2 is always requested with the
					// cache off.
					if (attachId!=null) {
						listRequest.setDisableResponseCache(true);
					}
					return listRequest;
				}
				
				@Override
				public View bindView(final NoTypedOrder noTypedOrder,
						int position, View convertView) {
					// When the remembered clicked order equals the order being bound, the
					// reference is moved to this bound instance.
					if (lastClickOrder!=null && lastClickOrder.equals(noTypedOrder) ) {
						lastClickOrder = noTypedOrder;
					}
					View view;
					// Rows that are neither buy-car nor used-car get a fresh buy-car layout that
					// is never filled in, and convertView is ignored.
					if (noTypedOrder.isBuyCarOrder()) {
						final BuyCarOrder buyCarOrder = noTypedOrder.toBuyCarOrder();
						view = bindView(buyCarOrder, position, convertView);
					}else if (noTypedOrder.isUsedCarOrder()) {
						final UsedCarOrder usedCarOrder = noTypedOrder.toUsedCarOrder();
						view = bindView(usedCarOrder, position, convertView);
					}
					else {
						view = View.inflate(context, R.layout.my_buy_car_order_list_item, null);
					}
					return view;
				}
				public View bindView(final UsedCarOrder order,
						int position, View convertView) {
					// When convertView is given, it is a used-car row, because of the view-type
					// split above.
					if (convertView == null) {
						convertView = View.inflate(context, R.layout.my_used_car_order_list_item, null);
					}
					// Cancelled orders have every child disabled and the car image dimmed to 0.7
					// alpha. The else branch restores both, because a recycled view may still
					// carry the disabled look. View.setAlpha needs API level 11.
					if (order.isCancelState()) {
						ViewUtils.setAllChildEnable(convertView, false);
						if (Build.VERSION.SDK_INT>=11) {
							convertView.findViewById(R.id.car_info_img).setAlpha(0.7f);
						}
					} else {
						ViewUtils.setAllChildEnable(convertView, true);
						if (Build.VERSION.SDK_INT>=11) {
							convertView.findViewById(R.id.car_info_img).setAlpha(1f);
						}
					}

					Handler mHandle;
					// Each row view keeps its own Handler in its tag. Clearing its callbacks drops
					// any countdown still ticking for the order bound to this view before
					// recycling.
					if (convertView.getTag() == null) {
						mHandle = new AppActivity.WeakHandler(context);
						convertView.setTag(mHandle);
					}else{
						mHandle = (Handler)convertView.getTag();
					}
					mHandle.removeCallbacksAndMessages(null);
					
					MultiStyleTextView order_car_info = (MultiStyleTextView)convertView.findViewById(R.id.order_car_info);
					String designShowName = order.getDesignFullName();
					order_car_info.setTextMulti(designShowName);
					BitmapManager.bindView(convertView.findViewById(R.id.car_info_img), order.getImgUrl());
					
					RoundAngleTextView order_state = (RoundAngleTextView)convertView.findViewById(R.id.order_state);
					// The state label is reset to plain text with no border, background or click
					// listener, so a recycled view does not keep the button look of an earlier
					// order.
					order_state.setBackgroundColor(0);
					order_state.getRoundAngle().setRoundSize(0f);
					order_state.getRoundAngle().setBorderPaint(null);
					order_state.setOnClickListener(null);
					order_state.setClickable(false);
					
					switch (order.getOrderStatus()) {
						
						case UsedCarOrder.State_WaitPrice:
							order_state.setText("");
							break;
						case UsedCarOrder.State_GetPrice:
							// Statuses that invite an action get a rounded border of size 2, one
							// converted unit wide, in the label's current text color.
							order_state.setText("确认置换");
							order_state.getRoundAngle().setRoundSize(2f);
							order_state.getRoundAngle().setBorderPaint((int)MyAppUtils.convertToDp(1), order_state.getCurrentTextColor());
							break;

						case UsedCarOrder.State_AgreePrice:
						case UsedCarOrder.State_WaitSign:
						case UsedCarOrder.State_Signed:
							order_state.setText("已确认置换");
							break;
							
						case UsedCarOrder.State_CarReceived:
						case UsedCarOrder.State_Complete:
							order_state.setText("已完成置换");
							break;

						case UsedCarOrder.State_WaitTimeOut:
							order_state.setText("重新置换");
							order_state.getRoundAngle().setRoundSize(2f);
							order_state.getRoundAngle().setBorderPaint((int)MyAppUtils.convertToDp(1), order_state.getCurrentTextColor());
							break;

						case UsedCarOrder.State_Cancel:
							order_state.setText("重新置换");
							order_state.getRoundAngle().setRoundSize(2f);
							order_state.getRoundAngle().setBorderPaint((int)MyAppUtils.convertToDp(1), order_state.getCurrentTextColor());
							break;
						// An unmapped status shows its numeric code after a fixed prefix.
						default:
							order_state.setText("未知状态:"+order.getOrderStatus());
							break;
					}
					

					MultiStyleTextView order_item_info = (MultiStyleTextView)convertView.findViewById(R.id.order_item_info);
			        // The tag records which order this info view currently shows.
			        order_item_info.setTag(order);
					order_item_info.setBackgroundColor(0);
					order_item_info.getRoundAngle().setRoundSize(0f);
					switch (order.getOrderStatus()) {
						case UsedCarOrder.State_WaitPrice:
							order_item_info.setTextMulti("//S15小马回收价："+"//#@1"+"马上呈现//\n\n"+"//#@2"+AppConfig.getAppConfig(context).getUsedCarTextForSecondHandCarOrderWaitingPrice());
							break;
						case UsedCarOrder.State_GetPrice:
						case UsedCarOrder.State_AgreePrice:
						case UsedCarOrder.State_WaitSign:
						case UsedCarOrder.State_Signed:
						case UsedCarOrder.State_CarReceived:
							// With an expiry date, the second line shows that date formatted by
							// TimeUtils with format 3. Without one, it shows the configured
							// waiting-price text.
							Date expDate = order.getExpirationTime();
							if (expDate!=null) {
								
								order_item_info.setTextMulti("//S15小马回收价："+"//#@1" + order.getQuotedPrice() + "//\n\n"+"//#@2报价单有效期至//#@1" + TimeUtils.getTimeFormat(expDate, 3));
							}else{
								order_item_info.setTextMulti("//S15小马回收价："+"//#@1" + order.getQuotedPrice() + "//\n\n"+"//#@2"+AppConfig.getAppConfig(context).getUsedCarTextForSecondHandCarOrderWaitingPrice());
							}
							break;
						case UsedCarOrder.State_Complete:
							order_item_info.setTextMulti("//S15小马回收价："+"//#@1" + order.getQuotedPrice());
							break;

						case UsedCarOrder.State_WaitTimeOut:
						case UsedCarOrder.State_Cancel:
							order_item_info.setTextMulti("//S15小马回收价："+"//#@1" + order.getQuotedPrice() + "//\n\n"+"//#@2您的报价单已失效");
							break;

						default:
							order_state.setText("未知状态:"+order.getOrderStatus());
							order_item_info.setTextMulti("");
							break;
					}
					
					// The unread dot shows only for orders not yet marked read.
					View unReadView = convertView.findViewById(R.id.ic_unread_point);
					if (order.isRead()) {
						unReadView.setVisibility(View.GONE);
					}else{
						unReadView.setVisibility(View.VISIBLE);
					}

					return convertView;
				}
				public View bindView(final BuyCarOrder order,
						int position, View convertView) {
					if (convertView == null) {
						convertView = View.inflate(context, R.layout.my_buy_car_order_list_item, null);
					}
					final boolean isHotSale = order.isHotSale();
					View hot_sale_flag = convertView.findViewById(R.id.hot_sale_flag);
					// Shown for hot-sale or limited-buy orders. INVISIBLE rather than GONE keeps
					// the flag's space in the row.
					hot_sale_flag.setVisibility(isHotSale || order.isLimitedBuy() ? View.VISIBLE : View.INVISIBLE);
					// The flag image follows the cancel state. Limited-buy orders take their icon
					// from LimitedBuyIcon618Changer; others get a fixed hot-sale drawable.
					if (order.isCancelState()) {
						ViewUtils.setAllChildEnable(convertView, false);
						((ImageView)hot_sale_flag).setImageResource(order.isLimitedBuy() ? LimitedBuyIcon618Changer.getLimitDisableIconResId()  : R.drawable.img_hotsale_cancle);
						if (Build.VERSION.SDK_INT>=11) {
							convertView.findViewById(R.id.car_info_img).setAlpha(0.7f);
						}
					} else {
						ViewUtils.setAllChildEnable(convertView, true);
						((ImageView)hot_sale_flag).setImageResource(order.isLimitedBuy() ? LimitedBuyIcon618Changer.getLimitNormalIconResId() : R.drawable.img_hot_sale);
						if (Build.VERSION.SDK_INT>=11) {
							convertView.findViewById(R.id.car_info_img).setAlpha(1f);
						}
					}

					Handler mHandle;
					if (convertView.getTag() == null) {
						mHandle = new AppActivity.WeakHandler(context);
						convertView.setTag(mHandle);
					}else{
						mHandle = (Handler)convertView.getTag();
					}
					mHandle.removeCallbacksAndMessages(null);
					
					AppTextView order_icon_tv = (AppTextView)convertView.findViewById(R.id.order_icon_tv);
					order_icon_tv.setIconString(order.getStateIcon());
					// The icon is green for completed orders and red for every other status.
					if (order.getOrderStatus() == BuyCarOrder.State_Complete) {
						order_icon_tv.setTextColor(getResources().getColorStateList(R.color.text_color_green));
					} else {
						order_icon_tv.setTextColor(getResources().getColorStateList(R.color.text_color_red));
					}
					
					MultiStyleTextView order_car_info = (MultiStyleTextView)convertView.findViewById(R.id.order_car_info);
					String designShowName = order.getDesignShowName();
					// When the design name starts with the model name, the marker //S12 is
					// inserted right after the model name. For example, model "M" with design "M
					// 2.0T" becomes "M //S12 2.0T".
					if (designShowName!=null && designShowName.startsWith(order.getModelName())) {
						designShowName = order.getModelName()+" //S12"+designShowName.substring(order.getModelName().length());
					}
					order_car_info.setTextMulti(designShowName);
					BitmapManager.bindView(convertView.findViewById(R.id.car_info_img), order.getImgUrl());
					
					RoundAngleTextView order_state = (RoundAngleTextView)convertView.findViewById(R.id.order_state);
					order_state.setTextColor(order.getStateRelatedColor());
					order_state.setBackgroundColor(0);
					order_state.getRoundAngle().setRoundSize(0f);
					order_state.getRoundAngle().setBorderPaint(null);
					order_state.setOnClickListener(null);
					order_state.setClickable(false);

					ViewGroup.MarginLayoutParams stateLP = (ViewGroup.MarginLayoutParams)order_state.getLayoutParams();
					// A negative right margin equal to the right padding pulls plain state text to
					// the row edge. Each bordered-button branch below sets the margin back to 0 so
					// its border stays inside the row.
					stateLP.rightMargin = - order_state.getPaddingRight();
					
					// The branches are tried in order and the first match wins. So a cancelled
					// order reaches the reorder branch only if its status is neither
					// deposit-waiting nor complete.
					if (order.getOrderStatus() == BuyCarOrder.State_WaitPayBuyCarDeposit) {
						order_state.setText("支付订金");
						order_state.getRoundAngle().setRoundSize((int)MyAppUtils.convertToDp(2));
						order_state.getRoundAngle().setBorderPaint((int)MyAppUtils.convertToDp(1), order.getStateRelatedColor());
						stateLP.rightMargin = 0;
						order_state.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								HashMap<String, Object> businessData = new HashMap<String, Object>();
								businessData.put("oid", order.getOrderId());
								businessData.put("orderstatus", order.getOrderStatus()+"");
								EventRecorder.onEventAction(context, "gcddlb_zfdj", businessData);
								clickBuyCarOrder(order);
							}
						});
						// When a non-hot-sale order has a share URL, both the text and the
						// listener are replaced. The click then opens the share URL instead of the
						// order detail.
						if (!TextUtils.isEmpty(order.getShareUrl()) && !isHotSale) {
							order_state.setText("帮我砍价");
							order_state.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									HashMap<String, Object> businessData = new HashMap<String, Object>();
									businessData.put("oid", order.getOrderId());
									businessData.put("orderstatus", order.getOrderStatus()+"");
									EventRecorder.onEventAction(context, "gcddlb_bwkj", businessData);
									AppSchemeHandler.handleUri(context, order.getShareUrl());
								}
							});
						}
					}
					else if(order.getOrderStatus() == BuyCarOrder.State_Complete){
						order_state.setText("炫耀新车");
						order_state.getRoundAngle().setRoundSize((int)MyAppUtils.convertToDp(2));
						order_state.getRoundAngle().setBorderPaint((int)MyAppUtils.convertToDp(1), order.getStateRelatedColor());
						stateLP.rightMargin = 0;
						order_state.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								HashMap<String, Object> businessData = new HashMap<String, Object>();
								businessData.put("oid", order.getOrderId());
								businessData.put("orderstatus", order.getOrderStatus()+"");
								EventRecorder.onEventAction(context, "gcddlb_xyxc", businessData);
								ShareUtils.showShareCommonView(context, order.getShareInfo(), null);
							}
						});
					}
					else if(order.isCancelState())
					{
						// setAllChildEnable disabled this label in cancelled rows; enabling it
						// again keeps the reorder button clickable.
						order_state.setEnabled(true);
						order_state.setText("重新下单");
						order_state.getRoundAngle().setRoundSize((int)MyAppUtils.convertToDp(4));
						order_state.getRoundAngle().setBorderPaint((int)MyAppUtils.convertToDp(1), order.getStateRelatedColor());
						stateLP.rightMargin = 0;
						order_state.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								HashMap<String, Object> businessData = new HashMap<String, Object>();
								businessData.put("oid", order.getOrderId());
								businessData.put("orderstatus", order.getOrderStatus()+"");
								EventRecorder.onEventAction(context, "gcddlb_cxxd", businessData);

								// Reordering reopens the design chooser, passing the old design id
								// and the model name.
								CarDesign carDesign = new CarDesign(order.getDesignId());
								CarInfo carInfo = new CarInfo(order.getModelName(), null);
								startActivity(new Intent(context, BuyCarDesignsChooseActivity.class)
								.putExtra(CarInfo.class.getName(), carInfo)
								.putExtra(CarDesign.class.getName(), carDesign));
							}
						});
					}
					else if((order.getOrderStatus() == BuyCarOrder.State_EvidenceCreated
							|| order.getOrderStatus() == BuyCarOrder.State_WaitBuyCarTimeOut
							)
							&& !TextUtils.isEmpty(order.getLoanStatusName()))//借款显示
					{
						// Reached only when a loan status name exists. The label becomes a
						// bordered, clickable button only when a loan action URL is also present.
						order_state.setEnabled(true);
						order_state.setText(order.getLoanStatusName());
						order_state.setTextColor(getResources().getColor(R.color.blue_for_loan));
						if (!TextUtils.isEmpty(order.getLoanActionUrl())) {
							order_state.getRoundAngle().setRoundSize((int)MyAppUtils.convertToDp(4));
							order_state.getRoundAngle().setBorderPaint((int)MyAppUtils.convertToDp(1), order_state.getCurrentTextColor());
							stateLP.rightMargin = 0;
							order_state.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									HashMap<String, Object> businessData = new HashMap<String, Object>();
									businessData.put("oid", order.getOrderId());
									businessData.put("orderstatus", order.getOrderStatus()+"");
									EventRecorder.onEventAction(context, "gcddlb_sqcd", businessData);
									AppSchemeHandler.handleUri(v.getContext(), order.getLoanActionUrl());
								}
							});
						}
					}
					else{
						// Any other status shows the order's list text, with no border and no
						// click handler.
						order_state.setText(order.getStateFormatInList());
					}
					// Needed because stateLP's margin was changed in place.
					order_state.requestLayout();

					MultiStyleTextView order_item_info = (MultiStyleTextView)convertView.findViewById(R.id.order_item_info);
			        order_item_info.setTag(order);
					order_item_info.setBackgroundColor(0);
					order_item_info.getRoundAngle().setRoundSize(0f);
					// The info text is chosen by status; statuses not listed get empty text.
					switch (order.getOrderStatus()) {
						case BuyCarOrder.State_WaitGetPrice:
							order_item_info.setText("//S15"+"小马"+ (isHotSale ? "促销价" : "裸车价") +"："+"//#@1" + "马上呈现//\n\n" + "官方指导价：//l" + order.getGuidedPriceIn10Thousands() + "万//\n\n" + "//#@2" + AppConfig.getAppConfig(context).getCarBuyTextForOrderWaitingPrice());
							break;
						case BuyCarOrder.State_WaitPayBuyCarDeposit:
							Date cutPriceEndTime = order.getCutPriceEndTime();
							Date expirationTime = order.getExpirationTime();
							// The countdown target is the cut-price end time if there is one,
							// otherwise the expiry time. With neither, only the static price text
							// is shown.
							final Date countDownTime = cutPriceEndTime!=null ? cutPriceEndTime : expirationTime;
							order_item_info.setText("//S15"+"小马"+ (isHotSale ? "促销价" : "裸车价") +"："+"//#@1" + order.getCarPriceIn10Thousands() + "//万\n\n"+"官方指导价：//l"+order.getGuidedPriceIn10Thousands()+"万//\n\n");

							if(countDownTime!=null){
								// Ticks every 1000 ms on the row's Handler against
								// TimeUtils.NetDate. The listener returns true only while the time
								// has not lapsed, the status is still deposit-waiting, and the
								// info view's tag is still this order. A recycled row fails the
								// tag check, so its stale countdown stops writing into another
								// order's row.
								TimeUtils.checkTimeLoop(mHandle, countDownTime, TimeUtils.NetDate, 1000, 0, new TimeUtils.TimeLoopListener() {
		
									@Override
									public boolean OnTimeLoop(long[] timeIntArray, String timeString, boolean isLose) {
										if((!isLose) && order.getOrderStatus() == BuyCarOrder.State_WaitPayBuyCarDeposit && order_item_info.getTag()==order)
										{
											String tip;	
											// Hot-sale orders count down to the end of the sale.
											// Other orders label the time by whichever target was
											// chosen: cut-price end or quote expiry.
											if(isHotSale){
												tip = "离活动结束还剩:";
											}else{
												tip = cutPriceEndTime!=null ? "距离砍价结束还剩:" : "报价单有效期还剩:";
											}
											order_item_info.setText("//S15"+"小马"+ (isHotSale ? "促销价" : "裸车价") +"："+"//#@1" + order.getCarPriceIn10Thousands() + "//万\n\n"+"官方指导价：//l"+order.getGuidedPriceIn10Thousands()+"万//\n\n"+"//#@2"+tip+"//#@1//S10 " + timeString);
											return true;
										}
										return false;
									}
								});
							}
							break;
						case BuyCarOrder.State_WaitEvidenceCreated:
							order_item_info.setText(AppConfig.getAppConfig(context).getCarBuyTextForOrderWaitingCert("//#@1" + order.getPaidAmount() + "//"));
							break;

						case BuyCarOrder.State_EvidenceCreated:
							order_item_info.setText("//S15"+"小马"+ (isHotSale ? "促销价" : "裸车价") +"："+"//#@1" + order.getCarPriceIn10Thousands() + "//万\n\n"+"预计签约时间: " + order.getContractTime());
							break;

						case BuyCarOrder.State_Complete:
							order_item_info.setText("//S15"+"小马裸车价："+"//#@1" + order.getCarPriceIn10Thousands() + "//万\n\n"+AppConfig.getAppConfig(context).getCarBuyTextForOrderCompleted());
							break;

						case BuyCarOrder.State_Refunding:
							order_item_info.setText("//S15"+"退款正在处理中..."+"//\n\n"+AppConfig.getAppConfig(context).getCarBuyTextForOrderRefunding());
							break;

						case BuyCarOrder.State_Refunded:
							order_item_info.setText("//S15"+"退款已处理"+"//\n\n"+AppConfig.getAppConfig(context).getCarBuyTextForOrderRefunded());
							break;
					
						case BuyCarOrder.State_Cancel:
							order_item_info.setText("//S15"+"小马"+ (isHotSale ? "促销价" : "裸车价") +"："+"//#@1" + "马上呈现//\n\n" + "官方指导价：//l" + order.getGuidedPriceIn10Thousands() + "万//\n\n" + "您的订单已失效");
							break;

						case BuyCarOrder.State_WaitPayTimeOut:
							order_item_info.setText("//S15"+"小马"+ (isHotSale ? "促销价" : "裸车价") +"："+"//#@1" + order.getCarPriceIn10Thousands() + "//万\n\n" + "官方指导价：//l" + order.getGuidedPriceIn10Thousands() + "万//\n\n"+"您的报价单已失效");
							break;
							
						case BuyCarOrder.State_WaitBuyCarTimeOut:
							order_item_info.setText("//S15"+"小马"+ (isHotSale ? "促销价" : "裸车价") +"："+"//#@1" + order.getCarPriceIn10Thousands() + "//万\n\n" + "预计签约时间: " + order.getContractTime()+"\n\n"+"您的购车凭证已失效");
							break;
							
						case BuyCarOrder.State_WaitPickCar:
							order_item_info.setText("\n\n"+"预计提车时间: "+order.getPickUpTime());
							break;
						default:
							order_item_info.setText("");
							break;
				}
					
					ViewGroup order_state_flow_layout = (ViewGroup)convertView.findViewById(R.id.buy_car_state_flow_layout);
					// idx is the 1-based position of the current status in the progress flow. -1
					// means the status is not in the flow, which is then hidden.
					int idx=-1;
					if (order.getOrderStatus() == BuyCarOrder.State_WaitGetPrice) {
						idx = 1;
					}
					else if (order.getOrderStatus() == BuyCarOrder.State_WaitPayBuyCarDeposit) {
						idx = 2;
					}
					else if (order.getOrderStatus() == BuyCarOrder.State_WaitEvidenceCreated) {
						idx = 3;
					}
					else if (order.getOrderStatus() == BuyCarOrder.State_EvidenceCreated) {
						idx = 4;
					}
					else if(order.getOrderStatus() == BuyCarOrder.State_WaitPickCar){
						idx = 5;
					}
					if (idx < 0) {
						order_state_flow_layout.setVisibility(View.GONE);
					} else {
						order_state_flow_layout.setVisibility(View.VISIBLE);
						// steps before the current one are highlighted, the rest are grayed out
						for (int i = 0; i < order_state_flow_layout.getChildCount(); i++) {
							View stateView = order_state_flow_layout.getChildAt(i);
							if (stateView instanceof TextView) {
								// For idx 2 (deposit waiting), children 0 and 1 take their content
								// description as text and children 0 to 2 turn red. Later text
								// children show their hint and turn light gray.
								if (i < idx*2-2) {
									// The first step has its own text and top drawable for
									// hot-sale orders.
									if(i == 0){
										((TextView)stateView).setText(!isHotSale ? stateView.getContentDescription() : "生成订单");
										((TextView) stateView).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(!isHotSale ? R.drawable.buy_car_order_state_1_wait_price : R.drawable.img_hot_deposit), null, null);
									}else{
										((TextView)stateView).setText(stateView.getContentDescription());
									}
									
								} else {
									((TextView)stateView).setText(((TextView)stateView).getHint());
								}
							}
							if (i < idx*2-1) {
								ViewUtils.setTextColor(stateView, getResources().getColor(R.color.red), true);
							} else {
								ViewUtils.setTextColor(stateView, getResources().getColor(R.color.gray_light), true);
							}
						}
					}

					// Same unread rule as the used-car row: the dot is hidden once the order is
					// read.
					convertView.findViewById(R.id.ic_unread_point).setVisibility(order.isRead() ? View.GONE : View.VISIBLE);
					return convertView;
				}

				@Override
				public void onItemClick(NoTypedOrder noTypedOrder, View view, int position,
						long id) {
					super.onItemClick(noTypedOrder, view, position, id);
					// Remembered so onActivityResult can find and replace this entry when the
					// detail screen returns.
					lastClickOrder = noTypedOrder;
					if (noTypedOrder.isBuyCarOrder()) {
						clickBuyCarOrder(noTypedOrder.toBuyCarOrder());
					}
					else if (noTypedOrder.isUsedCarOrder()) {
						clickUsedCarOrder(noTypedOrder.toUsedCarOrder());
					}
				}
				
				// Used-car orders open in a hybrid package at a path built from the order id. No
				// result comes back to this fragment.
				public void clickUsedCarOrder(UsedCarOrder order) {
					HashMap<String, Object> businessData = new HashMap<String, Object>();
					businessData.put("oid", order.getOrderId());
					businessData.put("orderstatus", order.getOrderStatus()+"");
					EventRecorder.onEventAction(context, "gcddlb_escdd", businessData);
					String oid = order.getOrderId();
					HybridPackageManager.goToPackage(context,AppConfig.getAppConfig(context).getUsedCarOrderPackageName(),AppConfig.getAppConfig(context).getUsedCarOrderPackagePath(oid, null), "");

				}

				public void clickBuyCarOrder(BuyCarOrder order) {
					// A null order is logged and ignored.
					if(order==null){
						DebugLogger.e(UserOrderListActivity.class.getName(), "order is empty");
						return;
					}
					HashMap<String, Object> businessData = new HashMap<String, Object>();
					businessData.put("oid", order.getOrderId());
					businessData.put("orderstatus", order.getOrderStatus()+"");
					EventRecorder.onEventAction(context, "gcddlb_xcdd", businessData);
					// Started from the fragment, so the result comes back to this fragment's
					// onActivityResult under Request_GetOrderDetail.
					startActivityForResult(new Intent(context, UserBuyCarOrderDetailActivity.class)
							.putExtra(BuyCarOrder.class.getName(), order), Request_GetOrderDetail);
				}
			};
			listView.setAdapter(pagesAdapter);
			
			// The empty view starts GONE. The list shows it through setEmptyView once onLoadSuc
			// has attached it.
			emptyView = View.inflate(context, R.layout.list_order_empty, null);
			emptyView.setVisibility(View.GONE);
			emptyView.findViewById(R.id.list_order_empty_btn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					EventRecorder.onEventAction(context, "gcddlb_djgxc", null);
					CarBrandChooseActivity.chooseBuyCarList(context, "选择车型", "");
				}
			});
			
			
			// When signed out, the fragment's view is only the empty view with a login link. The
			// list is built but never added to the layout.
			if(!AccountHelp.isUserLogin()){
				emptyView.findViewById(R.id.list_order_empty_login_link).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						EventRecorder.onEventAction(context, "gcddlb_mzcdl", null);
						startActivity(new Intent(context, UserLoginActivity.class));
					}
				});
				return emptyView;
			}
			
			// When signed in, the login link is hidden but keeps its space, and the list is
			// stacked above the empty view in one FrameLayout.
			emptyView.findViewById(R.id.list_order_empty_login_link).setVisibility(View.INVISIBLE);
			FrameLayout rootLayout = new FrameLayout(context);
			rootLayout.addView(emptyView);
			rootLayout.addView(listView);
			return rootLayout;
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode==Activity.RESULT_OK) {
				switch (requestCode) {
					case Request_GetOrderDetail:
						// The returned order is marked read and replaces the clicked entry, found
						// by indexOf on the current list objects. If either order is missing or
						// the entry is gone, the list is only refreshed.
						BuyCarOrder order = data==null?null : (BuyCarOrder)data.getSerializableExtra(BuyCarOrder.class.getName());
						if (order!=null && lastClickOrder!=null) {
							order.setRead(true);
							List<Object> listObjects = listView.getListObjects();
							int index = listObjects.indexOf(lastClickOrder);
							if (index>=0) {
								listObjects.set(index, NoTypedOrder.valueOf(order));
								lastClickOrder = null;
							}
						}
						if (listView!=null) {
							listView.notifyDataSetChanged();
						}
						break;

					default:
						break;
				}
			}
			// Set after every result, even a cancelled one, so showing the fragment again after
			// the detail screen does not reload over the update.
			avoidReloadSilently = true;
		}

		@Override
		public void onFragmentShowed() {
			super.onFragmentShowed();
			// The first show skips the silent reload. Later shows reload unless a detail screen
			// has just returned.
			if (isFirstShowed) {
				isFirstShowed = false;
			} else {
				if (listView != null && !avoidReloadSilently) {
					listView.reloadSilently();
				}
				avoidReloadSilently = false;
			}
		}
		/**
		 * True until the first onFragmentShowed call.
		 */
		boolean isFirstShowed = true;
	}

	/**
	 * Lists the user's test-drive orders in one paged list. A waiting-driver row shows a live
	 * countdown to its invalid time.
	 */
	public static class DriveOrderFragment extends BroadcastFragment {

		ObjectXListView listView;
		View emptyView;
		/**
		 * Set only when onActivityResult has applied a returned order; the next show clears it.
		 */
		boolean avoidReloadSilently = false;
		public DriveOrderFragment() {

		}

		/**
		 * Unlike the buy-car list, this reloads on every show, including the first, unless a
		 * detail result was just applied.
		 */
		@Override
		public void onFragmentShowed() {
			super.onFragmentShowed();
			if (listView != null && !avoidReloadSilently) {
				listView.reloadSilently();
			}
			avoidReloadSilently = false;
			
		}
		
		@Override
		protected void onBroadcastTryDriveOrder(Uri uri, String cmd,
				String orderId) {
			super.onBroadcastTryDriveOrder(uri, cmd, orderId);
			if(cmd.equalsIgnoreCase("/get"))
			{
				reloadData();
			}
		}
		
		/**
		 * Unlike the buy-car fragment, this keeps the empty view attached during the reload.
		 */
		public void reloadData() {
			if (listView!=null) {
				listView.reloadWithClear();
			}
		}

		/**
		 * The clicked order. onActivityResult updates this object in place, so it has to be the
		 * same instance the list holds.
		 */
		DriveOrder lastClickOrder;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			final Context context = getActivity();
			listView = new ObjectXListView(context);
			listView.setDividerHeight(0);
			listView.setBackgroundColor(Color.WHITE);
			ResponsePagesAdapter<DriveOrder> pagesAdapter = new ResponsePagesAdapter<DriveOrder>() {
				
				@Override
				public List<DriveOrder> instanceLocalList(int page)
						throws Exception {
					// When signed out, the page is an empty list. Here the override is
					// instanceLocalList, not instanceNewList as in the buy-car list.
					if(!AccountHelp.isUserLogin()){
						return new ArrayList<DriveOrder>();
					}
					return super.instanceLocalList(page);
				}
				
				@Override
				public void onLoadSuc(List<DriveOrder> list) {
					super.onLoadSuc(list);
					if (listView.getEmptyView()==null) {
						listView.setEmptyView(emptyView);
					}
				}
				
				String attachInfo;
				@Override
				protected void onRestResponseLoaded(
						RestResponse<? extends ListResponseBody> restResponse) {
					super.onRestResponseLoaded(restResponse);
					// Marks the load end when the response reports no next page, keeps the cursor
					// for the next request, and drops the clicked order because the list contents
					// change.
					setLoadEnd(!((DriveOrderListResponse)restResponse.getResponse()).isHasNextPage());
					attachInfo = ((DriveOrderListResponse)restResponse.getResponse()).getAttachInfo();
					lastClickOrder = null;
				}
				
				@Override
				protected ListRequest createRequest(int page) {
					String attachId = attachInfo;
					// Page 1 or lower starts without a cursor. Unlike the buy-car list, later
					// pages leave the response cache setting alone.
					if (page<=1) {
						attachId = null;
					}
					return new DriveOrderListRequest(DriveOrderListRequest.OrderType_User, attachId);
				}
				
				@Override
				public View bindView(final DriveOrder driveOrder,
						int position, View convertView) {
					if (convertView == null) {
						convertView = View.inflate(context, R.layout.my_drive_order_list_item, null);
					}
					((TextView)convertView.findViewById(R.id.order_date)).setText(driveOrder.getDriveDateRange());
					((TextView)convertView.findViewById(R.id.order_addr_start)).setText(driveOrder.getStartLocation());
					((TextView)convertView.findViewById(R.id.order_addr_end)).setText(driveOrder.getAddrEndFormat());
					final MultiStyleTextView order_state = (MultiStyleTextView)convertView.findViewById(R.id.order_state);
					if (driveOrder.isWaitDriveState()) {
						order_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.my_drive_order_ic_2wei, 0, 0, 0);
					}
					else {
						order_state.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}
					order_state.setTextColor(driveOrder.getStateRelatedColor());
					order_state.setTag(driveOrder);
					// Waiting-pay orders show the order cost and a fixed unit before the status
					// name.
					if (driveOrder.getStatusCode()==DriveOrder.State_WaitingPay) {
						order_state.setText(driveOrder.getOrderCost()+"元 "+driveOrder.getUserStatusName());
					}
					else if (driveOrder.getStatusCode()==DriveOrder.State_WaitingDriver){
						// Only waiting-driver rows create or reuse the row Handler. Its old
						// callbacks are cleared before a new countdown to the invalid time starts.
						Handler mHandle;
						if (convertView.getTag() == null) {
							mHandle = new AppActivity.WeakHandler(context);
							convertView.setTag(mHandle);
						} else {
							mHandle = (Handler) convertView.getTag();
						}
						mHandle.removeCallbacksAndMessages(null);
						TimeUtils.checkTimeLoop(mHandle, driveOrder.getInvalidTime(), TimeUtils.NetDate, 1000, 0, new TimeUtils.TimeLoopListener() {
							@Override
							public boolean OnTimeLoop(long[] timeIntArray, String timeString, boolean isLose) {
								// While the time is unexpired and the order is still waiting, the
								// label shows the remaining time before the status name, but only
								// while its tag is still this order. Once expired or changed, it
								// falls back to the plain status name and returns false.
								if((!isLose) && driveOrder.getStatusCode()==DriveOrder.State_WaitingDriver)
								{
									if (order_state.getTag()==driveOrder) {
										order_state.setTextMulti("//S12"+timeString+"// "+driveOrder.getUserStatusName());
										return true;
									}
								}
								else {
									order_state.setText(driveOrder.getUserStatusName());
								}
								return false;
							}
						});
					}
					else {
						order_state.setText(driveOrder.getUserStatusName());
					}

					// Cancelled orders have every child disabled; other rows are re-enabled
					// because a recycled view may have been disabled.
					if (driveOrder.isCancelState()) {
						ViewUtils.setAllChildEnable(convertView, false);
					} else {
						ViewUtils.setAllChildEnable(convertView, true);
					}
					
					((TextView)convertView.findViewById(R.id.order_car_info)).setText(driveOrder.getCarDisplayName());
					((MultiStyleTextView)convertView.findViewById(R.id.order_id)).formatText(driveOrder.getOrderNumber());
					((MultiStyleTextView)convertView.findViewById(R.id.order_update_date)).formatText(driveOrder.getUpdateTime());
					convertView.findViewById(R.id.ic_unread_point).setVisibility(driveOrder.isHasRead() ? View.GONE : View.VISIBLE);
					// Keeps lastClickOrder pointing at the instance now bound for the same id. The
					// in-place update in onActivityResult then changes the object the list
					// actually shows.
					if (lastClickOrder!=null && lastClickOrder.getId().equals(driveOrder.getId())) {
						lastClickOrder = driveOrder;
					}
					return convertView;
				}
				
				@Override
				public void onItemClick(DriveOrder order, View view,
						int position, long id) {
					super.onItemClick(order, view, position, id);
					lastClickOrder = order;
					// Started on the fragment so the result returns to this fragment's
					// onActivityResult.
					DriveOrderFragment.this.startActivityForResult(new Intent(context, UserDriveOrderDetailActivity.class)
															.putExtra(DriveOrder.class.getName(), order),
																Request_GetOrderDetail);
				}
			};
			listView.setAdapter(pagesAdapter);
			
			emptyView = View.inflate(context, R.layout.list_order_empty, null);
			emptyView.setVisibility(View.GONE);
			((TextView)emptyView.findViewById(R.id.list_order_empty_title)).setText("这里还是空的哦\n //S14去挑选一辆爱车试驾吧 ");
			((TextView)emptyView.findViewById(R.id.list_order_empty_btn)).setText("马上去试驾");
			// The empty-list button goes to the test-drive model chooser instead of the buy-car
			// one.
			emptyView.findViewById(R.id.list_order_empty_btn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CarBrandChooseActivity.chooseTryDriveList(context, "选择车型", "");
				}
			});
			
			// When signed out, only the empty view with its login link is returned, and the list
			// is not added.
			if(!AccountHelp.isUserLogin()){
				emptyView.findViewById(R.id.list_order_empty_login_link).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(new Intent(context, UserLoginActivity.class));
					}
				});
				return emptyView;
			}
			
			emptyView.findViewById(R.id.list_order_empty_login_link).setVisibility(View.INVISIBLE);
			FrameLayout rootLayout = new FrameLayout(context);
			rootLayout.addView(emptyView);
			rootLayout.addView(listView);
			return rootLayout;
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode==Activity.RESULT_OK) {
				switch (requestCode) {
					case Request_GetOrderDetail:
						DriveOrder order = data==null?null : (DriveOrder)data.getSerializableExtra(DriveOrder.class.getName());
						if (order!=null && lastClickOrder!=null) {
							// The returned order is applied to the clicked instance with set and
							// marked read. The reload-skip flag is raised only when this update
							// actually happened.
							lastClickOrder.set(order);
							lastClickOrder.setHasRead(true);
							lastClickOrder=null;
							avoidReloadSilently = true;
						}
						listView.notifyDataSetChanged();
						break;

					default:
						break;
				}
			}
		}
	}

}
