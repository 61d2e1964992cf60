/*
 * Shows the signed-in user's self-drive tour orders in a reloadable list where each row can open
 * the order details, go to payment or request a refund. onCreate sends a signed-out user to the
 * login screen and finishes. Otherwise it puts the list view inside a top bar and attaches the
 * adapter. The adapter creates its request lazily in createRequest and binds each order into a
 * recycled row. Each row gets an action button whose text and handler depend on the order status.
 * The list reloads silently on every resume and whenever a self-tour order broadcast arrives.
 */
package com.garrinor.shijia.activity.selftour;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.BroadcastReceiveActivity;
import com.garrinor.shijia.activity.common.LoginActivity;
import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.model.base.ListResponseBody;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.selftour.SelfTourApplyRefundRequest;
import com.garrinor.shijia.model.selftour.SelfTourApplyRefundResponse;
import com.garrinor.shijia.model.selftour.SelfTourOrderRequest;
import com.garrinor.shijia.model.selftour.SelfTourOrderResponse;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.utils.ResponsePagesCacheAdapter;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.views.roundangle.RoundAngleTextView;

public class SelfTourOrderListActivity extends BroadcastReceiveActivity {

	/**
	 * Stays null when onCreate returns early for a signed-out user, which is why onResume checks
	 * it before reloading.
	 */
	private ObjectXListView mListView;
	private TopBarContain mTopBarContain;
	/**
	 * Created on the first createRequest call and then reused for every later page.
	 */
	private SelfTourOrderRequest mRequest;
	
