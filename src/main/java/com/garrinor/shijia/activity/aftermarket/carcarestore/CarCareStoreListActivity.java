/*
 * Shows a scrollable list of car-care stores for one car, with a header that filters by area and
 * sort order through drop-down popups, and a top-bar icon that puts the loaded stores on a map.
 * onCreate builds the request from the car passed in the intent and wires the location bar and
 * scroll behaviour. The adapter is attached only after a first, possibly cached, location arrives.
 * Each load result calls initHeadLine, which rebuilds the header labels, popups and map button
 * from that response. listRequest is shared state: the car id, area, order and cache flag are set
 * on it before each listView.reload().
 */
package com.garrinor.shijia.activity.aftermarket.carcarestore;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.aftermarket.carcarestore.model.CarCareStore;
import com.garrinor.shijia.activity.aftermarket.carcarestore.model.CarCareStoreListRequest;
import com.garrinor.shijia.activity.aftermarket.carcarestore.model.CarCareStoreListResponse;
import com.garrinor.shijia.activity.aftermarket.userdata.UserDataCarListActivity;
import com.garrinor.shijia.activity.aftermarket.userdata.model.UserDataCarInfo;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.activity.common.baidu.BaiduMapCustomActivity;
import com.garrinor.shijia.activity.common.baidu.bean.LocationAddressBean;
import com.garrinor.shijia.hybrid.DefaultSchemeHandler;
import com.garrinor.shijia.model.base.ListResponseBody;
import com.garrinor.shijia.utils.LocManager;
import com.garrinor.shijia.utils.ResponseSinglePageCacheAdapter;
import com.garrinor.shijia.utils.ViewUtils;
import com.garrinor.shijia.views.AppRowView;
import com.garrinor.shijia.views.AppTextView;
import com.garrinor.shijia.views.ListPopupHelper;
import com.garrinor.shijia.views.ListPopupWindow;
import com.garrinor.shijia.views.roundangle.RoundAngleTextView;

import java.util.ArrayList;
import java.util.List;

public class CarCareStoreListActivity extends AppActivity {

	ObjectXListView listView;
	/**
	 * Query state shared by every filter handler; each one changes a field here and then reloads
	 * the list, and the adapter reads it on each load.
	 */
	CarCareStoreListRequest listRequest;

	TopBarContain topBarContain;

	TextView headTv1;
	TextView headTv2;
	/**
	 * Looked up lazily in initHeadLine; it is shown behind an open popup and faded back out by
	 * hidePopList.
	 */
	View shadowOverlay;

	TextView carNameTv;
	View changeCarBtn;
	/**
	 * The single open drop-down, replaced by whichever header tab opened it last; dismissing it
	 * runs hidePopList through its dismiss listener.
	 */
	ListPopupWindow popupWindow;

	View address_current_layout;
	/**
	 * True from a refresh tap until the location callback; it blocks repeated taps and freezes the
	 * scroll-driven fading of the location bar.
	 */
	boolean inGetLocation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra leaves userDataCarInfo null, so the request is built with a null car id.
		UserDataCarInfo userDataCarInfo = (UserDataCarInfo) getIntent().getSerializableExtra(UserDataCarInfo.class.getName());
		listRequest = new CarCareStoreListRequest(userDataCarInfo == null ? null :userDataCarInfo.getCarId());
		setContentView(R.layout.chehou_carcarestore_list);
		listView = (ObjectXListView) findViewById(android.R.id.list);
		headTv1 = (TextView) findViewById(R.id.chehou_carcarestore_head_tv1);
		headTv2 = (TextView) findViewById(R.id.chehou_carcarestore_head_tv2);

		findViewById(R.id.chehou_carcarestore_head_car_logo).setVisibility(View.GONE);
		carNameTv = (TextView) findViewById(R.id.chehou_carcarestore_head_car_name);
		changeCarBtn = findViewById(R.id.chehou_carcarestore_head_change_car_btn);

		listView.setLoadMoreState();

