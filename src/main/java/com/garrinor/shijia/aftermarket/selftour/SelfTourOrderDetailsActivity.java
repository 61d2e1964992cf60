/*
 * Shows one self-tour order, looked up by an integer id from the launching intent, after
 * confirming the user is logged in. onCreate builds the content view and list once, but that view
 * is only set on screen after the order details arrive from the server. The single shared response
 * field feeds the traveller list adapter, updateView (status area and view lookups) and
 * setActDetailsResult (text and prices), which must run in that order. A broadcast for the same
 * order id reloads the details, and the paid state lets the user confirm a refund request.
 */
package com.garrinor.shijia.aftermarket.selftour;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridalin.utils.roundangle.RoundAngleTextView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.selftour.model.ActInfoResult;
import com.garrinor.shijia.aftermarket.selftour.model.ActStatus;
import com.garrinor.shijia.aftermarket.selftour.model.PersonResult;
import com.garrinor.shijia.aftermarket.selftour.model.SelfTourApplyRefundRequest;
import com.garrinor.shijia.aftermarket.selftour.model.SelfTourApplyRefundResponse;
import com.garrinor.shijia.aftermarket.selftour.model.SelfTourOrderDetailsRequest;
import com.garrinor.shijia.aftermarket.selftour.model.SelfTourOrderDetailsResponse;
import com.garrinor.shijia.framework.base.activity.BroadcastReceiveActivity;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppSchemeBridge;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.CommonUtil;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.user.account.LoginActivity;

import java.util.List;

//神旅订单详情页
public class SelfTourOrderDetailsActivity extends BroadcastReceiveActivity {
    private ListView mListView;
    public static final String ORDER_ID = "orderId";
    /**
     * Defaults to 0 when the intent has no ORDER_ID extra; used for every request, for the
     * checkout and status screens, and to match broadcasts.
     */
    private int mOrderID;
    /**
     * Inflated once in onCreate and passed to setContentView after each successful load or resume,
     * so findViewById only finds its children after that call.
     */
    private View mContentView;
    private TextView mOrderStatus;
    private RoundAngleTextView mRefundBtn;

    private TextView mOrderNum;
    private TextView mOrderTime;
    private TextView mActName;
    private TextView mActLocation;
    private TextView mActOrganization;
    private TextView mActTime;
    /**
     * Clicking this view dials the first contact value; its listener is attached in
     * setActDetailsResult.
     */
    private View mContactView;

    private TextView mAdultPrice;
    private TextView mAdultTotalPrice;
    private TextView mChildPrice;
    private TextView mChildTotalPrice;
    private TextView mTotalPrice;
    /**
     * Null until the first successful request; onResume uses this to choose between loading and
     * rebinding.
     */
    private SelfTourOrderDetailsResponse mDetailsResponse;
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Returns 0 before any response or when the server sent no persons, so getView never
            // reads a missing list.
            return mDetailsResponse == null || mDetailsResponse.getPersons() == null ?
                    0 : mDetailsResponse.getPersons().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // New rows hide both arrows once; recycled rows keep that state through the holder
                // stored as the tag.
                convertView = View.inflate(SelfTourOrderDetailsActivity.this, R.layout.act_add_person_item_view, null);
                viewHolder = new ViewHolder();
                viewHolder.initItemView(convertView);
                viewHolder.mRightArrow.setVisibility(View.INVISIBLE);
                viewHolder.mRightArrow1.setVisibility(View.INVISIBLE);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Rows are display-only, so hints are cleared and the three inputs disabled on every
            // bind, recycled rows included.
            viewHolder.mNameInput.setHint(""); //不显示hint文本
            viewHolder.mPhoneInput.setHint("");
            viewHolder.mCardNumInput.setHint("");
            viewHolder.mNameInput.setEnabled(false);
            viewHolder.mPhoneInput.setEnabled(false);
            viewHolder.mCardNumInput.setEnabled(false);
            PersonResult person = mDetailsResponse.getPersons().get(position);
            viewHolder.mPersonCount.setText(TextUtils.isEmpty(person.getName()) ? "" : person.getName());
            List<PersonResult.PersonInfo> personInfoList = person.getItems();
            // Every field is reset to its default before the keys are applied, because a recycled
            // row would otherwise keep the previous traveller's values for any key this person
            // lacks.
            viewHolder.mNameInput.setText("");
            viewHolder.mCardType.setText("身份证");
            viewHolder.mCardNumInput.setText("");
            viewHolder.mPhoneInput.setText("");
            viewHolder.mSexType.setText("男");
            // Keys are matched exactly and unknown keys are ignored; if a key repeats, the last
            // value wins. For items name "" and sex "女", the name stays empty, sex shows "女" and
            // card type keeps "身份证".
            for (int i = 0; i < personInfoList.size(); i++) {
                PersonResult.PersonInfo personInfo = personInfoList.get(i);
                if ("姓名".equals(personInfo.getKey())) {
                    viewHolder.mNameInput.setText(TextUtils.isEmpty(personInfo.getValue()) ? "" : personInfo.getValue());
                } else if ("证件".equals(personInfo.getKey())) {
                    // An empty card type or sex value falls back to the same defaults set above
                    // rather than to blank text.
                    viewHolder.mCardType.setText(TextUtils.isEmpty(personInfo.getValue()) ? "身份证" : personInfo.getValue());
                } else if ("证件号码".equals(personInfo.getKey())) {
                    viewHolder.mCardNumInput.setText(TextUtils.isEmpty(personInfo.getValue()) ? "" : personInfo.getValue());
                } else if ("手机".equals(personInfo.getKey())) {
                    viewHolder.mPhoneInput.setText(TextUtils.isEmpty(personInfo.getValue()) ? "" : personInfo.getValue());
                } else if ("性别".equals(personInfo.getKey())) {
                    viewHolder.mSexType.setText(TextUtils.isEmpty(personInfo.getValue()) ? "男" : personInfo.getValue());
                }
            }

