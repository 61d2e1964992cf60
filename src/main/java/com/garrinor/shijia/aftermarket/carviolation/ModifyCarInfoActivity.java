/*
 * Lets the user register a car by plate number, engine number, chassis number and model, after
 * fetching plate rules from the server. onCreate builds the form and calls loadCarRule, which
 * stores the rule response and its province-prefix list in shared fields. The chosen prefix in
 * mCurrernCity and the first typed plate character pick a CityRuleBean in setAutoFillRule, which
 * decides whether the engine and chassis rows show and what hints they carry. onQueryClick checks
 * the visible fields and hands them to addCarInfo; success returns RESULT_OK and closes the
 * screen.
 */
package com.garrinor.shijia.aftermarket.carviolation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.carviolation.bean.CarRuleRequest;
import com.garrinor.shijia.aftermarket.carviolation.bean.CarRuleResponse;
import com.garrinor.shijia.aftermarket.carviolation.bean.CarRuleResponse.CityRuleBean;
import com.garrinor.shijia.aftermarket.carviolation.bean.NotifyCarViolationRequest;
import com.garrinor.shijia.aftermarket.carviolation.bean.NotifyCarViolationResponse;
import com.garrinor.shijia.aftermarket.carviolation.bean.QueryCarViolationRequest;
import com.garrinor.shijia.aftermarket.carviolation.bean.QueryCarViolationResponse;
import com.garrinor.shijia.common.model.CarInfo;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.event.IEventData;
import com.garrinor.shijia.framework.common.utils.CapTransformationMethod;
import com.garrinor.shijia.framework.common.utils.DialogHelper;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.framework.common.views.SwitchButton;
import com.garrinor.shijia.user.CarBrandChooseActivity;

import java.util.ArrayList;

@IEventData.AnnotationPage(pageid = "tjcl")
public class ModifyCarInfoActivity extends AppActivity implements OnClickListener {
    private TopBarContain mTopBarContain;
    private LinearLayout ll_engine_no;
    private ImageView iv_question;
    private EditText et_chassis_no;
    private LinearLayout ll_chassis_no;
    private EditText et_engine_no;
    private EditText et_card_no;
    private Button btn_query;
    /**
     * Set only by the model chooser result; while it is null, addCarInfo receives a null model id.
     */
    private CarInfo mCarInfo;
    private SwitchButton sb_is_push;
    private RelativeLayout rl_car_style;
    private TextView tv_car_style;
    private RelativeLayout rl_main;
    private TextView tv_car_no;
    private TextView tv_car_no_label;
    /**
     * Stays null until loadCarRule succeeds, and while it is null setAutoFillRule leaves the rows
     * and button unchanged for non-empty input.
     */
    private CarRuleResponse mCarRuleResponse;
    /**
     * Province prefix placed before the typed plate. It is replaced by the first entry of the
     * server list once rules load, and again by each tap in the prefix dialog.
     */
    private String mCurrernCity = "沪";
    private Dialog cityShowAlert = null;
    /**
     * Starts empty and is replaced as a whole by loadCarRule. The dialog adapter reads this field
     * on every call, so a dialog opened before loading shows no cells.
     */
    private ArrayList<String> mCitySelect = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopBarContain = new TopBarContain(this);
        mTopBarContain.setLeftBack().setTitle("添加车辆");
        setContentView(mTopBarContain.setContentView(R.layout.activity_modify_car_info));
        sb_is_push = (SwitchButton) findViewById(R.id.sb_is_push);
        // Push notification starts switched on; its state at submit time goes into the add
        // request.
        sb_is_push.setChecked(true);
        ll_engine_no = (LinearLayout) findViewById(R.id.ll_engine_no);
        ll_chassis_no = (LinearLayout) findViewById(R.id.ll_chassis_no);
        et_engine_no = (EditText) findViewById(R.id.et_engine_no);
        et_card_no = (EditText) findViewById(R.id.et_card_no);
        et_chassis_no = (EditText) findViewById(R.id.et_chassis_no);
        iv_question = (ImageView) findViewById(R.id.iv_question);
        iv_question.setOnClickListener(this);

        btn_query = (Button) findViewById(R.id.btn_query);
        btn_query.setOnClickListener(this);

        tv_car_no = (TextView) findViewById(R.id.tv_car_no);
        tv_car_no.setOnClickListener(this);
        tv_car_no_label = (TextView) findViewById(R.id.tv_car_no_label);
        tv_car_no_label.setOnClickListener(this);

