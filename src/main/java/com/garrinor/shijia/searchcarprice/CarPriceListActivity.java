/*
 * Home screen listing the user's favourite car designs, loaded in pages through
 * CarPriceSearchListRequest. Each row shows the design and guide price, yesterday's price in the
 * chosen or current city, a swipe-out delete action, and opens the design's hybrid price package
 * when tapped. The header button picks a design, adds it as a favourite, reloads the list and
 * opens that package. When a load leaves the list empty or the last row is deleted, the screen
 * hands over to CarPriceHotSaleCarListActivity, which returns here once a favourite is added.
 */
package com.garrinor.shijia.searchcarprice;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXListView;
import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.common.utils.LimitedBuyIcon618Changer;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.activity.actionbar.ActionBarActivity;
import com.garrinor.shijia.framework.base.model.EmptyResponseBody;
import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.UserCityUtil;
import com.garrinor.shijia.framework.common.utils.rest.ResponsePagesCacheAdapter;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.hybrid.manager.HybridPackageManager;
import com.garrinor.shijia.searchcarprice.model.CarPriceAddFavRequest;
import com.garrinor.shijia.searchcarprice.model.CarPriceDelFavRequest;
import com.garrinor.shijia.searchcarprice.model.CarPriceSearchListRequest;
import com.garrinor.shijia.searchcarprice.model.CarPriceSearchListResponse;
import com.garrinor.shijia.user.CarBrandChooseActivity;
import com.garrinor.shijia.user.model.CarDesign;

