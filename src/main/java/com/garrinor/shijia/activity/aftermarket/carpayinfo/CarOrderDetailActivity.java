/*
 * Shows one car payment order: the order id arrives as the "data" string extra, the violations
 * covered by the order fill a list, and a CarOrderDetailHead header above them shows the order's
 * status. onCreate builds the top bar, header and adapter before loadCarOrderDetail runs the
 * request through a ResponseTask. On success the violation list replaces the field the adapter
 * reads and the header gets the order info. On failure a retry view runs the same load again. An
 * OK result for request code 281 is passed on to the caller as RESULT_OK and closes this screen.
 */
package com.garrinor.shijia.activity.aftermarket.carpayinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.aftermarket.carpayinfo.bean.CarOrderDetailRequest;
import com.garrinor.shijia.activity.aftermarket.carpayinfo.bean.CarOrderDetailResponse;
import com.garrinor.shijia.activity.aftermarket.carpayinfo.view.CarOrderDetailHead;
import com.garrinor.shijia.activity.aftermarket.carviolation.bean.CarViolationHistoryResponse;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.utils.ResponseTask;

import java.util.ArrayList;

public class CarOrderDetailActivity extends AppActivity {

    /**
     * An OK result under this code is forwarded to whoever opened this screen.
     */
    private static final int REQUEST_CAR_ORDER_DETAIL = 281;
    private TopBarContain mTopBarContain;
    private ListView lv_fine_deal;
    /**
     * Starts empty so the adapter reports zero rows until the first load; each successful load
     * replaces the whole list rather than adding to it.
     */
    private ArrayList<CarViolationHistoryResponse.CarViolationHistoryBean> mCarViolationHistoryBeans = new ArrayList<CarViolationHistoryResponse.CarViolationHistoryBean>();
    private CarOrderDetailAdapter mCarOrderDetailAdapter;
    private String orderId;
    private CarOrderDetailHead mCarOrderDetailHead;

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopBarContain = new TopBarContain(this);
        setContentView(mTopBarContain.setLeftBack().setTitle("订单详情").setContentView(R.layout.activity_car_order_detail));
        lv_fine_deal = (ListView) findViewById(R.id.lv_fine_deal);
        mCarOrderDetailHead = new CarOrderDetailHead(mActivity);
        mCarOrderDetailHead.setActivity(mActivity);
        // The guard keeps the header from being added a second time.
        if (lv_fine_deal.getHeaderViewsCount() == 0) {
            lv_fine_deal.addHeaderView(mCarOrderDetailHead);
        }
        mCarOrderDetailAdapter = new CarOrderDetailAdapter(this);
        // The header is added before setAdapter, which ListView requires on older Android
        // releases.
        lv_fine_deal.setAdapter(mCarOrderDetailAdapter);

        orderId = getIntent().getStringExtra("data");
        // A missing "data" extra still reaches the request as a null order id.
        loadCarOrderDetail(orderId);
    }

    private void loadCarOrderDetail(final String orderId) {
        // The loading view covers the content until one of the callbacks removes it.
        mTopBarContain.addContentViewLoading();
        ResponseTask<CarOrderDetailResponse> task = new ResponseTask<CarOrderDetailResponse>(mActivity, new
                CarOrderDetailRequest(orderId)) {
            @Override
            protected void onPostExecuteSuc(RestResponse<CarOrderDetailResponse> result) {
                mTopBarContain.removeAddedContentView();
                // The adapter always reads the outer field, so swapping the list and then
                // notifying is enough to redraw the rows.
                mCarViolationHistoryBeans = result.getResponse().getItems().getViolationList();
                mCarOrderDetailAdapter.notifyDataSetChanged();
                // The header is filled after the rows, from the same response object.
                mCarOrderDetailHead.setDealStatus(result.getResponse().getItems().getOrderInfo());
            }

            @Override
            protected void onPostExecuteFail(RestResponse<CarOrderDetailResponse> result) {
                super.onPostExecuteFail(result);
                mTopBarContain.removeAddedContentView();
                // Retry calls the same load with the same order id, which shows the loading view
                // again.
                mTopBarContain.addContentViewLoadFail(new View.OnClickListener() {

                    public void onClick(View v) {
                        loadCarOrderDetail(orderId);
                    }
                });
            }
        };
        task.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold; any other result only goes to the base class.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CAR_ORDER_DETAIL) {
            setResult(RESULT_OK);
            this.finish();
        }
    }

    /**
     * Reads mCarViolationHistoryBeans from the outer activity on every call instead of keeping its
     * own copy.
     */
    private class CarOrderDetailAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater inflater;

        public CarOrderDetailAdapter(Context mContext) {
            this.mContext = mContext;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // Row count follows whatever list the field holds at the moment.
            return mCarViolationHistoryBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return mCarViolationHistoryBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            // A new row is inflated and its views cached in a ViewHolder tag; recycled rows reuse
            // the tag, so findViewById runs only once per row view.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_car_order_detail_and_history, null);
                mViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                mViewHolder.tv_goal = (TextView) convertView.findViewById(R.id.tv_goal);
                mViewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                mViewHolder.tv_detail_against_the_law = (TextView) convertView.findViewById(R.id.tv_detail_against_the_law);
                mViewHolder.view_divider = convertView.findViewById(R.id.view_divider);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // The first row hides its divider, so dividers appear only between rows; a recycled
            // view must be reset both ways.
            if (position == 0) {
                mViewHolder.view_divider.setVisibility(View.GONE);
            } else {
                mViewHolder.view_divider.setVisibility(View.VISIBLE);
            }
            CarViolationHistoryResponse.CarViolationHistoryBean mCarViolationHistoryBean = mCarViolationHistoryBeans.get(position);
            mViewHolder.tv_time.setText(mCarViolationHistoryBean.getTime());
            // Joins count and degree, for example count "200" and degree "3" gives "200元/3分".
            String mGoal = String.format("%s元/%s分", mCarViolationHistoryBean.getCount(), mCarViolationHistoryBean.getDegree());
            mViewHolder.tv_goal.setText(mGoal);
            mViewHolder.tv_address.setText(mCarViolationHistoryBean.getLocation());
            mViewHolder.tv_detail_against_the_law.setText(mCarViolationHistoryBean.getReason());
            return convertView;
        }

        private class ViewHolder {
            public TextView tv_time;
            public TextView tv_goal;
            public TextView tv_address;
            public TextView tv_detail_against_the_law;
            public View view_divider;
        }
    }

}
