/*
 * Lists the organizations that handle car violations for one city and lets the user change that
 * city. onCreate wires an adapter that reads the shared orgs field, then loadCarViolationInfo runs
 * a ResponseTask under a loading view. On success the response is stored, the title is set to its
 * default city and made clickable to open the city picker, and loadCarViolationInfoView swaps in
 * the new list. A city picked there returns through onActivityResult and starts the same load
 * again, while a failed load offers a retry with the same city.
 */
package com.garrinor.shijia.aftermarket.carviolation;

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

import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.carviolation.bean.CarOrganzationListRequest;
import com.garrinor.shijia.aftermarket.carviolation.bean.CarOrganzationListResponse;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.map.ShowMapActivity;
import com.garrinor.shijia.framework.common.map.bean.LocationAddressArrayBean;
import com.garrinor.shijia.framework.common.map.bean.LocationAddressBean;
import com.garrinor.shijia.framework.common.utils.CommonUtil;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

import java.util.ArrayList;

public class SolveCarViolationOraganizationActivity extends AppActivity{

	private ListView lv_againt_the_law;

	private SolveCarViolationOraganizationAdapter mSolveCarViolationOraganizationAdapter;

	private TopBarContain mTopBarContain;
	
	/**
	 * Last successful response, null until the first load succeeds; it is kept so the whole
	 * response can be handed to the city picker.
	 */
	private CarOrganzationListResponse mCarOrganzationListResponse;
	
	/**
	 * Read directly by the adapter, so replacing this reference and calling notifyDataSetChanged
	 * is enough to redraw the list.
	 */
	private ArrayList<LocationAddressBean> orgs = new ArrayList<LocationAddressBean>();
	
	private final static int REQUEST_CHANGE_CITY = 0x11;
	
