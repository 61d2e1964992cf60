/*
 * Shows a list of organizations for a city, fetched from the server, and lets the user pick
 * another city, call an organization or open it on a map. onCreate builds the top bar and list,
 * attaches the adapter and requests data with cityName still null. On success, the response is
 * kept and the title becomes the city picker. loadCarViolationInfoView then moves the response's
 * orgs into the field that the inner adapter reads on every call. A city chosen in
 * CarViolationSelectCityActivity comes back through onActivityResult, which starts the load again
 * for that name.
 */
package com.garrinor.shijia.activity.aftermarket.carviolation;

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
import android.widget.Toast;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.aftermarket.carviolation.bean.CarOrganzationListRequest;
import com.garrinor.shijia.activity.aftermarket.carviolation.bean.CarOrganzationListResponse;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.activity.common.baidu.BaiduMapCustomActivity;
import com.garrinor.shijia.activity.common.baidu.bean.LocationAddressArrayBean;
import com.garrinor.shijia.activity.common.baidu.bean.LocationAddressBean;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.utils.MyUtil;
import com.garrinor.shijia.utils.ResponseTask;

import java.util.ArrayList;

/**
 * 机构办理
 */
public class SolveCarViolationOraganizationActivity extends AppActivity {
	private TopBarContain mTopBarContain;
	private ListView lv_againt_the_law;
	private SolveCarViolationOraganizationAdapter mSolveCarViolationOraganizationAdapter;
	private CarOrganzationListResponse mCarOrganzationListResponse;
	/**
	 * The adapter reads this field directly, so new results reach the list by replacing this
	 * reference and then notifying the adapter; it starts empty, so the first layout shows no
	 * rows.
	 */
	private ArrayList<LocationAddressBean> orgs = new ArrayList<LocationAddressBean>();
	/**
	 * Stays null until a city is picked in onActivityResult, so the request made from onCreate
	 * carries a null city name.
	 */
	private String cityName = null;

	/**
	 * Request code for the city picker; onActivityResult reloads only when a result returns with
	 * this code and RESULT_OK.
	 */
	private static final int REQUEST_CHANGE_CITY = 0x11;

	@ Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The top bar wraps the layout so that loading, failure and empty views can later replace
		// or cover the content.
		mTopBarContain = new TopBarContain(this).setLeftBack().setContentView(R.layout.activity_solve_car_violation_organization);
		setContentView(mTopBarContain);
		
		lv_againt_the_law = (ListView) findViewById(R.id.lv_againt_the_law);
		
		mSolveCarViolationOraganizationAdapter = new SolveCarViolationOraganizationAdapter(this);
		lv_againt_the_law.setAdapter(mSolveCarViolationOraganizationAdapter);

