/*
 * Shows the checkout screen for one self-tour order, lets the user pay for it, then asks the
 * server whether the payment went through. onCreate only reads the order id and builds the top
 * bar. onResume either shows a loading view that runs the details request, or, once details exist,
 * shows them at once and refreshes quietly. Each successful details response stores
 * mOrderResponse, binds the views in initView and fills them in updateOrderView. The commit button
 * takes the pay type chosen in the pay fragment and requests payment data for it, and PayUtil runs
 * the payment; a reported success starts checkOrderPayed, which queries the order up to three
 * times before opening the status screen or showing a prompt.
 */
package com.garrinor.shijia.aftermarket.selftour;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.task.ResultAsyncTask;
import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.selftour.model.ActInfoResult;
import com.garrinor.shijia.aftermarket.selftour.model.SelfTourOrderDetailsRequest;
import com.garrinor.shijia.aftermarket.selftour.model.SelfTourOrderDetailsResponse;
import com.garrinor.shijia.aftermarket.selftour.model.SelfTourPayRequest;
import com.garrinor.shijia.aftermarket.selftour.model.SelfTourPayResponse;
import com.garrinor.shijia.common.activity.PayFragment;
import com.garrinor.shijia.common.model.PayType;
import com.garrinor.shijia.common.pay.PayUtil;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 结算支付界面
 */
public class SelfTourCheckOutActivity extends AppActivity implements View.OnClickListener{


    /**
     * Intent extra key for the order id; when the extra is missing mOrderId stays -1 and that
     * value is still sent in every request.
     */
    public static final String ORDER_ID = "orderId";

    private TopBarContain mTopBarContain;
    /**
     * Inflated once in onCreate but attached to the top bar only when order details are ready, so
     * the findViewById calls in initView can only find its views after that.
     */
    private View mContentView;
    /**
     * 订单信息
     */
    private SelfTourOrderDetailsResponse mOrderResponse;
    /**
     * order id
     */
    private int mOrderId;
    /**
     * 支付方式
     */
    private int mPayTypeId;

    /**
     * 活动
     */
    private TextView mActNamTxt;
    /**
     * 活动金额
     */
    private TextView mActTotalPriceTxt;
    /**
     * 成人单价
     */
    private TextView mAdultPriceTxt;
    /**
     * 儿童单价
     */
    private TextView mChildPriceTxt;
    /**
     * 成人数量
     */
    private TextView mTotalAdultPrice;
    /**
     * 儿童数量
     */
    private TextView mTotalChildPrice;
    /**
     * 总计金额
     */
    private TextView mTotalPrice;

    private Button btn_commint;
    private CheckBox cb_make_deal;