            return convertView;
        }

        // Caches the row's child views so findViewById runs once per inflated row.
        class ViewHolder {
            private TextView mPersonCount;
            private EditText mNameInput;
            private TextView mCardType;
            private EditText mCardNumInput;
            private EditText mPhoneInput;
            private View mRightArrow;
            private View mRightArrow1;
            private TextView mSexType;

            public void initItemView(View view) {
                mPersonCount = (TextView) view.findViewById(R.id.person_count);
                mNameInput = (EditText) view.findViewById(R.id.name_input);
                mCardType = (TextView) view.findViewById(R.id.card_type);
                mCardNumInput = (EditText) view.findViewById(R.id.card_num);
                mPhoneInput = (EditText) view.findViewById(R.id.phone_input);
                mRightArrow = view.findViewById(R.id.right_arrow);
                mRightArrow1 = view.findViewById(R.id.right_arrow1);
                mSexType = (TextView) view.findViewById(R.id.sex_type);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logged-out user is sent to the login screen and this activity finishes without
        // building any views.
        if (!AccountHelp.isUserLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            mOrderID = getIntent().getIntExtra(ORDER_ID, 0);
            mContentView = View.inflate(this, R.layout.selftour_order_details_view, null);
            mListView = (ListView) mContentView.findViewById(R.id.list_view);
            mListView.setFooterDividersEnabled(false);
            mListView.setHeaderDividersEnabled(false);
            mListView.setVerticalScrollBarEnabled(false);
            // The header layout holds the order, status and price views that updateView looks up,
            // so they scroll with the traveller rows.
            mListView.addHeaderView(View.inflate(this, R.layout.selftour_order_details_head_view, null));
            // A blank 42 dp footer leaves space at the end of the list, presumably for the bottom
            // button area.
            View bottomView = new View(this);
            bottomView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, (int) MyAppUtils.convertToDp(42)));
            mListView.addFooterView(bottomView);
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * Must run after setContentView(mContentView), since it resolves views from the window, and
     * before setActDetailsResult, which uses the TextView fields assigned here.
     */
    private void updateView() {
        if (null != mDetailsResponse) {
            mOrderStatus = (TextView) findViewById(R.id.order_status);
            mRefundBtn = (RoundAngleTextView) findViewById(R.id.refund_btn);
            // Only waiting-for-payment and paid orders show the bottom button; every other status
            // hides both the area and the button.
            switch (mDetailsResponse.getStatus()) {
                case ActStatus.ORDER_WAIT_PAY:  //待付款
                    findViewById(R.id.bottom_area).setVisibility(View.VISIBLE);
                    mRefundBtn.setVisibility(View.VISIBLE);
                    mRefundBtn.setTextColor(mDetailsResponse.getStateRelatedColor());
                    mRefundBtn.setBackgroundColor(0);
                    // setOnClickListener below marks the view clickable again, so the button still
                    // responds to taps.
                    mRefundBtn.setClickable(false);
                    mRefundBtn.getRoundAngle().setRoundSize((int) MyAppUtils.convertToDp(2));
                    mRefundBtn.getRoundAngle().setBorderPaint((int) MyAppUtils.convertToDp(1), mDetailsResponse.getStateRelatedColor());
                    mRefundBtn.setText("继续支付");
                    mRefundBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Continuing payment hands only the order id to the checkout screen.
                            Intent intent = new Intent(SelfTourOrderDetailsActivity.this, SelfTourCheckOutActivity.class);
                            intent.putExtra(ORDER_ID, mOrderID);
                            SelfTourOrderDetailsActivity.this.startActivity(intent);
                        }
                    });
                    break;
                case ActStatus.ORDER_PAYED: //已支付
                    findViewById(R.id.bottom_area).setVisibility(View.VISIBLE);
                    mRefundBtn.setVisibility(View.VISIBLE);
                    mRefundBtn.setTextColor(mDetailsResponse.getStateRelatedColor());
                    mRefundBtn.setBackgroundColor(0);
                    mRefundBtn.setClickable(false);
                    mRefundBtn.getRoundAngle().setRoundSize((int) MyAppUtils.convertToDp(2));
                    mRefundBtn.getRoundAngle().setBorderPaint((int) MyAppUtils.convertToDp(1), mDetailsResponse.getStateRelatedColor());
                    mRefundBtn.setText("申请退款");
                    mRefundBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Refunds go through a confirmation dialog first, so one tap never
                            // sends the request.
                            showRefundDialog();
                        }
                    });
                    break;
                default:
                    findViewById(R.id.bottom_area).setVisibility(View.GONE);
                    mRefundBtn.setVisibility(View.GONE);
                    break;
            }
            mOrderStatus.setText(mDetailsResponse.getStatusName());
            mOrderNum = (TextView) findViewById(R.id.order_num);
            mOrderTime = (TextView) findViewById(R.id.order_time);
            mActName = (TextView) findViewById(R.id.act_name);
            mActLocation = (TextView) findViewById(R.id.location);
            mActOrganization = (TextView) findViewById(R.id.organization);
            mActTime = (TextView) findViewById(R.id.acttime);
            mAdultPrice = (TextView) findViewById(R.id.adult_price);
            mAdultTotalPrice = (TextView) findViewById(R.id.adult_count);
            mChildPrice = (TextView) findViewById(R.id.child_price);
            mChildTotalPrice = (TextView) findViewById(R.id.child_count);
            mTotalPrice = (TextView) findViewById(R.id.total_price);
            mContactView = findViewById(R.id.contact_item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume starts the request through the loading view; later resumes reuse the
        // cached response and rebind without a new request.
        if (mDetailsResponse == null) { //请求网络数据
            addContentLoadingView(getResponseTask());
        } else {
            setContentView(mContentView);
            updateView();
            setActDetailsResult();
        }
    }

    @Nullable
    @Override
    public String getActivityId() {
        // When the base class gives no id, one is built from the order-detail scheme URI, for
        // example order 123 yields the URI for "123".
        String activityId = super.getActivityId();
        if (TextUtils.isEmpty(activityId)) {
            activityId = AppSchemeBridge.createSelfTourOrderDetailUri(mOrderID + "")
                    .toString();
        }
        return activityId;
    }

    private ResponseTask getResponseTask() {
        // Each call creates a new task; on success it replaces the shared response and redoes the
        // same show-and-bind sequence as onResume.
        return new ResponseTask<SelfTourOrderDetailsResponse>(this, new SelfTourOrderDetailsRequest(mOrderID)) {

            @Override
            protected void onPostExecuteSuc(RestResponse<SelfTourOrderDetailsResponse> result) {
                mDetailsResponse = result.getResponse();
                setContentView(mContentView);
                updateView();
                setActDetailsResult();
            }
        };
    }

    @Override
    protected void onBroadcastSelfTourOrder(Uri uri, String cmd, String orderIdStr) {
        int orderId = 0;
        // A non-numeric order id in the broadcast is ignored.
        try {
            orderId = Integer.parseInt(orderIdStr);
        } catch (NumberFormatException e) {
            return;
        }

        // Only broadcasts for the order on screen trigger a reload, which runs without a toast.
        if (mOrderID == orderId) {
            getResponseTask()
                    .setToast(false)
                    .execute();
        }
    }

    private void setActDetailsResult() {
        // Binding needs at least two info groups: index 0 holds contact items and index 1 holds
        // price items; with fewer, none of these fields are filled.
        if (mDetailsResponse != null && mDetailsResponse.getInfos().size() > 1) {

            final ActInfoResult contactInfo = mDetailsResponse.getInfos().get(0);
            final ActInfoResult priceInfo = mDetailsResponse.getInfos().get(1);
            mOrderNum.setText(mDetailsResponse.getOrderNo());
            mOrderTime.setText(mDetailsResponse.getOrderCreateTime());
            mActName.setText(mDetailsResponse.getActName());
            mActLocation.setText(mDetailsResponse.getDestArea());
            mActOrganization.setText(mDetailsResponse.getOrgName());
            mActTime.setText(mDetailsResponse.getActStartEndTime());
            mContactView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dials the value of the first contact item, read when the user clicks rather
                    // than when the listener is attached.
                    if (contactInfo != null && contactInfo.getItems().get(0) != null) {
                        CommonUtil.call(v.getContext(), contactInfo.getItems().get(0).getValue());
                    }
                }
            });

            List<ActInfoResult.InfoItem> infoItemList = priceInfo.getItems();
            for (int i = 0; i < infoItemList.size(); i++) {
                ActInfoResult.InfoItem infoItem = infoItemList.get(i);
                // Price items are matched by key: child, adult and total; other keys are ignored.
                if ("儿童".equals(infoItem.getKey())) {
                    // An empty child value hides the child rows; a non-empty one shows them, with
                    // "0元" as the price when the content is empty.
                    if (TextUtils.isEmpty(infoItem.getValue())) { //儿童数量为0时， 屏蔽儿童部分
                        setChildItemVisibility(false);
                    } else {
                        setChildItemVisibility(true);
                        mChildPrice.setText(TextUtils.isEmpty(infoItem.getContent()) ? "0元" : infoItem.getContent());
                        mChildTotalPrice.setText(infoItem.getValue());
                    }
                } else if ("成人".equals(infoItem.getKey())) {
                    // For adults the content is the unit price and the value the count, mirroring
                    // the child rows.
                    mAdultPrice.setText(infoItem.getContent());
                    mAdultTotalPrice.setText(infoItem.getValue());
                } else if ("总计".equals(infoItem.getKey())) {
                    mTotalPrice.setText(infoItem.getValue());
                }
            }
        }
    }

    /**
     * Switches the divider, child row, price and count together so they are never partly shown.
     */
    private void setChildItemVisibility(boolean status) {
        findViewById(R.id.line1).setVisibility(status ? View.VISIBLE : View.GONE);
        findViewById(R.id.child_item).setVisibility(status ? View.VISIBLE : View.GONE);
        findViewById(R.id.child_price).setVisibility(status ? View.VISIBLE : View.GONE);
        findViewById(R.id.child_count).setVisibility(status ? View.VISIBLE : View.GONE);
    }

    //申请退款
    private void showRefundDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.Commons_Prompt)
                .setMessage("确定取消本次活动，申请退款吗？")
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancel only closes the dialog; no request is sent.
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        refund();
                    }
                })
                .show();
    }


    /**
     * Sends the refund request with a progress dialog; on success it opens the status screen for
     * this order with isRefund set, and leaves this page's data as it is.
     */
    private void refund() {
        new ResponseTask<SelfTourApplyRefundResponse> (this, new SelfTourApplyRefundRequest(mOrderID)) {

            @Override
            protected void onPostExecuteSuc(RestResponse<SelfTourApplyRefundResponse> result) {
                Intent intent = new Intent(SelfTourOrderDetailsActivity.this, SelfTourCheckStatusActivity.class);
                intent.putExtra(SelfTourOrderDetailsActivity.ORDER_ID, mOrderID);
                intent.putExtra("isRefund", true);
                startActivity(intent);
            }
        } .setProgressDialog().execute();
    }
}
