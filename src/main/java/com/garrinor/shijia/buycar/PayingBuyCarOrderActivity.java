/*
 * Shows the deposit payment screen for a car purchase order passed in the intent and carries
 * payment through to the order detail screen. initView lists the order's available pay types,
 * checks a default, and ties the confirm button to the agreement checkbox. Confirming asks the
 * server for payment data for the checked type and hands it to the matching PayUtil method. A
 * successful payment, or a RESULT_OK for Request_Pay, runs checkOrderPayed, which polls the order
 * detail and, once paid, broadcasts, opens the detail screen and finishes. The listView and
 * mBuyCarOrder fields are shared across these callbacks, and a matching "/get" order broadcast
 * closes the screen.
 */
package com.garrinor.shijia.buycar;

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

import com.pridalin.utils.list.ObjectXAdapter;
import com.pridalin.utils.list.ObjectXListView;
import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.buycar.model.BuyCarOrder;
import com.garrinor.shijia.buycar.model.BuyCarOrderDetailRequest;
import com.garrinor.shijia.buycar.model.PayOrderListRequest;
import com.garrinor.shijia.buycar.model.PayOrderListResponse;
import com.garrinor.shijia.buycar.model.PayOrderListResponse.PayType;
import com.garrinor.shijia.common.pay.PayUtil;
import com.garrinor.shijia.framework.base.activity.BroadcastReceiveActivity;
import com.garrinor.shijia.framework.base.activity.actionbar.ImageAction;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.bridge.AppSchemeBridge;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.event.IEventData;
import com.garrinor.shijia.framework.common.utils.CommonUtil;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

import java.util.ArrayList;
import java.util.List;

//支付购车定金

@IEventData.AnnotationPage(pageid = "zfgcdj")
public class PayingBuyCarOrderActivity extends BroadcastReceiveActivity
{
    /**
     * Request code that onActivityResult answers, when paired with RESULT_OK, by checking the
     * order's payment state.
     */
    public static final int Request_Pay = 1;

    @Override
    protected void onBroadcastCarBuyOrder(Uri uri,String cmdCarBuy,String orderId)
    {
        super.onBroadcastCarBuyOrder(uri,cmdCarBuy,orderId);
        // Only "/get" commands are considered, compared ignoring case.
        if (!cmdCarBuy.equalsIgnoreCase("/get"))
        {
            return;
        }

        // An empty order id counts as a match, so both an id-less broadcast and one for this order
        // close the screen.
        if (TextUtils.isEmpty(orderId) || orderId.equals(mBuyCarOrder.getOrderId()))
        {
            finish();
        }
    }

