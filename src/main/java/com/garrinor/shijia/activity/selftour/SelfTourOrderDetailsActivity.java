/*
 * Shows one self-tour order, loading its details from the server for the order id passed in the
 * launching intent and laying them out as a header, a list of participant rows and a bottom action
 * button. onCreate builds the list, header and adapter but binds no data. onResume either shows a
 * loading state that runs the fetch task, or, when a response is already cached in
 * mDetailsResponse, rebinds it at once. Each successful fetch stores the response, attaches the
 * content view, then runs updateView before setActDetailsResult, because the latter writes into
 * TextView fields that updateView looks up. A broadcast about the same order triggers a silent
 * refetch, and status 0 or 1 offers continued payment or a confirmed refund request.
 */
package com.garrinor.shijia.activity.selftour;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.task.ResultAsyncTask;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.BroadcastReceiveActivity;
import com.garrinor.shijia.activity.common.LoginActivity;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.selftour.ActInfoResult;
import com.garrinor.shijia.model.selftour.PersonResult;
import com.garrinor.shijia.model.selftour.SelfTourApplyRefundRequest;
import com.garrinor.shijia.model.selftour.SelfTourApplyRefundResponse;
import com.garrinor.shijia.model.selftour.SelfTourOrderDetailsRequest;
import com.garrinor.shijia.model.selftour.SelfTourOrderDetailsResponse;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.utils.MyUtil;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.views.roundangle.RoundAngleTextView;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 订单详情
 */
