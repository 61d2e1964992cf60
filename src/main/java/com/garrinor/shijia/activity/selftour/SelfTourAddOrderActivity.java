/*
 * Collects registration details for one self-drive activity and submits an order for it. After a
 * login check and reading the activity id, the first resume loads the activity details. It then
 * fills the header with name, place, time, organiser and prices, and adds one empty adult form.
 * The adult buttons add or remove person forms, kept in step with mRegResult's person list; the
 * child buttons only change a counter; every change recomputes the total price. Text watchers and
 * selection dialogs write each form straight into its RegPersonResult. The next button validates
 * those entries and posts the order, opening the checkout screen with the returned order id on
 * success.
 */
package com.garrinor.shijia.activity.selftour;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.task.ResultAsyncTask;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.activity.common.LoginActivity;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.selftour.RegPersonResult;
import com.garrinor.shijia.model.selftour.SelfTourActDetailsRequest;
import com.garrinor.shijia.model.selftour.SelfTourActDetailsResponse;
import com.garrinor.shijia.model.selftour.SelfTourAddOrderRequest;
import com.garrinor.shijia.model.selftour.SelfTourAddOrderResponse;
import com.garrinor.shijia.model.selftour.SelfTourRegResult;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.views.ActOrgCostHeadView;
import com.garrinor.shijia.views.TextWatchEditText;

import java.util.concurrent.Callable;

public class SelfTourAddOrderActivity extends AppActivity implements View.OnClickListener {
    /**
     * Intent extra holding the activity id as an int; -1 stands for absent, and the screen closes
     * in that case.
     */
    public static final String ACT_ID = "actId";
    private TopBarContain mTopBarContain;
    private ActOrgCostHeadView mOrgHeadView;
    private TextView mTotalPriceTxt;
    private LinearLayout mContent;
    private Button mNextBtn;
    private SelfTourActDetailsRequest mRequest;
    private int mActID;
    private SelfTourActDetailsResponse mActDetailsResponse;
    /**
     * The order being built: activity id, per-head costs, adult and child counts, and the list of
     * adult persons, which matches the forms in mContent one to one.
     */
    private SelfTourRegResult mRegResult;
    private View mContentView;
    /**
     * Paired with mCardIDArray by index; mSexTypeArray and mSexTypeIdArray are paired the same
     * way.
     */
    private String[] mCardNameArray;
    private String[] mCardIDArray;
    private String[] mSexTypeArray;
    private String[] mSexTypeIdArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login, the screen is replaced by the login screen and nothing else is set up.
        if (!AccountHelp.isUserLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        mActID = getIntent().getIntExtra(ACT_ID, -1);
        if (mActID == -1) {
            finish();
            return;
        }
        mTopBarContain = new TopBarContain(this).setLeftBack().setTitle("填写订单");
        setContentView(mTopBarContain);
        mCardNameArray = this.getResources().getStringArray(R.array.card_type_name_array);
        mCardIDArray = this.getResources().getStringArray(R.array.card_type_id_array);
        mSexTypeArray = this.getResources().getStringArray(R.array.sex_type_array);
        mSexTypeIdArray = this.getResources().getStringArray(R.array.sex_type_id_array);

        // The form layout is inflated here but only shown after the details load in onResume.
        mContentView = View.inflate(this, R.layout.activity_self_tour_add_order_view, null);
        initView(mContentView);
        mRequest = new SelfTourActDetailsRequest(mActID);
        mRegResult = new SelfTourRegResult();
    }

    private void initView(View view) {
        mTotalPriceTxt = (TextView) view.findViewById(R.id.total_price);
        mNextBtn = (Button) view.findViewById(R.id.next_btn);
        mContent = (LinearLayout) view.findViewById(R.id.content);
        mOrgHeadView = (ActOrgCostHeadView) view.findViewById(R.id.head_view);
        mNextBtn.setOnClickListener(this);
        mOrgHeadView.findViewById(R.id.adult_sub).setOnClickListener(this);
        mOrgHeadView.findViewById(R.id.adult_add).setOnClickListener(this);
        mOrgHeadView.findViewById(R.id.child_sub).setOnClickListener(this);
        mOrgHeadView.findViewById(R.id.child_add).setOnClickListener(this);
    }