		address_current_layout = findViewById(R.id.address_current_layout);
		address_current_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps during a lookup are ignored, so the spinner is not restarted and a second
				// callback cannot trigger a second reload.
				if(inGetLocation){
					return;
				}
				inGetLocation = true;
				final View rotateIcon = findViewById(R.id.address_current_refresh_icon);
				Animation rotateAnim = AnimationUtils.loadAnimation(v.getContext(), R.anim.rotate_360);
				rotateAnim.setInterpolator(new LinearInterpolator());
				rotateIcon.startAnimation(rotateAnim);
				final TextView addressCurrentTv = (TextView)findViewById(R.id.address_current);
				addressCurrentTv.setText("正在定位...");
				LocManager.reqLoc(v.getContext(), new LocManager.LocationListener() {
					@Override
					public void onFindLocation(AMapLocation aMapLocation) {
						addressCurrentTv.setText(aMapLocation.getAddress());
						rotateIcon.clearAnimation();
						// The list is reloaded for the new location before the flag is cleared, so
						// the bar stays pinned visible for the whole lookup.
						reloadListView();
						inGetLocation = false;
					}
				});
			}
		});
		//滚动时隐藏定位栏，停止后再显示
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(final AbsListView view, int scrollState) {
				// While locating, scrolling neither hides nor shows the bar.
				if(inGetLocation){
					return;
				}
				// On idle, the bar fades in only if it is hidden, so repeated idle events do not
				// restart the animation.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (address_current_layout.getVisibility() != View.VISIBLE) {
						address_current_layout.setVisibility(View.VISIBLE);
						Animation anim = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
						anim.setDuration(100);
						address_current_layout.startAnimation(anim);
					}

				} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					// A finger-driven scroll fades the bar out over 100 ms and then makes it
					// INVISIBLE, which keeps its layout space; fling states match neither branch
					// and change nothing.
					Animation anim = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_out);
					anim.setDuration(100);
					anim.setAnimationListener(new ViewUtils.AnimEndListener() {
						@Override
						public void onAnimationEnd(Animation animation) {
							address_current_layout.setVisibility(View.INVISIBLE);
						}
					});
					address_current_layout.startAnimation(anim);
				}
			}

			@Override
			public void onScroll(	AbsListView view, int firstVisibleItem,	int visibleItemCount, int totalItemCount) {
			}
		});
		topBarContain = TopBarContain.wrap(this);


		// The list adapter is created only in this callback, so no stores are listed until some
		// location is known.
		LocManager.reqLocWithCache(this, new LocManager.LocationListener() {
			@Override
			public void onFindLocation(AMapLocation aMapLocation) {
				((TextView)findViewById(R.id.address_current)).setText(aMapLocation.getAddress());
				initList();
			}
		});

	}

	private void initList(){
		// Blank footer whose height is forced to exactly 30 dp, leaving empty space below the last
		// store row.
		View fakeFooterView = new View(this){
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec,
						MeasureSpec.makeMeasureSpec((int)  MyApp.convertToDp(30), MeasureSpec.EXACTLY));
			}
		};
		fakeFooterView.setClickable(true);

		listView.addFooterView(fakeFooterView);
		listView.setFooterDividersEnabled(false);

		// The adapter is built around listRequest, so later reloads use whatever car, area and
		// order have been set on it.
		mListAdapter = new ResponseSinglePageCacheAdapter<CarCareStore>(listRequest){
			@Override
			public void onLoadFinish(List<CarCareStore> allList, ListResponseBody listRestResponse) {
				super.onLoadFinish(allList, listRestResponse);
				final CarCareStoreListResponse listResponse = (CarCareStoreListResponse) listRestResponse;
				initHeadLine(listResponse);
			}

			@Override
			public View bindView(CarCareStore carCareStore, int position, View convertView) {
				// Rows are recycled, so every field below is rewritten, including clearing the
				// summary and hiding the favourite icon, or a row would keep the previous store's
				// values.
				if(convertView == null){
					convertView = View.inflate(CarCareStoreListActivity.this,R.layout.chehou_carcarestore_item, null );
				}
				((TextView)convertView.findViewById(android.R.id.title)).setText(carCareStore.getStoreName());
				String coupon = carCareStore.getFirstCoupon();
				// An empty or null coupon clears the summary; otherwise the coupon icon glyph and
				// the literal marker string are prefixed to the coupon text.
				if(TextUtils.isEmpty(coupon)){
					((TextView)convertView.findViewById(android.R.id.summary)).setText(null);
				}else {
					((TextView)convertView.findViewById(android.R.id.summary)).setText(AppTextView.Icon.Icon_Font_PY_Quan +  "//S6 ////#@1"+ coupon) ;
				}
				((TextView)convertView.findViewById(R.id.address)).setText(carCareStore.getAddress());
				((TextView)convertView.findViewById(R.id.distance)).setText(carCareStore.getDistance());
				if(carCareStore.isFav()){
					convertView.findViewById(R.id.icon_fav).setVisibility(View.VISIBLE);
				}else {
					convertView.findViewById(R.id.icon_fav).setVisibility(View.GONE);
				}
				BitmapManager.bindView(convertView.findViewById(R.id.imageView),	carCareStore.getImage());
				return convertView;
			}

			@Override
			public void onItemClick(CarCareStore carCareStore, View view,	int position, long id) {
				super.onItemClick(carCareStore, view, position, id);
				// A tap opens the store's own url through the scheme handler after the base
				// handling.
				DefaultSchemeHandler.handleUri(mActivity, carCareStore.getUrl());
			}
		};
		listView.setAdapter(mListAdapter);
	}


	/**
	 * Detaches the header tabs and map icon before reloading, so they do nothing until the next
	 * response reinstalls them in initHeadLine. The icon is created if absent so getRightIcon is
	 * not null here.
	 */
	private void reloadListView(){
		headTv1.setOnClickListener(null);
		headTv2.setOnClickListener(null);

		if(topBarContain.getRightIcon()== null){
			topBarContain.addRightIcon(R.drawable.iv_locate_place, null);
		}
		topBarContain.getRightIcon().setOnClickListener(null);
		listView.reload();
	}

	private void initHeadLine(final CarCareStoreListResponse listResponse) {
		// A tab counts as open when its current text colour equals checkedColor; each tap handler
		// checks this to decide whether to close or open.
		final int checkedColor  = getResources().getColor(R.color.green);
		final int normalColor = getResources().getColor(R.color.gray_normal);

		final View headLayouts =findViewById(R.id.chehou_carcarestore_head_layouts);
		headLayouts.setVisibility(View.VISIBLE);

		if(shadowOverlay == null){
			shadowOverlay = findViewById(R.id.chehou_carcarestore_content_shadow);
		}


		carNameTv.setText(listResponse.getCarName());
		changeCarBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the car picker with the current car id. On an OK result, the new car id
				// goes into the request and the name is blanked until the next response refills
				// it. The adapter is told to show its cache first on the next load, and the list
				// is reloaded.
				startActivityForResult(UserDataCarListActivity.createIntentForYYBY(v.getContext(), listResponse.getCarId()), new SimpleActivityResultListener() {
					@Override
					public void onActivityResultOK(int requestCode, Intent data) {
						UserDataCarInfo carInfo = (UserDataCarInfo) data.getSerializableExtra(UserDataCarInfo.class.getName());

						listRequest.setCarId(carInfo.getCarId());
						carNameTv.setText(null);
						mListAdapter.forceNextLoadShowCacheFirst();
						reloadListView();
					}
				});
			}
		});
		// No areas means every area is open: the tab reads "whole city" and has no popup.
		if(listResponse.getAreas().size() == 0){
			//开放所有区域 更改UI
			headTv1.setText("全城"+ iconArrowDown);
			headTv1.setOnClickListener(null);
		}else {
			// The default label is set only when the tab is empty. The first response shows its
			// first area, and later reloads keep the user's chosen area name.
			if(headTv1.getText().length() == 0){		//第一次进来 ment null
				headTv1.setText(listResponse.getAreas().get(0).getAreaName() + iconArrowDown);
			}
			headTv1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Any open popup is dismissed first, and its listener resets both tabs through
					// hidePopList; the other tab is also greyed. Example: on a first tap the tab
					// is grey, wasChecked is false and the popup opens. A second tap finds it
					// green, so it only dismisses and greys the tab.
					final boolean wasChecked = headTv1.getCurrentTextColor() == checkedColor;
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
					headTv2.setTextColor(normalColor);
					if (wasChecked) {
						headTv1.setTextColor(normalColor);
					} else {
						headTv1.setTextColor(checkedColor);
						headTv1.setText(headTv1.getText().toString().replace(iconArrowDown, iconArrowUp));
						popupWindow = ListPopupHelper.showAsMatchList(headLayouts, new BaseAdapter() {
							@Override
							public int getCount() {
								return listResponse.getAreas().size();
							}

							@Override
							public CarCareStoreListResponse.Area getItem(int position) {
								return listResponse.getAreas().get(position);
							}

							@Override
							public long getItemId(int position) {
								// Item ids are not used; positions identify the rows.
								return 0;
							}

							@Override
							public View getView(int position, View convertView, ViewGroup parent) {
								AppRowView rowView = (AppRowView) convertView;
								final int pad4 = (int) MyApp.convertToDp(4);
								// New rows get a 32 dp minimum height and 12 dp side padding,
								// since pad4 is 4 dp.
								if(rowView == null){
									rowView = new AppRowView(parent.getContext());
									rowView.setMinimumHeight(pad4*8);
									rowView.setPadding(pad4*3, 0, pad4*3, 0);
									rowView.setBackgroundResource(R.drawable.btn_white);
								}

								CarCareStoreListResponse.Area area = getItem(position);
								rowView.setLeftTitle(area.getAreaName(),  normalColor,15,0);

								// A new count badge is built on every getView call, recycled rows
								// included, and handed to setRightView.
								RoundAngleTextView rTv = new RoundAngleTextView(parent.getContext());
								rTv.setBackgroundColor(Color.rgb(0xef, 0xef, 0xef));
								rTv.getRoundAngle().setRoundSize(0.5f);
								rTv.setPadding(pad4*2, pad4, pad4*2, pad4);
								rTv.setTextColor(normalColor);
								rTv.setText(area.getCount());
								rTv.setGravity(Gravity.CENTER);
								rTv.setMinWidth(pad4*9);
								rTv.setTextSize(12);
								rowView.setRightView(rTv);
								return rowView;
							}
						}, new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Position 0 keeps the response cache enabled and any later entry
								// disables it; picking the third area, for example, sets the
								// disable flag to true.
								if (position <= 0) {
									listRequest.setDisableResponseCache(false);
								} else {
									listRequest.setDisableResponseCache(true);
								}
								CarCareStoreListResponse.Area area = (CarCareStoreListResponse.Area) parent.getItemAtPosition(position);
								// The list reloads and the label changes only when the area id
								// differs; TextUtils.equals counts two nulls as equal, so a null
								// id never triggers a reload.
								if (!TextUtils.equals(listRequest.getAreaId(), area.getAreaId())) {
									listRequest.setAreaId(area.getAreaId());

									headTv1.setText(area.getAreaName() + iconArrowDown);
									listView.reload();
								}
							}
						});
						// The popup list has no dividers and slides in while the shadow overlay
						// fades in behind it.
						popupWindow.getListView().setDividerHeight(0);
						popupWindow.getListView().startAnimation(AnimationUtils.loadAnimation(mActivity, 	R.anim.show_tobottom));

						shadowOverlay.setVisibility(View.VISIBLE);
						shadowOverlay.startAnimation(AnimationUtils.loadAnimation(v.getContext(), android.R.anim.fade_in));
						// However the popup closes, hidePopList restores both tabs and hides the
						// overlay.
						popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								hidePopList();
							}
						});
					}
				}
			});
		}

		// No sort options shows "default sort" with no popup.
		if(listResponse.getOrders().size() == 0){
			headTv2.setText("默认排序"+ iconArrowDown);
			headTv2.setOnClickListener(null);
		}else {
			// As with areas, the first order name is used only while the tab is empty, so a chosen
			// sort survives reloads.
			if(headTv2.getText().length() == 0){
				headTv2.setText(listResponse.getOrders().get(0).getOrderName() + iconArrowDown);
			}
			headTv2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same open/close toggle as the area tab, with the roles of the two tabs
					// swapped.
					final boolean wasChecked = headTv2.getCurrentTextColor() == checkedColor;
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
					headTv1.setTextColor(normalColor);
					if (wasChecked) {
						headTv2.setTextColor(normalColor);
					} else {
						headTv2.setTextColor(checkedColor);
						headTv2.setText(headTv2.getText().toString().replace(iconArrowDown, iconArrowUp));
						popupWindow = ListPopupHelper.showAsMatchList(headLayouts, new BaseAdapter() {
							@Override
							public int getCount() {
								return listResponse.getOrders().size();
							}

							@Override
							public CarCareStoreListResponse.OrderType getItem(int position) {
								return listResponse.getOrders().get(position);
							}

							@Override
							public long getItemId(int position) {
								return 0;
							}

							@Override
							public View getView(int position, View convertView, ViewGroup parent) {
								AppRowView rowView = (AppRowView) convertView;
								final int pad4 = (int) MyApp.convertToDp(4);
								if(rowView == null){
									rowView = new AppRowView(parent.getContext());
									rowView.setMinimumHeight(pad4*8);
									rowView.setPadding(pad4*3, 0, pad4*3, 0);
									rowView.setBackgroundResource(R.drawable.btn_white);
								}

								CarCareStoreListResponse.OrderType orderType = getItem(position);
								// Same grey as normalColor, looked up again from resources.
								rowView.setLeftTitle(orderType.getOrderName(), getResources().getColor(R.color.gray_normal) ,15,0);

								return rowView;
							}
						}, new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// The same cache rule as the area list: only the first option
								// keeps the response cache.
								if (position <= 0) {
									listRequest.setDisableResponseCache(false);
								} else {
									listRequest.setDisableResponseCache(true);
								}
								CarCareStoreListResponse.OrderType orderType = (CarCareStoreListResponse.OrderType) parent.getItemAtPosition(position);

								// A reload happens only when the order value actually changes.
								if (!TextUtils.equals(listRequest.getOrderType(), orderType.getOrderType())) {
									listRequest.setOrderType(orderType.getOrderType());
									headTv2.setText(orderType.getOrderName() + iconArrowDown);
									listView.reload();
								}
							}
						});
						popupWindow.getListView().setDividerHeight(0);
						popupWindow.getListView().startAnimation(AnimationUtils.loadAnimation(mActivity, 	R.anim.show_tobottom));
						shadowOverlay.setVisibility(View.VISIBLE);
						shadowOverlay.startAnimation(AnimationUtils.loadAnimation(v.getContext(), android.R.anim.fade_in));
						popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								hidePopList();
							}
						});

					}
				}
			});
		}

		// The map icon is made sure to exist and is rebound to this response, so it always maps
		// the stores of the latest load.
		if(topBarContain.getRightIcon()== null){
			topBarContain.addRightIcon(R.drawable.iv_locate_place, null);
		}
		topBarContain.getRightIcon().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only stores from this response are mapped; a null or empty list makes the tap do
				// nothing.
				ArrayList<CarCareStore> mapData = listResponse.getStores();

				if(mapData != null && mapData.size() != 0){
					ArrayList<LocationAddressBean> addressList = new ArrayList<>();
					for(CarCareStore store :mapData){
						// A store whose coordinates are missing or unparsable throws inside this
						// try and is skipped, while the rest still reach the map.
						try{
							LocationAddressBean bean= new LocationAddressBean();
							bean.setBaiduLatitude(Double.parseDouble(store.getLat()));
							bean.setBaiduLongitude(Double.parseDouble(store.getLng()));
							bean.setAddress(store.getAddress());
							bean.setName(store.getStoreName());
							bean.setDistance(store.getDistance());
							addressList.add(bean);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
					BaiduMapCustomActivity.startMe(v.getContext(), addressList);
				}
			}
		});

	}

	/**
	 * Both labels end with one of these suffixes, and the arrow swaps in the click handlers and
	 * hidePopList depend on these exact strings.
	 */
	String iconArrowDown =" "+ AppTextView.Icon.Icon_Triangle_Arrow_Down ;
	String iconArrowUp = " "+ AppTextView.Icon.Icon_Triangle_Arrow_Up;
	/**
	 * Greys both tabs and turns their up arrows back to down, then fades the overlay out over 200
	 * ms before making it INVISIBLE.
	 */
	private void hidePopList(){
		int normalColor = getResources().getColor(R.color.gray_normal);
		headTv1.setTextColor(normalColor);
		headTv2.setTextColor(normalColor);
		headTv1.setText(headTv1.getText().toString().replace(iconArrowUp, iconArrowDown));
		headTv2.setText(headTv2.getText().toString().replace(iconArrowUp, iconArrowDown));
		Animation animation = AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_out);
		animation.setDuration(200);
		animation.setAnimationListener(new ViewUtils.AnimEndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				shadowOverlay.setVisibility(View.INVISIBLE);
			}
		});
		shadowOverlay.startAnimation(animation);
	}
	/**
	 * Null until the first location callback runs initList; the change-car handler uses it, and
	 * that handler exists only after a load, by which time it is set.
	 */
	ResponseSinglePageCacheAdapter mListAdapter;
}
