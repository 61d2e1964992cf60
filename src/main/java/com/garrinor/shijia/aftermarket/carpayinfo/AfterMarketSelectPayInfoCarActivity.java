/*
 * Shows the user's cars in a list so that one can be picked as the car whose violations will be
 * paid. onCreate wraps the layout in a TopBarContain, attaches the adapter and starts
 * loadPayInfoCar. The request's success callback replaces mCarPayInfoBeans, which the inner
 * adapter reads directly, and then refreshes the list. Tapping a row returns the chosen
 * CarInfoBean to the caller under the extra key "data" with RESULT_OK and closes the activity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.bitmap.RecycleImageView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.carpayinfo.bean.CarPayInfoListRequest;
import com.garrinor.shijia.aftermarket.carpayinfo.bean.CarPayInfoListResponse;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

import java.util.ArrayList;

public class AfterMarketSelectPayInfoCarActivity extends AppActivity {
    private TopBarContain mTopBarContain;

    private ListView lv_select_need_pay_car;
    /**
     * The adapter reads this field on every call, so replacing it after a load is enough as long
     * as notifyDataSetChanged follows.
     */
    private ArrayList<CarPayInfoListResponse.CarInfoBean> mCarPayInfoBeans = new ArrayList<CarPayInfoListResponse.CarInfoBean>();
    private SelectPayInfoCarAdapter mSelectPayInfoCarAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopBarContain = new TopBarContain(this);
        // The top bar builder returns the wrapped content view, which becomes the whole screen.
        // Later loading, empty and failure states are shown by swapping content on mTopBarContain.
        setContentView(mTopBarContain.setLeftBack().setTitle("选择代缴车辆")
                .setContentView(R.layout.activity_select_pay_info_car));
        lv_select_need_pay_car = (ListView) findViewById(R.id.lv_select_need_pay_car);
        mSelectPayInfoCarAdapter = new SelectPayInfoCarAdapter(this);
        lv_select_need_pay_car.setAdapter(mSelectPayInfoCarAdapter);
        mSelectPayInfoCarAdapter.notifyDataSetChanged();
        // The load starts only after the adapter is set, so the success callback's
        // notifyDataSetChanged reaches a list that is already bound.
        loadPayInfoCar();
    }

    /**
     * Shows a loading view, then fetches the car list with a new task each time, including every
     * retry from the failure view.
     */
    private void loadPayInfoCar() {
        mTopBarContain.addContentViewLoading();
        ResponseTask<CarPayInfoListResponse> task = new ResponseTask<CarPayInfoListResponse>(mActivity, new CarPayInfoListRequest()) {

            @Override
            protected void onPostExecuteSuc(RestResponse<CarPayInfoListResponse> result) {
                // The loading view is removed before the empty state is decided, so the two views
                // are not stacked.
                mTopBarContain.removeAddedContentView();
                mCarPayInfoBeans = result.getResponse().getItems();
                mSelectPayInfoCarAdapter.notifyDataSetChanged();
                // An empty result leaves the list empty and shows the empty view in its place.
                if (mCarPayInfoBeans.size() == 0) {
                    mTopBarContain.setContentViewEmpty();
                }
            }

            @Override
            protected void onPostExecuteFail(RestResponse<CarPayInfoListResponse> result) {
                // The base task's own failure handling runs first, then the loading view is
                // replaced by a view that retries on click.
                super.onPostExecuteFail(result);
                mTopBarContain.removeAddedContentView();
                mTopBarContain.addContentViewLoadFail(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry reruns the whole load, which shows the loading view again.
                        loadPayInfoCar();
                    }
                });
            }
        };
        task.execute();
    }

    private class SelectPayInfoCarAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;

        public SelectPayInfoCarAdapter(Context context) {
            mContext = context;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mCarPayInfoBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return mCarPayInfoBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            // Each row is inflated once and its views are cached in a ViewHolder stored as the
            // tag. Recycled rows reuse that holder instead of looking the views up again.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_select_pay_info_car, null);
                mViewHolder.iv_car_logo = (RecycleImageView) convertView.findViewById(R.id.iv_car_logo);
                mViewHolder.tv_car_no = (TextView) convertView.findViewById(R.id.tv_car_no);
                mViewHolder.tv_car_type = (TextView) convertView.findViewById(R.id.tv_car_type);
                mViewHolder.tv_no_break_the_law = (TextView) convertView.findViewById(R.id.tv_no_break_the_law);
                mViewHolder.rl_main = (RelativeLayout) convertView.findViewById(R.id.rl_main);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            final CarPayInfoListResponse.CarInfoBean mCarPayInfoBean = mCarPayInfoBeans.get(position);
            mViewHolder.tv_car_no.setText(mCarPayInfoBean.getPlateNumber());
            mViewHolder.tv_car_type.setText(mCarPayInfoBean.getModelName());
            BitmapManager.bindView(mViewHolder.iv_car_logo, mCarPayInfoBean.getLogo());
            // The listener is set again on every bind, so a recycled row always returns the car at
            // its current position, not the one it showed before.
            mViewHolder.rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent();
                    // The caller reads the selected car from the "data" extra of the result Intent
                    // in its onActivityResult.
                    mIntent.putExtra("data", mCarPayInfoBean);
                    mActivity.setResult(RESULT_OK, mIntent);
                    mActivity.finish();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            public RecycleImageView iv_car_logo;
            public TextView tv_car_no;
            public TextView tv_car_type;
            public TextView tv_no_break_the_law;
            public RelativeLayout rl_main;
        }
    }
}