    private void setActDetailsResult() {
        mRegResult.setActId(mActID);
        // Costs arrive as strings and are parsed here for the price computation; a non-numeric
        // value throws NumberFormatException.
        mRegResult.setAdultCost(Double.parseDouble(mActDetailsResponse.getModel().getAdultCost()));
        mRegResult.setChildCost(Double.parseDouble(mActDetailsResponse.getModel().getChildCost()));
        mOrgHeadView.updateHeadView(
                mActDetailsResponse.getModel().getName(),
                mActDetailsResponse.getModel().getDestArea(),
                mActDetailsResponse.getModel().getActStartEndTime(),
                mActDetailsResponse.getModel().getOrgName(),
                mActDetailsResponse.getModel().getAdultCost(),
                mActDetailsResponse.getModel().getChildCost()
        );
        // Every order starts with one adult form.
        addPeron(false);
    }

    /**
     * Adults get a person record and a form view; children are only counted and get no form. The
     * total is adult cost times adult count plus child cost times child count; for example, 100 ×
     * 2 + 50 × 1 gives "￥250.00元".
     */
    private void addPeron(boolean isChild) {
        if (mRegResult != null) {
            if (!isChild) {
                RegPersonResult emptyRegPerson = new RegPersonResult();
                // A new person defaults to the first entries of the card type and sex id arrays.
                emptyRegPerson.setCardType(mCardIDArray[0]);
                emptyRegPerson.setSex(mSexTypeIdArray[0]);
                mRegResult.getPersons().add(emptyRegPerson);
                addPersonInfoView(emptyRegPerson);
                mRegResult.setAdultNum(mRegResult.getPersons().size());
                mOrgHeadView.setAdultCountTxt(mRegResult.getPersons().size());
            } else {
                int count = mRegResult.getChildNum();
                mRegResult.setChildNum(count + 1);
                mOrgHeadView.setChildCountTxt(count + 1);
            }
            double totalPrice = mRegResult.getAdultCost() * mRegResult.getAdultNum() + mRegResult.getChildCost() * mRegResult.getChildNum();
            mTotalPriceTxt.setText(String.format("￥%.2f元", totalPrice));
        } else {
            mOrgHeadView.setAdultCountTxt(0);
        }
    }

    private void subPerson(boolean isChild) {
        if (mRegResult != null) {
            if (!isChild) {
                // Only the last person is removed, matching the last form view.
                if (!mRegResult.getPersons().isEmpty()) {
                    mRegResult.getPersons().remove(mRegResult.getPersons().size() - 1);
                }
                // Trims form views from the end until there are no more views than persons; with 2
                // persons and 2 forms, removing one person leaves 1 of each.
                while (mContent.getChildCount() > 0 && mRegResult.getPersons().size() < mContent.getChildCount()) {
                    int lastView = mContent.getChildCount() - 1;
                    mContent.removeViewAt(lastView);
                }
                mRegResult.setAdultNum(mRegResult.getPersons().size());
                mOrgHeadView.setAdultCountTxt(mRegResult.getPersons().size());
                // Removing the only adult leaves no form, so a fresh empty one is added; addPeron
                // also recomputes the price, hence the early return.
                if (mContent.getChildCount() == 0) {
                    addPeron(false);
                    return;
                }
            } else {
                int count = mRegResult.getChildNum();
                // Clamped so the child count never drops below zero.
                count = Math.max(0, count - 1);
                mRegResult.setChildNum(count);
                mOrgHeadView.setChildCountTxt(count);
            }
            double totalPrice = mRegResult.getAdultCost() * mRegResult.getAdultNum() + mRegResult.getChildCost() * mRegResult.getChildNum();
            mTotalPriceTxt.setText(String.format("￥%.2f元", totalPrice));
        }
    }

