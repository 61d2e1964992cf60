/*
 * Order-entry screen for signing up to one self-drive activity whose int id arrives as an intent
 * extra. onCreate sends a logged-out user to login and closes, and it also closes when the id is
 * missing; otherwise it builds the views and the details request. onResume loads the activity
 * details while none are held yet, showing a loading state, and on success fills in the costs and
 * the header and adds the first adult form. Every adult is a form view in mContent bound to one
 * RegPersonResult in mRegResult, while children are only a count. The next button checks the
 * forms, posts the order and, on success, opens the checkout screen with the returned order id.
 */
package com.garrinor.shijia.aftermarket.selftour;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.task.ResultAsyncTask;
import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.selftour.model.RegPersonResult;
import com.garrinor.shijia.aftermarket.selftour.model.SelfTourActDetailsRequest;
import com.garrinor.shijia.aftermarket.selftour.model.SelfTourActDetailsResponse;
import com.garrinor.shijia.aftermarket.selftour.model.SelfTourAddOrderRequest;
import com.garrinor.shijia.aftermarket.selftour.model.SelfTourAddOrderResponse;
import com.garrinor.shijia.aftermarket.selftour.model.SelfTourRegResult;
import com.garrinor.shijia.aftermarket.selftour.views.ActOrgCostHeadView;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppSchemeBridge;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.framework.common.views.TextWatchEditText;
import com.garrinor.shijia.user.account.LoginActivity;

import java.util.concurrent.Callable;

public class SelfTourAddOrderActivity extends AppActivity implements View.OnClickListener {
    public static final String ACT_ID = "actId";

    private TopBarContain mTopBarContain;
    private SelfTourActDetailsRequest mRequest;
    private ActOrgCostHeadView mOrgHeadView;
    private LinearLayout mContent;
    private TextView mTotalPriceTxt;
    private Button mNextBtn;
    private View mContentView;

    /**
     * -1 marks a missing extra, which makes onCreate finish the activity.
     */
    private int mActID;
    /**
     * The name and id arrays are parallel and the sex arrays are too; a stored card type or sex is
     * later parsed as an int and used as an index into the matching name array.
     */
    private String[] mCardNameArray;
    private String[] mCardIDArray;
    private String[] mSexTypeArray;
    private String[] mSexTypeIdArray;