	private ResponsePagesCacheAdapter<SelfTourOrderResponse.Order> mAdapter = 
			new ResponsePagesCacheAdapter<SelfTourOrderResponse.Order>() {
		
		// After the superclass handles each response, however many orders it holds,
		// setLoadEnd(true) is called.
		@Override
		protected void onRestResponseLoaded(RestResponse<? extends ListResponseBody> result) {
			super.onRestResponseLoaded(result);
			setLoadEnd(true);
		}
		
		@Override
		public View bindView(final SelfTourOrderResponse.Order order,int position, View convertView) {
			// Standard row recycling: a row is inflated and its child views cached in a ViewHolder
			// tag only when no convertView is passed in; otherwise the cached holder is read back
			// from the tag.
			ViewHolder holder = null;
			if (null == convertView) {
				convertView = View.inflate(SelfTourOrderListActivity.this, R.layout.self_tour_order_item_view, null);
				holder = new ViewHolder();
				holder.initItemView(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mOrderNum.setText(""+order.getOrderNo());
			holder.mActName.setText(order.getActName());
			holder.mOrderDetails.setText(order.getOrderPersons());
			holder.mOrderTime.setText(order.getCreateTime());
			holder.mOrderPrice.setText(order.getOrderCost() + "元");
			holder.mCheckStatus.setText(order.getStatusName());
			holder.mCheckStatus.setTextColor(order.getStateRelatedColor());
			// Rows are reused, so the status label and the action button are reset here to
			// transparent, unclickable and listener-free, and the button is hidden, before the
			// switch. Without this, a reused row could keep the button and listener of the order
			// it showed before.
			holder.mCheckStatus.setBackgroundColor(0);
			holder.mCheckStatus.setOnClickListener(null);
			holder.mCheckStatus.setClickable(false);
			holder.mCheckView.setVisibility(View.INVISIBLE);
			holder.mCheckView.setTextColor(order.getStateRelatedColor());
			holder.mCheckView.setBackgroundColor(0);
			holder.mCheckView.setOnClickListener(null);
			holder.mCheckView.setClickable(false);
			// Status 0 shows a payment button that opens the checkout screen. Status 1 shows a
			// refund button that first asks for confirmation. Any other status leaves the button
			// hidden. Both buttons get a 2dp corner radius and a 1dp border in the status colour.
			switch (order.getStatus()) {
				case 0: 
					holder.mCheckView.setVisibility(View.VISIBLE);
					holder.mCheckView.setText("去付款");
					holder.mCheckView.getRoundAngle().setRoundSize((int)MyApp.convertToDp(2));
					holder.mCheckView.getRoundAngle().setBorderPaint((int)MyApp.convertToDp(1), order.getStateRelatedColor());
					holder.mCheckView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(SelfTourOrderListActivity.this, SelfTourCheckOutActivity.class);
						
							intent.putExtra("orderId", order.getOrderId());
							startActivity(intent);
						}
					});
					break;
				case 1: 
					holder.mCheckView.setVisibility(View.VISIBLE);
					holder.mCheckView.setText("申请退款");
					holder.mCheckView.getRoundAngle().setRoundSize((int)MyApp.convertToDp(2));
					holder.mCheckView.getRoundAngle().setBorderPaint((int)MyApp.convertToDp(1), order.getStateRelatedColor());
					holder.mCheckView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							final int orderId = order.getOrderId();
							showRefundDialog(orderId);
						}
					});
					break;
			}
			// Sets the status label again, using empty text when the status name is null or empty.
			holder.mCheckStatus.setText(TextUtils.isEmpty(order.getStatusName())? "": order.getStatusName());
			
			// A tap anywhere else on the row opens the details screen for the same order id.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SelfTourOrderListActivity.this, SelfTourOrderDetailsActivity.class);
					intent.putExtra("orderId", order.getOrderId());
					startActivity(intent);
				}
			});
			return convertView;
		}
		
		// Only the positive button sends the refund request; cancel just closes the dialog.
		private void showRefundDialog(final int orderId) {
			new AlertDialog.Builder(SelfTourOrderListActivity.this)
		    .setTitle(R.string.Commons_Prompt)
		    .setMessage("确定取消本次活动，申请退款吗？")
		    .setNegativeButton(android.R.string.cancel,
		            new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                    dialog.dismiss();
		                }
		            }).setPositiveButton(android.R.string.ok,
		            new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                	refund(orderId);
		                }
		            }).show();
		}
		
		private void refund(final int orderId) {
			// The refund request runs with a progress dialog. Only on success does it open the
			// check-status screen, passing the order id and isRefund set to true.
			new ResponseTask<SelfTourApplyRefundResponse>(SelfTourOrderListActivity.this, new SelfTourApplyRefundRequest(orderId)){
				@Override
				protected void onPostExecuteSuc(RestResponse<SelfTourApplyRefundResponse> result) {
					Intent intent = new Intent(SelfTourOrderListActivity.this, SelfTourCheckStatusActivity.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("isRefund", true);
					startActivity(intent);
				}
			}.setProgressDialog().execute();
		};

		@Override
		protected ListRequest createRequest(int page) {
			if (mRequest == null) mRequest = new SelfTourOrderRequest();
			return mRequest;
		}
		
	};
	
	
	/**
	 * Holds the row's child views so findViewById runs once per inflated row and not on every
	 * bind.
	 */
	public class ViewHolder {
		private TextView mOrderNum;
		private TextView mActName;
		private TextView mOrderDetails;
		private TextView mOrderTime;
		private TextView mOrderPrice;
		private RoundAngleTextView mCheckView;
		private TextView mCheckStatus;
		public void initItemView(View view) {
			mOrderNum = (TextView) view.findViewById(R.id.order_num);
			mActName = (TextView) view.findViewById(R.id.act_name);
			mOrderDetails = (TextView) view.findViewById(R.id.order_details);
			mOrderTime = (TextView) view.findViewById(R.id.order_time);
			mOrderPrice = (TextView) view.findViewById(R.id.order_price);
			mCheckView = (RoundAngleTextView) view.findViewById(R.id.checked);
			mCheckStatus = (TextView) view.findViewById(R.id.check_status);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!AccountHelp.isUserLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return ;
		}
		// The list is inflated on its own and then set as the content of the top bar container,
		// which becomes the activity's content view.
		mListView = (ObjectXListView) View.inflate(this, R.layout.layout_xlist_view,null);
		mTopBarContain = new TopBarContain(this).setLeftBack().setTitle("自驾游订单")
				.setContentView(mListView);
		setContentView(mTopBarContain);
		mListView.setFooterDividersEnabled(false);
		mListView.setHeaderDividersEnabled(false);
		// A zero divider height together with a null divider removes the separators between rows.
		mListView.setDividerHeight(0);
		mListView.setDivider(null);
		mListView.setAdapter(mAdapter);
		mListView.setBackgroundResource(R.color.window_bg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate.
		if (mListView != null)
			mListView.reloadSilently();
	}

	@Override
	protected void onBroadcastSelfTourOrder(Uri uri, String cmd, String message) {
		// Reloads the list without visible loading whenever a self-tour order broadcast arrives.
		mListView.reloadSilently();
	}
}