/**查车价首页**/
public class CarPriceListActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ObjectXListView listView = new ObjectXListView(this);
		View head = View.inflate(this, R.layout.search_carprice_list_header, null);
		head.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Uses the listener form of startActivityForResult, so the chosen design is
				// handled in this callback rather than in onActivityResult.
				CarPriceListActivity.this.startActivityForResult(CarBrandChooseActivity.createChooseCarIntent(v.getContext(), "", CarBrandChooseActivity.ResultBuyCarDesignFragOldApi.class) , new AppActivity.SimpleActivityResultListener(){
					@Override
					public void onActivityResultOK(int requestCode, Intent data) {
						// Same contract as the hot list screen: a Serializable CarDesign keyed by
						// its class name, and nothing is sent when it is absent.
						CarDesign design = (CarDesign) data.getSerializableExtra(CarDesign.class.getName());
						if (design != null) {
							new ResponseTask<EmptyResponseBody>(CarPriceListActivity.this,
									new CarPriceAddFavRequest(design.getId())) {
								@Override
								protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
									// Clears and reloads so the new favourite appears before the
									// package screen opens.
									listView.reloadWithClear();
									String packageName = AppConfig.getAppConfig(v.getContext()).getQueryPricePackageName();
	                                String packagePath = AppConfig.getAppConfig(v.getContext()).getQueryPricePackagePath(design.getId());
									HybridPackageManager.goToPackage(v.getContext(), packageName, packagePath, "");
								}
							}.setProgressDialog().execute();
						}
					}});
			}

		});
        
        setContentView(listView);
		// The loading view is removed in onRestResponseLoaded only when the list is non-empty; an
		// empty list leaves this screen instead.
		addContentLoadingView();
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Gives 10 dp of transparent spacing between rows; convertToDp's result is truncated to an
		// int.
		listView.setDividerHeight((int) MyAppUtils.convertToDp(10));
		listView.addHeaderView(head);
		listView.setAdapter(new ResponsePagesCacheAdapter<CarPriceSearchListResponse.CarPriceItem>() {
			// Paging cursor taken from the most recent response and sent by createRequest for
			// every page after the first.
			String attachInfo;
			@Override
			protected void onRestResponseLoaded(RestResponse<? extends ListResponseBody> response) {
				super.onRestResponseLoaded(response);
				// A response with hasNextPage false marks the end, so no further page is
				// requested.
				setLoadEnd(!((CarPriceSearchListResponse) response.getResponse()).hasNextPage);
				attachInfo = ((CarPriceSearchListResponse) response.getResponse()).attachInfo;
				// Checked after super has processed the response; with zero items the hot list
				// opens with true, so the switch has no animation.
				if(listView.getListObjects().size()==0){
					showHotListActivity(true);
				}else{
					removeContentLoadingView();
				}
			}
			
			@Override
			public View bindView(final CarPriceSearchListResponse.CarPriceItem o, final int position, View convertView) {
				if (convertView == null) {
					convertView = View.inflate(CarPriceListActivity.this, R.layout.search_carprice_list_item, null);
					// Runs only when a view is inflated, not on every bind, so each row view gets
					// its icon once.
					LimitedBuyIcon618Changer.changeIconIfTimeMatch(convertView.findViewById(R.id.search_carprice_item_limitbuy_flag));
				}
				// INVISIBLE rather than GONE, so the flag's space is kept and the row layout stays
				// the same.
				convertView.findViewById(R.id.search_carprice_item_limitbuy_flag).setVisibility(o.isLimitBuy() ? View.VISIBLE : View.INVISIBLE);
				BitmapManager.bindView(convertView.findViewById(R.id.search_carprice_item_car_img), o.imgUrl);
				((MultiStyleTextView) convertView.findViewById(R.id.search_carprice_item_info)).formatText(o.brandName, o.modelName, o.designName, o.guidePrice);
				((MultiStyleTextView) convertView.findViewById(R.id.search_carprice_item_price_info)).formatText(
						UserCityUtil.getChooseOrCurrentCity().getName(), o.yesterdayPrice==null?"暂无":o.yesterdayPrice);
				// Click listeners are attached again on every bind, so a recycled view always acts
				// on the current item o and its position.
				final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);
				convertView.findViewById(R.id.search_carprice_item_icon_delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The delete icon only opens or closes the swipe layout; the actual
						// deletion is on item_delete.
						swipeLayout.toggle();
					}
				});
				convertView.findViewById(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// The server delete goes first; the row is removed from the list only
						// after it succeeds.
						new ResponseTask<EmptyResponseBody>(v.getContext(), new CarPriceDelFavRequest(o.designId)) {
							@Override
							protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
								// The swipe closes without animation, and the row is removed 200
								// ms later.
								swipeLayout.close(false);
								v.postDelayed(new Runnable() {
									@Override
									public void run() {
										// Uses the position captured when this row was bound.
										listView.removeItemAtPosition(position);
										if(listView.getListObjects().size()==0){
											// Passes false, so the handover after the last delete
											// keeps the default transition animation.
											showHotListActivity(false);
										}
									}
								}, 200);
							}
						}.setProgressDialog().execute();
					}
				});
				convertView.findViewById(R.id.item_content).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the same hybrid package used after adding a favourite, built from
						// this row's designId.
						String packageName = AppConfig.getAppConfig(v.getContext()).getQueryPricePackageName();
						String packagePath = AppConfig.getAppConfig(v.getContext()).getQueryPricePackagePath(o.designId);
						HybridPackageManager.goToPackage(v.getContext(), packageName, packagePath, "");
					}
				});
				
				return convertView;
			}

			
			@Override
			protected ListRequest createRequest(int page) {
				// Page 1 sends null; for example, page 2 sends the attachInfo saved from page 1's
				// response.
				return new CarPriceSearchListRequest(page>1?attachInfo:null);
			}


		});
	}

	/**
	 * Starts the hot list and finishes this screen; when ignoreActivityAnim is true,
	 * overridePendingTransition(0, 0) removes the switch animation.
	 */
	final void showHotListActivity(boolean ignoreActivityAnim) {
		startActivity(CarPriceHotSaleCarListActivity.class);
		finish();
		if(ignoreActivityAnim)overridePendingTransition(0, 0);
	};
}
