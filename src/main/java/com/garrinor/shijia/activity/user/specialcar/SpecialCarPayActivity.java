/*
 * Pay screen for a special-offer car order taken from the intent. It shows the car and deposit,
 * lists the payment types the order allows, and lets the user pay before a countdown runs out.
 * Everything interactive depends on the order's user status: only at status 3 are the confirm
 * button, the countdown and the cancel prompt on leaving active; otherwise the page is dimmed and
 * leaving just closes it. A payment runs a prepay request, then the PayUtil method for the chosen
 * type, then checkOrderPayed, which queries the order until status 6 and opens the paid screen.
 * Because finish() is overridden with a prompt, paths that must close without it call
 * super.finish() directly.
 */
package com.garrinor.shijia.activity.user.specialcar;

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

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXAdapter;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.model.base.EmptyResponseBody;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.model.user.specialcar.CancelSpecialOfferCarRequest;
import com.garrinor.shijia.model.user.specialcar.PrePaySpecialOfferCarRequest;
import com.garrinor.shijia.model.user.specialcar.SpecialCarPayType;
import com.garrinor.shijia.model.user.specialcar.SpecialOfferCarInfoRequest;
import com.garrinor.shijia.model.user.specialcar.SpecialOfferCarOrder;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.utils.AppDialogBuilder;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.utils.TimeUtils;
import com.garrinor.shijia.utils.ViewUtils;
import com.garrinor.shijia.utils.pay.PayUtil;
import com.garrinor.shijia.views.MultiStyleTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付
 */
public class SpecialCarPayActivity extends AppActivity {

