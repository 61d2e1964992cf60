/*
 * Lists the user's fine-payment orders and opens the detail of one when it is tapped. onCreate
 * sets up a title bar with a help button, attaches the adapter to an empty list, and loads orders
 * only when the user is logged in. Otherwise it starts login, and onActivityResult either loads or
 * finishes. loadCarOrderList shows a loading view, runs the request, replaces the order list, and
 * toggles between the list and an empty-state view. A failure shows a retry view. Each row opens
 * AfterMarketCarOrderDetailActivity for result, and RESULT_OK from the detail screen closes this
 * list as well.
 */
package com.garrinor.shijia.aftermarket.carpayinfo;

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

import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.carpayinfo.bean.CarOrderListRequest;
import com.garrinor.shijia.aftermarket.carpayinfo.bean.CarOrderListResponse;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.user.account.LoginActivity;

import java.util.ArrayList;

public class AfterMarketCarOrderListActivity extends AppActivity {
    /**
     * Request code for the login screen started when no user is logged in.
     */
    private static final int REQUEST_LOGIN = 275;
    /**
     * Request code for the detail screen; RESULT_OK on it closes this list too.
     */
    private static final int REQUEST_CAR_ORDER_DETAIL = 281;
    private CarOrderListAdapter mCarOrderListAdapter;
    private TopBarContain mTopBarContain;
    /**
     * Backing list for the adapter, empty until a load succeeds and then replaced by the response
     * list.
     */
    private ArrayList<CarOrderListResponse.CarOrderBean> mCarOrderBeans = new ArrayList<>();
    private LinearLayout ll_empty;
    private ListView lv_order_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopBarContain = new TopBarContain(mActivity);
        mTopBarContain.setLeftBack().setTitle("代缴订单");
        mTopBarContain.setRightBtn("帮助", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help opens the common-problems page at the URL from AppConfig.
                WebViewActivity.start(v.getContext(), AppConfig.getAppConfig(mActivity).getUrlForDaijiaoOftenProblems());
            }
        });
        setContentView(mTopBarContain.setContentView(R.layout.activity_car_order_list));

        // The list uses id lv_fine_deal inside this screen's own layout.
        lv_order_list = (ListView) findViewById(R.id.lv_fine_deal);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        mCarOrderListAdapter = new CarOrderListAdapter(this);
        lv_order_list.setAdapter(mCarOrderListAdapter);
        mCarOrderListAdapter.notifyDataSetChanged();
        // Without a logged-in user, the load waits for the login result in onActivityResult.
        if (!AccountHelp.isUserLogin()){
            startActivityForResult(new Intent(mActivity, LoginActivity.class), REQUEST_LOGIN);
        }else {
            loadCarOrderList();
        }
    }

    private void loadCarOrderList() {
        mTopBarContain.addContentViewLoading();
        ResponseTask<CarOrderListResponse> task = new ResponseTask<CarOrderListResponse>(mActivity, new CarOrderListRequest()) {
            @Override
            protected void onPostExecuteSuc(RestResponse<CarOrderListResponse> result) {
                mTopBarContain.removeAddedContentView();
                // Replaces the list object; the adapter reads the field, so the refresh below
                // shows the new orders.
                mCarOrderBeans = result.getResponse().getItems();
                // An empty result shows the empty-state view and hides the list; a non-empty
                // result does the opposite. Both cases set both views so that a reload can switch
                // back.
                if (mCarOrderBeans.size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    lv_order_list.setVisibility(View.GONE);
                } else {
                    ll_empty.setVisibility(View.GONE);
                    lv_order_list.setVisibility(View.VISIBLE);
                }
                mCarOrderListAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onPostExecuteFail(RestResponse<CarOrderListResponse> result) {
                super.onPostExecuteFail(result);
                mTopBarContain.removeAddedContentView();
                mTopBarContain.addContentViewLoadFail(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry runs the whole load again, loading view included.
                        loadCarOrderList();
                    }
                });
            }
        };
        task.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A completed login loads the orders. A cancelled login closes the screen, since the
        // orders cannot be shown without a user.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            loadCarOrderList();
        } else if (requestCode == REQUEST_LOGIN && resultCode != RESULT_OK) {
            finish();
        } else if(requestCode == REQUEST_CAR_ORDER_DETAIL && resultCode == RESULT_OK) {
            finish();
        }

    }

    /**
     * Inner adapter that reads mCarOrderBeans from the activity. Rows show order number, amount,
     * status and time, and open the order's detail when tapped.
     */
    private class CarOrderListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context mContext;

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
            ViewHolder mViewHolder;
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
            // The label stays default-coloured while the order number is wrapped in a grey font
            // tag, which Html.fromHtml turns into styled text.
            String orderNo = "订单编号：<font color=\"#999999\">" + mCarOrderBean.getOrderNo() + "</font>";
            mViewHolder.tv_deal_no.setText(Html.fromHtml(orderNo));
            // The amount and its yuan suffix are coloured orange; e.g. amount "150" shows "订单金额："
            // then "150元" in orange.
            String money = "订单金额：<font color=\"#F79B3E\">" + mCarOrderBean.getAmount() + "元</font>";
            mViewHolder.tv_money.setText(Html.fromHtml(money));
            mViewHolder.tv_deal_time.setText(mCarOrderBean.getTime());
            String status = mCarOrderBean.getStatus();
            mViewHolder.tv_deal_status.setText(status);
            // The click listener is set on every bind, so a recycled row opens the order now shown
            // in it rather than the one it first held.
            mViewHolder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(mActivity, AfterMarketCarOrderDetailActivity.class);
                    mIntent.putExtra("data", mCarOrderBean.getOrderId());
                    // Started for result, so RESULT_OK from the detail screen reaches this
                    // activity's onActivityResult under REQUEST_CAR_ORDER_DETAIL.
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
