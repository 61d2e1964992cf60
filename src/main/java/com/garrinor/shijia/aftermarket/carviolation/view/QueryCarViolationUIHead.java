package com.garrinor.shijia.aftermarket.carviolation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.garrinor.shijia.R;

/**
 * Header of the province list shown while a car's violations are being queried.
 */
public class QueryCarViolationUIHead extends LinearLayout {

	public QueryCarViolationUIHead(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.head_query_car_violation_top, this);
	}

	public QueryCarViolationUIHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.head_query_car_violation_top, this);
	}
}
