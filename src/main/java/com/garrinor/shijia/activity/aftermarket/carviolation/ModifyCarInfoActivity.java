/*
 * Lets the user add a car for traffic-violation lookup by entering a plate, engine number, chassis
 * number and an optional model. onCreate wires the views and calls loadCarRule, which fills
 * mCarRuleResponse and the list of plate prefixes. Each plate edit, and each prefix picked in the
 * bottom grid dialog, runs setAutoFillRule, which looks up the rule for the current prefix plus
 * the plate's first character and shows, hides and hints the engine and chassis fields.
 * onQueryClick checks only the visible fields and hands the values to addCarInfo, which finishes
 * the screen with RESULT_OK on success; setAutoFillRule relies on mCarRuleResponse, which only
 * loadCarRule's success path sets.
 */
package com.garrinor.shijia.activity.aftermarket.carviolation;

import android.app.Activity;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.aftermarket.carviolation.bean.CarRuleRequest;
import com.garrinor.shijia.activity.aftermarket.carviolation.bean.CarRuleResponse;
import com.garrinor.shijia.activity.aftermarket.carviolation.bean.CarRuleResponse.CityRuleBean;
import com.garrinor.shijia.activity.aftermarket.carviolation.bean.NotifyCarViolationRequest;
import com.garrinor.shijia.activity.aftermarket.carviolation.bean.NotifyCarViolationResponse;
import com.garrinor.shijia.activity.aftermarket.carviolation.bean.QueryCarViolationRequest;
import com.garrinor.shijia.activity.aftermarket.carviolation.bean.QueryCarViolationResponse;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.activity.user.CarBrandChooseActivity;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.CarInfo;
import com.garrinor.shijia.utils.CapTransformationMethod;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.views.FullDialogCommon;
import com.garrinor.shijia.views.SwitchButton;

import java.util.ArrayList;

/**
 * 修改车辆信息
 */
public class ModifyCarInfoActivity extends AppActivity implements OnClickListener {
    /**
     * Wraps the layout with a top bar and also hosts the loading and retry overlays that
     * loadCarRule adds and removes.
     */
    private TopBarContain mTopBarContain;
    /**
     * Checked by default in onCreate; its state is sent as the last argument of
     * QueryCarViolationRequest in addCarInfo.
     */
    private SwitchButton sb_is_push;
    // 发动机号
    private LinearLayout ll_engine_no;
    /**
     * The visibility of these two rows does double duty: setAutoFillRule sets it from the rule,
     * and onQueryClick requires a value only while the row is VISIBLE.
     */
    private LinearLayout ll_chassis_no;
    private EditText et_engine_no;
    private EditText et_chassis_no;
    private ImageView iv_question;
    private Button btn_query;
    private TextView tv_car_no;
    private EditText et_card_no;
    private TextView tv_car_no_label;
    private RelativeLayout rl_car_style;
    private TextView tv_car_style;
    private RelativeLayout rl_main;

    /**
     * Plate prefix: "沪" until loadCarRule replaces it with the first server entry; it is the first
     * key of the rule lookup and is prepended to the typed plate in onQueryClick.
     */
    private String mCurrernCity = "沪";
    /**
     * Kept so showCitySelectDialog can skip building a second dialog while one is showing, and so
     * the grid item click can dismiss it.
     */
    private Dialog cityShowAlert = null;

    /**
     * Null until loadCarRule succeeds; supplies the rule lookup and the prefix list.
     */
    private CarRuleResponse mCarRuleResponse;
    /**
     * Backs CitySelectAdapter; empty until loadCarRule replaces it with getShortProvince().
     */
    private ArrayList<String> mCitySelect = new ArrayList<String>();
    /**
     * Null until a model is picked, in which case onQueryClick sends a null model id.
     */
    private CarInfo mCarInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTopBarContain = new TopBarContain(this);
        mTopBarContain.setLeftBack().setTitle("添加车辆");
        // The content view is the wrapped one returned by the top bar, so the overlays can sit
        // over the layout.
        setContentView(mTopBarContain.setContentView(R.layout.activity_modify_car_info));

        sb_is_push = (SwitchButton) findViewById(R.id.sb_is_push);
        sb_is_push.setChecked(true);

