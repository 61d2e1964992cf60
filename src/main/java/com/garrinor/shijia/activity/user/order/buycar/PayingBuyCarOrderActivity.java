/*
 * Shows an unpaid car purchase order passed in the intent, lists its available payment methods and
 * starts payment with the one the user checks. onCreate builds the list from the order's pay
 * types, preselects the last used method, and enables the pay button only while the checkbox is
 * ticked. Pressing the button asks the server for payment data for the chosen type, then hands it
 * to the matching PayUtil call. A reported success, or a Request_Pay activity result, runs
 * checkOrderPayed, which polls the order detail and finishes with RESULT_OK once the order shows
 * as paid. A "/get" order broadcast for this order also closes the screen.
 */
package com.garrinor.shijia.activity.user.order.buycar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.list.ObjectXAdapter;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.BroadcastReceiveActivity;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.user.buycar.BuyCarOrder;
import com.garrinor.shijia.model.user.buycar.BuyCarOrderDetailRequest;
import com.garrinor.shijia.model.user.buycar.PayOrderListRequest;
import com.garrinor.shijia.model.user.buycar.PayOrderListResponse;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.utils.pay.PayUtil;
import com.garrinor.shijia.views.MultiStyleTextView;

import java.util.ArrayList;
import java.util.List;

public class PayingBuyCarOrderActivity extends BroadcastReceiveActivity {

    /**
     * Request code that onActivityResult answers by re-checking the order's payment state.
     */
    public static final int Request_Pay = 1;
    /**
     * Set once in onCreate from the intent; the screen finishes at once if it is missing.
     */
    BuyCarOrder mBuyCarOrder;