		// Runs after the adapter is attached, so the notifyDataSetChanged call on the success path
		// has a list to refresh.
		loadCarViolationInfo(cityName);
	}
	
	/**
	 * Shows the loading view, then runs a ResponseTask for the given city; both the success and
	 * failure callbacks remove the loading view before adding their own content.
	 */
	private void loadCarViolationInfo(final String cityName) {
		mTopBarContain.addContentViewLoading();

		ResponseTask<CarOrganzationListResponse> mResponseTask = new ResponseTask<CarOrganzationListResponse>(mActivity, new CarOrganzationListRequest(cityName)) {

			@Override
			protected void onPostExecuteSuc(RestResponse<CarOrganzationListResponse> result) {
				mTopBarContain.removeAddedContentView();

				mCarOrganzationListResponse = result.getResponse();

				// The title shows the server's default city with an arrow; tapping it opens the
				// city picker with the whole response as "data" and waits for REQUEST_CHANGE_CITY.
				mTopBarContain.setTitleRightDrawable(mCarOrganzationListResponse.getDefaultCity(), R.drawable.iv_select_place_arrow).setOnClickListener(new View.OnClickListener() {
					@ Override
					public void onClick(View v) {
						if (mCarOrganzationListResponse != null) {
							Intent mIntent = new Intent(mActivity, CarViolationSelectCityActivity.class);
							mIntent.putExtra("data", mCarOrganzationListResponse);
							mActivity.startActivityForResult(mIntent, REQUEST_CHANGE_CITY);
						}
					}
				});

				loadCarViolationInfoView();
			}

			@ Override
			protected void onPostExecuteFail(RestResponse<CarOrganzationListResponse> result) {
				super.onPostExecuteFail(result);
				mTopBarContain.removeAddedContentView();
				// The retry listener reuses the city captured by this call, so a retry repeats the
				// same request instead of reading the field.
				mTopBarContain.addContentViewLoadFail(new View.OnClickListener() {
					@ Override
					public void onClick(View v) {
						loadCarViolationInfo(cityName);
					}
				});
			}
		};
		mResponseTask.execute();
	}

	/**
	 * Setting the title from the response's default city replaces the name set in onActivityResult
	 * once data arrives. The adapter is notified in both branches; with null or zero orgs,
	 * getCount returns 0 and the top bar shows its empty view.
	 */
	private void loadCarViolationInfoView() {
		mTopBarContain.setTitle(mCarOrganzationListResponse.getDefaultCity());
		orgs = mCarOrganzationListResponse.getOrgs();
		if (orgs != null && orgs.size() > 0) {
			mSolveCarViolationOraganizationAdapter.notifyDataSetChanged();
		} else {
			mSolveCarViolationOraganizationAdapter.notifyDataSetChanged();
			mTopBarContain.setContentViewEmpty();
		}
	}
	
	private class SolveCarViolationOraganizationAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;

		public SolveCarViolationOraganizationAdapter(Context mContext) {
			super();
			this.mContext = mContext;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return orgs == null ? 0 : orgs.size();
		}

		@Override
		public Object getItem(int position) {
			return orgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// The row layout is inflated and its child views are looked up only for a new row
			// view; recycled rows get their cached holder back from the tag.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_solve_car_violation_organization, null);
				mViewHolder.tv_organization = (TextView) convertView.findViewById(R.id.tv_organization);
				mViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				mViewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
				mViewHolder.tv_length = (TextView) convertView.findViewById(R.id.tv_length);
				mViewHolder.view_divider = convertView.findViewById(R.id.view_divider);
				mViewHolder.rl_call_phone = (RelativeLayout) convertView.findViewById(R.id.rl_call_phone);
				mViewHolder.rl_locate = (RelativeLayout) convertView.findViewById(R.id.rl_locate);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			final LocationAddressBean mLocationAddressBean=orgs.get(position);
			// Dashes are removed before dialing, so for example "12-34" becomes "1234".
			final String phone= mLocationAddressBean.getPhone().replace("-", "");
			// Only the first row shows the organization heading and the divider; both branches are
			// needed because a recycled view may still carry another row's visibility.
			if (position==0) {
				mViewHolder.tv_organization.setVisibility(View.VISIBLE);
				mViewHolder.view_divider.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.tv_organization.setVisibility(View.GONE);
				mViewHolder.view_divider.setVisibility(View.GONE);
			}
			
			mViewHolder.tv_address.setText(mLocationAddressBean.getAddress());
			mViewHolder.tv_length.setText(mLocationAddressBean.getDistance());
			mViewHolder.tv_name.setText(mLocationAddressBean.getName());
			mViewHolder.rl_call_phone.setOnClickListener(new View.OnClickListener() {
				@ Override
				public void onClick(View v) {
					// Dials only a number that is not empty and does not contain the placeholder
					// "暂无"; otherwise a toast reports that there is no phone number.
					if (phone!=null && phone.length()>0 && !phone.contains("暂无")) {
						MyUtil.call(mActivity, phone);
					} else {
						Toast.makeText(mActivity, "暂无电话号码", Toast.LENGTH_SHORT).show();
					}
					
				}
			});
			mViewHolder.rl_locate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the map with source 1 and a list holding only this row's organization.
					Intent mIntent = new Intent(mActivity, BaiduMapCustomActivity.class);
					LocationAddressArrayBean mLocationAddressArrayBean = new LocationAddressArrayBean();
					mLocationAddressArrayBean.setSource(1);
					ArrayList<LocationAddressBean> mLocationAddressBeans = new ArrayList<LocationAddressBean>();
					mLocationAddressBeans.add(mLocationAddressBean);
					mLocationAddressArrayBean.setLocationAddressBeans(mLocationAddressBeans);
					mIntent.putExtra("data", mLocationAddressArrayBean);
					mActivity.startActivity(mIntent);
				}
			});
			
			return convertView;
		}

		private class ViewHolder {
			public TextView tv_organization;
			public TextView tv_name;
			public TextView tv_address;
			public TextView tv_length;
			public RelativeLayout rl_call_phone;
			public RelativeLayout rl_locate;
			public View view_divider;

		}

	}
	
	@ Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the result code and the request code must match; the title shows the picked city at
		// once, then the list is reloaded for it.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CHANGE_CITY) {
			cityName = data.getStringExtra("cityName");
			mTopBarContain.setTitle(cityName);
			loadCarViolationInfo(cityName);
		}
	}

}