        // (1) 动态输入
        ll_engine_no = (LinearLayout) findViewById(R.id.ll_engine_no);
        ll_chassis_no = (LinearLayout) findViewById(R.id.ll_chassis_no);
        et_engine_no = (EditText) findViewById(R.id.et_engine_no);
        et_card_no = (EditText) findViewById(R.id.et_card_no);
        et_chassis_no = (EditText) findViewById(R.id.et_chassis_no);
        iv_question = (ImageView) findViewById(R.id.iv_question);
        iv_question.setOnClickListener(this);

        // (2) 一些参数, 选择车辆类型和城市类型
        btn_query = (Button) findViewById(R.id.btn_query);
        btn_query.setOnClickListener(this);
        tv_car_no = (TextView) findViewById(R.id.tv_car_no);
        tv_car_no.setOnClickListener(this);
        tv_car_no_label = (TextView) findViewById(R.id.tv_car_no_label);
        tv_car_no_label.setOnClickListener(this);
        rl_car_style = (RelativeLayout) findViewById(R.id.rl_car_style);
        rl_car_style.setOnClickListener(this);
        tv_car_style = (TextView) findViewById(R.id.tv_car_style);

        // (3) 配置输入框参数
        et_chassis_no.setTransformationMethod(new CapTransformationMethod());
        et_engine_no.setTransformationMethod(new CapTransformationMethod());
        et_card_no.setTransformationMethod(new CapTransformationMethod());