    /**
     * Set once in onCreate and then read by the list adapter, the listeners, finish() and
     * checkOrderPayed, so the order's status and activity id drive the whole screen.
     */
    SpecialOfferCarOrder carOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carOrder = (SpecialOfferCarOrder) getIntent().getSerializableExtra(SpecialOfferCarOrder.class.getName());
        // The top bar starts with a cancel action; for statuses other than 3 it is switched to a
        // back action further down.
        TopBarContain topBarContain = new TopBarContain(this)
                .setLeftCancel()
                .setTitle("等待支付")
                .addRightTel()
                .setContentView(R.layout.special_offer_car_pay);
        setContentView(topBarContain);
        BitmapManager.bindView(findViewById(R.id.car_info_img), carOrder.getCarModelImgUrl());
        ((TextView) findViewById(R.id.car_info_brand_model)).setText(carOrder.getCarDes());
        ((MultiStyleTextView) findViewById(R.id.car_info_price)).formatText(carOrder.getCarNewPrice(), carOrder.getCarOldPrice());
        MultiStyleTextView depositTv = (MultiStyleTextView) findViewById(R.id.order_deposit);
        depositTv.formatText(carOrder.getPayMoney());
        // Tapping the deposit amount opens a closable dialog whose message comes from the app
        // config, not from the order.
        depositTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDialogBuilder builder = new AppDialogBuilder(v.getContext());
                builder.setTitle("特价车抢购定金")
                        .addTitleRightCloseDialog(R.drawable.common_ic_close_dialog)
                        .setMessage(AppConfig.getAppConfig(v.getContext()).getTextForCarBuySpecialOfferPriceDescription())
                        .show();
            }
        });
        ObjectXListView listView = (ObjectXListView) findViewById(android.R.id.list);
        listView.setAdapter(new ObjectXAdapter.SingleLocalPageAdapter<SpecialCarPayType>() {

            @Override
            public List<SpecialCarPayType> instanceNewList() throws Exception {
                // Builds the rows from the order's payment type strings and keeps only the types
                // whose isAvailable returns true.
                ArrayList list = new ArrayList();
                for (String payId : carOrder.getPayTypes()) {
                    int paymentTypeId = -1;
                    try {
                        // For example "2" becomes 2, while a non-numeric or null string throws and
                        // leaves -1, which then goes through the same availability check.
                        paymentTypeId = Integer.valueOf(payId);
                    } catch (Exception e) {
                    }
                    SpecialCarPayType type = new SpecialCarPayType(paymentTypeId);
                    if (type.isAvailable()) {
                        list.add(type);
                    }
                }
                return list;
            }

            @Override
            public View bindView(SpecialCarPayType item, int position, View convertView) {
                if (convertView == null) {
                    convertView = View.inflate(SpecialCarPayActivity.this, R.layout.my_drive_order_detail_pay_item, null);
                }
                // These defaults, with a summary built from the item name, apply to any id outside
                // 1 to 4; ids 1 to 4 each replace both the icon and the summary with fixed ones.
                int iconId = R.drawable.pay_type_ic_alipay;
                String summary = "推荐" + item.getName() + "用户使用";
                int paymentTypeId = item.getPaymentTypeId();
                if (paymentTypeId == 1) {
                    iconId = R.drawable.pay_type_ic_alipay;
                    summary = "推荐支付宝用户使用";
                } else if (paymentTypeId == 2) {
                    iconId = R.drawable.pay_type_ic_wechat;
                    summary = "推荐微信用户使用";
                } else if (paymentTypeId == 3) {
                    iconId = R.drawable.pay_type_ic_jieji;
                    summary = "无需开通网银,借记卡直接支付";
                } else if (paymentTypeId == 4) {
                    iconId = R.drawable.pay_type_ic_xinyong;
                    summary = "无需开通网银,信用卡直接支付";
                }
                ((ImageView) convertView.findViewById(android.R.id.icon)).setImageResource(iconId);
                ((TextView) convertView.findViewById(android.R.id.title)).setText(item.getName());
                ((TextView) convertView.findViewById(android.R.id.summary)).setText(summary);

                // getCount includes header rows, so the header count is subtracted; with one
                // header, no footers and three items, 4 − 1 − 1 = 2, the last item, which hides
                // its divider.
                if (position == (listView.getCount() - listView.getHeaderViewsCount() - 1)) {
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

            @Override
            public void onLoadFinish(List<SpecialCarPayType> allList) {
                super.onLoadFinish(allList);
                // Preselects the payment type used last time, matched by name; list positions are
                // offset by the header count. If no name matches, nothing here changes the checked
                // row.
                String lastPayTypeName = PayUtil.getLastPayTypeName();
                if (TextUtils.isEmpty(lastPayTypeName) == false) {
                    int count = allList.size();
                    for (int i = 0; i < count; i++) {
                        SpecialCarPayType item = allList.get(i);
                        if (lastPayTypeName.equals(item.getName())) {
                            listView.setItemChecked(listView.getHeaderViewsCount() + i, true);
                            return;
                        }
                    }
                }
            }
        });
        // Checks the first row after the headers as the default choice.
        listView.setItemChecked(listView.getHeaderViewsCount(), true);
        final MultiStyleTextView timeRemain = (MultiStyleTextView) findViewById(R.id.buy_car_alert_time_remain);
        final View confirmBtn = findViewById(R.id.buy_car_confirm);
        ((CheckBox) findViewById(android.R.id.checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox enables confirm only at status 3; at other statuses confirm stays
                // disabled as set below.
                if (carOrder.getUsrStatus() == 3) {
                    confirmBtn.setEnabled(isChecked);
                }

            }
        });
        if (carOrder.getUsrStatus() == 3) {
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // getCheckedItemPosition and getItemAtPosition both count header rows, so the
                    // position passes straight through with no offset.
                    final SpecialCarPayType payType = (SpecialCarPayType) listView.getItemAtPosition(listView.getCheckedItemPosition());
                    PayUtil.PayListener payListener = new PayUtil.PayListener() {
                        @Override
                        public void onPaySuc() {
                            // Any exception from starting the status check is dropped, and the
                            // screen stays as it is.
                            try {
                                checkOrderPayed();
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onPayFail(String msg) {
                            new AlertDialog.Builder(SpecialCarPayActivity.this)
                                    .setTitle("支付失败")
                                    .setMessage(msg)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                        }
                    };
                    // The prepay request carries the activity id and the chosen type id. The
                    // branch below passes the part of the response that matches that type, and
                    // type 3 also passes the logged-in phone. An id outside 1 to 4 starts no
                    // payment.
                    new ResponseTask<SpecialCarPayType.PayData>(v.getContext(), new PrePaySpecialOfferCarRequest(carOrder.getActivityId(), payType.getPaymentTypeId())) {
                        @Override
                        protected void onPostExecuteSuc(RestResponse<SpecialCarPayType.PayData> result) {
                            SpecialCarPayType.PayData data = result.getResponse();
                            int paymentTypeId = payType.getPaymentTypeId();
                            if (paymentTypeId == 1) {
                                PayUtil.payAlipay(SpecialCarPayActivity.this, data.getAlipayData(), payListener);
                            } else if (paymentTypeId == 2) {
                                PayUtil.payWeiXin(SpecialCarPayActivity.this, data.getWeixin(), payListener);
                            } else if (paymentTypeId == 3) {
                                PayUtil.payKuaiQian(SpecialCarPayActivity.this, data.getKuaiqian(), AccountHelp.getLoggedPhone(), payListener);
                            } else if (paymentTypeId == 4) {
                                PayUtil.payUMPay(SpecialCarPayActivity.this, data.getUmp(), payListener);
                            }
                        }
                    }.setProgressDialog().execute();
                }
            });
            // Ticks every 1000 ms toward the order's pay expiry, using TimeUtils.NetDate as the
            // clock. Returning true keeps the loop running and returning false stops it.
            TimeUtils.checkTimeLoop(getWeakHandler(), carOrder.getPayExpirationTime(), TimeUtils.NetDate, 1000, 0, new TimeUtils.TimeLoopListener() {
                @Override
                public boolean OnTimeLoop(long[] times, String timeRemainString, boolean isTimeReach) {
                    timeRemain.formatText(timeRemainString);
                    // On expiry the remaining-time text is replaced, and navigation is scheduled
                    // through the same weak handler.
                    if (isTimeReach) {
                        timeRemain.formatText("已超时");
                        // After expiry, the screen waits 5 s and then goes to the order info page.
                        // While paused it rechecks every 2 s, so it never navigates from the
                        // background.
                        getWeakHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isPause()) {
                                    getWeakHandler().postDelayed(this, 2000);
                                } else {
                                    // super.finish skips the cancel prompt of the overridden
                                    // finish. CLEAR_TOP brings up an existing order info screen in
                                    // the task and closes the screens above it, instead of
                                    // stacking a new one.
                                    SpecialCarPayActivity.super.finish();
                                    startActivity(new Intent(SpecialCarPayActivity.this, SpecialOfferCarInfoActivity.class)
                                                    .putExtra("activityId", carOrder.getActivityId())
                                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    );
                                }
                            }
                        }, 5000);
                    } else {
                        //继续更新时间
                        return true;
                    }
                    // Stops the loop after expiry, so the delayed navigation is scheduled only
                    // once.
                    return false;
                }
            });
        } else {
            // For any status other than 3: a plain back action, no countdown, the timeout image
            // shown, confirm disabled and the content dimmed.
            topBarContain.setLeftBack();
            timeRemain.setVisibility(View.GONE);
            topBarContain.findViewById(R.id.common_img_timeout).setVisibility(View.VISIBLE);
            confirmBtn.setEnabled(false);
            ViewUtils.setViewDisableByAlpha(topBarContain.getContentContain());
        }
    }

    @Override
    public void finish() {
        // At status 3, every call to finish asks first. OK sends the cancel request, and the
        // screen closes only when that request succeeds; cancelling the prompt or a failed request
        // leaves it open.
        if (carOrder.getUsrStatus() == 3) {
            new AlertDialog.Builder(this)
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage("确定取消支付并放弃此次抢购吗？")
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new ResponseTask<EmptyResponseBody>(SpecialCarPayActivity.this, new CancelSpecialOfferCarRequest(carOrder.getActivityId())) {
                                @Override
                                protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
                                    SpecialCarPayActivity.super.finish();
                                }
                            }.setProgressDialog().execute();
                        }
                    }).show();
        } else {
            super.finish();
        }
    }

    /**
     * 有可能服务器处理订单较慢，多进行几次尝试查询
     */
    private void checkOrderPayed() throws Exception {
        // The payment callback can arrive after the activity is gone, so no request or dialog is
        // started then.
        if (isDestroyed()) {
            return;
        }
        new ResponseTask<SpecialOfferCarOrder>(this, new SpecialOfferCarInfoRequest(carOrder.getActivityId())) {
            @Override
            protected RestResponse<SpecialOfferCarOrder> doInBackground(Object... params) {
                RestResponse<SpecialOfferCarOrder> response = null;
                try {
                    response = super.doInBackground(params);
                    if (response == null || response.getResponse() == null || response.getResponse().getUsrStatus() != 6) {
                        resetRequestMessageId();
                        Thread.sleep(3000);
                        response = super.doInBackground(params);
                        if (response == null || response.getResponse() == null || response.getResponse().getUsrStatus() != 6) {
                            resetRequestMessageId();
                            Thread.sleep(5000);
                            response = super.doInBackground(params);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    response = null;
                }
                return response;
            }

            @Override
            protected void onPostExecuteSuc(RestResponse<SpecialOfferCarOrder> result) {
                // Status 6 closes this screen without the prompt and opens the paid screen; any
                // other status shows a please-wait notice and leaves the user on this page.
                if (result.getResponse().getUsrStatus() == 6) {
                    SpecialCarPayActivity.super.finish();
                    startActivity(SpecialCarPaySucActivity.class, result.getResponse());
                } else {
                    new AlertDialog.Builder(SpecialCarPayActivity.this)
                            .setTitle(R.string.Commons_Prompt)
                            .setMessage("服务器正在处理订单中，请稍等")
                            .setPositiveButton(android.R.string.ok, null)
                            .show();

                }
            }
        }.setProgressDialog().execute();
    }
}