public class SelfTourOrderDetailsActivity extends BroadcastReceiveActivity {
    /**
     * Intent extra key for the order id; missing extras give 0. The refund flow also uses it to
     * pass the id to the status screen.
     */
    public static final String ORDER_ID = "orderId";
    private TopBarContain mTopBarContain;
    private View mContentView;
    /**
     * Id of the order shown here; incoming broadcasts are compared against it to decide whether to
     * reload.
     */
    private int mOrderID;
    private ListView mListView;
    /**
     * Latest fetched details, null until the first fetch succeeds; onResume tests this to choose
     * between loading and rebinding.
     */
    private SelfTourOrderDetailsResponse mDetailsResponse;
    /**
     * Header views stay null until updateView looks them up after the first response is bound.
     */
    private TextView mOrderStatus,mOrderNum,mOrderTime,mActName,mActLocation,
            mActOrganization,mActTime,mAdultPrice,mAdultTotalPrice,
            mChildPrice,mChildTotalPrice,mTotalPrice;
    private RoundAngleTextView mRefundBtn;
    private View mContactView;
    /**
     * One row per participant, read straight from mDetailsResponse; the count is 0 before data
     * arrives or when persons is null.
     */
    private BaseAdapter mAdapter=new BaseAdapter() {
        @Override
        public int getCount() {
            return (mDetailsResponse == null || mDetailsResponse.getPersons()==null)
                    ?0
                    :mDetailsResponse.getPersons().size();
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
            // A row is inflated only when none is recycled, so the arrows are hidden once per row
            // here; these rows never show them.
            if (convertView == null) {
                convertView = View.inflate(SelfTourOrderDetailsActivity.this, R.layout.act_add_person_item_view, null);
                viewHolder=new ViewHolder();
                viewHolder.initItemView(convertView);
                viewHolder.mRightArrow.setVisibility(View.INVISIBLE);
                viewHolder.mRightArrow1.setVisibility(View.INVISIBLE);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The rows reuse an editable input layout but only display data, so hints are cleared
            // and inputs disabled on every bind.
            viewHolder.mNameInput.setHint("");
            viewHolder.mPhoneInput.setHint("");
            viewHolder.mCardNumInput.setHint("");

            viewHolder.mNameInput.setEnabled(false);
            viewHolder.mPhoneInput.setEnabled(false);
            viewHolder.mCardNumInput.setEnabled(false);

            // getCount is nonzero only when the response and its persons list are non-null, so
            // this lookup stays within that list.
            PersonResult person = mDetailsResponse.getPersons().get(position);
            viewHolder.mPersonCount.setText(
                    TextUtils.isEmpty(person.getName()) ? "" : person.getName()
            );

            List<PersonResult.PersonInfo> personInfoList = person.getItems();
            // Every field is reset before the loop because a recycled row still holds the previous
            // person's text. A key missing from items would otherwise show stale values. The
            // defaults are 身份证 for card type and 男 for sex.
            viewHolder.mNameInput.setText("");
            viewHolder.mCardType.setText("身份证");
            viewHolder.mCardNumInput.setText("");
            viewHolder.mPhoneInput.setText("");
            viewHolder.mSexType.setText("男");
            // Items are matched by their Chinese label, and unknown keys are ignored; if a key
            // repeats, the last one wins. Example: items [姓名="A", 手机=""] show name "A" and leave
            // the phone at "".
            for (int i=0; i<personInfoList.size(); i++) {
                PersonResult.PersonInfo personInfo = personInfoList.get(i);
                if ("姓名".equals(personInfo.getKey())) {
                    viewHolder.mNameInput.setText(
                            TextUtils.isEmpty(personInfo.getValue()) ? "" : personInfo.getValue());
                } else if ("证件".equals(personInfo.getKey())) {
                    viewHolder.mCardType.setText(
                            TextUtils.isEmpty(personInfo.getValue()) ? "身份证" : personInfo.getValue());
                } else if ("证件号码".equals(personInfo.getKey())) {
                    viewHolder.mCardNumInput.setText(
                            TextUtils.isEmpty(personInfo.getValue()) ? "" : personInfo.getValue());
                } else if ("手机".equals(personInfo.getKey())) {
                    viewHolder.mPhoneInput.setText(
                            TextUtils.isEmpty(personInfo.getValue()) ? "" : personInfo.getValue());
                } else if ("性别".equals(personInfo.getKey())) {
                    viewHolder.mSexType.setText(
                            TextUtils.isEmpty(personInfo.getValue()) ? "男" : personInfo.getValue());
                }
            }
            return convertView;
        }

        // Caches the child views of one inflated row so rebinding skips findViewById.
        class ViewHolder {
            private TextView mCardType, mPersonCount, mSexType;
            private EditText mNameInput, mPhoneInput, mCardNumInput;
            private View mRightArrow, mRightArrow1;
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
        // Without a login this opens the login screen and finishes before anything is inflated.
        // Finishing inside onCreate skips onStart and onResume, so onResume never touches the null
        // mTopBarContain.
        if (!AccountHelp.isUserLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        mOrderID = getIntent().getIntExtra(ORDER_ID, 0);
        // The top bar container is the activity content. The inflated details layout is kept in
        // mContentView and handed to it only once data exists.
        mTopBarContain = new TopBarContain(this).setLeftBack().setTitle("订单详细");
        setContentView(mTopBarContain);

        mContentView=View.inflate(this, R.layout.selftour_order_details_view, null);

        mListView = (ListView) mContentView.findViewById(R.id.list_view);
        mListView.setFooterDividersEnabled(false);
        mListView.setHeaderDividersEnabled(false);
        mListView.setVerticalScrollBarEnabled(false);

        // The header holds the order and price fields that updateView and setActDetailsResult
        // later find by id.
        mListView.addHeaderView(View.inflate(this, R.layout.selftour_order_details_head_view, null));

        //添加底部
        View bottomView1 = new View(this);
        // Adds an empty footer with height MyApp.convertToDp(42), so the list ends with blank
        // space. A ListView child needs AbsListView.LayoutParams.
        bottomView1.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) MyApp.convertToDp(42)));
        mListView.addFooterView(bottomView1);

        mListView.setAdapter(mAdapter);
    }