    private void addPersonInfoView(final RegPersonResult person) {
        View view = View.inflate(this, R.layout.act_add_person_item_view, null);
        mContent.addView(view);
        TextView personCount = (TextView) view.findViewById(R.id.person_count);
        TextWatchEditText nameInput = (TextWatchEditText) view.findViewById(R.id.name_input);
        final TextView cardType = (TextView) view.findViewById(R.id.card_type);
        TextWatchEditText cardNumInput = (TextWatchEditText) view.findViewById(R.id.card_num);
        TextWatchEditText phoneInput = (TextWatchEditText) view.findViewById(R.id.phone_input);
        final TextView sexType = (TextView) view.findViewById(R.id.sex_type);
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
        // The view was added just above, so the child count is this form's 1-based position in the
        // list.
        personCount.setText(getResources().getString(R.string.act_order_list_item_title, mContent.getChildCount()));
        // Setting the text after the watchers are attached fires them, which writes the same
        // values back into person.
        nameInput.setText(TextUtils.isEmpty(person.getName()) ? "" : person.getName());
        // The stored card type is parsed as an index into the name array and capped at its last
        // entry, so it must hold a numeric string. The selection dialog stores the picked index in
        // that form.
        int index = Math.min(mCardNameArray.length - 1, Integer.parseInt(person.getCardType()));
        cardType.setText(mCardNameArray[index]);
        index = Math.min(mSexTypeArray.length - 1, Integer.parseInt(person.getSex()));
        sexType.setText(mSexTypeArray[index]);
        cardNumInput.setText(TextUtils.isEmpty(person.getIdCard()) ? "" : person.getIdCard());
        phoneInput.setText(TextUtils.isEmpty(person.getPhone()) ? "" : person.getPhone());
    }

    private void showSexSelectDialog(final RegPersonResult person, final TextView txtView) {
        new AlertDialog.Builder(this)
                .setTitle("选择性别")
                .setItems(mSexTypeArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picked item's position is stored as a string, matching how
                        // addPersonInfoView parses it back.
                        person.setSex(String.valueOf(which));
                        txtView.setText(mSexTypeArray[which]);
                    }
                })
                .show()
                .setCanceledOnTouchOutside(true);
    }

    private void showCardSelectDialog(final RegPersonResult person, final TextView txtView) {
        new AlertDialog.Builder(this)
                .setTitle("选择证件类型")
                .setItems(mCardNameArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        person.setCardType(String.valueOf(which));
                        txtView.setText(mCardNameArray[which]);
                    }
                })
                .show()
                .setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a details body has been stored, later resumes skip loading and keep the forms and
        // their input.
        if (mActDetailsResponse == null) {
            mTopBarContain.setContentViewLoading(new Callable<ResultAsyncTask>() {
                @Override
                public ResultAsyncTask call() throws Exception {
                    return new ResponseTask<SelfTourActDetailsResponse>(SelfTourAddOrderActivity.this, mRequest) {
                        @Override
                        protected void onPostExecuteSuc(RestResponse<SelfTourActDetailsResponse> result) {
                            mActDetailsResponse = result.getResponse();
                            // If the response body is null, the content view is not swapped in.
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

    /**
     * Checks people in order and stops at the first one missing a name or card number, naming that
     * person's 1-based position. After that, at least one person in the order must have a phone
     * number before the order is sent.
     */
    private void infoIllegalCheck() {
        boolean isPhoneFill = false;
        for (int i = 0; i < mRegResult.getPersons().size(); i++) {
            RegPersonResult personResult = mRegResult.getPersons().get(i);
            if (!TextUtils.isEmpty(personResult.getPhone())) {
                isPhoneFill = true;
            }
            if (TextUtils.isEmpty(personResult.getName()) || TextUtils.isEmpty(personResult.getIdCard())) {
                Toast.makeText(this, String.format("请输入第%d位游客信息", i + 1), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Re-syncs the adult count with the person list before it goes into the request.
        mRegResult.setAdultNum(mRegResult.getPersons().size());
        if (!isPhoneFill) {
            Toast.makeText(this, "至少填写一个手机号码", Toast.LENGTH_SHORT).show();
        } else {
            requestAddTourOrder();
        }
    }

    private void requestAddTourOrder() {
        new ResponseTask<SelfTourAddOrderResponse>(this, new SelfTourAddOrderRequest(mRegResult.getActId(), mRegResult.getAdultNum(), mRegResult.getChildNum(), mRegResult.getPersons())) {
            @Override
            protected void onPostExecuteSuc(RestResponse<SelfTourAddOrderResponse> result) {
                // Only a non-null response whose add state is true counts as success; every other
                // outcome, including a missing body, shows the failure toast. This screen stays
                // open behind the checkout screen.
                if (result != null && result.getResponse() != null) {
                    SelfTourAddOrderResponse response = result.getResponse();
                    if (response.isAddState()) {
                        Intent intent = new Intent(SelfTourAddOrderActivity.this, SelfTourCheckOutActivity.class);
                        intent.putExtra("orderId", response.getOrderId());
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
        new AlertDialog.Builder(this)
                .setTitle(R.string.Commons_Prompt)
                .setMessage("确定离开当前页面？")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show().setCanceledOnTouchOutside(true);
    }
}
