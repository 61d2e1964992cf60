/*
 * Lets the user pick traffic violations of one car to pay for in a single order. On create it
 * either loads violations for the car given in the "cardId" extra, or fetches the user's car list
 * and uses the first car. loadCarPayInfo then fills mArrayData with titled sections, which
 * SectionComposerAdapter flattens into one list with pinned headers. Checking a row adds its bean
 * to mCarPayInfoArrayDataBean, and the fine total is capped at 2000. The next button needs a
 * non-empty selection and a logged-in user before it passes that bean to the order screen. Results
 * from the car switcher, car editor, login and order screens all return through onActivityResult.
 */
package com.garrinor.shijia.aftermarket.carpayinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.carpayinfo.bean.CarPayInfoArrayDataBean;
import com.garrinor.shijia.aftermarket.carpayinfo.bean.CarPayInfoBean;
import com.garrinor.shijia.aftermarket.carpayinfo.bean.CarPayInfoData;
import com.garrinor.shijia.aftermarket.carpayinfo.bean.CarPayInfoListRequest;
import com.garrinor.shijia.aftermarket.carpayinfo.bean.CarPayInfoListResponse;
import com.garrinor.shijia.aftermarket.carpayinfo.bean.CarPayInfoRequest;
import com.garrinor.shijia.aftermarket.carpayinfo.bean.CarPayInfoResponse;
import com.garrinor.shijia.aftermarket.carpayinfo.view.PinnedSectionListView;
import com.garrinor.shijia.aftermarket.carpayinfo.view.PinnedSectionListViewAdapter;
import com.garrinor.shijia.aftermarket.carviolation.ModifyCarInfoActivity;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.user.account.LoginActivity;

import java.util.ArrayList;

/**
 * 选择代缴违章
 */