    /**
     * Null until details load; onResume uses that null to decide whether to start the load.
     */
    private SelfTourActDetailsResponse mActDetailsResponse;
    /**
     * Holds the costs, the adult and child counts and the person list sent with the order.
     */
    private SelfTourRegResult mRegResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logged-out user is sent to login and this activity closes before any view or request
        // is built.
        if (!AccountHelp.isUserLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            mActID = getIntent().getIntExtra(ACT_ID, -1);
            if (mActID == -1) {
                finish();
            } else {
                mTopBarContain = new TopBarContain(this)
                        .setLeftBack()
                        .setTitle("填写订单");
                setContentView(mTopBarContain);
                mCardNameArray = getResources().getStringArray(R.array.card_type_name_array);
                mCardIDArray = getResources().getStringArray(R.array.card_type_id_array);
                mSexTypeArray = getResources().getStringArray(R.array.sex_type_array);
                mSexTypeIdArray = getResources().getStringArray(R.array.sex_type_id_array);
                // The form view is inflated here but shown only after the details load succeeds in
                // onResume.
                mContentView = View.inflate(this, R.layout.activity_self_tour_add_order_view, null);
                initView(mContentView);
                mRequest = new SelfTourActDetailsRequest(mActID);
                mRegResult = new SelfTourRegResult();
            }
        }

    }

    @Nullable
    @Override
    public String getActivityId() {
        String activity = super.getActivityId();
        if(TextUtils.isEmpty(activity)){
            activity = AppSchemeBridge.createSelfTourAddUri(mActID+"").toString();
        }
        return activity;
    }

    private void initView(View contentView) {
        mTotalPriceTxt = (TextView) contentView.findViewById(R.id.total_price);
        mNextBtn = (Button) contentView.findViewById(R.id.next_btn);
        mContent = (LinearLayout) contentView.findViewById(R.id.content);
        mOrgHeadView = (ActOrgCostHeadView) contentView.findViewById(R.id.head_view);
        mNextBtn.setOnClickListener(this);
        // The four count buttons in the header and the next button are all routed to onClick by
        // view id.
        mOrgHeadView.findViewById(R.id.adult_sub).setOnClickListener(this);
        mOrgHeadView.findViewById(R.id.adult_add).setOnClickListener(this);
        mOrgHeadView.findViewById(R.id.child_sub).setOnClickListener(this);
        mOrgHeadView.findViewById(R.id.child_add).setOnClickListener(this);
    }

    private void setActDetailsResult() {
        mRegResult.setActId(mActID);
        try {
            // A cost that fails to parse counts as 0, so the total is still computed; for example
            // "abc" gives 0.0.
            mRegResult.setAdultCost(Double.parseDouble(mActDetailsResponse.getModel().getAdultCost()));
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            mRegResult.setAdultCost(0D);
        }
        try {
            mRegResult.setChildCost(Double.parseDouble(mActDetailsResponse.getModel().getChildCost()));
        } catch (NumberFormatException ex) {
            mRegResult.setChildCost(0D);
        }
        // The header receives the raw cost strings, so it shows them as the server sent them even
        // when parsing fell back to 0.
        mOrgHeadView.updateHeadView(mActDetailsResponse.getModel().getName(),
                mActDetailsResponse.getModel().getDestArea(),
                mActDetailsResponse.getModel().getActStartEndTime(),
                mActDetailsResponse.getModel().getOrgName(),
                mActDetailsResponse.getModel().getAdultCost(),
                mActDetailsResponse.getModel().getChildCost());
        // Every order starts with one adult form.
        addPeron(false);
    }

    /**
     * false adds an adult form and its person; true only increments the child count. Both
     * recompute the total.
     */
    private void addPeron(boolean isAddChild) {
        if (mRegResult != null) {
            if (!isAddChild) {
                RegPersonResult person = new RegPersonResult();
                // New persons default to the first card type id and the first sex id.
                person.setCardType(mCardIDArray[0]);
                person.setSex(mSexTypeIdArray[0]);
                mRegResult.getPersons().add(person);
                addPersonInfoView(person);
                // The adult count is kept equal to the number of persons in the list.
                mRegResult.setAdultNum(mRegResult.getPersons().size());
                mOrgHeadView.setAdultCountTxt(mRegResult.getPersons().size());
            } else {
                int count = mRegResult.getChildNum();
                mRegResult.setChildNum(count + 1);
                mOrgHeadView.setChildCountTxt(count + 1);
            }
            // For example, an adult cost of 200 with 2 adults plus a child cost of 100 with 1
            // child gives 500, shown as "￥500.00元".
            double totalPrice = mRegResult.getAdultCost() * mRegResult.getAdultNum() + mRegResult.getChildCost() * mRegResult.getChildNum();
            mTotalPriceTxt.setText(String.format("￥%.2f元", totalPrice));
        } else {
            mOrgHeadView.setAdultCountTxt(0);
        }
    }

    private void subPerson(boolean isAddChild) {
        if (mRegResult != null) {
            if (!isAddChild) {
                if (!mRegResult.getPersons().isEmpty()) {
                    // Drops the last person; the loop below then removes trailing form views until
                    // the view count matches the person list.
                    mRegResult.getPersons().remove(mRegResult.getPersons().size() - 1);
                }
                while (mContent.getChildCount() > 0
                        && mRegResult.getPersons().size() < mContent.getChildCount()) {
                    int viewIndex = mContent.getChildCount() - 1;
                    mContent.removeViewAt(viewIndex);
                }
                mRegResult.setAdultNum(mRegResult.getPersons().size());
                mOrgHeadView.setAdultCountTxt(mRegResult.getPersons().size());
                // At least one adult form is kept: when none remain, one is re-added, which also
                // recomputes the total, so the method returns here.
                if (mContent.getChildCount() == 0) {
                    addPeron(false);
                    return;
                }
            } else {
                int count = mRegResult.getChildNum();
                // The child count never goes below 0.
                count = Math.max(0, count - 1);
                mRegResult.setChildNum(count);
                mOrgHeadView.setChildCountTxt(count);
            }
            double totalPrice = mRegResult.getAdultCost() * mRegResult.getAdultNum() + mRegResult.getChildCost() * mRegResult.getChildNum();
            mTotalPriceTxt.setText(String.format("￥%.2f元", totalPrice));
        }
    }

    private void addPersonInfoView(final RegPersonResult person) {
        View itemView = View.inflate(this, R.layout.act_add_person_item_view, null);
        // The view is added before the title is set, so getChildCount gives this form's 1-based
        // number.
        mContent.addView(itemView);
        TextView personCount = (TextView) itemView.findViewById(R.id.person_count);
        TextWatchEditText nameInput = (TextWatchEditText) itemView.findViewById(R.id.name_input);
        final TextView cardType = (TextView) itemView.findViewById(R.id.card_type);
        TextWatchEditText cardNumInput = (TextWatchEditText) itemView.findViewById(R.id.card_num);
        TextWatchEditText phoneInput = (TextWatchEditText) itemView.findViewById(R.id.phone_input);
        final TextView sexType = (TextView) itemView.findViewById(R.id.sex_type);
        cardType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCardSelectDialog(person, cardType);
            }
        });
        sexType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSexSelectDialog(person, sexType);
            }
        });
        // The watchers write straight into the person object, so the person list always holds the
        // typed text and nothing is read back from the views before submitting.
        cardNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                person.setIdCard(s.toString());
            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                person.setName(s.toString());
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                person.setPhone(s.toString());
            }
        });
        personCount.setText(getResources().getString(R.string.act_order_list_item_title, mContent.getChildCount()));
        // These setText calls fire the watchers above, which write the same values back into
        // person.
        nameInput.setText(TextUtils.isEmpty(person.getName()) ? "" : person.getName());
        // The stored card type is parsed as an index and capped at the last name, e.g. a value of
        // 5 with 3 names shows index 2.
        int arryIndex = Math.min(mCardNameArray.length - 1, Integer.parseInt(person.getCardType()));
        cardType.setText(mCardNameArray[arryIndex]);
        arryIndex = Math.min(mSexTypeArray.length - 1, Integer.parseInt(person.getSex()));
        sexType.setText(mSexTypeArray[arryIndex]);
        cardNumInput.setText(TextUtils.isEmpty(person.getIdCard()) ? "" : person.getIdCard());
        phoneInput.setText(TextUtils.isEmpty(person.getPhone()) ? "" : person.getPhone());
    }

    private void showSexSelectDialog(final RegPersonResult person, final View txtView) {
        new AlertDialog.Builder(this)
                .setTitle("选择性别")
                .setItems(mSexTypeArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the chosen position as a string, the same form that
                        // addPersonInfoView parses back into an index.
                        person.setSex(String.valueOf(which));
                        ((TextView) txtView).setText(mSexTypeArray[which]);
                    }
                })
                .show()
                .setCanceledOnTouchOutside(true);
    }

    //证件类型选择
    private void showCardSelectDialog(final RegPersonResult person, final View txtView) {
        new AlertDialog.Builder(this)
                .setTitle("选择证件类型")
                .setItems(mCardNameArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        person.setCardType(String.valueOf(which));
                        ((TextView) txtView).setText(mCardNameArray[which]);
                    }
                })
                .show()
                .setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Details are requested only while none are held, so later resumes keep the entered forms.
        if (mActDetailsResponse == null) {
            mTopBarContain.setContentViewLoading(new Callable<ResultAsyncTask>() {
                @Override
                public ResultAsyncTask call() throws Exception {
                    return new ResponseTask<SelfTourActDetailsResponse>(SelfTourAddOrderActivity.this, mRequest) {
                        @Override
                        protected void onPostExecuteSuc(RestResponse<SelfTourActDetailsResponse> result) {
                            // When the response is null, the loaded content is not shown.
                            mActDetailsResponse = result.getResponse();
                            if (mActDetailsResponse != null) {
                                setActDetailsResult();
                                mTopBarContain.setContentView(mContentView);
                            }
                        }
                    }.setToast(false);
                }
            });
        }
    }

    private void infoIllegalCheck() {
        boolean hasPhone = false;
        // Stops at the first person missing a name or ID number, with a 1-based toast, e.g. the
        // second person gives "请输入第2位游客信息".
        for (int i = 0; i < mRegResult.getPersons().size(); i++) {
            RegPersonResult person = mRegResult.getPersons().get(i);
            if (!TextUtils.isEmpty(person.getPhone())) {
                hasPhone = true;
            }
            if (TextUtils.isEmpty(person.getName()) || TextUtils.isEmpty(person.getIdCard())) {
                Toast.makeText(this, String.format("请输入第%d位游客信息", i + 1), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Resyncs the adult count with the person list before it is sent.
        mRegResult.setAdultNum(mRegResult.getPersons().size());
        // At least one person in the list must have a phone number.
        if (!hasPhone) {
            Toast.makeText(this, "至少填写一个手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        requestAddTourOrder();
    }

    private void requestAddTourOrder() {
        new ResponseTask<SelfTourAddOrderResponse>(this,
                new SelfTourAddOrderRequest(mRegResult.getActId(),
                        mRegResult.getAdultNum(),
                        mRegResult.getChildNum(),
                        mRegResult.getPersons())) {
            @Override
            protected void onPostExecuteSuc(RestResponse<SelfTourAddOrderResponse> result) {
                // A null result, a null body or addState false all end in the failure toast.
                if (result != null && result.getResponse() != null) {
                    SelfTourAddOrderResponse resultData = result.getResponse();
                    if (resultData.isAddState()) {
                        Intent intent = new Intent(SelfTourAddOrderActivity.this, SelfTourCheckOutActivity.class);
                        // Passes the new order id to the checkout screen under the "orderId" key.
                        intent.putExtra("orderId", resultData.getOrderId());
                        startActivity(intent);
                        return;
                    }
                }
                Toast.makeText(SelfTourAddOrderActivity.this, "活动报名失败，请重试!", Toast.LENGTH_SHORT).show();
            }
        }.setProgressDialog().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adult_add:
                addPeron(false);
                break;
            case R.id.adult_sub:
                subPerson(false);
                break;
            case R.id.child_add:
                addPeron(true);
                break;
            case R.id.child_sub:
                subPerson(true);
                break;
            case R.id.next_btn:
                infoIllegalCheck();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation and finishes only on OK; super.onBackPressed is never called,
        // so cancelling or tapping outside keeps the page.
        new AlertDialog.Builder(this)
                .setTitle(R.string.Commons_Prompt)
                .setMessage("确定离开当前页面？")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SelfTourAddOrderActivity.this.finish();
                    }
                })
                .show()
                .setCanceledOnTouchOutside(true);
    }
}
