/*
 * Shows the detail of one fine-payment order: a header built from the order info, and a list of
 * its violations below. onCreate sets up the title bar and the list with the header, then loads
 * the order whose id came in the "data" extra. loadCarOrderDetail shows a loading view, runs the
 * request, and on success replaces the violation list and refreshes both adapter and header. On
 * failure it shows a retry view that calls the load again. The adapter reads the activity's list
 * field directly, so assigning a new list and calling notifyDataSetChanged is enough to redraw.
 * When the header's pay flow returns OK, the activity passes RESULT_OK back and closes.
 */
package com.garrinor.shijia.aftermarket.carpayinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.carpayinfo.bean.CarOrderDetailRequest;
import com.garrinor.shijia.aftermarket.carpayinfo.bean.CarOrderDetailResponse;
import com.garrinor.shijia.aftermarket.carpayinfo.view.CarOrderDetailHead;
import com.garrinor.shijia.aftermarket.carviolation.bean.CarViolationHistoryResponse;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

import java.util.ArrayList;

public class AfterMarketCarOrderDetailActivity extends AppActivity {

    private CarOrderDetailHead mCarOrderDetailHead;
    private CarOrderDetailAdapter mCarOrderDetailAdapter;
    private TopBarContain mTopBarContain;
    private ListView lv_fine_deal;
    private String orderId;
    /**
     * Backing list for the adapter. It starts empty so the list shows no rows before loading, and
     * on success it is replaced, not filled.
     */
    private ArrayList<CarViolationHistoryResponse.CarViolationHistoryBean> mCarViolationHistoryBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopBarContain = new TopBarContain(this);
        // TopBarContain wraps the layout with a back button and title; its content area later
        // swaps in the loading and failure views.
        setContentView(mTopBarContain.setLeftBack().setTitle("订单详情").setContentView(R.layout.activity_car_order_detail));
        lv_fine_deal = (ListView) findViewById(R.id.lv_fine_deal);
        mCarOrderDetailHead = new CarOrderDetailHead(mActivity);
        mCarOrderDetailHead.setActivity(mActivity);
        // The header is added only once, and before setAdapter; older ListView versions reject
        // addHeaderView after an adapter is set.
        if (lv_fine_deal.getHeaderViewsCount() == 0) {
            lv_fine_deal.addHeaderView(mCarOrderDetailHead);
        }
        mCarOrderDetailAdapter = new CarOrderDetailAdapter(this);
        lv_fine_deal.setAdapter(mCarOrderDetailAdapter);

        // The order id comes from the "data" extra; the order list screen puts it there.
        orderId = this.getIntent().getStringExtra("data");
        loadCarOrderDetail(orderId);
    }

    private void loadCarOrderDetail(String orderId) {
        // The loading view stays until either callback removes it, so each path must call
        // removeAddedContentView.
        mTopBarContain.addContentViewLoading();
        ResponseTask<CarOrderDetailResponse> task = new ResponseTask<CarOrderDetailResponse>(mActivity, new CarOrderDetailRequest(orderId)) {
            @Override
            protected void onPostExecuteSuc(RestResponse<CarOrderDetailResponse> result) {
                mTopBarContain.removeAddedContentView();
                // A new list object replaces the old one; the adapter uses the field on each call,
                // so it sees the new list after notifyDataSetChanged.
                mCarViolationHistoryBeans = result.getResponse().getItems().getViolationList();
                mCarOrderDetailAdapter.notifyDataSetChanged();
                // The header gets the order info, which it uses to show the deal status.
                mCarOrderDetailHead.setDealStatus(result.getResponse().getItems().getOrderInfo());
            }

            @Override
            protected void onPostExecuteFail(RestResponse<CarOrderDetailResponse> result) {
                super.onPostExecuteFail(result);
                mTopBarContain.removeAddedContentView();
                mTopBarContain.addContentViewLoadFail(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry runs the same load for the same order id, bringing back the
                        // loading view.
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
        // RESULT_OK from the header's pay screen is passed on, and this screen closes; the order
        // list screen then closes on that result too.
        if (resultCode == RESULT_OK && requestCode == CarOrderDetailHead.REQUEST_CAR_PAY_ORDER) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Inner adapter that reads mCarViolationHistoryBeans from the activity, so it always uses the
     * list currently assigned.
     */
    private class CarOrderDetailAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context mContext;

        public CarOrderDetailAdapter(Context mContext) {
            this.mContext = mContext;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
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
            // New rows are inflated once and their views cached in a ViewHolder tag; recycled rows
            // reuse the tag.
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
            // Divider is hidden on the first violation row and shown on the rest; because recycled
            // rows keep their old state, both cases must set it.
            if (position == 0) {
                mViewHolder.view_divider.setVisibility(View.GONE);
            } else {
                mViewHolder.view_divider.setVisibility(View.VISIBLE);
            }
            CarViolationHistoryResponse.CarViolationHistoryBean mCarViolationHistoryBean = mCarViolationHistoryBeans.get(position);
            mViewHolder.tv_time.setText(mCarViolationHistoryBean.getTime());
            // Joins fine and points, e.g. count "200" and degree "3" give "200元/3分".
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
