/*
 * Shows suggested hot-selling car models from the "priceinquiry/guessfavorites" endpoint in a
 * grid, under a header button for picking any car. The header button and a grid tap both start a
 * chooser with Request_AddCar, and onActivityResult adds the chosen design as a favourite through
 * CarPriceAddFavRequest. On success this screen is replaced by CarPriceListActivity and the hybrid
 * price package for that design is opened. An intro popup is started when
 * PreferenceUtils.canRunOnce allows it.
 */
package com.garrinor.shijia.searchcarprice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXAdapter;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.buycar.BuyCarDesignsChooseActivity;
import com.garrinor.shijia.common.model.CarInfo;
import com.garrinor.shijia.framework.base.activity.actionbar.ActionBarActivity;
import com.garrinor.shijia.framework.base.model.EmptyResponseBody;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.preference.PreferenceUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.hybrid.manager.HybridPackageManager;
import com.garrinor.shijia.searchcarprice.model.CarPriceAddFavRequest;
import com.garrinor.shijia.searchcarprice.model.CarPriceHotCarListResponse;
import com.garrinor.shijia.user.CarBrandChooseActivity;
import com.garrinor.shijia.user.model.CarDesign;

import java.util.List;

/**猜你想查热销车型列表页**/
public class CarPriceHotSaleCarListActivity extends ActionBarActivity {
	/**
	 * One request code for both entry points, so onActivityResult treats results from the header
	 * chooser and from grid taps the same way.
	 */
	static final int Request_AddCar=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ObjectXListView listView = new ObjectXListView(this);
		View head = View.inflate(this, R.layout.search_carprice_hot_list_head, null);
		head.findViewById(R.id.search_carprice_add_btn_bg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(CarBrandChooseActivity.createChooseCarIntent(v.getContext(), "newcar", CarBrandChooseActivity.ResultBuyCarDesignFrag.class), Request_AddCar);
			}
		});
		listView.addHeaderView(head);
		// Pull-to-refresh and load-more are both turned off; the grid is filled from a single
		// response.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		// The adapter is attached only inside onPostExecuteSuc, so until the request succeeds the
		// list holds nothing but the header.
		setContentLoadingView(new ResponseTask<CarPriceHotCarListResponse>(this, "priceinquiry/guessfavorites") {
			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecuteSuc(RestResponse<CarPriceHotCarListResponse> result) {
				listView.setAdapter(new ObjectXAdapter.SingleLocalGridPageAdapter<CarPriceHotCarListResponse.HotItem>(2) {
					@Override
					protected View bindGridView(CarPriceHotCarListResponse.HotItem hotItem, int position, View convertView, ViewGroup parent) {
						// Rows are recycled: the layout is inflated only when no view is reused,
						// while the image and text are rebound on every call.
						if (convertView == null) {
							convertView = View.inflate(CarPriceHotSaleCarListActivity.this, R.layout.search_carprice_hot_sale_item, null);
						}
						BitmapManager.bindView(convertView.findViewById(R.id.car_img_item), hotItem.modelLogoUrl);
						((TextView) convertView.findViewById(R.id.car_info_brand_model)).setText(hotItem.brandName + hotItem.modelName);
						return convertView;
					}
					@Override
					public List<CarPriceHotCarListResponse.HotItem> instanceNewList() throws Exception {
						// Reads the favourites from the response already loaded by the enclosing
						// task instead of making another request.
						return result.getResponse().getFavorites();
					}
					
					@Override
					public void onItemClick(CarPriceHotCarListResponse.HotItem object, View view, int position, long firstId) {
						super.onItemClick(object, view, position, firstId);
						// Opens the design chooser for the tapped model, building a CarInfo from
						// an empty string and the item's modelId; the result comes back to
						// onActivityResult under Request_AddCar.
						Intent intent=new Intent(view.getContext(), BuyCarDesignsChooseActivity.class)
								.putExtras(BuyCarDesignsChooseActivity.createExtra(new CarInfo("", object.modelId), true, false, true, "newcar"));
						startActivityForResult(intent, Request_AddCar);
					}
					
					@Override
					protected int getDividerHeight() {
						return 1;
					}
				});
			}
		});
		setContentView(listView);
		// The intro popup is gated by the "SearchCarPriceIntro" key passed to
		// PreferenceUtils.canRunOnce.
		if(PreferenceUtils.canRunOnce("SearchCarPriceIntro")){
			startActivity(CarPricePopIntroActivity.class);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks are required, so a cancelled chooser or another request code never adds a
		// favourite.
		if(resultCode==Activity.RESULT_OK&&requestCode==Request_AddCar){
			// The chosen design comes back as a Serializable extra keyed by the CarDesign class
			// name; if it is missing, no request is sent.
			CarDesign design= (CarDesign) data.getSerializableExtra(CarDesign.class.getName());
			if(design!=null)
				new ResponseTask<EmptyResponseBody>(this, new CarPriceAddFavRequest(design.getId())) {
					@Override
					protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
						// This screen finishes and the list starts with
						// overridePendingTransition(0, 0), so no transition animation is shown;
						// the hybrid package for the new design is then opened.
						finish();
						startActivity(CarPriceListActivity.class);
						overridePendingTransition(0, 0);
						String packageName = AppConfig.getAppConfig(CarPriceHotSaleCarListActivity.this).getQueryPricePackageName();
                        String packagePath = AppConfig.getAppConfig(CarPriceHotSaleCarListActivity.this).getQueryPricePackagePath(design.getId());
						HybridPackageManager.goToPackage(CarPriceHotSaleCarListActivity.this, packageName, packagePath, "");
					}
				}.setProgressDialog().execute();
		}
	}
	
}