    @Override
    protected void onBroadcastCarBuyOrder(Uri uri, String methodName, String msgTargetOrderID) {
        super.onBroadcastCarBuyOrder(uri, methodName, msgTargetOrderID);
        // The method name is compared case-insensitively, and an empty order id counts as matching
        // any order.
        if (methodName.equalsIgnoreCase("/get")) {
            if (TextUtils.isEmpty(msgTargetOrderID) || msgTargetOrderID.equals(mBuyCarOrder.getId()))
                finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is keyed by its class name; without it the screen closes and the return skips
        // building the layout.
        mBuyCarOrder = (BuyCarOrder) getIntent().getSerializableExtra(BuyCarOrder.class.getName());
        if (mBuyCarOrder == null) {
            finish();
            return;
        }

        View root = new TopBarContain(this)
                .setLeftBack()
                .addRightTel()
                .setTitle("等待支付")
                .setContentView(R.layout.my_buy_car_paying);
        setContentView(root);

        BuyCarOrder buyCarOrder = mBuyCarOrder;
        final MultiStyleTextView orderDeposit = (MultiStyleTextView) findViewById(R.id.order_deposit);
        orderDeposit.formatText(buyCarOrder.getPayAmount());

        MultiStyleTextView tvPrice = (MultiStyleTextView) findViewById(R.id.car_info_price);
        // Strips the color styles from the price text.
        tvPrice.removeAllStyle(MultiStyleTextView.ColorText.class);

        final ObjectXListView listView = (ObjectXListView) findViewById(android.R.id.list);
        // All data comes from the order in memory, so loading more on over-scroll is turned off.
        listView.setOverScrollLoadEnable(false);
        listView.setAdapter(new ObjectXAdapter.SingleLocalPageAdapter<PayOrderListResponse.PayType>() {
            @Override
            public List<PayOrderListResponse.PayType> instanceNewList() throws Exception {
                ArrayList<PayOrderListResponse.PayType> newList = new ArrayList<PayOrderListResponse.PayType>();
                // Only pay types marked available are listed, in the order the order object holds
                // them.
                for (PayOrderListResponse.PayType payType : mBuyCarOrder.getPayTypes()) {
                    if (payType.isAvailable()) {
                        newList.add(payType);
                    }
                }
                return newList;
            }

            @Override
            public void onLoadFinish(List<PayOrderListResponse.PayType> allAdapterList) {
                super.onLoadFinish(allAdapterList);
                // 选择上次使用的支付方式
                String lastPayType = PayUtil.getLastPayTypeName();
                // ListView positions include header rows, so the data index is shifted by the
                // header count; the first name match wins. With no stored name or no match, the
                // default check set after setAdapter stays.
                if (!TextUtils.isEmpty(lastPayType)) {
                    int count = allAdapterList.size();
                    for (int i = 0; i < count; i++) {
                        PayOrderListResponse.PayType payType = allAdapterList.get(i);
                        if (lastPayType.equals(payType.getName())) {
                            listView.setItemChecked(listView.getHeaderViewsCount() + i, true);
                            break;
                        }
                    }
                }
            }

            @Override
            public View bindView(PayOrderListResponse.PayType payType, int position, View convertView) {
                if (convertView == null) {
                    convertView = View.inflate(PayingBuyCarOrderActivity.this, R.layout.my_drive_order_detail_pay_item, null);
                }

                // Unknown type ids keep the launcher icon and a generic text built from the pay
                // type name; types 3 and 5 share the debit card icon and text.
                int icon = R.drawable.ic_launcher;
                String desc = "推荐" + payType.getName() + "用户使用";
                int type = payType.getPaymentTypeId();

                if (type == 1) {
                    icon = R.drawable.pay_type_ic_alipay;
                    desc = "推荐支付宝用户使用";
                } else if (type == 2) {
                    icon = R.drawable.pay_type_ic_wechat;
                    desc = "推荐微信用户使用";
                } else if (type == 3) {
                    icon = R.drawable.pay_type_ic_jieji;
                    desc = "无需开通网银,借记卡直接支付";
                } else if (type == 4) {
                    icon = R.drawable.pay_type_ic_xinyong;
                    desc = "无需开通网银,信用卡直接支付";
                } else if (type == 5) {
                    icon = R.drawable.pay_type_ic_jieji;
                    desc = "无需开通网银,借记卡直接支付";
                }

                ((ImageView) convertView.findViewById(android.R.id.icon)).setImageResource(icon);
                ((TextView) convertView.findViewById(android.R.id.title)).setText(payType.getName());
                ((TextView) convertView.findViewById(android.R.id.summary)).setText(desc);

                // Hides the divider under the last data row; position is a data index while
                // getCount also counts headers. Example with 1 header, 3 rows and no footers:
                // count is 4, so the last row is position 4 - 1 - 1 = 2.
                if (position == listView.getCount() - listView.getHeaderViewsCount() - 1) {
                    convertView.findViewById(R.id.divHorizontal).setVisibility(View.GONE);
                } else {
                    convertView.findViewById(R.id.divHorizontal).setVisibility(View.VISIBLE);
                }
                return convertView;
            }

            @Override
            public boolean isDynamicHeight() {
                return true;
            }
        });
        // Checks the first data row by default; onLoadFinish may move the check to the last used
        // method.
        listView.setItemChecked(listView.getHeaderViewsCount(), true);

        ((CheckBox) findViewById(android.R.id.checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The pay button is usable only while the checkbox is ticked; its initial state
                // comes from the layout.
                findViewById(R.id.btn1).setEnabled(isChecked);
            }
        });

        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked position includes headers, and getItemAtPosition resolves it with
                // the same offset.
                PayOrderListResponse.PayType payType = (PayOrderListResponse.PayType) listView.getItemAtPosition(listView.getCheckedItemPosition());
                final PayUtil.PayListener payListener = new PayUtil.PayListener() {
                    @Override
                    public void onPaySuc() {
                        // Any exception from starting the payment check is dropped.
                        try {
                            checkOrderPayed();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onPayFail(String msg) {
                        try {
                            // Any exception while showing the failure dialog is dropped.
                            new AlertDialog.Builder(PayingBuyCarOrderActivity.this)
                                    .setTitle("支付失败")
                                    .setMessage(msg)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                        } catch (Exception e1) {
                        }
                    }
                };

                // The server returns payment data for the chosen type id. Only the first entry is
                // used, and an empty or null list ends silently with no message.
                new ResponseTask<PayOrderListResponse>(v.getContext(), new PayOrderListRequest(mBuyCarOrder, payType.getPaymentTypeId())) {
                    @Override
                    protected void onPostExecuteSuc(RestResponse<PayOrderListResponse> result) {
                        List<PayOrderListResponse.PayType> datas = result.getResponse().getDatas();

                        if (datas == null || datas.size() == 0) {
                            return;
                        }

                        PayOrderListResponse.PayType payType = datas.get(0);
                        int typeID = payType.getPaymentTypeId();
                        // Type ids map as in bindView: 1 Alipay data, 2 WeChat data, 3 KuaiQian
                        // data plus the logged-in phone, 4 UMPay data, 5 a KuaiQian URL. Any other
                        // id starts no payment.
                        if (typeID == 1) {
                            PayUtil.payAlipay(PayingBuyCarOrderActivity.this, payType.getPaymentData(), payListener);
                        } else if (typeID == 2) {
                            PayUtil.payWeiXin(PayingBuyCarOrderActivity.this, payType.getWeixinData(), payListener);
                        } else if (typeID == 3) {
                            PayUtil.payKuaiQian(PayingBuyCarOrderActivity.this, payType.getKuaiqianData(), AccountHelp.getLoggedPhone(), payListener);
                        } else if (typeID == 4) {
                            PayUtil.payUMPay(PayingBuyCarOrderActivity.this, payType.getUmpayData(), payListener);
                        } else if (typeID == 5) {
                            PayUtil.payKuaiQianUrl(PayingBuyCarOrderActivity.this, payType.getKuaiqianUrl(), payListener);
                        }
                    }
                }.setProgressDialog().execute();
            }
        });
    }

    private void checkOrderPayed() throws Exception{
        // Payment callbacks can arrive after the activity is gone; no request is started then.
        if (isDestroyed())
            return;

        new ResponseTask<BuyCarOrder>(PayingBuyCarOrderActivity.this, new BuyCarOrderDetailRequest(mBuyCarOrder.getId())) {
            @Override
            protected RestResponse<BuyCarOrder> doInBackground(Object... params) {
                try {
                    RestResponse orderDetailResponse = (RestResponse) super.doInBackground(params);
                    if (orderDetailResponse == null || orderDetailResponse.getResponse() == null || !((BuyCarOrder) orderDetailResponse.getResponse()).isPaySucState()) {
                        // Called before every repeated request, including the third.
                        resetRequestMessageId();
                        Thread.sleep(3000);
                        orderDetailResponse = (RestResponse) super.doInBackground(params);

                        if (orderDetailResponse == null || orderDetailResponse.getResponse() == null || !((BuyCarOrder) orderDetailResponse.getResponse()).isPaySucState()) {
                            resetRequestMessageId();
                            Thread.sleep(5000);
                            orderDetailResponse = (RestResponse) super.doInBackground(params);
                        }
                    }
                    return orderDetailResponse;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecuteSuc(RestResponse<BuyCarOrder> result) {
                // A paid order ends the screen with RESULT_OK. Otherwise the user stays here with
                // a notice that the server is still processing, and can pay again or wait for the
                // order broadcast.
                BuyCarOrder buyCarOrder = result.getResponse();
                // 支付成功
                if (buyCarOrder.isPaySucState()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    new AlertDialog.Builder(PayingBuyCarOrderActivity.this)
                            .setTitle(R.string.Commons_Prompt)
                            .setMessage("服务器正在处理订单中，请稍等")
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
            }
        }.setProgressDialog().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both a RESULT_OK and the Request_Pay code are needed before the order is re-checked.
        if (resultCode == Activity.RESULT_OK && requestCode == Request_Pay) {
            try {
                checkOrderPayed();
            } catch (Exception e) {
            }
        }
    }
}
