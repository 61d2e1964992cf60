/*
 * Binds one car's violation records into list rows showing time, fine and points, place and
 * reason. The car passed to the constructor supplies both the records and the ids used by the pay
 * button. Tapping pay records an event and opens the payment selection for a result that returns
 * to the hosting activity; tapping a row opens the map at the violation's place.
 */
package com.garrinor.shijia.aftermarket.carviolation.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.carpayinfo.AfterMarketSelectCarPayInfoActivity;
import com.garrinor.shijia.aftermarket.carviolation.QueryCarViolationInfoActivity;
import com.garrinor.shijia.aftermarket.carviolation.bean.QueryCarViolationInfoResponse;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.map.ShowMapActivity;
import com.garrinor.shijia.framework.common.map.bean.LocationAddressArrayBean;

import java.util.ArrayList;

public class QueryCarViolationInfoResultAdapter extends BaseAdapter {
	
    /**
     * Taken from the car once in the constructor; count, item and row binding all index into this
     * list.
     */
    private ArrayList<QueryCarViolationInfoResponse.ViolationRecord> mViolationRecords;
	private LayoutInflater inflater;
	private Activity mActivity;
	private QueryCarViolationInfoResponse.CarList mCarList;

	public QueryCarViolationInfoResultAdapter(Activity mActivity, QueryCarViolationInfoResponse.CarList mCarList) {
		this.mActivity = mActivity;
		this.mViolationRecords = mCarList.getViolationRecords();
		this.inflater = LayoutInflater.from(mActivity);
		this.mCarList = mCarList;
	}

	@Override
	public int getCount() {
		return mViolationRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return mViolationRecords.get(position);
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
			convertView = inflater.inflate(R.layout.item_car_order_detail_and_history, null);
			mViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mViewHolder.tv_goal = (TextView) convertView.findViewById(R.id.tv_goal);
			mViewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			mViewHolder.tv_detail_against_the_law = (TextView) convertView
					.findViewById(R.id.tv_detail_against_the_law);
			mViewHolder.ll_need_pay = (LinearLayout) convertView.findViewById(R.id.ll_need_pay);
			mViewHolder.btn_need_pay = (Button) convertView.findViewById(R.id.btn_need_pay);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		final QueryCarViolationInfoResponse.ViolationRecord mViolationRecord = mViolationRecords.get(position);
		mViewHolder.tv_time.setText(mViolationRecord.getTime());
		
		// The fine and points are joined into one label, so a count of 200 and a degree of 3 give
		// "200元/3分".
		String mGoal = String.format("%s元/%s分", mViolationRecord.getCount(), mViolationRecord.getDegree());
		mViewHolder.tv_goal.setText(mGoal);
		// City name and location are joined with no separator between them.
		mViewHolder.tv_address.setText(mViolationRecord.getLocationName()+mViolationRecord.getLocation());
		mViewHolder.tv_detail_against_the_law.setText(mViolationRecord.getReason());
		boolean isCanPay = mViolationRecord.isCanPay();
		// Visibility is set in both branches because a recycled row may still show the pay panel
		// of an earlier payable record.
		if(isCanPay){
			mViewHolder.ll_need_pay.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.ll_need_pay.setVisibility(View.GONE);
		}
		// Bound on every row, even when the pay panel is hidden.
		mViewHolder.btn_need_pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				EventRecorder.onEventAction(view.getContext(), "cwz_djwzfk");	
				
				// 跳转到AfterMarketSelectCarPayInfoActivity
				Intent mIntent = new Intent(mActivity, AfterMarketSelectCarPayInfoActivity.class);
				// The car id is sent under the key "cardId", which the receiving activity has to
				// read under that same key.
				mIntent.putExtra("cardId", mCarList.getCarId());
				mIntent.putExtra("plateNumber", mCarList.getPlateNumber());
				
				// Uses the request code defined by QueryCarViolationInfoActivity, so the result
				// arrives in the hosting activity's onActivityResult.
				mActivity.startActivityForResult(mIntent, QueryCarViolationInfoActivity.REQUEST_SELECT_CAR_PAY_INFO);
				
			}
		});
		// Rebound on each call so a recycled row opens the map for the record it shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 跳转到地图显示对应坐标点
				LocationAddressArrayBean mLocationAddressArrayBean = new LocationAddressArrayBean();
				// Source 3 with no address beans; the place is passed instead as separate city,
				// address and name extras.
				mLocationAddressArrayBean.setSource(3);
				Intent mIntent = new Intent(mActivity, ShowMapActivity.class);
				mIntent.putExtra("data", mLocationAddressArrayBean);
				mIntent.putExtra("city", mViolationRecord.getLocationName()); // 违章城市
				mIntent.putExtra("address", mViolationRecord.getLocation()); // 违章具体位置
				mIntent.putExtra("name", mViolationRecord.getReason()); // 违章原因
				mActivity.startActivity(mIntent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_time;
		public TextView tv_goal;
		public TextView tv_address;
		public TextView tv_detail_against_the_law;
		public LinearLayout ll_need_pay; // 需要支付
		public Button btn_need_pay; // 需要支付
	}

}
