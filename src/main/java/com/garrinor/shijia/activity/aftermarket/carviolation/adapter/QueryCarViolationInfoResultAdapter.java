/*
 * Lists the violation records of a single car, taken from the CarList passed to the constructor.
 * Each row shows the time, the fine and points, the location and the reason. The pay area appears
 * only for records that can be paid, and its button opens SelectCarPayInfoActivity for a result.
 * Tapping the row opens the map screen with the record attached.
 */
package com.garrinor.shijia.activity.aftermarket.carviolation.adapter;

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
import com.garrinor.shijia.activity.aftermarket.carpayinfo.SelectCarPayInfoActivity;
import com.garrinor.shijia.activity.aftermarket.carviolation.bean.QueryCarViolationInfoResponse.CarList;
import com.garrinor.shijia.activity.aftermarket.carviolation.bean.QueryCarViolationInfoResponse.ViolationRecord;
import com.garrinor.shijia.activity.common.baidu.BaiduMapCustomActivity;
import com.garrinor.shijia.activity.common.baidu.bean.LocationAddressArrayBean;

import java.util.ArrayList;

public class QueryCarViolationInfoResultAdapter extends BaseAdapter {

	private Activity mActivity;
	private LayoutInflater inflater;
	/**
	 * Read once from the CarList in the constructor; getCount, getItem and getView all read this
	 * list, so showing a different set of records means building a new adapter.
	 */
	private ArrayList<ViolationRecord> mViolationRecords;
	private CarList mCarList;

	public QueryCarViolationInfoResultAdapter(Activity context, CarList mCarList) {
		super();
		this.mActivity = context;
		mViolationRecords=mCarList.getViolationRecords();
		inflater = LayoutInflater.from(context);
		this.mCarList=mCarList;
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
		// The layout is inflated and its views are looked up only for a new row; recycled rows
		// reuse the holder stored in the tag.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_car_order_detail_and_history, null);
			mViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mViewHolder.tv_goal = (TextView) convertView.findViewById(R.id.tv_goal);
			mViewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			mViewHolder.tv_detail_against_the_law = (TextView) convertView.findViewById(R.id.tv_detail_against_the_law);
			mViewHolder.ll_need_pay = (LinearLayout) convertView.findViewById(R.id.ll_need_pay);
			mViewHolder.btn_need_pay = (Button) convertView.findViewById(R.id.btn_need_pay);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		final ViolationRecord mViolationRecord = mViolationRecords.get(position);

		mViewHolder.tv_time.setText(mViolationRecord.getTime());
		// Formats the amount and points, for example count "200" and degree "3" give "200元/3分".
		String mGoal=String.format("%s元/%s分", mViolationRecord.getCount(),mViolationRecord.getDegree());
		mViewHolder.tv_goal.setText(mGoal);
		// Location name and location are joined with no separator between them.
		mViewHolder.tv_address.setText(mViolationRecord.getLocationName() +mViolationRecord.getLocation());
		mViewHolder.tv_detail_against_the_law.setText(mViolationRecord.getReason());


		boolean isCanPay=mViolationRecord.isCanPay();
		// Both branches set visibility because a recycled row may keep the previous record's
		// state.
		if (isCanPay) {
			mViewHolder.ll_need_pay.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.ll_need_pay.setVisibility(View.GONE);
		}
		// Passes the car's id and plate number rather than anything from the record, under the
		// keys "cardId" and "plateNumber"; the result goes to the hosting activity with request
		// code 275.
		mViewHolder.btn_need_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mActivity, SelectCarPayInfoActivity.class);
				mIntent.putExtra("cardId", mCarList.getCarId());
				mIntent.putExtra("plateNumber", mCarList.getPlateNumber());
				mActivity.startActivityForResult(mIntent, 275);
			}
		});
		// A tap on the row opens the map with source 2 and an address list with nothing added, and
		// the record itself goes under "data2", unlike the organization screen, which uses source
		// 1.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocationAddressArrayBean mLocationAddressArrayBean = new LocationAddressArrayBean();
				mLocationAddressArrayBean.setSource(2);
				Intent mIntent = new Intent(mActivity, BaiduMapCustomActivity.class);
				mIntent.putExtra("data", mLocationAddressArrayBean);
				mIntent.putExtra("data2",mViolationRecord);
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
		public LinearLayout ll_need_pay;
		public Button btn_need_pay;
	}

}
