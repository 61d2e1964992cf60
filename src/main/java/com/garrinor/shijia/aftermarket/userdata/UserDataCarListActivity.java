/*
 * Fetches the user's cars for one list source and then returns a chosen car to the caller,
 * forwards it to a target activity, or shows an editable list. onCreate reads the extras and calls
 * loadUserCars, which runs the request behind TopBarContain's loading view. init then picks a
 * path: prompt to add a car, pick one automatically, or build the list. In the list, rows can be
 * deleted or tapped, and a top-bar icon adds cars. The intent extras act as shared state: deleting
 * or adding a car rewrites the current and checked car ids so that later steps see the new values.
 */
package com.garrinor.shijia.aftermarket.userdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXListView;
import com.pridalin.utils.task.ResultAsyncTask;
import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.userdata.model.DeleteUserCarRequest;
import com.garrinor.shijia.aftermarket.userdata.model.UserDataCarInfo;
import com.garrinor.shijia.aftermarket.userdata.model.UserDataCarInfoListRequest;
import com.garrinor.shijia.aftermarket.userdata.model.UserDataCarInfoListResponse;
import com.garrinor.shijia.aftermarket.userdata.model.UserDataCarSaveRequest;
import com.garrinor.shijia.deprecated.trydrive.user.model.CarModel;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.EmptyResponseBody;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseSinglePageCacheAdapter;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.user.CarBrandChooseActivity;
import com.garrinor.shijia.user.model.CarBrand;
import com.garrinor.shijia.user.model.CarDesign;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class UserDataCarListActivity extends AppActivity {

	public static final String Extra_GotoActivityClass = "gotoPageClass";
	/**
	 * Carries a CarListTypePair, read back by a cast in onCreate.
	 */
	public static final String Extra_CarListType = "carListType";
	public static final String Extra_CheckedCarId = "checkedCarId";
	public static final String Extra_CurrentCarId = "currentCarId";

	/**
	 * 用于养车保养，显示车辆列表，选中的车作为结果返回
	 */
	public static Intent createIntentForYYBY(Context context, String currentCarId) {
		// No target class is given, so performClick returns the picked car as the activity result;
		// currentCarId only tells the delete handler whether the removed car was the caller's
		// current one.
		return createIntent(context, null, new CarListTypePair("yyby", "UP_KEEP"), null, currentCarId);
	}

	/**
	 * 用于养车保养，选中的车直接传给gotoClass打开
	 */
	public static Intent createIntentForYYBY(Context context, Class<? extends Activity> gotoClass, String checkedCarId) {
		// With a target class the list is usually skipped: checkedCarId, the default car or the
		// first car is forwarded automatically.
		return createIntent(context, gotoClass, new CarListTypePair("yyby", "UP_KEEP"), checkedCarId, null);
	}

	public static Intent createIntent(Context context, Class<? extends Activity> clazz, CarListTypePair carListType) {
		return createIntent(context, clazz, carListType, null, null);
	}

	/**
	 * Null arguments are stored as null extras, and onCreate and init treat them as absent.
	 */
	public static Intent createIntent(Context context, Class<? extends Activity> gotoClass, CarListTypePair carListType, String checkedCarId, String currentCarId) {
		return new Intent(context, UserDataCarListActivity.class)
				.putExtra(Extra_GotoActivityClass, gotoClass)
				.putExtra(Extra_CarListType, carListType)
				.putExtra(Extra_CheckedCarId, checkedCarId)
				.putExtra(Extra_CurrentCarId, currentCarId);
	}

	TopBarContain topBarContain;
	Class<? extends Activity> gotoClass;
	CarListTypePair carListTypePair;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when no target class was passed, which puts performClick into result-returning
		// mode.
		gotoClass = (Class<? extends Activity>) getIntent().getSerializableExtra(Extra_GotoActivityClass);
		carListTypePair = (CarListTypePair) getIntent().getSerializableExtra(Extra_CarListType);
		topBarContain = new TopBarContain(this).setLeftBack();
		setContentView(topBarContain);
		// Must come after setContentView, because the loading view is drawn inside topBarContain.
		loadUserCars();
	}

	private void loadUserCars() {
		topBarContain.setContentViewLoading(new Callable<ResultAsyncTask>() {
			@Override
			public ResultAsyncTask call() throws Exception {
				return new ResponseTask<UserDataCarInfoListResponse>(
						mActivity,
						new UserDataCarInfoListRequest(carListTypePair.getSource())) {
					@Override
					protected void onPostExecuteSuc(RestResponse<UserDataCarInfoListResponse> result) {
						init(result.getResponse());
					}

					@Override
					protected RestResponse<UserDataCarInfoListResponse> doInBackground(Object... params) {
						long startTime = System.currentTimeMillis();
						// The timing wraps the real request, which runs on the task's background
						// thread, so the sleep below never blocks the UI.
						RestResponse<UserDataCarInfoListResponse> result = super.doInBackground(params);
						long timeUse = System.currentTimeMillis() - startTime;
						// keep the loading view visible for at least 500ms
						if (timeUse < 500) {
							try {
								// Tops the wait up to 500ms, e.g. a 200ms request sleeps another
								// 300ms.
								Thread.sleep(500 - timeUse);
							} catch (InterruptedException e) {
								// An interruption only shortens the wait; the result is still
								// returned.
								e.printStackTrace();
							}
						}
						return result;
					}
				};
			}
		});
	}

	/**
	 * The order sets priority: empty list, then a single car with a target, then the checked id,
	 * then the default car, then the first car; the list appears only when there is no target.
	 */
	private void init(UserDataCarInfoListResponse listResponse){
		List<UserDataCarInfo> carInfos = listResponse.getDatas();
		if (carInfos.isEmpty()) {
			// With no cars, the brand chooser opens at once; saving reruns loadUserCars and init,
			// and cancelling finishes this activity.
			addCarToList(null);
			// A zero transition hides the jump to the next screen.
			overridePendingTransition(0, 0);
		} else if (carInfos.size() == 1 && gotoClass != null) {
			performClick(carInfos.get(0));
			finish();
			overridePendingTransition(0, 0);
		} else {
			// The checked id is matched even without a target class, in which case performClick
			// returns that car as the result.
			String carId = getIntent().getStringExtra(Extra_CheckedCarId);
			if (!TextUtils.isEmpty(carId)) {
				for (UserDataCarInfo carInfo : carInfos) {
					if (carId.equals(carInfo.getCarId())) {
						performClick(carInfo);
						finish();
						overridePendingTransition(0, 0);
						return;
					}
				}
			}
			if (gotoClass != null) {
				for (UserDataCarInfo carInfo : carInfos) {
					if (carInfo.isDefault()) {
						performClick(carInfo);
						finish();
						overridePendingTransition(0, 0);
						return;
					}
				}
				// Fallback when no car is flagged default.
				performClick(carInfos.get(0));//默认第一个车，需要去看下接口的默认是什么
				finish();
				overridePendingTransition(0, 0);
			} else {
				topBarContain.setTitle("选择爱车");
				initListView(listResponse);
			}
		}
	}

	private void initListView(UserDataCarInfoListResponse listResponse) {
		final ObjectXListView listView = new ObjectXListView(this);
		// Transparent dividers leave 10dp of empty space between rows.
		listView.setDivider(new ColorDrawable(0));
		listView.setDividerHeight((int) MyAppUtils.convertToDp(10));
		listView.setSelector(new ColorDrawable(0));
		// The adapter sends the same list request again on its own; the two overrides below load
		// its cache synchronously and skip the network reload after the cache is shown.
		listView.setAdapter(new ResponseSinglePageCacheAdapter<UserDataCarInfo>(
				new UserDataCarInfoListRequest(carListTypePair.getSource())) {

			@Override
			public View bindView(final UserDataCarInfo o, final int position, View convertView) {
				if (convertView == null) {
					convertView = View.inflate(mActivity, R.layout.user_data_car_list_item, null);
				}
				((SwipeLayout) convertView.findViewById(R.id.swipeLayout)).close();
				BitmapManager.bindView(convertView.findViewById(android.R.id.icon), o.getLogo());
				((TextView) convertView.findViewById(android.R.id.title)).setText(o.getBrandName());
				((TextView) convertView.findViewById(android.R.id.summary)).setText(o.getModelName());
				// o and position are captured at bind time, so the handler acts on the row as it
				// was bound.
				convertView.findViewById(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new ResponseTask<EmptyResponseBody>(v.getContext(), new DeleteUserCarRequest(o.getCarId())) {

							@Override
							protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
								// Removing the row first updates the screen at once, and the
								// silent reload then resyncs with the server.
								listView.removeItemAtPosition(position);
								listView.reloadSilently();
								String currentCarId = getIntent().getStringExtra(Extra_CurrentCarId);
								// Only deleting the caller's current car changes the result.
								if (o.getCarId().equals(currentCarId)) {
									if (listView.getListObjects().size() > 0) {
										// The first remaining car becomes both the result and the
										// new current id, so a later delete is compared against
										// it.
										setResult(Activity.RESULT_OK, new Intent().putExtra(UserDataCarInfo.class.getName(), (Serializable) listView.getListObjects().get(0)));
										getIntent().putExtra(Extra_CurrentCarId, ((UserDataCarInfo) listView.getListObjects().get(0)).getCarId());
									} else {
										// Result code 2 marks an emptied list; the new car's id is
										// stored as the checked id before loadUserCars reruns
										// init, so init auto-selects it and returns it.
										setResult(2);
										addCarToList(new ValueCallback<UserDataCarInfo>() {
											@Override
											public void onReceiveValue(UserDataCarInfo value) {
												getIntent().putExtra(Extra_CheckedCarId, value.getCarId());
											}
										});
									}
								}
							}
						}.setProgressDialog().execute();
					}
				});
				// Tapping the row content either returns the car or forwards it.
				convertView.findViewById(R.id.item_content).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						performClick(o);
					}
				});
				return convertView;
			}

			@Override
			protected boolean isSyncLoadCache() {
				return true;
			}

			@Override
			protected boolean isReloadAfterShowCache() {
				return false;
			}
		});
		topBarContain.setContentView(listView);
		// Clears the right widget before the add icon goes in, since init and initListView can run
		// again after addCarToList reloads.
		topBarContain.getRightExtraWidget().removeAllViews();
		topBarContain.addRightIcon(R.drawable.topbar_ic_add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps while a save or load is showing the loading view.
				if (!topBarContain.isContentViewLoading()) {
					startActivityForResult(
							CarBrandChooseActivity.createChooseCarIntent(
									mActivity,
									carListTypePair.getCarListTypeWhenAdd(),
									CarBrandChooseActivity.ResultBuyCarDesignFilterExtraFrag.class),
							new SimpleActivityResultListener() {
								@Override
								public void onActivityResultOK(int requestCode, Intent data) {
									// The chooser returns brand, model and design under their
									// class names; all three ids are needed for the save request.
									CarBrand carBrand = (CarBrand) data.getSerializableExtra(CarBrand.class.getName());
									CarModel carModel = (CarModel) data.getSerializableExtra(CarModel.class.getName());
									CarDesign carDesign = (CarDesign) data.getSerializableExtra(CarDesign.class.getName());
									final String brandId = carBrand.getId();
									final String modelId = carModel.getId();
									final String designId = carDesign.getId();
									topBarContain.setContentViewLoading(new Callable<ResultAsyncTask>() {
										@Override
										public ResultAsyncTask call() throws Exception {
											return new ResponseTask<UserDataCarInfo>(
													mActivity,
													new UserDataCarSaveRequest(brandId, modelId, designId,carListTypePair.getSource())) {
												@Override
												protected void onPostExecuteSuc(RestResponse<UserDataCarInfo> result) {
													// Restores the list in place of the loading view and
													// reloads it from scratch; no auto-selection happens
													// on this path, unlike addCarToList.
													topBarContain.setContentView(listView);
													listView.reloadWithClear();
												}
											};
										}
									});
								}
							});
				}
			}
		});
	}

	/**
	 * 加车到列表
	 * @param callback 车加车成功后回调
	 */
	final void addCarToList(final ValueCallback<UserDataCarInfo> callback) {
		// Shared by the empty-list case and the delete-last-car case.
		startActivityForResult(
				CarBrandChooseActivity.createChooseCarIntent(
						mActivity,
						carListTypePair.getCarListTypeWhenAdd(),
						CarBrandChooseActivity.ResultBuyCarDesignFilterExtraFrag.class),
				new SimpleActivityResultListener() {
					@Override
					public void onActivityResultOK(int requestCode, Intent data) {
						CarBrand carBrand = (CarBrand) data.getSerializableExtra(CarBrand.class.getName());
						CarModel carModel = (CarModel) data.getSerializableExtra(CarModel.class.getName());
						CarDesign carDesign = (CarDesign) data.getSerializableExtra(CarDesign.class.getName());
						final String brandId = carBrand.getId();
						final String modelId = carModel.getId();
						final String designId = carDesign.getId();
						topBarContain.setContentViewLoading(new Callable<ResultAsyncTask>() {
							@Override
							public ResultAsyncTask call() throws Exception {
								return new ResponseTask<UserDataCarInfo>(
										mActivity,
										new UserDataCarSaveRequest(brandId, modelId, designId, carListTypePair.getSource())) {
									@Override
									protected void onPostExecuteSuc(RestResponse<UserDataCarInfo> result) {
										// The callback is optional; init passes null.
										if (callback != null) {
											callback.onReceiveValue(result.getResponse());
										}
										// A full reload sends the new list back through init's
										// decision steps.
										loadUserCars();
									}
								};
							}
						});
					}
					@Override
					public void onActivityResultFail(int requestCode, int resultCode, Intent data) {
						super.onActivityResultFail(requestCode, resultCode, data);
						// A cancelled chooser closes this screen, so the user is not left on an
						// empty one.
						finish();
					}
				});
	}

	final void performClick(UserDataCarInfo carInfo){
		// Without a target, the car is sent back under its class name and the activity finishes;
		// with a target, callers such as init call finish themselves.
		if (gotoClass == null) {
			setResult(Activity.RESULT_OK, new Intent().putExtra(UserDataCarInfo.class.getName(), carInfo));
			finish();
		} else {
			startActivity(gotoClass, carInfo);
		}
	}

	/**
	 * Serializable so it can travel as an intent extra.
	 */
	private static class CarListTypePair implements Serializable{
		public CarListTypePair(String carListTypeWhenAdd, String source) {
			this.carListTypeWhenAdd = carListTypeWhenAdd;
			this.source = source;
		}
        String carListTypeWhenAdd;//添加车辆时使用的车型列表类型
        String source;//车辆列表请求的来源
		public String getCarListTypeWhenAdd() {
			return carListTypeWhenAdd;
		}

		public String getSource() {
			return source;
		}
	}
}