    /**
     * 支付view
     */
    private PayFragment mPayFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the fallback when the caller passed no order id.
        mOrderId = getIntent().getIntExtra(ORDER_ID, -1);
        mTopBarContain = new TopBarContain(this).setLeftBack().setTitle("支付订单");
        // The content is kept aside here; the first onResume shows a loading view in its place.
        mContentView = View.inflate(this,R.layout.act_checkout_view,null);
        setContentView(mTopBarContain);
    }

    /**
     * 初始化内容布局
     */
    private void initView(){
        // Runs after every successful details load and on every onResume that already has data, so
        // views are looked up and listeners set again each time.
        mActNamTxt = (TextView) findViewById(R.id.act_name_detail);
        mActTotalPriceTxt = (TextView) findViewById(R.id.act_price_detail);
        mAdultPriceTxt = (TextView) findViewById(R.id.adult_price);
        mChildPriceTxt = (TextView) findViewById(R.id.child_price);
        mTotalAdultPrice = (TextView) findViewById(R.id.adult_count);
        mTotalChildPrice = (TextView) findViewById(R.id.child_count);
        mTotalPrice = (TextView) findViewById(R.id.total_price);

        btn_commint = (Button) findViewById(R.id.btn_commint);
        btn_commint.setOnClickListener(this);
        cb_make_deal = (CheckBox) findViewById(R.id.cb_make_deal);

        // Stays null if the layout has no pay fragment, and onClick then shows an error toast
        // instead of paying.
        mPayFragment = (PayFragment) getSupportFragmentManager().findFragmentById(R.id.pay_fragment);
        // Starts checked so the commit button starts enabled; unchecking the agreement box
        // disables it until it is checked again.
        cb_make_deal.setChecked(true);
        cb_make_deal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btn_commint.setEnabled(isChecked);
            }
        });
    }

    /**
     * 更新UI
     */
    private void updateOrderView(){
        // Nothing is shown until details have arrived with at least two info blocks.
        if (mOrderResponse == null || mOrderResponse.getInfos().size() < 2){
            return;
        }
        // Only the second info block is read here, as the source of the price items; the guard
        // above makes sure it exists.
        ActInfoResult priceInfo = mOrderResponse.getInfos().get(1);
        mActNamTxt.setText(mOrderResponse.getActName());
        mPayFragment.setPayTypeList(mOrderResponse.getPayTypes());

        // Items are matched on their key text for the child, adult and total rows, and any other
        // key is ignored. For example, a child item with value "2" and empty content shows the
        // child rows with price "0元" and count "2", while an empty value hides all four child
        // views.
        List<ActInfoResult.InfoItem> infoItemList = priceInfo.getItems();
        for (int i = 0; i < infoItemList.size(); i++) {
            ActInfoResult.InfoItem infoItem = infoItemList.get(i);
            if ("儿童".equals(infoItem.getKey())){
                if(TextUtils.isEmpty(infoItem.getValue())){
                    setChildItemVisibility(false);
                }else{
                    setChildItemVisibility(true);
                    mChildPriceTxt.setText(TextUtils.isEmpty(infoItem.getContent()) ? "0元" : infoItem.getContent());
                    mTotalChildPrice.setText(infoItem.getValue());
                }
            }else if ("成人".equals(infoItem.getKey())) {
                // For adult and child items, content holds the unit price and value holds the
                // count.
                mAdultPriceTxt.setText(infoItem.getContent());
                mTotalAdultPrice.setText(infoItem.getValue());
            }else if ("总计".equals(infoItem.getKey())) {
                // The same total value fills both the total line and the activity price line.
                mTotalPrice.setText(infoItem.getValue());
                mActTotalPriceTxt.setText(infoItem.getValue());
            }
        }
    }

    /**
     * Shows or hides the divider, the child row, the child price and the child count together, so
     * they never show partly.
     */
    private void setChildItemVisibility(boolean status){
        findViewById(R.id.line1).setVisibility(status ? View.VISIBLE : View.GONE);
        findViewById(R.id.child_item).setVisibility(status ? View.VISIBLE : View.GONE);
        findViewById(R.id.child_price).setVisibility(status ? View.VISIBLE : View.GONE);
        findViewById(R.id.child_count).setVisibility(status ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_commint:{
                if (mPayFragment != null){
                    // The pay type id is read at click time and kept in a field, because the
                    // response callback in pay() uses it to choose the payment channel.
                    mPayTypeId = mPayFragment.getSelectTypeId();
                    pay();
                }else{
                    Toast.makeText(this, "数据错误，支付失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no data yet, the top bar's loading view runs the task that getResponseTask builds,
        // and that task's success callback attaches the content.
        if (mOrderResponse == null){
            mTopBarContain.setContentViewLoading(new Callable<ResultAsyncTask>() {
                @Override
                public ResultAsyncTask call() throws Exception {
                    return getResponseTask();
                }
            });
        }else{
            // When data already exists, for example after returning from a payment app, the cached
            // order is shown at once and then refreshed in the background.
            mTopBarContain.setContentView(mContentView);
            initView();
            updateOrderView();
            //更新数据
            ResponseTask responseTask = getResponseTask();
            // The background refresh turns off toasts, so a failed refresh leaves the cached view
            // without an error message.
            responseTask.setToast(false);
            responseTask.execute();
        }
    }

    private ResponseTask getResponseTask(){
        // Each call builds a new task. A null response body also overwrites mOrderResponse, which
        // leaves the current view as it is but sends the next onResume down the loading path.
        ResponseTask responseTask = new ResponseTask<SelfTourOrderDetailsResponse>(this, new SelfTourOrderDetailsRequest(mOrderId)) {
            @Override
            protected void onPostExecuteSuc(RestResponse<SelfTourOrderDetailsResponse> result) {
                mOrderResponse = result.getResponse();
                if (mOrderResponse != null) {
                    mTopBarContain.setContentView(mContentView);
                    initView();
                    updateOrderView();
                }
            }
        };
        return  responseTask;
    }

    /**
     * 支付请求
     */
    private void pay() {
        // One listener serves every payment channel: success starts the payment-status poll and
        // failure shows the channel's message in a dialog.
        final PayUtil.PayListener payListener = new PayUtil.PayListener() {
            @Override
            public void onPaySuc() {
                //支付成功后查询服务端支付状态,最多查询3次
                try {
                    checkOrderPayed();
                } catch (RuntimeException ex) {
                    // A RuntimeException thrown while starting the poll is only printed, so the
                    // screen stays open.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onPayFail(String msg) {
                try {
                    // Any exception while building or showing the failure dialog is ignored.
                    new AlertDialog.Builder(mActivity).setTitle("支付失败").setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
                } catch (Exception e) {
                }
            }
        };
        // The request sends the order id and the chosen pay type; only the first pay type in the
        // reply is used, and its field for that channel carries the payment data.
        ResponseTask<SelfTourPayResponse> responseTask = new ResponseTask<SelfTourPayResponse>(this, new SelfTourPayRequest(mOrderId, mPayTypeId)) {
            @Override
            protected void onPostExecuteSuc(RestResponse<SelfTourPayResponse> result) {
                SelfTourPayResponse response = result.getResponse();
                List<PayType> payTypes = response.getPayTypes();
                // An empty or missing pay type list ends quietly, with no payment started and no
                // message.
                if (payTypes == null || payTypes.size() == 0) {
                    return;
                }
                PayType payType = payTypes.get(0);
                // The pay type id selects both the data field and the PayUtil call: 1 uses
                // paymentData, 2 the WeChat data, 4 the UMPay data and 5 the KuaiQian URL; any
                // other id does nothing.
                if (mPayTypeId == 1) {
                    PayUtil.payAlipay(SelfTourCheckOutActivity.this, payType.getPaymentData(), payListener);
                } else if (mPayTypeId == 2) {
                    PayUtil.payWeiXin(SelfTourCheckOutActivity.this, payType.getWeixinData(), payListener);
                } else if (mPayTypeId == 4) {
                    PayUtil.payUMPay(SelfTourCheckOutActivity.this, payType.getUmpayData(), payListener);
                } else if (mPayTypeId == 5) {
                    PayUtil.payKuaiQianUrl(SelfTourCheckOutActivity.this, payType.getKuaiqianUrl(), payListener);
                }
            }
        };
        responseTask.setProgressDialog().execute();
    }

    /**
     * 查询订单支付状态
     */
    private void checkOrderPayed() {
        // Stops if the activity is already destroyed, since the task needs this activity for its
        // dialog and callbacks.
        if (isDestroyed()){
            return;
        }
        ResponseTask responseTask = new ResponseTask<SelfTourOrderDetailsResponse>(this, new SelfTourOrderDetailsRequest(mOrderId)) {

            @Override
            protected RestResponse<SelfTourOrderDetailsResponse> doInBackground(Object... params) {
                try {
                    // There are up to three queries: one at once, one after 3 s, and one after 5 s
                    // more, so about 8 s of waiting before giving up. A null body counts as not
                    // yet paid, so polling goes on.
                    RestResponse<SelfTourOrderDetailsResponse> response = super.doInBackground(params);
                    if (response != null && response.getResponse() != null && response.getResponse().isPaySucState()) {
                        return response;
                    }
                    // resetRequestMessageId is called before each repeat of the same request.
                    resetRequestMessageId();
                    Thread.sleep(3000);
                    response = super.doInBackground(params);
                    if (response != null && response.getResponse() != null && response.getResponse().isPaySucState()) {
                        return response;
                    }
                    resetRequestMessageId();
                    Thread.sleep(5000);
                    // The third answer is returned either way, so an unpaid order reaches the
                    // "still processing" prompt below.
                    return super.doInBackground(params);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // This is reached after an error.
                return null;
            }

            @Override
            protected void onPostExecuteSuc(RestResponse<SelfTourOrderDetailsResponse> result) {
                // A paid order opens the status screen in payment mode (IS_REFUND false); an
                // unpaid order shows a prompt that the server is still processing the order, and
                // the user stays on checkout.
                if (result.getResponse().isPaySucState()) {
                    Intent intent = new Intent(SelfTourCheckOutActivity.this,SelfTourCheckStatusActivity.class);
                    intent.putExtra(SelfTourCheckStatusActivity.IS_REFUND,false);
                    startActivity(intent);
                    // The checkout screen closes one second after the status screen starts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },1000);
                }else{
                    new AlertDialog.Builder(SelfTourCheckOutActivity.this).setTitle(R.string.Commons_Prompt).setMessage("服务器正在处理订单中，请稍等").setPositiveButton(android.R.string.ok, null).show().setCanceledOnTouchOutside(true);
                }
            }
        };
        responseTask.setProgressDialog().execute();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first; only OK closes the screen, while tapping outside the
        // dialog dismisses it and keeps the payment screen open.
        new AlertDialog.Builder(this).setTitle(R.string.Commons_Prompt).setMessage("确定终止支付，离开当前页面？").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).show().setCanceledOnTouchOutside(true);
    }
}
