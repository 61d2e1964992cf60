/*
 * Shows the user's cars in a list and returns the one tapped to the calling activity. onCreate
 * builds the screen inside a TopBarContain, attaches the adapter to the list and starts
 * loadPayInfoCar. loadPayInfoCar sends a CarPayInfoListRequest and, on success, replaces the
 * shared mCarPayInfoBeans list. The adapter reads that outer field on every call, so replacing the
 * list and calling notifyDataSetChanged is enough to redraw. Tapping a row sets RESULT_OK with the
 * car in the data extra and finishes the activity, while a failed load shows a retry view that
 * runs the request again.
 */
package com.garrinor.shijia.activity.aftermarket.carpayinfo;

import android.app.Activity;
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

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.bitmap.RecycleImageView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.aftermarket.carpayinfo.bean.CarPayInfoListRequest;
import com.garrinor.shijia.activity.aftermarket.carpayinfo.bean.CarPayInfoListResponse;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.utils.ResponseTask;

import java.util.ArrayList;

public class SelectPayInfoCarActivity extends AppActivity {

    private TopBarContain mTopBarContain;

    private ListView lv_select_need_pay_car;

    /**
     * Backing list for the adapter. It starts empty so the list shows no rows before the first
     * response, and it is replaced as a whole, not appended to, when data arrives.
     */
    private ArrayList<CarPayInfoListResponse.CarInfoBean> mCarPayInfoBeans = new ArrayList<>();

    private SelectPayInfoCarAdapter mSelectPayInfoCarAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTopBarContain = new TopBarContain(this);
        setContentView(mTopBarContain.setLeftBack().setTitle("选择代缴车辆")
                .setContentView(R.layout.activity_select_pay_info_car));

        lv_select_need_pay_car = (ListView) findViewById(R.id.lv_select_need_pay_car);

        // The adapter must exist and be attached before loadPayInfoCar runs, because the success
        // callback calls notifyDataSetChanged on it.
        mSelectPayInfoCarAdapter = new SelectPayInfoCarAdapter(this);
        lv_select_need_pay_car.setAdapter(mSelectPayInfoCarAdapter);
        mSelectPayInfoCarAdapter.notifyDataSetChanged();

        //进入数据请求
        loadPayInfoCar();
    }

    /**
     * Puts a loading overlay over the content, then runs the request as a task. Each outcome
     * removes that overlay first, so the loading view does not stay on top of the list, empty view
     * or error view. The retry button calls this again, which starts over with a new overlay and a
     * fresh task.
     */
    private void loadPayInfoCar(){
        mTopBarContain.addContentViewLoading();

        ResponseTask<CarPayInfoListResponse> task = new ResponseTask<CarPayInfoListResponse>(mActivity, new CarPayInfoListRequest()){

            @Override
            protected void onPostExecuteSuc(RestResponse<CarPayInfoListResponse> result) {
                mTopBarContain.removeAddedContentView();

                // Swaps in the server list. Because getCount and getView read this field, the next
                // notifyDataSetChanged shows the new rows. An empty list yields zero rows plus the
                // empty-state view below.
                mCarPayInfoBeans = result.getResponse().getItems();
                mSelectPayInfoCarAdapter.notifyDataSetChanged();

                if(mCarPayInfoBeans.size() == 0){
                    mTopBarContain.setContentViewEmpty();
                }

            }

            @Override
            protected void onPostExecuteFail(RestResponse<CarPayInfoListResponse> result) {
                super.onPostExecuteFail(result);
                mTopBarContain.removeAddedContentView();
                // The retry listener calls loadPayInfoCar again, which adds a new loading overlay
                // and runs a new task.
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
     * A non-static inner class, so it reads the activity's mCarPayInfoBeans and mActivity
     * directly. Item ids are simply the row positions.
     */
    private class SelectPayInfoCarAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater inflater;

        public SelectPayInfoCarAdapter(Context context) {
            this.mContext = context;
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
            ViewHolder mViewHolder;
            // Inflates a row only when the list offers no recycled view. The row's child views are
            // cached in a ViewHolder stored as the view's tag, so later binds skip findViewById.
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

            // Captured as final so the click listener below returns the car of this position, even
            // though the row view is reused for other positions.
            final CarPayInfoListResponse.CarInfoBean mCarPayInfoBean = mCarPayInfoBeans.get(position);

            mViewHolder.tv_car_no.setText(mCarPayInfoBean.getPlateNumber());
            mViewHolder.tv_car_type.setText(mCarPayInfoBean.getModelName());
            BitmapManager.bindView(mViewHolder.iv_car_logo, mCarPayInfoBean.getLogo());

            // The listener is set again on each bind. Otherwise a recycled row would keep the
            // listener, and so the car, of the position it showed before.
            mViewHolder.rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("data", mCarPayInfoBean);
                    mActivity.setResult(Activity.RESULT_OK, mIntent);
                    mActivity.finish();
                }
            });

            return convertView;
        }

        private class ViewHolder {
            public RecycleImageView iv_car_logo;
            public TextView tv_car_no;
            public TextView tv_car_type;
            public RelativeLayout rl_main;
            public TextView tv_no_break_the_law;

        }
    }



}
