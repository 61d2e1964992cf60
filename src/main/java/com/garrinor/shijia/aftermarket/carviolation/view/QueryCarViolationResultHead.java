/*
 * Shows a car's violation summary: either a no-violations panel, or a panel whose three text views
 * show the totals from the car's Count, suffixed with the units 次 (times), 元 (yuan) and 分
 * (points).
 */
package com.garrinor.shijia.aftermarket.carviolation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.carviolation.bean.QueryCarViolationInfoResponse;

import java.util.ArrayList;

public class QueryCarViolationResultHead extends LinearLayout {
	private Context mContext;

	public QueryCarViolationResultHead(Context context) {
		super(context);
		initViews(context);
	}

	public QueryCarViolationResultHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private LinearLayout ll_has_no_car_violation;
	private LinearLayout ll_has_car_violation;
	public TextView tv_car_violation_times;
	public TextView tv_money;
	public TextView tv_performance;

	private void initViews(Context context) {
		mContext = context;
		View view = LayoutInflater.from(getContext()).inflate(R.layout.head_query_car_violation, this);
		ll_has_no_car_violation = (LinearLayout) view.findViewById(R.id.ll_has_no_car_violation);
		ll_has_car_violation = (LinearLayout) view.findViewById(R.id.ll_has_car_violation);
		tv_car_violation_times = (TextView) view.findViewById(R.id.tv_car_violation_times);
		tv_money = (TextView) view.findViewById(R.id.tv_money);
		tv_performance = (TextView) view.findViewById(R.id.tv_performance);

	}

	/**
	 * The panel shown depends only on the size of the record list, not on the counts. mCarList and
	 * its record list must be non-null. For an empty list, the summary texts keep their previous
	 * values and are only hidden.
	 */
	public void setCarViolationResult(QueryCarViolationInfoResponse.CarList mCarList) {
		QueryCarViolationInfoResponse.Count mCount = mCarList.getCount();
		ArrayList<QueryCarViolationInfoResponse.ViolationRecord> mViolationRecords = mCarList.getViolationRecords();
		if (mViolationRecords.size() == 0) {
			ll_has_car_violation.setVisibility(View.GONE);
			ll_has_no_car_violation.setVisibility(View.VISIBLE);
		} else {
			ll_has_car_violation.setVisibility(View.VISIBLE);
			ll_has_no_car_violation.setVisibility(View.GONE);
			tv_car_violation_times.setText(mCount.getSumViolationCount() + "次");
			tv_money.setText(mCount.getSumAmount() + "元");
			tv_performance.setText(mCount.getSumDegree() + "分");
		}
	}
}
