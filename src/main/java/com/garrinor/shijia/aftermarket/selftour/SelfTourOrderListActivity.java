/*
 * Shows the logged-in user's self-tour orders as a list and lets each row lead to payment, a
 * refund request or the order details. onCreate sends users who are not logged in to LoginActivity
 * and finishes. Otherwise it inflates an ObjectXListView and attaches a paging adapter whose
 * createRequest supplies one shared SelfTourOrderRequest. bindView fills a cached ViewHolder per
 * row and picks the action button from the order status; the refund button goes through a
 * confirmation dialog, then a ResponseTask posting SelfTourApplyRefundRequest, then
 * SelfTourCheckStatusActivity. The list reloads silently on every onResume and on each self-tour
 * order broadcast.
 */
package com.garrinor.shijia.aftermarket.selftour;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pridalin.utils.list.ObjectXListView;
import com.pridalin.utils.roundangle.RoundAngleTextView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.selftour.model.ActStatus;
import com.garrinor.shijia.aftermarket.selftour.model.SelfTourApplyRefundRequest;
import com.garrinor.shijia.aftermarket.selftour.model.SelfTourApplyRefundResponse;
import com.garrinor.shijia.aftermarket.selftour.model.SelfTourOrderRequest;
import com.garrinor.shijia.aftermarket.selftour.model.SelfTourOrderResponse;
import com.garrinor.shijia.framework.base.activity.BroadcastReceiveActivity;
import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppSchemeBridge;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponsePagesCacheAdapter;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.user.account.LoginActivity;

public class SelfTourOrderListActivity extends BroadcastReceiveActivity {

    /**
     * Stays null when onCreate diverts to LoginActivity, which is why onResume checks it before
     * reloading.
     */
    private ObjectXListView mListView;
    /**
     * Created on the first createRequest call and handed back on every later call, so all loads
     * share one request object.
     */
    private SelfTourOrderRequest mRequest;