    /**
     * This runs after mContentView has been attached to mTopBarContain, so the activity-wide
     * findViewById can reach the header views. It picks the bottom button for the order status,
     * then looks up the header TextViews for setActDetailsResult.
     */
    private void updateView() {
        if (mDetailsResponse == null) return;

        mOrderStatus = (TextView) findViewById(R.id.order_status);
        mRefundBtn=(RoundAngleTextView) findViewById(R.id.refund_btn);
        // Status 0 offers continued payment, status 1 offers a refund request, and any other
        // status hides the bottom area and the button. Both visible cases draw an outlined button
        // in the state color over a transparent background.
        switch (mDetailsResponse.getStatus()) {
            case 0:
                findViewById(R.id.bottom_area).setVisibility(View.VISIBLE);
                mRefundBtn.setVisibility(View.VISIBLE);
                mRefundBtn.setTextColor(mDetailsResponse.getStateRelatedColor());
                mRefundBtn.setBackgroundColor(Color.TRANSPARENT);
                mRefundBtn.setClickable(false);
                mRefundBtn.getRoundAngle().setRoundSize((int) MyApp.convertToDp(2));
                mRefundBtn.getRoundAngle().setBorderPaint((int) MyApp.convertToDp(1),
                        mDetailsResponse.getStateRelatedColor());
                mRefundBtn.setText("继续支付");
                // The checkout screen receives the same order id under the literal "orderId",
                // which equals ORDER_ID.
                mRefundBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SelfTourOrderDetailsActivity.this, SelfTourCheckOutActivity.class);
                        intent.putExtra("orderId", mOrderID);
                        SelfTourOrderDetailsActivity.this.startActivity(intent);
                    }
                });
                break;
            case 1:
                findViewById(R.id.bottom_area).setVisibility(View.VISIBLE);
                mRefundBtn.setVisibility(View.VISIBLE);
                mRefundBtn.setTextColor(mDetailsResponse.getStateRelatedColor());
                mRefundBtn.setBackgroundColor(Color.TRANSPARENT);
                mRefundBtn.setClickable(false);
                mRefundBtn.getRoundAngle().setRoundSize((int) MyApp.convertToDp(2));
                mRefundBtn.getRoundAngle().setBorderPaint((int) MyApp.convertToDp(1),
                        mDetailsResponse.getStateRelatedColor());
                mRefundBtn.setText("申请退款");
                mRefundBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A refund is never sent directly; it first goes through the confirmation
                        // dialog.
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

        // These lookups repeat on every rebind. Each call reassigns the fields from the current
        // view tree.
        mOrderNum=(TextView) findViewById(R.id.order_num);
        mOrderTime=(TextView) findViewById(R.id.order_time);
        mActName=(TextView) findViewById(R.id.act_name);
        mActLocation=(TextView) findViewById(R.id.location);
        mActOrganization=(TextView) findViewById(R.id.organization);
        mActTime=(TextView) findViewById(R.id.acttime);
        mAdultPrice=(TextView) findViewById(R.id.adult_price);
        mAdultTotalPrice=(TextView) findViewById(R.id.adult_count);
        mChildPrice=(TextView) findViewById(R.id.child_price);
        mChildTotalPrice=(TextView) findViewById(R.id.child_count);
        mTotalPrice=(TextView) findViewById(R.id.total_price);
        mContactView=findViewById(R.id.contact_item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On the first visit, or before any fetch has succeeded, the top bar shows a loading state
        // and receives a Callable that builds the fetch task. On later resumes the cached response
        // is rebound without refetching, and changes reach this screen through the order
        // broadcast.
        if (mDetailsResponse == null) {
            mTopBarContain.setContentViewLoading(new Callable<ResultAsyncTask>() {
                @Override
                public ResultAsyncTask call() throws Exception {
                    return getResponseTask();
                }
            });
        }else {
            mTopBarContain.setContentView(mContentView);
            updateView();
            setActDetailsResult();
        }
    }

    private ResponseTask getResponseTask () {
        // Each call builds a new request task for the current mOrderID.
        return new ResponseTask<SelfTourOrderDetailsResponse>(this, new SelfTourOrderDetailsRequest(mOrderID)){
            @Override
            protected void onPostExecuteSuc (RestResponse<SelfTourOrderDetailsResponse> result) {
                // The order of these steps matters. The content view is attached first so the id
                // lookups succeed, and updateView runs before setActDetailsResult, which needs the
                // fields it assigns.
                mDetailsResponse = result.getResponse();
                mTopBarContain.setContentView(mContentView);
                updateView();
                setActDetailsResult();
            }
        };
    }

    @Override
    protected void onBroadcastSelfTourOrder(Uri uri, String cmd, String orderIdStr) {
        // A non-numeric or null id makes parseInt throw NumberFormatException, and the broadcast
        // is ignored. Example: "12" when mOrderID is 12 triggers a reload.
        int orderId = 0;
        try {
            orderId = Integer.parseInt(orderIdStr);
        }catch (NumberFormatException e) {
            return;
        }

        if (mOrderID == orderId) {
            // Refetches without a toast. On success the new response replaces mDetailsResponse and
            // all views are rebound.
            getResponseTask().setToast(false).execute();
        }
    }


    private void setActDetailsResult() {
        // Expects infos to hold the contact block at index 0 and the price block at index 1. A
        // list with fewer than two entries is skipped.
        if (mDetailsResponse == null || mDetailsResponse.getInfos().size() < 2) return;
        //获取联系人和价钱信息
        final ActInfoResult contactInfo = mDetailsResponse.getInfos().get(0);
        ActInfoResult priceInfo = mDetailsResponse.getInfos().get(1);

        mOrderNum.setText(mDetailsResponse.getOrderNo());
        mOrderTime.setText(mDetailsResponse.getOrderCreateTime());
        mActName.setText(mDetailsResponse.getActName());
        mActLocation.setText(mDetailsResponse.getDestArea());
        mActOrganization.setText(mDetailsResponse.getOrgName());
        mActTime.setText(mDetailsResponse.getActStartEndTime());
        // Tapping the contact row dials the value of the contact block's first item.
        mContactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactInfo != null && contactInfo.getItems().get(0) != null) {
                    MyUtil.call(v.getContext(), contactInfo.getItems().get(0).getValue());
                }
            }
        });

        // Price items are matched by label: 儿童 for child, 成人 for adult and 总计 for total. Example:
        // 儿童 with value "2" and empty content shows the child row with price "0元" and "2" in
        // child_count. An empty value hides the child row, and with no 儿童 item its visibility is
        // left as it was.
        List<ActInfoResult.InfoItem> infoItemList = priceInfo.getItems();
        for (int i=0; i<infoItemList.size(); i++) {
            ActInfoResult.InfoItem infoItem = infoItemList.get(i);
            if ("儿童".equals(infoItem.getKey())) {
                if (TextUtils.isEmpty(infoItem.getValue())) {
                    setChildItemVisibility(false);
                } else {
                    setChildItemVisibility(true);
                    mChildPrice.setText(
                            TextUtils.isEmpty(infoItem.getContent()) ? "0元" : infoItem.getContent());
                    mChildTotalPrice.setText(infoItem.getValue());
                }
            } else if ("成人".equals(infoItem.getKey())) {
                mAdultPrice.setText(infoItem.getContent());
                mAdultTotalPrice.setText(infoItem.getValue());
            } else if ("总计".equals(infoItem.getKey())) {
                mTotalPrice.setText(infoItem.getValue());
            }
        }
    }

    /**
     * Shows or hides the divider and the three child views together, so the child price line never
     * appears half shown.
     */
    private void setChildItemVisibility(boolean status) {
        findViewById(R.id.line1).setVisibility(status ? View.VISIBLE : View.GONE);
        findViewById(R.id.child_item).setVisibility(status ? View.VISIBLE : View.GONE);
        findViewById(R.id.child_price).setVisibility(status ? View.VISIBLE : View.GONE);
        findViewById(R.id.child_count).setVisibility(status ? View.VISIBLE : View.GONE);
    }


    /**
     * The refund request is sent only on OK; cancel just dismisses the dialog.
     */
    private void showRefundDialog(){
        new AlertDialog.Builder(this)
                .setTitle(R.string.Commons_Prompt).setMessage("确定取消本次活动，申请退款吗？")
                .setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refund();
                    }
                }).show();
    }

    /**
     * Shows a progress dialog while the refund request runs. Once the server accepts it, this
     * opens the status screen with the order id and isRefund=true, and this screen stays on the
     * back stack.
     */
    private void refund() {
        new ResponseTask<SelfTourApplyRefundResponse>(
                this, new SelfTourApplyRefundRequest(mOrderID)){
            @Override
            protected void onPostExecuteSuc(RestResponse<SelfTourApplyRefundResponse> result) {
                Intent intent = new Intent(SelfTourOrderDetailsActivity.this,
                        SelfTourCheckStatusActivity.class);
                intent.putExtra(ORDER_ID, mOrderID);
                intent.putExtra("isRefund", true);
                startActivity(intent);
            }
        }.setProgressDialog().execute();
    }

}