        // (4) 车牌号输入监听
        et_card_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the field rules are re-evaluated on each keystroke,
                // paste or programmatic setText.
                String content = s.toString();
                setAutoFillRule(content);
            }
        });

        // (5) 触摸事件,隐藏输入状态
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        rl_main.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Returns true (touch consumed) when nothing has focus; otherwise returns whether
                // the soft keyboard was actually hidden.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                return getCurrentFocus() == null ? true : imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
            }
        });

        // (6) 加载车辆规则表
        loadCarRule(null, null);
    }

    /**
     * 根据车牌内容填充自动规则
     * 
     * @param content
     *            车牌号
     */
    private void setAutoFillRule(String content) {
        // Only the first plate character matters. Example: prefix "沪", input "a12345" looks up
        // ("沪", "a"), and with no rule the toast reads the prefix followed by "A".
        if (content.length() > 0) {
            CityRuleBean mCityRuleBean = mCarRuleResponse.getCityRuleBean(mCurrernCity, content.substring(0, 1));
            // Both rows are hidden first so that only the rows the matched rule asks for get shown
            // again.
            ll_engine_no.setVisibility(View.GONE);
            ll_chassis_no.setVisibility(View.GONE);

            // (1) 如果没有支持的规则
            if (mCityRuleBean == null) {
                // Disabling the button blocks queries for unsupported plates until the input or
                // the prefix changes.
                btn_query.setEnabled(false);
                String showContent = String.format("暂不支持%s%s车牌", mCurrernCity, content.substring(0, 1).toUpperCase());
                Toast.makeText(mActivity, showContent, Toast.LENGTH_SHORT).show();
            } else {
                // (2) 有支持的城市, 那么选择车架号的输入框提示内容
                btn_query.setEnabled(true);
                String carFrameNumberHint;
                // Length codes are compared as strings: "0" leaves the row hidden, "99" asks for
                // the full number, and any other value, e.g. "6", becomes the hint "last 6
                // characters" and shows the row.
                if (mCityRuleBean.getCarFrameNumberLen().equals("0")) {
                    carFrameNumberHint = "请输入车架号";
                } else if (mCityRuleBean.getCarFrameNumberLen().equals("99")) {
                    carFrameNumberHint = "请输入完整车架号";
                    ll_chassis_no.setVisibility(View.VISIBLE);
                } else {
                    carFrameNumberHint = String.format("请输入车架号后%s位", mCityRuleBean.getCarFrameNumberLen());
                    ll_chassis_no.setVisibility(View.VISIBLE);
                }
                et_chassis_no.setHint(carFrameNumberHint);
                // (3) 有支持的城市, 那么选择车发动机号的输入框提示内容
                String carEngineNumberHint;
                // Same three-way rule as the chassis number, applied to the engine number.
                if (mCityRuleBean.getEngineNumberLen().equals("0")) {
                    carEngineNumberHint = "请输入发动机号";
                } else if (mCityRuleBean.getEngineNumberLen().equals("99")) {
                    carEngineNumberHint = "请输入完整发动机号";
                    ll_engine_no.setVisibility(View.VISIBLE);
                } else {
                    carEngineNumberHint = String.format("请输入发动机号后%s位", mCityRuleBean.getEngineNumberLen());
                    ll_engine_no.setVisibility(View.VISIBLE);
                }
                et_engine_no.setHint(carEngineNumberHint);
            }

        } else if (content.length() == 0) {
            ll_engine_no.setVisibility(View.GONE);
            ll_chassis_no.setVisibility(View.GONE);
            btn_query.setEnabled(true);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The plate prefix text and its label both open the prefix picker.
        switch (v.getId()) {
        case R.id.tv_car_no:
        case R.id.tv_car_no_label:
            onCarNoClick();
            break;
        case R.id.iv_question:
            onQuestionClick();
            break;
        case R.id.rl_car_style:
            onCarStyleChooseClick();
            break;
        case R.id.btn_query:
            onQueryClick();
            break;
        }
    }

    // (1) 选择车辆类型
    private void onCarStyleChooseClick() {
        // Only RESULT_OK with non-null data updates the model; a cancel keeps any earlier choice.
        startActivityForResult(CarBrandChooseActivity.createChooseCarIntent(mActivity, "cwz",
                CarBrandChooseActivity.ResultBuyCarInfoFilterExtraFrag.class), new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The chosen car is read from the extra keyed by CarInfo's class name.
                    mCarInfo = (CarInfo) data.getSerializableExtra(CarInfo.class.getName());
                    tv_car_style.setText(mCarInfo.getDisplayName());
                }
            }
        });
    }

    // (2) 选择车牌所属城市
    private void onCarNoClick() {
        showCitySelectDialog();
    }

    /**
     * 查询车辆
     */
    private void onQueryClick() {
        // Full plate is the prefix plus the upper-cased typed text, e.g. "沪" + "A12345".
        String cardNo = mCurrernCity + et_card_no.getText().toString().toUpperCase();
        String engineNo = et_engine_no.getText().toString().toUpperCase();
        String chassisNo = et_chassis_no.getText().toString().toUpperCase();
        String modeId = null;
        if (mCarInfo != null) {
            modeId = mCarInfo.getModelId();
        }

        // Checks run in order and the first failure stops the submit; the field's hint doubles as
        // the message, so it already names the required length.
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
     * Shows a full-screen image explaining where the engine number is; the dismiss callback does
     * nothing.
     */
    public void onQuestionClick() {
        FullDialogCommon mFullDialogCommon = new FullDialogCommon(this);
        mFullDialogCommon.setXy(R.drawable.engine_no_hint);
        mFullDialogCommon.onShow();
        mFullDialogCommon.setDissmissLister(new FullDialogCommon.Dissmiss() {
            @Override
            public void onDissmiss() {

            }
        });
    }

    /**
     * 选择城市, 车牌类型
     */
    private void showCitySelectDialog() {
        // A new dialog and adapter are built on each open unless one is still showing, so the grid
        // always reflects the current mCitySelect and mCurrernCity.
        if (cityShowAlert == null || !cityShowAlert.isShowing()) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_city_select, null);
            cityShowAlert = new Dialog(this, R.style.MMTheme);
            cityShowAlert.setContentView(contentView);
            Window dialogWindow = cityShowAlert.getWindow();
            // Keeps the keyboard hidden while the grid is shown.
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Anchored to the bottom at full width with height fitted to the grid.
            dialogWindow.setGravity(Gravity.BOTTOM);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            GridView gv_select_city = (GridView) contentView.findViewById(R.id.gv_select_city);
            CitySelectAdapter mCitySelectAdapter = new CitySelectAdapter(this);
            gv_select_city.setAdapter(mCitySelectAdapter);
            mCitySelectAdapter.notifyDataSetChanged();
            cityShowAlert.show();
        }
    }

    /**
     * 城市选择适配器
     */
    private class CitySelectAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;

        public CitySelectAdapter(Context mContext) {
            super();
            this.mContext = mContext;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // The prefix at this position; captured as final so the click listener below can use
            // it.
            final String content = mCitySelect.get(position);
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_select_city, null);
                mViewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            // The currently selected prefix is drawn highlighted; others use the normal colours,
            // which must be reset because rows are recycled.
            if (mCurrernCity.equals(content)) {
                mViewHolder.tv_content.setBackgroundColor(mActivity.getResources().getColor(R.color.green));
                mViewHolder.tv_content.setTextColor(mActivity.getResources().getColor(R.color.white));
            } else {
                mViewHolder.tv_content.setBackgroundColor(mActivity.getResources().getColor(R.color.select_city_bg));
                mViewHolder.tv_content.setTextColor(mActivity.getResources().getColor(R.color.text_color_1));
            }

            // The listener is reassigned on every bind because a recycled row would otherwise keep
            // the previous row's prefix.
            mViewHolder.tv_content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Picking a prefix updates state, closes the dialog and relabels the plate;
                    // with existing input, setText re-triggers the text watcher, the cursor is
                    // moved to the end, and the rule is applied again for the new prefix.
                    mCurrernCity = content;
                    cityShowAlert.dismiss();
                    tv_car_no.setText(mCurrernCity);
                    String mContent = et_card_no.getText().toString().trim();
                    if (mContent.length() > 0) {
                        et_card_no.setText(et_card_no.getText().toString().trim());
                        et_card_no.setSelection(mContent.length());
                        setAutoFillRule(mContent);
                    }
                }
            });
            mViewHolder.tv_content.setText(content);

            return convertView;
        }

        /**
         * Caches the row's TextView so recycled rows skip findViewById.
         */
        private class ViewHolder {
            public TextView tv_content;
        }

        @Override
        public int getCount() {
            return mCitySelect.size();
        }

        @Override
        public Object getItem(int position) {
            return mCitySelect.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position is used.
            return position;
        }
    }

    private void notifySwitch(boolean notify) {
        // Sends the rule response's config info with the push flag; success is ignored and failure
        // is left to the base task handling.
        ResponseTask<NotifyCarViolationResponse> task = new ResponseTask<NotifyCarViolationResponse>(mActivity,
                new NotifyCarViolationRequest(mCarRuleResponse.getConfigInfo(), notify)) {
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
     * 加载车辆规则,供客户端选择使用
     * 
     * @param version
     *            版本
     * @param provinceName
     *            省份
     */
    private void loadCarRule(String version, String provinceName) {
        // The loading overlay is removed on both the success and the failure path.
        mTopBarContain.addContentViewLoading();
        ResponseTask<CarRuleResponse> task = new ResponseTask<CarRuleResponse>(mActivity, 
                new CarRuleRequest(version, provinceName)) {
            @Override
            protected void onPostExecuteSuc(RestResponse<CarRuleResponse> result) {
                mTopBarContain.removeAddedContentView();
                mCarRuleResponse = result.getResponse();
                // The server list replaces the local one; the first prefix becomes the default and
                // is shown on the plate label.
                mCitySelect = mCarRuleResponse.getShortProvince();

                // 默认选择第一个
                if (mCitySelect != null && mCitySelect.size() > 0) {
                    mCurrernCity = mCitySelect.get(0);
                    tv_car_no.setText(mCurrernCity);
                }
            }

            @Override
            protected void onPostExecuteFail(RestResponse<CarRuleResponse> result) {
                super.onPostExecuteFail(result);
                mTopBarContain.removeAddedContentView();
                // Failure swaps in a retry view whose click repeats the same load with null
                // version and province.
                mTopBarContain.addContentViewLoadFail(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        loadCarRule(null, null);
                    }
                });
            }
        };
        task.execute();
    }

    // 添加车辆
    private void addCarInfo(String plateNumber, String engineNumber, String carFrameNumber, String modelId) {
        // Success returns RESULT_OK to the caller and closes the screen; failure keeps the screen
        // open and leaves the handling to the base task.
        ResponseTask<QueryCarViolationResponse> task = new ResponseTask<QueryCarViolationResponse>(mActivity, 
                new QueryCarViolationRequest(plateNumber, engineNumber, carFrameNumber, modelId, sb_is_push.isChecked())) {

            @Override
            protected void onPostExecuteSuc(RestResponse<QueryCarViolationResponse> result) {
                mActivity.setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            protected void onPostExecuteFail(RestResponse<QueryCarViolationResponse> result) {
                super.onPostExecuteFail(result);
            }
        };
        // A progress dialog is shown while the request runs.
        task.setProgressDialog();
        task.execute();
    }

}