	/**
	 * Null on the first load; afterwards holds the city chosen in the picker.
	 */
	private String cityName = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTopBarContain = new TopBarContain(this).setLeftBack().setContentView(R.layout.activity_solve_car_violation_organization);
		setContentView(mTopBarContain);
		lv_againt_the_law = (ListView) findViewById(R.id.lv_againt_the_law);
		mSolveCarViolationOraganizationAdapter = new SolveCarViolationOraganizationAdapter(this);
		lv_againt_the_law.setAdapter(mSolveCarViolationOraganizationAdapter);
		// The first request goes out with a null city name, and the title then comes from the
		// response's default city.
		loadCarViolationInfo(cityName);
	}

	/**
	 * Shows a loading view, then fetches the organization list for the given city asynchronously;
	 * every result path removes the loading view before showing data or a failure view.
	 */
	private void loadCarViolationInfo(final String cityName) {
		// 加载后台查询违章信息
		mTopBarContain.addContentViewLoading();	// 添加loading动画
		
		// Both callbacks update views on the top bar, so they rely on this activity's views still
		// being in place when the task finishes.
		ResponseTask<CarOrganzationListResponse> task = new ResponseTask<CarOrganzationListResponse>(mActivity, new CarOrganzationListRequest(cityName)) {

			@Override
			protected void onPostExecuteSuc(RestResponse<CarOrganzationListResponse> result) {
				// 取消等待框
				mTopBarContain.removeAddedContentView();
				
				mCarOrganzationListResponse = result.getResponse();
				// The title shows the response's default city with an arrow, and tapping it opens
				// the city picker for a result that onActivityResult handles.
				mTopBarContain.setTitleRightDrawable(mCarOrganzationListResponse.getDefaultCity(), R.drawable.iv_select_place_arrow).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Guards a tap before any response has been stored.
						if(mCarOrganzationListResponse!=null){
							Intent mIntent = new Intent(mActivity,CarViolationSelectCityActivity.class);
							mIntent.putExtra("data",mCarOrganzationListResponse);
							mActivity.startActivityForResult(mIntent, REQUEST_CHANGE_CITY);
						}
					}
				});
				
				loadCarViolationInfoView();
				
			}
			
			@Override
			protected void onPostExecuteFail(RestResponse<CarOrganzationListResponse> result) {
				super.onPostExecuteFail(result);
				mTopBarContain.removeAddedContentView(); //取消等待框
				// The retry reuses the city name captured by this call, so a failed load for a
				// picked city retries that same city.
				mTopBarContain.addContentViewLoadFail(new View.OnClickListener() { // 添加点击重试按钮
					@Override
					public void onClick(View v) {
						loadCarViolationInfo(cityName);
					}
				});
			}
		};
		task.execute();
		
	}
	
	/**
	 * 显示查违章信息View
	 */
	private void loadCarViolationInfoView(){
		mTopBarContain.setTitle(mCarOrganzationListResponse.getDefaultCity());
		orgs = mCarOrganzationListResponse.getOrgs();
		// A null list becomes an empty one so that getCount and getItem never work on null.
		if(orgs == null) {
			orgs = new ArrayList<LocationAddressBean>();
		}
		// Both branches notify the adapter so rows from the previous city are cleared; only the
		// empty case also shows the empty view.
		if(orgs!=null && orgs.size()>0) {
			mSolveCarViolationOraganizationAdapter.notifyDataSetChanged();
		} else {
			mSolveCarViolationOraganizationAdapter.notifyDataSetChanged();
			mTopBarContain.setContentViewEmpty();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a completed pick from the city picker triggers a reload; a cancelled pick leaves
		// the current list unchanged.
		if(resultCode==RESULT_OK){
			if(requestCode==REQUEST_CHANGE_CITY){
				cityName = data.getStringExtra("cityName");
				// The picked name is shown at once, and a successful load then replaces it with
				// the response's default city.
				mTopBarContain.setTitle(cityName);
				loadCarViolationInfo(cityName);
			}
		}
	}

	/**
	 * Has no list of its own; it reads the outer orgs field, so it always shows whichever list was
	 * assigned last.
	 */
	private class SolveCarViolationOraganizationAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;

		public SolveCarViolationOraganizationAdapter(Context mContext) {
			this.mContext = mContext;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return orgs.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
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

			final LocationAddressBean mLocationAddressBean = orgs.get(position);
			final String rawPhone = mLocationAddressBean.getPhone();
			// Hyphens are stripped before dialing, so "010-1234" becomes "0101234"; a null phone
			// stays null.
			final String phone = rawPhone == null ? null : rawPhone.replace("-", "");
			
			// Only the first row shows the organization header and divider; the else branch is
			// needed because a recycled first-row view would otherwise keep them visible.
			if (position == 0) {
				mViewHolder.tv_organization.setVisibility(View.VISIBLE);
				mViewHolder.view_divider.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.tv_organization.setVisibility(View.GONE);
				mViewHolder.view_divider.setVisibility(View.GONE);
			}
			mViewHolder.tv_address.setText(mLocationAddressBean.getAddress());
			mViewHolder.tv_length.setText(mLocationAddressBean.getDistance());
			mViewHolder.tv_name.setText(mLocationAddressBean.getName());
			
			
			// Listeners are bound again on every call so that a recycled row acts on its current
			// item, not on the item it showed before.
			mViewHolder.rl_call_phone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A null, empty, or "暂无" placeholder number shows a toast instead of starting
					// a call.
					if(phone == null || phone.length()== 0 || phone.contains("暂无")) {
						Toast.makeText(mActivity, "暂无电话号码", Toast.LENGTH_SHORT).show();
					}else {
						CommonUtil.call(mActivity, phone);
					}
				}
			});
			
			mViewHolder.rl_locate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(mActivity, ShowMapActivity.class);
					LocationAddressArrayBean mLocationAddressArrayBean = new LocationAddressArrayBean();
					// The map receives a one-element list holding just this organization, tagged
					// with source 1.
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
			public View view_divider;
			public TextView tv_length;
			public TextView tv_organization;
			public TextView tv_name;
			public TextView tv_address;
			public RelativeLayout rl_call_phone;
			public RelativeLayout rl_locate;
		}
	}

}