    BuyCarOrder mBuyCarOrder;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mBuyCarOrder = (BuyCarOrder) getIntent().getSerializableExtra(BuyCarOrder.class.getName());
        // Without an order extra the activity finishes at once and skips all setup, including
        // initView.
        if (mBuyCarOrder == null)
        {
            finish();
        }
        else
        {
            getActionTitleBar().addAction(new ImageAction(this, R.drawable.topbar_ic_tel)
                    .setClick(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The service number is read from AppConfig at click time, not when
                            // the action is created.
                            CommonUtil.call(v.getContext(), AppConfig.getAppConfig(v.getContext()).getServicePhoneNumber());
                        }
                    }));

            initView();
        }
    }

    private void initView()
    {
        setContentView(R.layout.my_buy_car_paying);

        BuyCarOrder order = mBuyCarOrder;

        final MultiStyleTextView orderDeposit = (MultiStyleTextView) findViewById(R.id.order_deposit);
        // The deposit text comes from the order's pay amount, formatted by the view.
        orderDeposit.formatText(order.getPayAmount());


        listView = (ObjectXListView) findViewById(android.R.id.list);
        listView.setOverScrollLoadEnable(false);
        listView.setAdapter(new ObjectXAdapter.SingleLocalPageAdapter<PayType>()
        {
            @Override
            public List<PayType> instanceNewList() throws Exception
            {
                ArrayList<PayType> list = new ArrayList<>();
                // Keeps only the available pay types, in the order given; that order decides row
                // positions and which row the default check lands on.
                for (PayType item : mBuyCarOrder.getPayTypes())
                {
                    if (item.isAvailable())
                    {
                        list.add(item);
                    }
                }

                return list;
            }

            @Override
            public void onLoadFinish(List<PayType> list)
            {
                super.onLoadFinish(list);
                // Preselects the pay type used last time. For example, with saved name "x" and
                // loaded list [a, x], position header count + 1 is checked. Nothing happens when
                // no name is saved or none matches.
                String lastType = PayUtil.getLastPayTypeName();
                if (TextUtils.isEmpty(lastType))
                {
                    return;
                }
                int count = list.size();
                for (int i = 0; i < count; i++)
                {
                    PayType type = list.get(i);
                    if (lastType.equals(type.getName()))
                    {
                        // Adds the header count because item checks use ListView positions, which
                        // include header rows.
                        listView.setItemChecked(listView.getHeaderViewsCount() + i, true);
                        break;
                    }
                }
            }

            @Override
            public View bindView(PayType item, int position, View convertView)
            {
                if (convertView == null)
                {
                    convertView = View.inflate(PayingBuyCarOrderActivity.this, R.layout.my_drive_order_detail_pay_item, null);
                }

                // Defaults apply to any unrecognized id: the launcher icon and a message built
                // from the type name. Ids 1 to 5 each set their own icon and message, with 3 and 5
                // sharing the debit-card ones.
                int icon = R.drawable.ic_launcher;
                String message = "推荐" + item.getName() + "用户使用";

                if (item.getPaymentTypeId() == 1)
                {
                    icon = R.drawable.pay_type_ic_alipay;
                    message = "推荐支付宝用户使用";
                }
                else if (item.getPaymentTypeId() == 2)
                {
                    icon = R.drawable.pay_type_ic_wechat;
                    message = "推荐微信用户使用";
                }
                else if (item.getPaymentTypeId() == 3)
                {
                    icon = R.drawable.pay_type_ic_jieji;
                    message = "无需开通网银,借记卡直接支付";
                }
                else if (item.getPaymentTypeId() == 4)
                {
                    icon = R.drawable.pay_type_ic_xinyong;
                    message = "无需开通网银,信用卡直接支付";
                }
                else if (item.getPaymentTypeId() == 5)
                {
                    icon = R.drawable.pay_type_ic_jieji;
                    message = "无需开通网银,借记卡直接支付";
                }

                ((ImageView) convertView.findViewById(android.R.id.icon)).setImageResource(icon);
                ((TextView) convertView.findViewById(android.R.id.title)).setText(item.getName());
                ((TextView) convertView.findViewById(android.R.id.summary)).setText(message);

                // Hides the divider on the row the code treats as last. Both branches set
                // visibility because convertView rows are reused, and a reused last row would
                // otherwise keep its hidden divider.
                if (position == listView.getCount() - listView.getHeaderViewsCount() - 1)
                {
                    convertView.findViewById(R.id.divHorizontal).setVisibility(View.GONE);
                }
                else
                {
                    convertView.findViewById(R.id.divHorizontal).setVisibility(View.VISIBLE);
                }

                return convertView;
            }

            @Override
            public boolean isDynamicHeight()
            {
                return true;
            }

            @Override
            public void onItemClick(PayType item, View view, int position, long id)
            {
                super.onItemClick(item, view, position, id);
                EventRecorder.onEventAction(mActivity,"zfgcdj_xzzffs");
            }
        });

        //默认设置第一个item为check
        listView.setItemChecked(listView.getHeaderViewsCount(), true);

        // Each change of the agreement checkbox is recorded, and btn1 is enabled only while the
        // box is checked.
        CheckBox agreeBox = (CheckBox) findViewById(android.R.id.checkbox);
        agreeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                EventRecorder.onEventAction(mActivity,"zfgcdj_ydbty");
                findViewById(R.id.btn1).setEnabled(isChecked);
            }
        });

        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                EventRecorder.onEventAction(mActivity,"zfgcdj_qrzf");
                // The checked position is a ListView position, so getItemAtPosition returns the
                // pay type under it directly.
                final PayType type = (PayType) listView.getItemAtPosition(listView.getCheckedItemPosition());

                // Shared by every PayUtil call below; both callbacks swallow any exception raised
                // inside them.
                final PayUtil.PayListener payListener = new PayUtil.PayListener()
                {
                    @Override
                    public void onPaySuc()
                    {
                        try
                        {
                            // A reported success is acted on only after checkOrderPayed sees a
                            // paid state from the server.
                            checkOrderPayed();
                        }
                        catch (Exception ignore)
                        {

                        }
                    }

                    @Override
                    public void onPayFail(String errMessage)
                    {
                        try
                        {
                            new AlertDialog.Builder(PayingBuyCarOrderActivity.this)
                                    .setTitle("支付失败").setMessage(errMessage).setPositiveButton(android.R.string.ok, null).show();
                        }
                        catch (Exception ignore)
                        {

                        }
                    }
                };

                // Sends the order and the checked type's id; the response carries a list of pay
                // types with their payment data.
                new ResponseTask<PayOrderListResponse>(v.getContext(),
                        new PayOrderListRequest(mBuyCarOrder, type.getPaymentTypeId()))
                {
                    @Override
                    protected void onPostExecuteSuc(RestResponse<PayOrderListResponse> result)
                    {
                        // Only the first returned entry is used, and a null or empty list starts
                        // no payment. Its id picks both the PayUtil method and the payload field:
                        // 1 uses getPaymentData, 2 getWeixinData, 4 getUmpayData and 5
                        // getKuaiqianUrl.
                        List<PayType> types = result.getResponse().getDatas();
                        if (types != null && types.size() != 0)
                        {
                            PayType type = types.get(0);
                            if (type.getPaymentTypeId() == 1)
                            {
                                PayUtil.payAlipay(PayingBuyCarOrderActivity.this, type.getPaymentData(), payListener);
                            }
                            else if (type.getPaymentTypeId() == 2)
                            {
                                PayUtil.payWeiXin(PayingBuyCarOrderActivity.this, type.getWeixinData(), payListener);
                            }
                            else if (type.getPaymentTypeId() == 4)
                            {
                                PayUtil.payUMPay(PayingBuyCarOrderActivity.this, type.getUmpayData(), payListener);
                            }
                            else if (type.getPaymentTypeId() == 5)
                            {
                                PayUtil.payKuaiQianUrl(PayingBuyCarOrderActivity.this, type.getKuaiqianUrl(), payListener);
                            }
                        }

                    }
                }.setProgressDialog().execute();
            }
        });
    }

    //查询支付状态，由于服务需要时间，所以会执行三次
    private void checkOrderPayed() throws Exception
    {
        // Returns quietly once the activity is destroyed, since the request and dialogs below need
        // a live activity.
        if (isDestroyed())
        {
            return;
        }

        new ResponseTask<BuyCarOrder>(this, new BuyCarOrderDetailRequest(mBuyCarOrder.getOrderId()))
        {
            @Override
            protected RestResponse<BuyCarOrder> doInBackground(Object... params)
            {
                try
                {
                    // Up to three requests run on the background thread. If the first reply is
                    // missing or not paid, it waits 3000 ms and retries, then waits 5000 ms and
                    // tries once more. For example, unpaid, unpaid, paid returns the third reply
                    // after 8 s of waiting plus three round trips, and the third reply is returned
                    // whatever its state.
                    RestResponse<BuyCarOrder> result = super.doInBackground(params);
                    if (result == null || result.getResponse() == null || !result.getResponse().isPaySucState())
                    {
                        // The message id is reset before each repeat of the same request object.
                        resetRequestMessageId();
                        Thread.sleep(3000);
                        result = super.doInBackground(params);
                        if (result == null || result.getResponse() == null || !result.getResponse().isPaySucState())
                        {
                            resetRequestMessageId();
                            Thread.sleep(5000);
                            result = super.doInBackground(params);
                        }
                    }

                    return result;
                }
                catch (InterruptedException e)
                {
                    // An interrupted wait ends the polling, and the method then returns null.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecuteSuc(RestResponse<BuyCarOrder> result)
            {
                // Reached with the last reply. A paid state completes the flow; anything else
                // leaves the user on this screen with a prompt.
                if (result.getResponse().isPaySucState())
                {
                    try
                    {
                        // The broadcast URI is built with a null order id; any failure here is
                        // dropped so navigation to the detail screen still happens.
                        Uri uri = AppSchemeBridge.createCarBuyOrderGetUri(null);
                        BroadcastReceiveActivity.sendBroadcast(mActivity, uri);
                    }
                    catch (Exception ignore)
                    {

                    }

                    Intent intent = new Intent(mActivity, UserBuyCarOrderDetailActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP means that if the detail activity is already in the
                    // task, the activities above it are cleared rather than another copy being
                    // stacked on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The detail screen gets a fresh BuyCarOrder built from the id alone.
                    intent.putExtra(BuyCarOrder.class.getName(), new BuyCarOrder(mBuyCarOrder.getOrderId()));
                    mActivity.startActivity(intent);
                    // RESULT_OK tells the caller that payment went through before this screen
                    // closes.
                    setResult(RESULT_OK);
                    finish();
                }
                else
                {
                    // Shown when the tries end without a paid state; the message asks the user to
                    // wait while the server processes the order, and the screen stays open.
                    new AlertDialog.Builder(PayingBuyCarOrderActivity.this)
                            .setTitle(R.string.Commons_Prompt)
                            .setMessage("服务器正在处理订单中，请稍等")
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
            }
        }.setProgressDialog().execute();
    }

    /**
     * Assigned in initView and read by the adapter and click listeners for positions and checked
     * items.
     */
    ObjectXListView listView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies with Request_Pay are acted on; other codes are ignored.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case Request_Pay:
                {
                    try
                    {
                        // Runs the same polling as after a PayUtil success; any exception is
                        // dropped.
                        checkOrderPayed();
                    }
                    catch (Exception ignore)
                    {
                    }
                    break;
                }
            }
        }
    }
}