    /**
     * Built at field initialisation, before onCreate runs, so it already exists when the list is
     * attached; it fetches pages through createRequest and draws each Order through bindView.
     */
    private ResponsePagesCacheAdapter<SelfTourOrderResponse.Order> mAdapter = new ResponsePagesCacheAdapter<SelfTourOrderResponse.Order>() {

        @Override
        protected void onRestResponseLoaded(RestResponse<? extends ListResponseBody> restResponse) {
            // The superclass handles the loaded response first; setLoadEnd(true) then runs after
            // every loaded response, whatever it contained.
            super.onRestResponseLoaded(restResponse);
            setLoadEnd(true);
        }

        @Override
        public View bindView(final SelfTourOrderResponse.Order order, int position, View convertView) {

            // Rows are recycled: a row is inflated and given a ViewHolder tag only when
            // convertView is null, and otherwise the stored holder is reused, so findViewById runs
            // once per inflated row.
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(SelfTourOrderListActivity.this, R.layout.self_tour_order_item_view, null);
                viewHolder = new ViewHolder();
                viewHolder.initItemView(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Concatenating with "" always yields a String, so setText never gets a bare int that
            // it would read as a resource id.
            viewHolder.mOrderNum.setText("" + order.getOrderNo());
            viewHolder.mActName.setText(order.getActName());
            viewHolder.mOrderDetails.setText(order.getOrderPersons());
            viewHolder.mOrderTime.setText(order.getCreateTime());
            // The cost text gets the yuan suffix 元 appended; no formatting or rounding happens
            // here.
            viewHolder.mOrderPrice.setText(order.getOrderCost() + "元");
            viewHolder.mCheckStatus.setText(order.getStatusName());
            viewHolder.mCheckStatus.setTextColor(order.getStateRelatedColor());
            // Resets everything the switch below may change, because a recycled row can still
            // carry the previous order's visible button, border, listener and clickable state;
            // without this a refund button could stay on a row whose order is in another status.
            viewHolder.mCheckStatus.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.mCheckStatus.setOnClickListener(null);
            viewHolder.mCheckStatus.setClickable(false);
            viewHolder.mCheckView.setVisibility(View.INVISIBLE);
            viewHolder.mCheckView.setTextColor(order.getStateRelatedColor());
            viewHolder.mCheckView.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.mCheckView.setOnClickListener(null);
            viewHolder.mCheckView.setClickable(false);
            // Only two statuses get an action button: ORDER_WAIT_PAY (0) shows a pay button that
            // opens SelfTourCheckOutActivity, and ORDER_PAYED (1) shows a refund button; any other
            // status, for example 5, keeps the button invisible from the reset above.
            switch (order.getStatus()){
                case ActStatus.ORDER_WAIT_PAY:
                    viewHolder.mCheckView.setVisibility(View.VISIBLE);
                    viewHolder.mCheckView.setText("去付款");
                    // Corner radius and border width come from convertToDp(2) and convertToDp(1),
                    // truncated to int; the border uses the same state colour as the text.
                    viewHolder.mCheckView.getRoundAngle().setRoundSize((int)MyAppUtils.convertToDp(2));
                    viewHolder.mCheckView.getRoundAngle().setBorderPaint((int)MyAppUtils.convertToDp(1),order.getStateRelatedColor());
                    viewHolder.mCheckView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SelfTourOrderListActivity.this,SelfTourCheckOutActivity.class);
                            intent.putExtra("orderId",order.getOrderId());
                            startActivity(intent);
                        }
                    });
                    break;
                case ActStatus.ORDER_PAYED:
                    viewHolder.mCheckView.setVisibility(View.VISIBLE);
                    viewHolder.mCheckView.setText("申请退款");
                    viewHolder.mCheckView.getRoundAngle().setRoundSize((int) MyAppUtils.convertToDp(2));
                    viewHolder.mCheckView.getRoundAngle().setBorderPaint((int)MyAppUtils.convertToDp(1),order.getStateRelatedColor());
                    viewHolder.mCheckView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int orderId = order.getOrderId();
                            showRefundDialog(orderId);
                        }
                    });
                    break;
            }

            viewHolder.mCheckStatus.setText(TextUtils.isEmpty(order.getStatusName())?"":order.getStatusName());
            // A new listener replaces the row's previous one on every bind, so a tap anywhere on
            // the row opens SelfTourOrderDetailsActivity for the order bound last.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SelfTourOrderListActivity.this,SelfTourOrderDetailsActivity.class);
                    intent.putExtra("orderId",order.getOrderId());
                    startActivity(intent);
                }
            });

            return convertView;
        }
        // Asks for confirmation; cancel only dismisses the dialog, while OK starts refund for the
        // captured order id.
        private void showRefundDialog(final int orderId){
            new AlertDialog.Builder(SelfTourOrderListActivity.this)
                    .setTitle(R.string.Commons_Prompt)
                    .setMessage("确定取消本次活动，申请退款吗？")
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            refund(orderId);
                        }
                    })
                    .show();
        }

        // Posts SelfTourApplyRefundRequest through a ResponseTask that shows a progress dialog;
        // only the success callback is overridden here.
        private void refund(final int orderId){
            new ResponseTask<SelfTourApplyRefundResponse>(SelfTourOrderListActivity.this,new SelfTourApplyRefundRequest(orderId)){

                @Override
                protected void onPostExecuteSuc(RestResponse<SelfTourApplyRefundResponse> result) {
                    // The reply body is not read; SelfTourCheckStatusActivity opens with the order
                    // id and isRefund set to true.
                    Intent intent = new Intent(SelfTourOrderListActivity.this,SelfTourCheckStatusActivity.class);
                    intent.putExtra("orderId",orderId);
                    intent.putExtra("isRefund",true);
                    startActivity(intent);
                }
            }.setProgressDialog().execute();
        }

        @Override
        protected ListRequest createRequest(int page) {
            if (mRequest == null)
                mRequest = new SelfTourOrderRequest();
            return mRequest;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user who is not logged in is sent to LoginActivity and this screen finishes without
        // building the list, leaving mListView null.
        if (!AccountHelp.isUserLogin()){
            startActivity(new Intent(this,LoginActivity.class));
            finish();
        }else {
            mListView = (ObjectXListView) View.inflate(this, R.layout.layout_xlist_view, null);
            setContentView(mListView);
            // Header and footer dividers are turned off and the divider is removed with zero
            // height, so no separator lines are drawn between rows.
            mListView.setFooterDividersEnabled(false);
            mListView.setHeaderDividersEnabled(false);
            mListView.setDividerHeight(0);
            mListView.setDivider(null);
            mListView.setAdapter(mAdapter);
            mListView.setBackgroundResource(R.color.window_bg);
        }
    }

    @Nullable
    @Override
    public String getActivityId() {
        // Falls back to the self-tour order list scheme URI when the superclass returns a null or
        // empty id.
        String activityId = super.getActivityId();
        if (TextUtils.isEmpty(activityId)) {
            activityId = AppSchemeBridge.createSelfTourOrderListUri().toString();
        }
        return activityId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs whenever the activity returns to the foreground, including right after onCreate, so
        // the list refreshes after the checkout, detail or status screens close.
        if (mListView != null)
            mListView.reloadSilently();
    }

    @Override
    protected void onBroadcastSelfTourOrder(Uri uri, String cmd, String orderId) {
        // Any self-tour order broadcast reloads the whole list; uri, cmd and orderId are not used
        // to pick a row.
        mListView.reloadSilently();
    }

    public class ViewHolder{
        private TextView mOrderNum;//订单编号
        private TextView mActName;//订单名称&活动名称
        private TextView mCheckStatus;//已退款 & 已提交
        private TextView mOrderDetails;//订单明细&提交的数据字段
        private TextView mOrderTime;//下单时间
        private TextView mOrderPrice;//费用
        private RoundAngleTextView mCheckView;/*查看status按钮*/

        /**
         * Must run once on a freshly inflated self_tour_order_item_view before the holder is read,
         * as bindView does before setting the tag.
         */
        public void initItemView(View view){
            mOrderNum = (TextView)view.findViewById(R.id.order_num);
            mActName = (TextView)view.findViewById(R.id.act_name);
            mOrderDetails = (TextView)view.findViewById(R.id.order_details);
            mOrderTime = (TextView)view.findViewById(R.id.order_time);
            mOrderPrice = (TextView)view.findViewById(R.id.order_price);
            mCheckView = (RoundAngleTextView)view.findViewById(R.id.checked);
            mCheckStatus = (TextView)view.findViewById(R.id.check_status);
        }
    }
}