        rl_car_style = (RelativeLayout) findViewById(R.id.rl_car_style);
        rl_car_style.setOnClickListener(this);
        tv_car_style = (TextView) findViewById(R.id.tv_car_style);

        // A TransformationMethod changes only how text is displayed, so onQueryClick still
        // upper-cases the raw text itself before sending.
        et_chassis_no.setTransformationMethod(new CapTransformationMethod());
        et_engine_no.setTransformationMethod(new CapTransformationMethod());
        et_card_no.setTransformationMethod(new CapTransformationMethod());
        // Every edit of the plate re-runs the rule lookup, so the engine and chassis rows always
        // follow the current first character.
        et_card_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                setAutoFillRule(content);
            }
        });
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        // Touching the background hides the keyboard. The event is consumed when no view has
        // focus; otherwise the result of the hide call is returned.
        rl_main.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (ModifyCarInfoActivity.this.getCurrentFocus() == null) {
                    return true;
                } else {
                    return im.hideSoftInputFromWindow(ModifyCarInfoActivity.this.getCurrentFocus().getWindowToken(), 0);
                }

            }
        });
        // Both filters are null here, and the retry button shown after a failure repeats this same
        // call.
        loadCarRule(null, null);
    }

    /**
     * Works from the plate text without the prefix. Empty text hides both rows and enables the
     * button, leaving the empty-plate toast in onQueryClick to handle it. Otherwise a missing rule
     * disables the button and shows a toast. A length of "0" keeps a row hidden, "99" asks for the
     * full number, and any other value asks for that many trailing characters. For example, frame
     * length "6" with engine length "0" shows only the chassis row, with a hint for the last 6
     * characters.
     */
    private void setAutoFillRule(String content) {
        int len = content.length();
        if (len > 0) {
            if (mCarRuleResponse != null) {
                // Only the first typed character, together with the current prefix, selects the
                // rule.
                CityRuleBean mCityRuleBean = mCarRuleResponse.getCityRuleBean(mCurrernCity, content.substring(0, 1));
                // Both rows are hidden first, so a row reappears only when the current rule asks
                // for it.
                ll_engine_no.setVisibility(View.GONE);
                ll_chassis_no.setVisibility(View.GONE);
                if (mCityRuleBean == null) {
                    btn_query.setEnabled(false);
                    // The toast names the prefix plus the upper-cased first character, because the
                    // raw text may be lower case.
                    String showContent = String.format("暂不支持%s%s车牌", mCurrernCity, content.substring(0, 1).toUpperCase());
                    Toast.makeText(mActivity, showContent, Toast.LENGTH_SHORT).show();
                } else {
                    btn_query.setEnabled(true);
                    String carFrameNumberHint;
                    // In the "0" case the hint is set but the row stays hidden, so onQueryClick
                    // does not require it, though it still reads and sends the field's text.
                    if (mCityRuleBean.getCarFrameNumberLen().equals("0")) {
                        carFrameNumberHint = "请输入车架号";
                    } else if (mCityRuleBean.getCarFrameNumberLen().equals("99")) {// 完整
                        carFrameNumberHint = "请输入完整车架号";
                        ll_chassis_no.setVisibility(View.VISIBLE);
                    } else {
                        carFrameNumberHint = String.format("请输入车架号后%s位", mCityRuleBean.getCarFrameNumberLen());
                        ll_chassis_no.setVisibility(View.VISIBLE);
                    }
                    et_chassis_no.setHint(carFrameNumberHint);
                    String carEngineNumberHint;
                    if (mCityRuleBean.getEngineNumberLen().equals("0")) {
                        carEngineNumberHint = "请输入发动机号";
                    } else if (mCityRuleBean.getEngineNumberLen().equals("99")) {// 完整
                        carEngineNumberHint = "请输入完整发动机号";
                        ll_engine_no.setVisibility(View.VISIBLE);
                    } else {
                        carEngineNumberHint = String.format("请输入发动机号后%s位", mCityRuleBean.getEngineNumberLen());
                        ll_engine_no.setVisibility(View.VISIBLE);
                    }
                    et_engine_no.setHint(carEngineNumberHint);
                }
            }
        } else if (len == 0) {
            ll_engine_no.setVisibility(View.GONE);
            ll_chassis_no.setVisibility(View.GONE);
            btn_query.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_car_no:
            case R.id.tv_car_no_label:
                onCarNoClick();
                break;
            case R.id.iv_question:// 发动机号说明
                onQuestionClick();

                break;
            case R.id.rl_car_style:// 爱车型号
                onCarStyleChooseClick();
                break;
            case R.id.btn_query:
                onQueryClick();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the model chooser. A canceled chooser or missing result data keeps the previous
     * choice; on RESULT_OK the CarInfo is read from the extra keyed by its class name.
     */
    private void onCarStyleChooseClick() {
        startActivityForResult(
                CarBrandChooseActivity.createChooseCarIntent(mActivity, "cwz", CarBrandChooseActivity.ResultBuyCarInfoFilterExtraFrag.class),
                new ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (resultCode == RESULT_OK && data != null) {
                            mCarInfo = (CarInfo) data.getSerializableExtra(CarInfo.class.getName());
                            tv_car_style.setText(mCarInfo.getDisplayName());
                        }
                    }
                });
    }

    private void onCarNoClick() {
        showCitySelectDialog();
    }

    /**
     * Checks run in a fixed order: plate first, then engine number if its row is visible, then
     * chassis number if its row is visible. The first failure shows the hint text set in
     * setAutoFillRule. With prefix 沪 and typed text a12345, the plate sent is 沪A12345.
     */
    private void onQueryClick() {
        // The event is recorded before validation, so it counts failed attempts too.
        EventRecorder.onEventAction(mActivity, "cwz_bcbcx");
        String cardNo = mCurrernCity + et_card_no.getText().toString().toUpperCase();
        String engineNo = et_engine_no.getText().toString().toUpperCase();
        String chassisNo = et_chassis_no.getText().toString().toUpperCase();
        String modeId = null;
        if (mCarInfo != null)
            modeId = mCarInfo.getModelId();
        if (et_card_no.getText().toString().toUpperCase().length() == 0) {
            Toast.makeText(mActivity, "请输入车牌号", Toast.LENGTH_SHORT).show();
        } else if (ll_engine_no.getVisibility() == View.VISIBLE && engineNo.length() == 0) {
            Toast.makeText(mActivity, et_engine_no.getHint(), Toast.LENGTH_SHORT).show();
        } else if (ll_chassis_no.getVisibility() == View.VISIBLE && chassisNo.length() == 0) {
            Toast.makeText(mActivity, et_chassis_no.getHint(), Toast.LENGTH_SHORT).show();
        } else {
            addCarInfo(cardNo, engineNo, chassisNo, modeId);
        }
    }

    /**
     * Shows the engine number help image, scaled to fit, in a full-screen dialog with a 20-unit
     * margin converted through MyAppUtils.convertToDp.
     */
    public void onQuestionClick() {
        FrameLayout frameLayout = new FrameLayout(this);
        int padding = (int) MyAppUtils.convertToDp(20);
        frameLayout.setPadding(padding, padding, padding, padding);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.engine_id_hint);
        imageView.setScaleType(ScaleType.FIT_CENTER);
        frameLayout.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        DialogHelper.showFullDialog(this, frameLayout);
    }

    /**
     * The guard stops a second dialog while one is showing. Otherwise a fresh dialog and adapter
     * are built on each open, so the list and highlight reflect the current state.
     */
    private void showCitySelectDialog() {
        if (cityShowAlert == null || !cityShowAlert.isShowing()) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_city_select, null);
            cityShowAlert = new Dialog(this, R.style.DataSheetDialog);
            cityShowAlert.setContentView(contentView);
            Window dialogWindow = cityShowAlert.getWindow();
            // Keeps the keyboard hidden while a prefix is picked; the window is then pinned to the
            // bottom at full width and content height.
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.BOTTOM);
            lp.width = LayoutParams.MATCH_PARENT;// 宽度
            lp.height = LayoutParams.WRAP_CONTENT;// 高度
            dialogWindow.setAttributes(lp);

            GridView gv_select_city = (GridView) contentView.findViewById(R.id.gv_select_city);
            CitySelectAdapter mCitySelectAdapter = new CitySelectAdapter(this);
            gv_select_city.setAdapter(mCitySelectAdapter);
            mCitySelectAdapter.notifyDataSetChanged();
            cityShowAlert.show();
        }
    }

    /**
     * Holds no copy of the prefixes; every call reads the activity's mCitySelect and mCurrernCity
     * directly.
     */
    private class CitySelectAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;

        public CitySelectAdapter(Context context) {
            mContext = context;
            inflater = LayoutInflater.from(mContext);
        }

        public int getCount() {
            return mCitySelect.size();
        }

        public Object getItem(int position) {
            return mCitySelect.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            public TextView tv_content;
        }

        /**
         * Reuses recycled rows through the ViewHolder tag. Colors and the click listener are set
         * on every call, because a recycled row may have shown another prefix. The current prefix
         * is drawn green on white text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final String content = mCitySelect.get(position);
            ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_select_city, null);
                mViewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            if (mCurrernCity.equals(content)) {
                mViewHolder.tv_content.setBackgroundColor(mActivity.getResources().getColor(R.color.green));
                mViewHolder.tv_content.setTextColor(mActivity.getResources().getColor(R.color.white));
            } else {
                mViewHolder.tv_content.setBackgroundColor(mActivity.getResources().getColor(R.color.select_city_bg));
                mViewHolder.tv_content.setTextColor(mActivity.getResources().getColor(R.color.gray_dark));
            }
            mViewHolder.tv_content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a prefix closes the dialog and updates the label. The rule is
                    // applied again only when the trimmed plate is non-empty; setText also fires
                    // the TextWatcher, and setSelection moves the cursor back to the end after the
                    // text is replaced.
                    mCurrernCity = content;
                    cityShowAlert.dismiss();
                    tv_car_no.setText(mCurrernCity);
                    String mContent = et_card_no.getText().toString().trim();
                    if (mContent != null && mContent.length() > 0) {
                        et_card_no.setText(et_card_no.getText().toString().trim());
                        et_card_no.setSelection(mContent.length());
                        setAutoFillRule(mContent);
                    }
                }
            });
            mViewHolder.tv_content.setText(content);
            return convertView;
        }

    }

    /**
     * Requires mCarRuleResponse to be loaded, since it sends that response's config info with the
     * flag; success does nothing, and failure uses the task's default handling.
     */
    private void notifySwitch(final boolean notify) {
        ResponseTask<NotifyCarViolationResponse> task = new ResponseTask<NotifyCarViolationResponse>(mActivity, new NotifyCarViolationRequest(
                mCarRuleResponse.getConfigInfo(), notify)) {
            @Override
            protected void onPostExecuteSuc(RestResponse<NotifyCarViolationResponse> result) {
            }

            @Override
            protected void onPostExecuteFail(RestResponse<NotifyCarViolationResponse> result) {
                super.onPostExecuteFail(result);
            }
        };
        task.setProgressDialog();
        task.execute();
    }

    /**
     * Covers the content with a loading view until the request ends. On success it keeps the
     * response and prefix list and makes the first prefix the default. On failure it shows a
     * failure view whose click retries with the same null arguments.
     */
    private void loadCarRule(String version, String provinceName) {
        mTopBarContain.addContentViewLoading();
        ResponseTask<CarRuleResponse> task = new ResponseTask<CarRuleResponse>(mActivity, new CarRuleRequest(version, provinceName)) {
            @Override
            protected void onPostExecuteSuc(RestResponse<CarRuleResponse> result) {
                mTopBarContain.removeAddedContentView();
                mCarRuleResponse = result.getResponse();
                mCitySelect = mCarRuleResponse.getShortProvince();
                // When the list is empty, the prefix keeps its previous value.
                if (mCitySelect != null && mCitySelect.size() > 0) {
                    mCurrernCity = mCitySelect.get(0);
                    tv_car_no.setText(mCurrernCity);
                }

            }

            @Override
            protected void onPostExecuteFail(RestResponse<CarRuleResponse> result) {
                super.onPostExecuteFail(result);
                mTopBarContain.removeAddedContentView();
                mTopBarContain.addContentViewLoadFail(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCarRule(null, null);
                    }
                });
            }
        };
        task.execute();
    }

    /**
     * Sends the prefixed plate, the upper-cased numbers, the model id (possibly null) and the push
     * switch state behind a progress dialog. On failure only the default handling runs and the
     * screen stays open, so the user can edit and submit again.
     */
    private void addCarInfo(String plateNumber, String engineNumber, String carFrameNumber, String modelId) {
        ResponseTask<QueryCarViolationResponse> task = new ResponseTask<QueryCarViolationResponse>(mActivity, new QueryCarViolationRequest(
                plateNumber, engineNumber, carFrameNumber, modelId, sb_is_push.isChecked())) {
            @Override
            protected void onPostExecuteSuc(RestResponse<QueryCarViolationResponse> result) {
                // RESULT_OK tells the caller a car was added before this screen closes.
                mActivity.setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void onPostExecuteFail(RestResponse<QueryCarViolationResponse> result) {
                super.onPostExecuteFail(result);
            }
        };
        task.setProgressDialog();
        task.execute();
    }
}
