/*
 * Hosts the gauge together with an image that acts as its start button. A click records an event,
 * calls onStart and animates the gauge to 8. Each animation end then starts the next step, 8 → 4 →
 * 7 → 5 → 0, calling onFinish after 5 and onTotalFinish after 0. isClick blocks new starts until
 * the 0 step ends, and isNeedListener limits the two finish callbacks to cycles whose 8 step
 * completed.
 */
package com.garrinor.shijia.aftermarket.carviolation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.common.event.EventRecorder;

public class QueryCarIsFineMainView extends RelativeLayout {
	private QueryCarIsFineClockView mQueryCarIsFineClockView;
	private ImageView iv_inquiry_is_fine_clock;

	/**
	 * Only dealCirclus uses this; it counts calls with input 6 since the last input 8.
	 */
	private int count = 0;
	private boolean isClick = true;
	private boolean isNeedListener = false;
	private Context mContext;

	public QueryCarIsFineMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public QueryCarIsFineMainView(Context context) {
		super(context);
		initViews(context);
	}

	public QueryCarIsFineMainView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	/**
	 * Maps a process step onto a gauge value: 4 → 7, 5 → 6, 7 → 5, and 8 → 0 with the counter
	 * reset. Input 6 gives 5, except the fourth such call since the reset, which gives 0. Any
	 * other input gives 0.
	 */
	private void dealCirclus(int process) {
		int mProcess = 0;
		switch (process) {
		case 4:
			mProcess = 7;
			break;
		case 5:
			mProcess = 6;
			break;
		case 6:
			count++;
			mProcess = 5;
			if (count == 4) {
				mProcess = 0;
			}
			break;
		case 7:
			mProcess = 5;
			break;
		case 8:
			count = 0;
			mProcess = 0;
			break;
		default:
			break;
		}
		mQueryCarIsFineClockView.setProgress(mProcess);
	}

	private void initViews(Context context) {
		mContext = context;
		View view = LayoutInflater.from(getContext()).inflate(R.layout.inquiry_car_is_fine_main, this);
		iv_inquiry_is_fine_clock = (ImageView) view.findViewById(R.id.iv_inquiry_is_fine_clock);
		iv_inquiry_is_fine_clock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventRecorder.onEventAction(v.getContext(), "cwz_ljcx");
				setQueryCarViolation();
			}
		});
		mQueryCarIsFineClockView = (QueryCarIsFineClockView) view.findViewById(R.id.mQueryCarIsFineClockView);
		mQueryCarIsFineClockView.setAnimationListener(new QueryCarIsFineClockView.AnimationListener() {

			@Override
			public void onAnimationEnd(int progress) {
				if (progress == 8) {
					// This is set only after the 8 step finishes, so a setFinishNow during that
					// step ends the cycle without onFinish or onTotalFinish.
					isNeedListener = true;
					mQueryCarIsFineClockView.setProgress(4);
				} else if (progress == 4) {
					mQueryCarIsFineClockView.setProgress(7);
				} else if (progress == 7) {
					mQueryCarIsFineClockView.setProgress(5);
				} else if (progress == 5) {
					if (isNeedListener && mQueryCarViolationListener != null) {
						mQueryCarViolationListener.onFinish();
					}
					mQueryCarIsFineClockView.setProgress(0);
				} else if (progress == 0) {
					if (isNeedListener && mQueryCarViolationListener != null) {
						mQueryCarViolationListener.onTotalFinish();
					}
					// Re-enables clicks for the next cycle.
					isNeedListener = false;
					isClick = true;
				}
			}
		});
		// setCoord must come before setDefaule. With the scale 0..8, every progress lands exactly
		// on a table angle.
		mQueryCarIsFineClockView.setCoord(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 });
		mQueryCarIsFineClockView.setDefaule();
	}

	public interface QueryCarViolationListener {
		public void onStart();

		public void onTotalFinish();

		public void onFinish();
	}

	private QueryCarViolationListener mQueryCarViolationListener;

	public void setOnQueryCarViolationListener(QueryCarViolationListener mQueryCarViolationListener) {
		this.mQueryCarViolationListener = mQueryCarViolationListener;
	}

	/**
	 * setProgress cancels the running step without its end callback. The 0 step's end still calls
	 * onTotalFinish if the 8 step had completed, and it re-enables clicks.
	 */
	public void setFinishNow() {
		mQueryCarIsFineClockView.setProgress(0);
	}

	public void setQueryCarViolation() {
		if (isClick) {
			isClick = !isClick;
			if (mQueryCarViolationListener != null) {
				mQueryCarViolationListener.onStart();
			}
			mQueryCarIsFineClockView.setProgress(8);
		}
	}
}
