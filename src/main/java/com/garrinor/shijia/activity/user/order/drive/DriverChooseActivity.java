/*
 * Lets the user pick drivers for a drive order from a paged, sortable list and returns the chosen
 * IDs to the caller. The selection lives in two places: a HashSet of IDs not yet matched to a
 * loaded row, and the ListView's checked rows. An ID moves from the set to a checked row in
 * onLoadSuc, and back into the set before each re-sort, so the shown total is checked rows plus
 * set size. Every page and sort reuses one ChooseDriverRequest, whose sort key and attachInfo
 * cursor are changed before each load. The confirm button merges both stores and finishes with
 * RESULT_OK.
 */
package com.garrinor.shijia.activity.user.order.drive;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.model.base.ListResponseBody;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.CarInfo;
import com.garrinor.shijia.model.common.DriveOrder;
import com.garrinor.shijia.model.common.Driver;
import com.garrinor.shijia.model.user.trydrive.ChooseDriverRequest;
import com.garrinor.shijia.model.user.trydrive.ChooseDriverResponse;
import com.garrinor.shijia.utils.ResponsePagesAdapter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 自选车主
 */
public class DriverChooseActivity extends AppActivity {
	/**
	 * Intent extra key under which the selected driver IDs come back as a String array.
	 */
	public static final String Extra_Driver_IDs = "driverIds";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new TopBarContain(this).setLeftCancel().setTitle("自选车主").setContentView(R.layout.choose_driver_list));
		initView();
	}

	private void initView() {
		DriveOrder driveOrder = (DriveOrder) getIntent().getSerializableExtra(DriveOrder.class.getName());
		// IDs already chosen on the order seed the set, so they stay selected and are returned
		// even if their drivers never appear in a loaded page.
		final String[] chooseDriversIds = driveOrder.getManualCarOwnerIds();
		final HashSet<String> chooseDrivers = new HashSet<String>(Arrays.asList(chooseDriversIds));
		if(chooseDrivers.size()>0)
			((TextView) findViewById(R.id.choose_driver_list_count)).setText("已选择" +chooseDrivers.size()+ "个 确定");		
		CarInfo carInfo = (CarInfo) getIntent().getSerializableExtra(CarInfo.class.getName());
		// This single request object is shared by createRequest and the sort listener, so the sort
		// key and cursor set on it carry over to every later load.
		final ChooseDriverRequest request = new ChooseDriverRequest(driveOrder, carInfo, MyApp.getChooseOrCurrentCity(), "1");
		final ObjectXListView<Driver> listView = (ObjectXListView<Driver>) findViewById(android.R.id.list);
		listView.setAdapter(new ResponsePagesAdapter<Driver>() {
			@Override
			protected void onRestResponseLoaded(RestResponse<? extends ListResponseBody> restResponse) {
				super.onRestResponseLoaded(restResponse);
				// Paging stops once the server reports no next page; the attachInfo from this
				// response is kept as the cursor for the next page request.
				setLoadEnd(!((ChooseDriverResponse) restResponse.getResponse()).isHasNextPage());
				attachInfo = ((ChooseDriverResponse) restResponse.getResponse()).getAttachInfo();
			}

			@Override
			public void onLoadSuc(List<Driver> list) {
				super.onLoadSuc(list);
				// Scans every loaded row, not just the new page. Each pre-selected ID is removed
				// from the set as its row is checked, so an ID is never counted both as a set
				// entry and as a checked row.
				int count = listView.getCount();
				for (int i = 0; i < count; i++) {
					Object obj = listView.getItemAtPosition(i);
					if (obj instanceof Driver)
						if (chooseDrivers.remove(((Driver) obj).getId()))
							listView.setItemChecked(i, true);
				}
			}

			String attachInfo;
			@Override
			protected ListRequest createRequest(int page) {
				// Page 1, whether a first load or the reload after a re-sort, goes out without a
				// cursor, so the attachInfo from the previous ordering is not sent.
				if (page <= 1)
					attachInfo = null;
				request.setAttachInfo(attachInfo);
				return request;
			}

			@Override
			public View bindView(final Driver driver, final int position, View itemView) {
				if (itemView == null)
					itemView = View.inflate(DriverChooseActivity.this, R.layout.choose_driver_list_item, null);
				BitmapManager.bindView(itemView.findViewById(R.id.driver_avatar), driver.getAvatarUrl());
				((TextView)itemView.findViewById(R.id.driver_name)).setText(driver.getName());
				((TextView)itemView.findViewById(R.id.driver_drive_year)).setText(String.format(driver.getDriveAges()));
				((TextView)itemView.findViewById(R.id.driver_car_months)).setText(String.format(driver.getCarAges()));
				((TextView)itemView.findViewById(R.id.driver_service_times)).setText(String.format(driver.getServiceTimes() + "次"));
				((TextView)itemView.findViewById(R.id.driver_hometown)).setText(driver.getLanguages());
				if(driver.isWomen())
					((TextView)itemView.findViewById(R.id.driver_name)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sex_women, 0);
				else
					((TextView)itemView.findViewById(R.id.driver_name)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				RatingBar ratingBar = (RatingBar)itemView.findViewById(R.id.driver_rating);
				// The star count is the rate rounded half up: a rate of 4.3 gives (int) 4.8 = 4
				// stars and 4.5 gives 5, while the rating itself keeps the fraction.
				ratingBar.setNumStars((int) (driver.getRate() + 0.5f));
				ratingBar.setRating(driver.getRate()); //显示小数
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DriverDetailFrag.show(DriverChooseActivity.this, driver);
					}
				});
				itemView.findViewById(R.id.check).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The adapter position excludes list headers, so the header count is added
						// to address the ListView's own checked state.
						final int listPosition = position + listView.getHeaderViewsCount();
						listView.setItemChecked(listPosition, !listView.isItemChecked(listPosition));
						refreshCheckCount(driver);
					}
				});
				return itemView;
			}
			
			final void refreshCheckCount(Driver driver) {
				// Drops the ID from the pending set so that this driver is counted only through
				// the ListView's checked state. The total is then checked rows plus
				// still-unmatched IDs, and at zero the label shows only the confirm text.
				chooseDrivers.remove(driver.getId());
				try {
					int count = listView.getCheckedItemCount() + chooseDrivers.size();
					if(count>0)
						((TextView) findViewById(R.id.choose_driver_list_count)).setText("已选择" + (count) + "个 确定");
					else
						((TextView) findViewById(R.id.choose_driver_list_count)).setText("确定");
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onItemClick(Driver item, View v, int position, long id) {
				super.onItemClick(item, v, position, id);
				refreshCheckCount(item);
			}
		});
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (((CompoundButton) group.findViewById(checkedId)).isChecked()) {
					switch (checkedId) {
					case R.id.choose_driver_list_sort_star:
						request.setSortBy("1");
						break;
					case R.id.choose_driver_list_sort_drive_year:
						request.setSortBy("2");
						break;
					case R.id.choose_driver_list_sort_car_year:
						request.setSortBy("3");
						break;
					default:
						break;
					}
					// Before the choices are cleared for the reload, the checked rows' IDs go back
					// into the set, so onLoadSuc re-checks them wherever they land in the new
					// order.
					SparseBooleanArray checked = listView.getCheckedItemPositions();
					int count = listView.getCount();
					for (int i = 0; i < count; i++) {
						if (checked.get(i)) {
							Object obj = listView.getItemAtPosition(i);
							if (obj instanceof Driver)
								chooseDrivers.add(((Driver) obj).getId());
						}
					}
					listView.clearChoices();
					listView.reload();
				}
			}
		});
		((CompoundButton) radioGroup.findViewById(R.id.choose_driver_list_sort_star)).setChecked(true);
		findViewById(R.id.btn1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result is the unmatched pre-selected IDs plus every checked row; the HashSet
				// drops duplicates.
				SparseBooleanArray checked = listView.getCheckedItemPositions();
				int count = listView.getCount();
				for (int i = 0; i < count; i++) {
					if (checked.get(i)) {
						Object obj = listView.getItemAtPosition(i);
						if (obj instanceof Driver)
							chooseDrivers.add(((Driver) obj).getId());
					}
				}
				setResult(RESULT_OK, new Intent().putExtra(Extra_Driver_IDs, chooseDrivers.toArray(new String[chooseDrivers.size()])));
				finish();
			}
		});
	}
}