public class AfterMarketSelectCarPayInfoActivity extends AppActivity implements View.OnClickListener {
    /**
     * 切换车辆
     */
    private static final int REQUEST_CHANGE_CAR = 0x111;
    /**
     * 创建订单
     */
    private static final int REQUEST_PAY_INFO = 0x112;
    /**
     * 登录
     */
    private static final int REQUEST_LOGIN = 0x113;
    /**
     * 修改车辆信息
     */
    private static final int REQUEST_MODITY_CAR_INFO = 0x114;
    private RelativeLayout rl_has_data;
    private RelativeLayout rl_has_no_data;
    private TopBarContain mTopBarContain;
    private RelativeLayout rl_car_info;
    private TextView tv_car_no;
    private Button btn_next;
    /**
     * Each pair holds a section title and that section's violations in display order. The adapter
     * treats all the lists joined end to end as list positions, so replacing this field and
     * calling notifyDataSetChanged is how the list is redrawn.
     */
    private ArrayList<Pair<String, ArrayList<CarPayInfoBean>>> mArrayData = new ArrayList<>();
    private PinnedSectionListView mPinnedSectionListView;
    private SectionComposerAdapter mSectionComposerAdapter;
    /**
     * Holds the violations the user has checked. It survives a reload of mArrayData and is cleared
     * explicitly whenever the car changes. It is then sent whole as the "data" extra on the next
     * step.
     */
    private CarPayInfoArrayDataBean mCarPayInfoArrayDataBean = new CarPayInfoArrayDataBean();
    /**
     * Cars returned by the car list request; only the first one is picked automatically.
     */
    private ArrayList<CarPayInfoListResponse.CarInfoBean> mCarPayInfoBeans = new ArrayList<>();
    private String cardId;// 外部传入的车辆id，可为null

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopBarContain = new TopBarContain(this);//顶部导航栏
        mTopBarContain.setLeftBack();//返回
        mTopBarContain.setTitle("选择代缴违章");
        mTopBarContain.setRightBtn("帮助", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(v.getContext(), AppConfig.getAppConfig(mActivity).getUrlForDaijiaoOftenProblems());
            }
        });
        setContentView(mTopBarContain.setContentView(R.layout.activity_select_car_pay_info));
        tv_car_no = (TextView) findViewById(R.id.tv_car_no);//车辆牌照号
        btn_next = (Button) findViewById(R.id.btn_next);//下一步按钮
        btn_next.setOnClickListener(this);
        rl_car_info = (RelativeLayout) findViewById(R.id.rl_car_info);
        mPinnedSectionListView = (PinnedSectionListView) findViewById(R.id.mPinnedSectionListView);
        mPinnedSectionListView.setPinnedHeaderView(mActivity, LayoutInflater.from(this).inflate(R.layout.head_select_fine_deal, mPinnedSectionListView, false));
        mSectionComposerAdapter = new SectionComposerAdapter();
        mPinnedSectionListView.setAdapter(mSectionComposerAdapter);
        rl_car_info.setOnClickListener(this);
        rl_has_data = (RelativeLayout) findViewById(R.id.rl_has_data);//有内容
        rl_has_no_data = (RelativeLayout) findViewById(R.id.rl_has_no_data);//无内容
        cardId = getIntent().getStringExtra("cardId");
        // When a car id is supplied, its plate number is taken from the same intent and shown at
        // once, without the car list request.
        if (cardId != null) {
            tv_car_no.setText(getIntent().getStringExtra("plateNumber"));
        }
        // Without a car id, the car list is fetched first and its first entry chosen; with one,
        // violations are loaded straight away.
        if (cardId == null) {
            loadPayInfoCar();
        } else {
            loadCarPayInfo(cardId);
        }
    }

    /**
     * 请求网络，加载用户选择的车辆。
     */
    private void loadPayInfoCar() {
        // The loading overlay is removed in both callbacks before the result is handled.
        mTopBarContain.addContentViewLoading();
        ResponseTask<CarPayInfoListResponse> task = new ResponseTask<CarPayInfoListResponse>(mActivity, new CarPayInfoListRequest()) {

            @Override
            protected void onPostExecuteSuc(RestResponse<CarPayInfoListResponse> result) {
                mTopBarContain.removeAddedContentView();
                mCarPayInfoBeans = result.getResponse().getItems();
                // If the user has no cars, the car editor opens. Its result comes back as
                // REQUEST_MODITY_CAR_INFO, which reloads on success and closes this screen
                // otherwise.
                if (mCarPayInfoBeans.size() == 0) {
                    Intent mIntent = new Intent(mActivity, ModifyCarInfoActivity.class);
                    mActivity.startActivityForResult(mIntent, REQUEST_MODITY_CAR_INFO);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    tv_car_no.setText(mCarPayInfoBeans.get(0).getPlateNumber());
                    loadCarPayInfo(mCarPayInfoBeans.get(0).getCarId());
                }
            }

            @Override
            protected void onPostExecuteFail(RestResponse<CarPayInfoListResponse> result) {
                super.onPostExecuteFail(result);
                mTopBarContain.removeAddedContentView();
                // Retry reruns the whole car list request, not only the violation load.
                mTopBarContain.addContentViewLoadFail(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadPayInfoCar();
                    }
                });
            }
        };
        task.execute();
    }

    /**
     * 加载代缴信息
     *
     * @param carId 车辆id
     */
    private void loadCarPayInfo(final String carId) {
        mTopBarContain.addContentViewLoading();
        // Selections belong to one car, so they are dropped before any load. Notifying right away
        // redraws the old rows with their boxes unchecked while the request runs.
        mCarPayInfoArrayDataBean.clearData();//清空已选择的违章
        mSectionComposerAdapter.notifyDataSetChanged();//调用daptaer刷新ListView
        ResponseTask<CarPayInfoResponse> task = new ResponseTask<CarPayInfoResponse>(mActivity, new CarPayInfoRequest(carId)) {
            @Override
            protected void onPostExecuteSuc(RestResponse<CarPayInfoResponse> result) {
                mTopBarContain.removeAddedContentView();
                // mArrayData is replaced as a whole. getCount sums all section sizes, so a count
                // of zero means every section came back empty, and the empty-state layout is shown
                // instead.
                mArrayData = CarPayInfoData.getAllData(result.getResponse());
                mSectionComposerAdapter.notifyDataSetChanged();
                if (mSectionComposerAdapter.getCount() == 0) {
                    rl_has_data.setVisibility(View.GONE);
                    rl_has_no_data.setVisibility(View.VISIBLE);
                } else {
                    rl_has_data.setVisibility(View.VISIBLE);
                    rl_has_no_data.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onPostExecuteFail(RestResponse<CarPayInfoResponse> result) {
                super.onPostExecuteFail(result);
                mTopBarContain.removeAddedContentView();
                mTopBarContain.addContentViewLoadFail(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // carId is final, so the retry listener reloads the same car.
                        loadCarPayInfo(carId);
                    }
                });
            }
        };
        task.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_car_info://车辆信息
                onClickSwitchCarClick();
                break;
            case R.id.btn_next://下一步
                onNextClick();
                break;
        }
    }

    /**
     * 切换车辆点击
     */
    private void onClickSwitchCarClick() {
        Intent mIntent = new Intent(mActivity, AfterMarketSelectPayInfoCarActivity.class);
        mActivity.startActivityForResult(mIntent, REQUEST_CHANGE_CAR);
    }

    /**
     * 下一步
     */
    private void onNextClick() {
        // The checks run in order. An empty selection only shows a toast. A logged-out user goes
        // to login, and a successful login calls this method again from onActivityResult. Only
        // after both checks pass does the order screen open.
        if (mCarPayInfoArrayDataBean.getmCarPayInfoBeans().size() == 0) {
            Toast.makeText(mActivity, "请选择可代缴违章", Toast.LENGTH_SHORT).show();
        } else if (!AccountHelp.isUserLogin()) {
            startActivityForResult(new Intent(mActivity, LoginActivity.class), REQUEST_LOGIN);
        } else {
            Intent mIntent = new Intent(mActivity, AfterMarketCarPayOrderActivity.class);
            mIntent.putExtra("data", mCarPayInfoArrayDataBean);
            mActivity.startActivityForResult(mIntent, REQUEST_PAY_INFO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the switcher returns RESULT_OK, data must carry a Serializable CarInfoBean under
        // "data". A cancelled switch leaves the current car and selection as they are.
        if (requestCode == REQUEST_CHANGE_CAR && resultCode == RESULT_OK) {
            mCarPayInfoArrayDataBean.clearData();
            CarPayInfoListResponse.CarInfoBean mCarInfoBean = (CarPayInfoListResponse.CarInfoBean) data.getSerializableExtra("data");
            tv_car_no.setText(mCarInfoBean.getPlateNumber());
            loadCarPayInfo(mCarInfoBean.getCarId());
        } else if (requestCode == REQUEST_PAY_INFO && resultCode == RESULT_OK) {
            // The order is finished, so this screen passes RESULT_OK on and closes, giving its own
            // caller the same outcome.
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == REQUEST_MODITY_CAR_INFO && resultCode == RESULT_OK) {
            // After the car editor succeeds, the start-up path runs again: the car list is
            // refetched if no id was supplied, otherwise the given car is reloaded.
            if (cardId == null) {
                loadPayInfoCar();
            } else {
                loadCarPayInfo(cardId);
            }
            //这里得重新加载
        } else if ((requestCode == REQUEST_LOGIN || requestCode == REQUEST_MODITY_CAR_INFO) && resultCode != RESULT_OK) {
            finish();
        } else if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            // Resumes the next step that needed the login.
            onNextClick();
        }
    }

    @Nullable
    @Override
    public String getActivityId() {
        // Falls back to a fixed route string when the base class gives none; TextUtils.isEmpty
        // treats both null and "" as none.
        String activityId = super.getActivityId();
        if (TextUtils.isEmpty(activityId)) {
            activityId = "xmsj://abc/handlecarviolation";
        }
        return activityId;
    }

    /**
     * Maps flat list positions to a section and an index by adding up section sizes in mArrayData;
     * every lookup is linear in the number of sections. For example, section sizes 3 and 2 give 5
     * rows: rows 0–2 are in section 0 and rows 3–4 in section 1.
     */
    class SectionComposerAdapter extends PinnedSectionListViewAdapter {
        @Override
        public int getCount() {
            int res = 0;
            for (int i = 0; i < mArrayData.size(); i++) {
                res += mArrayData.get(i).second.size();
            }
            return res;
        }

        @Override
        protected void onNextPageRequested(int page) {

        }

        /**
         * With section sizes 3 and 2, take position 4. Section 0 covers [0,3), so c becomes 3;
         * section 1 covers [3,5), so it returns item 4-3=1 of that section. A position outside
         * every range returns null.
         */
        @Override
        public CarPayInfoBean getItem(int position) {
            CarPayInfoBean res = null;
            int c = 0;
            for (int i = 0; i < mArrayData.size(); i++) {
                if (position >= c && position < c + mArrayData.get(i).second.size()) {
                    res = mArrayData.get(i).second.get(position - c);
                    break;
                }
                c += mArrayData.get(i).second.size();
            }
            return res;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getPinnedSectionListView(final int position, View convertView, ViewGroup parent, boolean displaySectionHeader) {
            // Row views are reused, so every visible property below is set on each call, not only
            // when the view is inflated.
            final ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_select_car_pay_info, null);
                mViewHolder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
                mViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                mViewHolder.tv_goal = (TextView) convertView.findViewById(R.id.tv_goal);
                mViewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                mViewHolder.tv_detail_against_the_law = (TextView) convertView.findViewById(R.id.tv_detail_against_the_law);
                mViewHolder.view_end = convertView.findViewById(R.id.view_end);
                mViewHolder.iv_question = (ImageView) convertView.findViewById(R.id.iv_question);
                mViewHolder.ll_head = (LinearLayout) convertView.findViewById(R.id.ll_head);
                mViewHolder.tv_deal_name = (TextView) convertView.findViewById(R.id.tv_deal_name);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // The section title is drawn inside the first row of each section; every other row
            // hides it.
            if (displaySectionHeader) {
                mViewHolder.ll_head.setVisibility(View.VISIBLE);
                String name = getSections()[getSectionForPosition(position)];
                mViewHolder.tv_deal_name.setText(name);
                // Only the section whose title matches this string exactly shows the help icon.
                if (name.equals("不可代缴违章")) {
                    mViewHolder.iv_question.setVisibility(View.VISIBLE);//显示问号
                } else {
                    mViewHolder.iv_question.setVisibility(View.GONE);//不显示问号
                }
            } else {
                mViewHolder.ll_head.setVisibility(View.GONE);
            }
            final CarPayInfoBean mCarPayInfoBean = getItem(position);
            //复用的View上还挂着旧条目的监听，先去掉，避免改动旧条目的选择
            mViewHolder.cb_select.setOnCheckedChangeListener(null);
            // The checked state comes from the selection list, not from the view, so a reused row
            // shows the right state. contains relies on CarPayInfoBean's equals.
            if (mCarPayInfoArrayDataBean.getmCarPayInfoBeans().contains(mCarPayInfoBean)) {
                //已选择的违章
                mViewHolder.cb_select.setChecked(true);
            } else {
                //没有包含，就把那个未选择
                mViewHolder.cb_select.setChecked(false);
            }
            mViewHolder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The bean is added first, so the sum of getCountValue includes it. For
                    // example, 1500 already selected plus a new 600 gives 2100, which is over
                    // 2000, so the bean is removed again and the dialog is shown. A total of
                    // exactly 2000 is kept.
                    if (isChecked) {
                        mCarPayInfoArrayDataBean.getmCarPayInfoBeans().add(mCarPayInfoBean);
                        //选中就先加入，再判断总额有没有超过2000
                        int total = 0;
                        for (int index = 0; index < mCarPayInfoArrayDataBean.getmCarPayInfoBeans().size(); index++) {
                            total += mCarPayInfoArrayDataBean.getmCarPayInfoBeans().get(index).getCountValue();
                        }
                        if (total > 2000) {
                            //得还原回来，因为刚刚加入了
                            mCarPayInfoArrayDataBean.getmCarPayInfoBeans().remove(mCarPayInfoBean);
                            new AlertDialog.Builder(mActivity).setTitle(R.string.Commons_Prompt)
                                    .setMessage("超过单笔订单最高2000元的上限啦，请少选一些违章")
                                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                            // Unchecking the box fires this listener again with false, so the else
                            // branch removes the bean, which is already gone from the list.
                            mViewHolder.cb_select.setChecked(false);
                        }
                        //如果超过了2000。也不允许在选择了。需要改掉这个checkBox
                    } else {
                        mCarPayInfoArrayDataBean.getmCarPayInfoBeans().remove(mCarPayInfoBean);
                    }
                }
            });

            // Tapping anywhere on the row toggles the box, so the change goes through the listener
            // above. Rows whose box is hidden ignore the tap.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewHolder.cb_select.getVisibility() == View.VISIBLE) {
                        mViewHolder.cb_select.setChecked(!mViewHolder.cb_select.isChecked());
                    }
                }
            });

            // Only rows in the section whose title equals this string, trailing spaces included,
            // can be selected; all other rows hide the checkbox.
            if (getSections()[getSectionForPosition(position)].equals("可代缴违章  ")) {
                mViewHolder.cb_select.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.cb_select.setVisibility(View.GONE);
            }
            mViewHolder.tv_time.setText(mCarPayInfoBean.getTime());//时间
            // For example, count "200" and degree "3" give "200元/3分".
            String goal = String.format("%s元/%s分", mCarPayInfoBean.getCount(), mCarPayInfoBean.getDegree());//罚款和扣分
            mViewHolder.tv_goal.setText(goal);
            mViewHolder.tv_address.setText(mCarPayInfoBean.getLocationName() + mCarPayInfoBean.getLocation());//地址
            mViewHolder.tv_detail_against_the_law.setText(mCarPayInfoBean.getReason());//违章行为
            mViewHolder.iv_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击了，显示不可代缴的html。
                    WebViewActivity.start(mActivity, AppConfig.getAppConfig(mActivity).getUrlForDaijiaoProblemsThird());
                }
            });
            // The divider is hidden only under the last row of the whole list.
            if (position == getCount() - 1) {
                mViewHolder.view_end.setVisibility(View.GONE);
            } else {
                mViewHolder.view_end.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            // Sets the floating header to the title of the section that holds the given position,
            // using the same help-icon rule as the inline headers.
            TextView tv_deal_name = (TextView) header.findViewById(R.id.tv_deal_name);
            String name = getSections()[getSectionForPosition(position)];
            tv_deal_name.setText(name);
            ImageView iv_question = (ImageView) header.findViewById(R.id.iv_question);
            if (name.equals("不可代缴违章")) {
                iv_question.setVisibility(View.VISIBLE);//显示问号
            } else {
                iv_question.setVisibility(View.GONE);//不显示问号
            }
            iv_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击了，显示不可代缴的html。
                    WebViewActivity.start(mActivity, AppConfig.getAppConfig(mActivity).getUrlForDaijiaoProblemsThird());
                }
            });
        }

        @Override
        public int getPositionForSection(int section) {
            // Out-of-range sections are clamped to the first or last section. With sizes 3 and 2,
            // section 1 returns 3 and section 5 is treated as 1. With no sections the clamp gives
            // -1, the loop never matches, and 0 is returned.
            if (section < 0) {
                section = 0;
            }
            if (section >= mArrayData.size()) {
                section = mArrayData.size() - 1;
            }
            int c = 0;
            for (int i = 0; i < mArrayData.size(); i++) {
                if (section == i) {
                    return c;
                }
                c += mArrayData.get(i).second.size();
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns -1 when the position lies past the last row.
            int c = 0;
            for (int i = 0; i < mArrayData.size(); i++) {
                if (position >= c && position < c + mArrayData.get(i).second.size()) {
                    return i;
                }
                c += mArrayData.get(i).second.size();
            }
            return -1;
        }

        @Override
        public String[] getSections() {
            // Titles come in the same order as mArrayData, so index i matches the result of
            // getSectionForPosition.
            String[] res = new String[mArrayData.size()];
            for (int i = 0; i < mArrayData.size(); i++) {
                res[i] = mArrayData.get(i).first;
            }
            return res;
        }

        /**
         * Holds one row's child views, stored as that row's tag so a reused view skips
         * findViewById.
         */
        private class ViewHolder {
            public CheckBox cb_select;//是否选中
            public TextView tv_time;//时间
            public TextView tv_goal;//扣费和处罚金额
            public TextView tv_address;//地点
            public TextView tv_detail_against_the_law;//违章明细
            public View view_end;//最后一个View让他不可见
            public ImageView iv_question;//不能代缴的图片
            public LinearLayout ll_head;
            public TextView tv_deal_name;
        }
    }
}
