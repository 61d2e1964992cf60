/*
 * Runs the confirm-order screen for paying a set of violations, starting from either a list of
 * violation items or an existing order passed in the intent. On creation it requests a pre-order
 * from the server and uses the reply to fill the car, amount, contact, photo and payment sections.
 * The user uploads any required license photos through a picker and UploadFileTask, picks a
 * payment row, accepts the agreement and submits. onCommitClick validates the form, commitCarOrder
 * creates or re-creates the order, dealCarOrderResponse hands the reply to PayUtil, and
 * payListener then polls the order status. The fields holding upload ids, paymentTypeId,
 * mCarOrderResponse and mOrderInfoBean are shared by these steps, so the order in which they run
 * matters.
 */
package com.garrinor.shijia.aftermarket.carpayinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.carpayinfo.bean.CarOrderDetailRequest;
import com.garrinor.shijia.aftermarket.carpayinfo.bean.CarOrderDetailResponse;
import com.garrinor.shijia.aftermarket.carpayinfo.bean.CarOrderRequest;
import com.garrinor.shijia.aftermarket.carpayinfo.bean.CarOrderResponse;
import com.garrinor.shijia.aftermarket.carpayinfo.bean.CarPayInfoArrayDataBean;
import com.garrinor.shijia.aftermarket.carpayinfo.bean.CarPayInfoBean;
import com.garrinor.shijia.aftermarket.carpayinfo.bean.PreCarOrderRequest;
import com.garrinor.shijia.aftermarket.carpayinfo.bean.PreCarOrderResponse;
import com.garrinor.shijia.common.pay.PayUtil;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.base.model.UploadFileResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.activity.ChoosePicActivity;
import com.garrinor.shijia.framework.common.utils.io.IOUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.framework.common.utils.rest.UploadFileTask;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 代缴订单
 */
public class AfterMarketCarPayOrderActivity extends AppActivity implements View.OnClickListener {


    private Button btn_commint;
    private LinearLayout ll_main;
    private TextView tv_car_no;
    private TextView tv_car_engine_no;
    private TextView tv_car_frame_no;
    private ImageView iv_upload_driver_license;
    private TextView tv_fine_money;
    private TextView tv_service_money;
    private TextView tv_total_money;
    private EditText et_name;
    private EditText et_cell;
    private LinearLayout ll_driving_license;
    private LinearLayout ll_driverlicense;
    private LinearLayout ll_jiejika;
    private LinearLayout ll_xinyongka;
    private LinearLayout ll_weixin;
    private LinearLayout ll_zhifubao;
    private ImageView cb_zhifubao;
    private ImageView cb_weixin;
    private ImageView cb_xinyongka;
    private ImageView cb_jiejika;
    private CheckBox cb_make_deal;
    private TextView tv_make_deal;
    private ImageView iv_service_question;
    private ImageView iv_upload_photo_question;
    private ImageView iv_upload_driving_license;
    /**
     * Set only by a successful upload in onActivityResult and cleared by loadOrderInfo when its
     * section is hidden. onCommitClick requires it while the section is visible, and it is sent
     * as-is, possibly null, in CarOrderRequest.
     */
    private String drivingLicenseId;
    /**
     * Follows the same life cycle as drivingLicenseId, but for the ll_driverlicense section and
     * the REQUEST_UPLOAD_DRIVER_PHOTO_POSITIVE upload.
     */
    private String driverLicenseId;
    /**
     * "0" means no payment row has been picked yet, and onCommitClick refuses to submit while it
     * holds that value. The other values ("1", "2", "4", "5") are set by the row and image clicks
     * and mapped to PayUtil calls in dealCarOrderResponse.
     */
    private String paymentTypeId = "0";
    /**
     * Holds the violation list from the intent, used only while mOrderInfoBean is null to build
     * the "pre_" and "create_" parameters.
     */
    private CarPayInfoArrayDataBean mCarPayInfoArrayDataBean;
    /**
     * Reply to the last successful commit. It supplies the pay data for dealCarOrderResponse and
     * the order id polled by checkOrderPayed, and on a later commit it turns the request into a
     * re-create.
     */
    private CarOrderResponse mCarOrderResponse;
    private TopBarContain mTopBarContain;
    /**
     * Non-null when the screen was opened with source "CarOderDetail", or after the first
     * successful commit. While set, both requests use the order id instead of the violation list.
     */
    private CarOrderDetailResponse.OrderInfoBean mOrderInfoBean;
    /**
     * The three request codes only need to differ from each other so that onActivityResult can
     * tell the success screen apart from the two photo pickers.
     */
    private static final int REQUEST_PAY_CAR_SUCCESS = 275;
    private static final int REQUEST_UPLOAD_DRIRING_PHOTO_POSITIVE = 273;
    private static final int REQUEST_UPLOAD_DRIVER_PHOTO_POSITIVE = 274;
    /**
     * Passed to UploadFileTask to label which of the two photos a given upload belongs to.
     */
    private static final String BUSINESS_TYPE_DRIVING_LICENSE = "vio.drivingLicense";
    private static final String BUSINESS_TYPE_DRIVER_LICENSE = "vio.driverLicense";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopBarContain = new TopBarContain(this);

