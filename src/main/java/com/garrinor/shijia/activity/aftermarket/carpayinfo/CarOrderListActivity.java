/*
 * Lists the signed-in user's car payment orders and opens the detail of a tapped order. onCreate
 * sets up the top bar with a help button, wires the list to the adapter, then either starts
 * LoginActivity or loads the list directly. loadCarOrderList runs the request through a
 * ResponseTask: success replaces mCarOrderBeans, switches between the empty view and the list, and
 * notifies the adapter; failure shows a retry view. onActivityResult loads after a successful
 * login and closes this screen when login is cancelled or when the detail screen reports OK.
 */
package com.garrinor.shijia.activity.aftermarket.carpayinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.aftermarket.carpayinfo.bean.CarOrderListRequest;
import com.garrinor.shijia.activity.aftermarket.carpayinfo.bean.CarOrderListResponse;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.activity.common.LoginActivity;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.utils.ResponseTask;

import java.util.ArrayList;

public class CarOrderListActivity extends AppActivity {

    /**
     * Result code for the login screen started from onCreate.
     */
    private final static int REQUEST_LOGIN = 275;
    /**
     * Same value CarOrderDetailActivity checks, so an OK passed up by the detail screen closes
     * this list as well.
     */
    private final static int REQUEST_CAR_ORDER_DETAIL = 281;
    private TopBarContain mTopBarContain;
    private ListView lv_select_need_pay_car;
    private LinearLayout ll_empty;
    private ArrayList<CarOrderListResponse.CarOrderBean> mCarOrderBeans = new ArrayList<CarOrderListResponse.CarOrderBean>();
    private CarOrderListAdapter mCarOrderListAdapter;

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopBarContain = new TopBarContain(mActivity);
        mTopBarContain.setLeftBack().setTitle("代缴订单");
        // The help button opens the frequently-asked-questions page whose url comes from the app
        // config.
        mTopBarContain.setRightBtn("帮助", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(v.getContext(), AppConfig.getAppConfig(mActivity).getUrlForDaijiaoOftenProblems());
            }
        });
        setContentView(mTopBarContain.setContentView(R.layout.activity_car_order_list));
        // The list uses the lv_fine_deal id, the same id the detail layout uses for its list.
        lv_select_need_pay_car = (ListView) findViewById(R.id.lv_fine_deal);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        mCarOrderListAdapter = new CarOrderListAdapter(this);
        lv_select_need_pay_car.setAdapter(mCarOrderListAdapter);
        mCarOrderListAdapter.notifyDataSetChanged();

        // A signed-out user goes to login first; loading starts only from onActivityResult once
        // login returns OK.
        if (!AccountHelp.isUserLogin()) {
            startActivityForResult(new Intent(mActivity, LoginActivity.class), REQUEST_LOGIN);
        } else {
            loadCarOrderList();
        }
    }

    private void loadCarOrderList() {
        // The loading view stays until either callback removes it.
        mTopBarContain.addContentViewLoading();
        ResponseTask<CarOrderListResponse> task = new ResponseTask<CarOrderListResponse>(mActivity, new CarOrderListRequest()) {
            @Override
            protected void onPostExecuteSuc(RestResponse<CarOrderListResponse> result) {
                mTopBarContain.removeAddedContentView();
                // The field is replaced, not filled, and the adapter reads the field itself, so
                // the notify below is enough.
                mCarOrderBeans = result.getResponse().getItems();
                // An empty result shows the empty view and hides the list; otherwise the reverse,
                // so both views must be set every time.
                if (mCarOrderBeans.size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    lv_select_need_pay_car.setVisibility(View.GONE);
                } else {
                    ll_empty.setVisibility(View.GONE);
                    lv_select_need_pay_car.setVisibility(View.VISIBLE);
                }
                mCarOrderListAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onPostExecuteFail(RestResponse<CarOrderListResponse> result) {
                super.onPostExecuteFail(result);
                mTopBarContain.removeAddedContentView();
                // Retry runs the whole load again, loading view included.
                mTopBarContain.addContentViewLoadFail(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCarOrderList();
                    }
                });

            }
        };
        task.execute();
    }

    /**
     * 登录之后再次查询列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After login the list is loaded; leaving login without RESULT_OK closes this screen,
        // since the orders need a signed-in user.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            loadCarOrderList();
        } else if (requestCode == REQUEST_LOGIN && resultCode != RESULT_OK) {
            this.finish();
        } else if (requestCode == REQUEST_CAR_ORDER_DETAIL && resultCode == RESULT_OK) {
            this.finish();
        }
    }

    /**
     * Reads mCarOrderBeans from the activity on each call, so replacing that list and notifying
     * redraws the rows.
     */
    private class CarOrderListAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater inflater;

        public CarOrderListAdapter(Context mContext) {
            this.mContext = mContext;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mCarOrderBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return mCarOrderBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            // Row views are inflated once and cached in a ViewHolder tag; recycled rows skip the
            // lookups.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_car_order_list, null);
                mViewHolder.tv_deal_no = (TextView) convertView.findViewById(R.id.tv_deal_no);
                mViewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                mViewHolder.tv_deal_status = (TextView) convertView.findViewById(R.id.tv_deal_status);
                mViewHolder.tv_deal_time = (TextView) convertView.findViewById(R.id.tv_deal_time);
                mViewHolder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            final CarOrderListResponse.CarOrderBean mCarOrderBean = mCarOrderBeans.get(position);
            // Html.fromHtml applies the font tag, so only the order number itself is drawn in the
            // given color, not the label in front.
            String deal_no = "订单编号：<font color=\"#999999\">%s</font>";
            deal_no = String.format(deal_no, mCarOrderBean.getOrderNo());
            mViewHolder.tv_deal_no.setText(Html.fromHtml(deal_no));
            // The amount gets "元" inside the colored span, so an amount of "50" shows the label
            // plainly followed by a colored "50元".
            String money = "订单金额：<font color=\"#F79B3E\">%s元</font>";
            money = String.format(money, mCarOrderBean.getAmount());
            mViewHolder.tv_money.setText(Html.fromHtml(money));
            mViewHolder.tv_deal_time.setText(mCarOrderBean.getTime());
            String status = mCarOrderBean.getStatus();
            // The status text is shown as the server sent it, without any mapping.
            mViewHolder.tv_deal_status.setText(status);

            // The listener is set again on every getView because rows are recycled; the final bean
            // captured here makes a tap open the order the row shows now.
            mViewHolder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(mActivity, CarOrderDetailActivity.class);
                    mIntent.putExtra("data", mCarOrderBean.getOrderId());
                    // Started through mActivity, so the result arrives in this activity's
                    // onActivityResult under REQUEST_CAR_ORDER_DETAIL.
                    mActivity.startActivityForResult(mIntent, REQUEST_CAR_ORDER_DETAIL);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            public TextView tv_deal_no;
            public TextView tv_money;
            public TextView tv_deal_status;
            public TextView tv_deal_time;

            public LinearLayout ll_main;
        }
    }

}
