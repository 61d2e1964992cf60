/*
 * Shows the violation history of one car. It reads the "cardId" extra and closes at once when that
 * extra is missing; otherwise it loads the history through a ResponseTask while a loading overlay
 * covers the content. On success it swaps in the returned items and switches between the list and
 * the empty layout. On failure it shows a retry overlay that runs the same load again. The inner
 * adapter reads the activity's mData field directly, so replacing that field and then notifying
 * the adapter is how the list refreshes.
 */
package com.garrinor.shijia.aftermarket.carviolation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.carviolation.bean.CarViolationHistoryRequest;
import com.garrinor.shijia.aftermarket.carviolation.bean.CarViolationHistoryResponse;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

import java.util.ArrayList;

public class CarViolationHistoryActivity extends AppActivity {

	/**
	 * Starts as an empty list, so the adapter's getCount works before any response arrives.
	 */
	private ArrayList<CarViolationHistoryResponse.CarViolationHistoryBean> mData = new ArrayList<CarViolationHistoryResponse.CarViolationHistoryBean>();
	private LinearLayout ll_empty;
	private ListView lv_againt_the_law;
	private CarViolationHistoryAdapter mCarViolationHistoryAdapter;
	private TopBarContain mTopBarContain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTopBarContain = new TopBarContain(this);
		setContentView(mTopBarContain.setLeftBack().setTitle("历史违章")
				.setContentView(R.layout.activity_car_violation_history));

		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		lv_againt_the_law = (ListView) findViewById(R.id.lv_againt_the_law);
		mCarViolationHistoryAdapter = new CarViolationHistoryAdapter(this);
		lv_againt_the_law.setAdapter(mCarViolationHistoryAdapter);
		mCarViolationHistoryAdapter.notifyDataSetChanged();

		String cardId = getIntent().getStringExtra("cardId");
		// Without the extra there is nothing to query, so the screen ends before any request is
		// made.
		if (cardId == null) {
			finish();
			return;
		}
		loadCarViolationInfo(cardId);

	}

	private void loadCarViolationInfo(final String carId) {
		// The overlay goes up before the task starts, and each callback below removes it before
		// showing anything else.
		mTopBarContain.addContentViewLoading();
		ResponseTask<CarViolationHistoryResponse> task = new ResponseTask<CarViolationHistoryResponse>(mActivity,
				new CarViolationHistoryRequest(carId)) {

			@Override
			protected void onPostExecuteSuc(RestResponse<CarViolationHistoryResponse> result) {
				mTopBarContain.removeAddedContentView();
				// This replaces the list reference rather than filling the old list. That works
				// because the adapter always reads mData from the enclosing activity.
				mData = result.getResponse().getItems();

				loadCarViolationInfoView();
			}

			@Override
			protected void onPostExecuteFail(RestResponse<CarViolationHistoryResponse> result) {
				super.onPostExecuteFail(result);

				mTopBarContain.removeAddedContentView();
				// The retry listener captures carId, so each tap starts a fresh load, and that
				// load puts the loading overlay back up.
				mTopBarContain.addContentViewLoadFail(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loadCarViolationInfo(carId);
					}
				});
			}

		};
		task.execute();
	}

	private void loadCarViolationInfoView() {
		// A null or empty result shows the empty layout and hides the list. Only the non-empty
		// branch notifies the adapter, because the list stays hidden otherwise.
		if (mData != null && mData.size() > 0) {
			ll_empty.setVisibility(View.GONE);
			lv_againt_the_law.setVisibility(View.VISIBLE);
			mCarViolationHistoryAdapter.notifyDataSetChanged();
		} else {
			ll_empty.setVisibility(View.VISIBLE);
			lv_againt_the_law.setVisibility(View.GONE);
		}

	}

	/**
	 * Kept as a non-static inner class so that every method can read the activity's current mData.
	 */
	private class CarViolationHistoryAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context mContext;

		public CarViolationHistoryAdapter(Context mContext) {
			this.mContext = mContext;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_car_order_detail_and_history, null);
				mViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				mViewHolder.tv_goal = (TextView) convertView.findViewById(R.id.tv_goal);
				mViewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
				mViewHolder.tv_detail_against_the_law = (TextView) convertView
						.findViewById(R.id.tv_detail_against_the_law);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			CarViolationHistoryResponse.CarViolationHistoryBean mCarViolationHistoryBean = mData.get(position);
			mViewHolder.tv_time.setText(mCarViolationHistoryBean.getTime());
			// Builds the fine and points text, for example a count of 200 and a degree of 3 give
			// "200元/3分".
			String mGoal = String.format("%s元/%s分", mCarViolationHistoryBean.getCount(),
					mCarViolationHistoryBean.getDegree());
			mViewHolder.tv_goal.setText(mGoal);
			mViewHolder.tv_address.setText(mCarViolationHistoryBean.getLocation());
			mViewHolder.tv_detail_against_the_law.setText(mCarViolationHistoryBean.getReason());
			return convertView;
		}

		private class ViewHolder {
			/** 时间 */
			public TextView tv_time;
			/** 违章扣分 */
			public TextView tv_goal;
			/** 违章地点 */
			public TextView tv_address;
			/** 违章描述 */
			public TextView tv_detail_against_the_law;

		}
	}
}