        mTopBarContain.setLeftBack().setTitle("确认订单");
        setContentView(mTopBarContain.setContentView(R.layout.activity_car_pay_order));
        // Only the exact extra "CarOderDetail" selects the existing-order path. Any other value,
        // or none, casts the "data" extra to the violation list instead, and loadPreCarOrder reads
        // that list without a null check.
        String source = getIntent().getStringExtra("source");
        if (source != null && source.equals("CarOderDetail")) {
            mOrderInfoBean = (CarOrderDetailResponse.OrderInfoBean) getIntent().getSerializableExtra("data");
        } else {
            mCarPayInfoArrayDataBean = (CarPayInfoArrayDataBean) getIntent().getSerializableExtra("data");
        }
        btn_commint = (Button) findViewById(R.id.btn_commint);
        btn_commint.setOnClickListener(this);
        tv_car_no = (TextView) findViewById(R.id.tv_car_no);
        tv_car_engine_no = (TextView) findViewById(R.id.tv_car_engine_no);
        tv_car_frame_no = (TextView) findViewById(R.id.tv_car_frame_no);
        iv_upload_driver_license = (ImageView) findViewById(R.id.iv_upload_driver_license);
        tv_fine_money = (TextView) findViewById(R.id.tv_fine_money);
        tv_service_money = (TextView) findViewById(R.id.tv_service_money);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        et_name = (EditText) findViewById(R.id.et_name);
        et_cell = (EditText) findViewById(R.id.et_cell);
        cb_make_deal = (CheckBox) findViewById(R.id.cb_make_deal);
        ll_driving_license = (LinearLayout) findViewById(R.id.ll_driving_license);
        ll_driverlicense = (LinearLayout) findViewById(R.id.ll_driverlicense);
        ll_jiejika = (LinearLayout) findViewById(R.id.ll_jiejika);
        ll_jiejika.setOnClickListener(this);
        ll_xinyongka = (LinearLayout) findViewById(R.id.ll_xinyongka);
        ll_xinyongka.setOnClickListener(this);
        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_weixin.setOnClickListener(this);
        ll_zhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
        ll_zhifubao.setOnClickListener(this);
        cb_zhifubao = (ImageView) findViewById(R.id.cb_zhifubao);
        cb_weixin = (ImageView) findViewById(R.id.cb_weixin);
        cb_xinyongka = (ImageView) findViewById(R.id.cb_xinyongka);
        cb_jiejika = (ImageView) findViewById(R.id.cb_jiejika);
        tv_make_deal = (TextView) findViewById(R.id.tv_make_deal);
        tv_make_deal.setOnClickListener(this);
        iv_service_question = (ImageView) findViewById(R.id.iv_service_question);
        iv_service_question.setOnClickListener(this);
        iv_upload_photo_question = (ImageView) findViewById(R.id.iv_upload_photo_question);
        iv_upload_photo_question.setOnClickListener(this);
        iv_upload_driving_license = (ImageView) findViewById(R.id.iv_upload_driving_license);
        iv_upload_driving_license.setOnClickListener(this);
        iv_upload_driver_license = (ImageView) findViewById(R.id.iv_upload_driver_license);
        iv_upload_driver_license.setOnClickListener(this);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        // Touching the empty area of the main layout closes the soft keyboard left open by the
        // name or phone fields.
        ll_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                //点击空白隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // With no focused view there is no window token to pass, so the touch is simply
                // consumed. Otherwise the method returns whatever hideSoftInputFromWindow returns.
                return AfterMarketCarPayOrderActivity.this.getCurrentFocus() == null ? true : imm.hideSoftInputFromWindow(AfterMarketCarPayOrderActivity.this.getCurrentFocus().getWindowToken(), 0);
            }
        });
        // Both listener setup and the first load run after every view is bound, because
        // loadPreCarOrder's callbacks write into those views.
        setCheckBoxListener();
        loadPreCarOrder();
    }

    /**
     * Makes the radio-style images respond as well as their rows, with the same effect as the row
     * cases in onClick. Each handler marks one image selected, marks the other three unselected
     * and stores the matching paymentTypeId.
     */
    private void setCheckBoxListener() {
        cb_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zhifubao.setImageResource(R.drawable.car_violation_selected);
                cb_weixin.setImageResource(R.drawable.car_violation_unselected);
                cb_xinyongka.setImageResource(R.drawable.car_violation_unselected);
                cb_jiejika.setImageResource(R.drawable.car_violation_unselected);
                paymentTypeId = "1";
            }
        });
        cb_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zhifubao.setImageResource(R.drawable.car_violation_unselected);
                cb_weixin.setImageResource(R.drawable.car_violation_selected);
                cb_xinyongka.setImageResource(R.drawable.car_violation_unselected);
                cb_jiejika.setImageResource(R.drawable.car_violation_unselected);
                paymentTypeId = "2";
            }
        });
        cb_xinyongka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zhifubao.setImageResource(R.drawable.car_violation_unselected);
                cb_weixin.setImageResource(R.drawable.car_violation_unselected);
                cb_xinyongka.setImageResource(R.drawable.car_violation_selected);
                cb_jiejika.setImageResource(R.drawable.car_violation_unselected);
                paymentTypeId = "4";
            }
        });
        cb_jiejika.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zhifubao.setImageResource(R.drawable.car_violation_unselected);
                cb_weixin.setImageResource(R.drawable.car_violation_unselected);
                cb_xinyongka.setImageResource(R.drawable.car_violation_unselected);
                cb_jiejika.setImageResource(R.drawable.car_violation_selected);
                paymentTypeId = "5";
            }
        });

    }

    /**
     * Shows a loading view, then asks the server for pre-order data. On success the loading view
     * is removed and loadOrderInfo fills the form. On failure a load-fail view is shown, and
     * tapping it calls this method again.
     */
    private void loadPreCarOrder() {
        mTopBarContain.addContentViewLoading();
        // The parameter is "re_" plus the order id for an existing order; otherwise it is "pre_"
        // followed by the violation ids joined with commas. For example, ids 11 and 12 give
        // "pre_11,12", and a single id 7 gives "pre_7".
        String parameter = "pre_";
        if (mOrderInfoBean != null) {
            parameter = "re_" + mOrderInfoBean.getOrderId();
        } else {
            ArrayList<CarPayInfoBean> mData = mCarPayInfoArrayDataBean.getmCarPayInfoBeans();
            for (int index = 0; index < mData.size(); index++) {
                CarPayInfoBean mCarPayInfoBean = mData.get(index);
                // The last id is added without a trailing comma, so the list never ends in a
                // separator. An empty list leaves just "pre_".
                if (index == mData.size() - 1) {
                    parameter += mCarPayInfoBean.getViolationId();
                } else {
                    parameter += mCarPayInfoBean.getViolationId() + ",";
                }
            }
        }

        ResponseTask<PreCarOrderResponse> task = new ResponseTask<PreCarOrderResponse>(mActivity, new PreCarOrderRequest(parameter)) {
            @Override
            protected void onPostExecuteSuc(RestResponse<PreCarOrderResponse> result) {
                mTopBarContain.removeAddedContentView();
                loadOrderInfo(result.getResponse());
            }


            @Override
            protected void onPostExecuteFail(RestResponse<PreCarOrderResponse> result) {
                super.onPostExecuteFail(result);
                mTopBarContain.removeAddedContentView();
                // The retry click starts the whole load again, which also shows the loading view
                // once more.
                mTopBarContain.addContentViewLoadFail(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadPreCarOrder();
                    }
                });
            }
        };
        task.execute();
    }

    private void commitCarOrder() {
        // After a first commit has succeeded, for example when the user retries after a failed
        // payment, the returned order id is wrapped in an OrderInfoBean. The request then
        // re-creates that order instead of creating a second one from the violation list.
        if (mCarOrderResponse != null && mOrderInfoBean == null) {
            mOrderInfoBean = new CarOrderDetailResponse.OrderInfoBean();
            mOrderInfoBean.setOrderId(mCarOrderResponse.getOrderId());
        }
        // Built the same way as in loadPreCarOrder but with its own prefixes. An order id of 42
        // gives "reCreate_42", and violation ids 11 and 12 give "create_11,12".
        String parameter = "create_";
        if (mOrderInfoBean != null) {
            parameter = "reCreate_" + mOrderInfoBean.getOrderId();
        } else {
            ArrayList<CarPayInfoBean> mData = mCarPayInfoArrayDataBean.getmCarPayInfoBeans();
            for (int index = 0; index < mData.size(); index++) {
                CarPayInfoBean mCarPayInfoBean = mData.get(index);
                if (index == mData.size() - 1) {
                    parameter += mCarPayInfoBean.getViolationId();
                } else {
                    parameter += mCarPayInfoBean.getViolationId() + ",";
                }
            }
        }
        // The name and phone are trimmed here just as in onCommitClick's checks, so the values
        // sent match the values that were validated.
        String carOwner = et_name.getText().toString().trim();
        String carOwnerPhone = et_cell.getText().toString().trim();
        // Sends the order prefix, the selected payment type, both upload ids (null when their
        // sections are hidden) and the contact details in one request.
        ResponseTask<CarOrderResponse> task = new ResponseTask<CarOrderResponse>(mActivity, new CarOrderRequest(parameter, paymentTypeId, drivingLicenseId, driverLicenseId, carOwner, carOwnerPhone)) {
            @Override
            protected void onPostExecuteSuc(RestResponse<CarOrderResponse> result) {
                // The response is stored before paying because both dealCarOrderResponse and the
                // later status poll read it from the field.
                mCarOrderResponse = result.getResponse();
                dealCarOrderResponse();
            }

            @Override
            protected void onPostExecuteFail(RestResponse<CarOrderResponse> result) {
                super.onPostExecuteFail(result);
            }
        };
        // A progress dialog covers the request while it runs.
        task.setProgressDialog();
        task.execute();
    }

    /**
     * Hands the pay data to the PayUtil method that matches the selected payment type: "1" uses
     * getContent, "2" getWxpay, "4" getUmp and "5" getKuaiqian_rmbport. Any other value does
     * nothing. Every branch reports back through payListener.
     */
    private void dealCarOrderResponse() {
        int payId = Integer.parseInt(paymentTypeId);
        if (payId == 1) {
            PayUtil.payAlipay(mActivity, mCarOrderResponse.getContent(), payListener);
        } else if (payId == 2) {
            PayUtil.payWeiXin(mActivity, mCarOrderResponse.getWxpay(), payListener);
        } else if (payId == 4) {
            PayUtil.payUMPay(mActivity, mCarOrderResponse.getUmp(), payListener);
        } else if (payId == 5) {
            PayUtil.payKuaiQianUrl(mActivity, mCarOrderResponse.getKuaiqian_rmbport(), payListener);
        }
    }


    /**
     * Shared by all four payment branches. A reported success only starts the status poll; the
     * order is treated as paid only when the server confirms it.
     */
    final PayUtil.PayListener payListener = new PayUtil.PayListener() {
        @Override
        public void onPaySuc() {
            // checkOrderPayed is declared to throw, and any exception it raises while starting the
            // poll is swallowed here.
            try {
                checkOrderPayed();
            } catch (Exception ignored) {

            }
        }

        @Override
        public void onPayFail(String msg) {
            try {
                // Shows the failure message returned by the payment library in a plain dialog. The
                // order stays as it was, so submitting again takes the re-create path in
                // commitCarOrder.
                new AlertDialog.Builder(mActivity).setTitle("支付失败").setMessage(msg)
                        .setPositiveButton(android.R.string.ok, null).show();
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Polls the order detail for mCarOrderResponse's order id, behind a progress dialog. Nothing
     * is started once the activity has been destroyed.
     */
    private void checkOrderPayed() throws Exception {
        if (isDestroyed()) {
            return;
        }
        ResponseTask<CarOrderDetailResponse> task = new ResponseTask<CarOrderDetailResponse>(mActivity, new CarOrderDetailRequest(mCarOrderResponse.getOrderId())) {
            @Override
            protected RestResponse<CarOrderDetailResponse> doInBackground(Object... params) {
                RestResponse<CarOrderDetailResponse> response = null;
                try {
                    response = super.doInBackground(params);
                    if (response == null || !response.getResponse().getItems().getOrderInfo().getPayStatus()) {
                        // resetRequestMessageId runs before each repeat of super.doInBackground on
                        // the same task.
                        resetRequestMessageId();
                        Thread.sleep(3000);
                        response = super.doInBackground(params);
                        if (response == null || !response.getResponse().getItems().getOrderInfo().getPayStatus()) {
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
            protected void onPostExecuteSuc(RestResponse<CarOrderDetailResponse> result) {
                // This checks only the final response. If all three polls came back unpaid, the
                // user is told the server is still processing and the screen stays open.
                if (result.getResponse().getItems().getOrderInfo().getPayStatus()) {
                    String orderId = result.getResponse().getItems().getOrderInfo().getOrderId();
                    Intent mIntent = new Intent(mActivity, AfterMarketPayCarInfoSuccessActivity.class);
                    mIntent.putExtra("data", orderId);
                    // The success screen is started for a result so that its RESULT_OK can close
                    // this screen too (see onActivityResult).
                    mActivity.startActivityForResult(mIntent, REQUEST_PAY_CAR_SUCCESS);
                } else {
                    new AlertDialog.Builder(mActivity).setTitle(R.string.Commons_Prompt).setMessage("服务器正在处理订单中，请稍等")
                            .setPositiveButton(android.R.string.ok, null).show();
                }
            }
        };
        task.setProgressDialog().execute();
    }


    /**
     * Fills the form from the pre-order reply. Null car, rules, amount or driver blocks are
     * skipped, but payTypes is iterated directly. Engine and frame rows are shown only when their
     * text is non-empty.
     */
    private void loadOrderInfo(PreCarOrderResponse mPreCarOrderResponse) {
        PreCarOrderResponse.DriverInfoBean driverInfo = mPreCarOrderResponse.getDriverInfo();
        PreCarOrderResponse.AmountBean amount = mPreCarOrderResponse.getAmount();
        ArrayList<PreCarOrderResponse.PayTypeBean> payTypes = mPreCarOrderResponse.getPayTypes();
        PreCarOrderResponse.RulesBean rules = mPreCarOrderResponse.getRules();
        PreCarOrderResponse.CarDetaiInfoBean carInfo = mPreCarOrderResponse.getCarInfo();
        if (carInfo != null) {
            tv_car_no.setText(carInfo.getPlateNumber());
            String engineNumber = carInfo.getEngineNumber();
            if (engineNumber != null && engineNumber.length() > 0) {
                findViewById(R.id.ll_car_engine_no).setVisibility(View.VISIBLE);
                tv_car_engine_no.setText(engineNumber);
            } else {
                findViewById(R.id.ll_car_engine_no).setVisibility(View.GONE);
            }
            String carFrameNumber = carInfo.getCarFrameNumber();
            if (carFrameNumber != null && carFrameNumber.length() > 0) {
                findViewById(R.id.ll_car_frame_no).setVisibility(View.VISIBLE);
                tv_car_frame_no.setText(carFrameNumber);
            } else {
                findViewById(R.id.ll_car_frame_no).setVisibility(View.GONE);
            }
        }
        // A hidden photo section also clears its upload id. That way a section the rules no longer
        // require does not block onCommitClick, and its id is sent as null.
        if (rules != null && rules.getMajorViolation()) {
            ll_driving_license.setVisibility(View.VISIBLE);
        } else {
            ll_driving_license.setVisibility(View.GONE);
            drivingLicenseId = null;
        }
        if (rules != null && rules.getDrivingLicense()) {
            ll_driverlicense.setVisibility(View.VISIBLE);
        } else {
            ll_driverlicense.setVisibility(View.GONE);
            driverLicenseId = null;
        }
        if (amount != null) {
            tv_fine_money.setText(amount.getCount());
            tv_service_money.setText(amount.getCooperPoundage());
            tv_total_money.setText(amount.getTotalAmount());
        }
        // Server contact details overwrite whatever the user typed, for example after a retried
        // load.
        if (driverInfo != null) {
            et_name.setText(driverInfo.getName());
            et_cell.setText(driverInfo.getTelephone());
        }
        // Every payment row is hidden first, and only the types listed in the reply are shown
        // again. Ids other than 1, 2, 4 and 5 are ignored, so an empty list leaves no payment row
        // visible.
        ll_zhifubao.setVisibility(View.GONE);
        ll_weixin.setVisibility(View.GONE);
        ll_xinyongka.setVisibility(View.GONE);
        ll_jiejika.setVisibility(View.GONE);
        for (int index = 0; index < payTypes.size(); index++) {
            PreCarOrderResponse.PayTypeBean mPayTypeBean = payTypes.get(index);
            int mPayTypeId = mPayTypeBean.getPaymentTypeId();
            if (mPayTypeId == 1) {
                ll_zhifubao.setVisibility(View.VISIBLE);
            } else if (mPayTypeId == 2) {
                ll_weixin.setVisibility(View.VISIBLE);
            } else if (mPayTypeId == 4) {
                ll_xinyongka.setVisibility(View.VISIBLE);
            } else if (mPayTypeId == 5) {
                ll_jiejika.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Routes clicks from the submit button, question icons, upload images, agreement link and the
     * four payment rows. The payment cases repeat the image handlers from setCheckBoxListener, so
     * a row and its image always select the same type.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commint:
                onCommitClick();
                break;
            case R.id.iv_upload_photo_question:
                onUploadPhotoQuestionClick();
                break;
            case R.id.iv_upload_driving_license:
                onUploadPhotoPositiveClick();
                break;
            case R.id.iv_upload_driver_license:
                onUploadDriverLicenseClick();
                break;
            case R.id.iv_service_question:
                onServiceQuestionClick();
                break;
            case R.id.ll_zhifubao:
                cb_zhifubao.setImageResource(R.drawable.car_violation_selected);
                cb_weixin.setImageResource(R.drawable.car_violation_unselected);
                cb_xinyongka.setImageResource(R.drawable.car_violation_unselected);
                cb_jiejika.setImageResource(R.drawable.car_violation_unselected);
                paymentTypeId = "1";
                break;
            case R.id.ll_weixin:
                cb_zhifubao.setImageResource(R.drawable.car_violation_unselected);
                cb_weixin.setImageResource(R.drawable.car_violation_selected);
                cb_xinyongka.setImageResource(R.drawable.car_violation_unselected);
                cb_jiejika.setImageResource(R.drawable.car_violation_unselected);
                paymentTypeId = "2";
                break;
            case R.id.ll_xinyongka:
                cb_zhifubao.setImageResource(R.drawable.car_violation_unselected);
                cb_weixin.setImageResource(R.drawable.car_violation_unselected);
                cb_xinyongka.setImageResource(R.drawable.car_violation_selected);
                cb_jiejika.setImageResource(R.drawable.car_violation_unselected);
                paymentTypeId = "4";
                break;
            case R.id.ll_jiejika:
                cb_zhifubao.setImageResource(R.drawable.car_violation_unselected);
                cb_weixin.setImageResource(R.drawable.car_violation_unselected);
                cb_xinyongka.setImageResource(R.drawable.car_violation_unselected);
                cb_jiejika.setImageResource(R.drawable.car_violation_selected);
                paymentTypeId = "5";
                break;
            case R.id.tv_make_deal:
                onShowDealClick();
                break;
            default:
                break;
        }
    }


    /**
     * Opens the picture chooser for the driving-license photo. The result arrives in
     * onActivityResult under REQUEST_UPLOAD_DRIRING_PHOTO_POSITIVE.
     */
    private void onUploadPhotoPositiveClick() {
        Intent mIntent = new Intent(mActivity, ChoosePicActivity.class);
        AfterMarketCarPayOrderActivity.this.startActivityForResult(mIntent, REQUEST_UPLOAD_DRIRING_PHOTO_POSITIVE);
    }

    /**
     * Same as onUploadPhotoPositiveClick, but for the second photo under
     * REQUEST_UPLOAD_DRIVER_PHOTO_POSITIVE.
     */
    private void onUploadDriverLicenseClick() {
        Intent mIntent = new Intent(mActivity, ChoosePicActivity.class);
        AfterMarketCarPayOrderActivity.this.startActivityForResult(mIntent, REQUEST_UPLOAD_DRIVER_PHOTO_POSITIVE);
    }

    /**
     * Opens the help page from AppConfig in WebViewActivity.
     */
    private void onUploadPhotoQuestionClick() {
        WebViewActivity.start(mActivity, AppConfig.getAppConfig(mActivity).getUrlForDaijiaoProblemsTwelve());

    }

    /**
     * Checks the form in a fixed order: required photos, name, phone, payment type, then
     * agreement. Only the first failure is reported as a toast. A photo is required only while its
     * section is visible, so the visibility set by loadOrderInfo decides which uploads are
     * mandatory.
     */
    private void onCommitClick() {
        if (ll_driving_license.getVisibility() == View.VISIBLE && drivingLicenseId == null) {
            Toast.makeText(mActivity, "请上传行驶证照片", Toast.LENGTH_SHORT).show();
        } else if (ll_driverlicense.getVisibility() == View.VISIBLE && driverLicenseId == null) {
            Toast.makeText(mActivity, "请上传驾驶证照片", Toast.LENGTH_SHORT).show();
        } else if (et_name.getText().toString().trim().length() == 0) {
            Toast.makeText(mActivity, "请输入您的姓名", Toast.LENGTH_SHORT).show();
        } else if (et_cell.getText().toString().trim().length() == 0) {
            Toast.makeText(mActivity, "请输入您的手机号", Toast.LENGTH_SHORT).show();
        } else if (paymentTypeId.equals("0")) {
            Toast.makeText(mActivity, "请选择支付方式", Toast.LENGTH_SHORT).show();
        } else if (!cb_make_deal.isChecked()) {
            Toast.makeText(mActivity, "请先接受《代缴协议》", Toast.LENGTH_SHORT).show();
        } else {
            commitCarOrder();
        }

    }

    /**
     * Opens the service agreement that the cb_make_deal checkbox refers to.
     */
    private void onShowDealClick() {
        WebViewActivity.start(mActivity, AppConfig.getAppConfig(mActivity).getUrlForDaijiaoUserServiceAgreement());
    }

    private void onServiceQuestionClick() {
        WebViewActivity.start(mActivity, AppConfig.getAppConfig(mActivity).getUrlForDaijiaoProblemsThridteen());
    }


    /**
     * Every call gives a new UUID-based .jpg name in the external cache directory, so repeated
     * picks never overwrite an earlier copy.
     */
    private File getLocalCachePickImg() {
        return new File(this.getExternalCacheDir(), UUID.randomUUID() + ".jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which leaves the upload ids and the screen as
        // they were.
        if (resultCode == RESULT_OK) {
            // The success screen returned OK, so this screen passes RESULT_OK on to its own caller
            // and closes.
            if (requestCode == REQUEST_PAY_CAR_SUCCESS) {
                AfterMarketCarPayOrderActivity.this.setResult(RESULT_OK);
                AfterMarketCarPayOrderActivity.this.finish();
            } else if (requestCode == REQUEST_UPLOAD_DRIRING_PHOTO_POSITIVE) {
                // Uploads the picked driving-license image, labelled
                // BUSINESS_TYPE_DRIVING_LICENSE, behind a progress dialog. The data intent is
                // captured by the anonymous task and read again once the upload succeeds.
                new UploadFileTask(mActivity, BUSINESS_TYPE_DRIVING_LICENSE) {
                    @Override
                    protected UploadFileResponse loadObject() throws Exception {
                        // The picked content URI is first copied into a local cache file, and that
                        // file is attached with addFile before the base loadObject runs.
                        try {
                            File copyToFile = getLocalCachePickImg();
                            IOUtils.copy(getContentResolver().openInputStream(data.getData()), new FileOutputStream(copyToFile));
                            addFile(copyToFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return super.loadObject();
                    }

                    @Override
                    protected void onPostExecuteSuc(UploadFileResponse result) {
                        // Only the first returned file id is kept, and it replaces any earlier
                        // upload for this slot. The preview is then loaded from the picked URI
                        // rather than from the cached copy.
                        drivingLicenseId = result.getFiles().get(0).getId();
                        iv_upload_driving_license.setImageURI(data.getData());
                    }

                    @Override
                    protected void onPostExecuteFail(@Nullable UploadFileResponse result) {
                        super.onPostExecuteFail(result);
                    }
                }.setProgressDialog().execute();
            } else if (requestCode == REQUEST_UPLOAD_DRIVER_PHOTO_POSITIVE) {
                // Mirrors the driving-license branch above, but labels the upload
                // BUSINESS_TYPE_DRIVER_LICENSE and stores the result in driverLicenseId and
                // iv_upload_driver_license.
                new UploadFileTask(mActivity, BUSINESS_TYPE_DRIVER_LICENSE) {
                    @Override
                    protected UploadFileResponse loadObject() throws Exception {
                        try {
                            File copyToFile = getLocalCachePickImg();
                            IOUtils.copy(getContentResolver().openInputStream(data.getData()), new FileOutputStream(copyToFile));
                            addFile(copyToFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return super.loadObject();
                    }

                    @Override
                    protected void onPostExecuteSuc(UploadFileResponse result) {
                        driverLicenseId = result.getFiles().get(0).getId();
                        iv_upload_driver_license.setImageURI(data.getData());
                    }

                    @Override
                    protected void onPostExecuteFail(@Nullable UploadFileResponse result) {
                        super.onPostExecuteFail(result);
                    }
                }.setProgressDialog().execute();
            }
        }

    }
}
