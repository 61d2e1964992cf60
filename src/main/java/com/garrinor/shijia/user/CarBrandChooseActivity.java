/*
 * Hosts one brand-selection fragment chosen by the caller and runs a two-step pick: a lettered,
 * expandable brand list, then a right-hand drawer listing the chosen brand's car models. The
 * static helpers build the launching Intent with a title, a query type and the fragment class, and
 * onCreate instantiates that class and passes it all the extras. AbstractBrandChooseFrag loads
 * brands (cache first, then network), wires the side index and drawer, and calls clickCarBrand and
 * clickCarModel. Subclasses pick the request types and what a brand or model click does: open
 * another screen, or return a result Intent and finish.
 */
package com.garrinor.shijia.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridalin.utils.adapter.SimpleExpandAdapter;
import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ExpandListHeadContain;
import com.pridalin.utils.list.ObjectXAdapter;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.buycar.BuyCarDesignsChooseActivity;
import com.garrinor.shijia.buycar.model.BuyCarBrandRequest;
import com.garrinor.shijia.buycar.model.BuyCarModelResponse;
import com.garrinor.shijia.buycar.model.BuyCarModelSortedRequest;
import com.garrinor.shijia.buycar.model.BuyCarModelSortedResponse;
import com.garrinor.shijia.buycar.model.HaggleList;
import com.garrinor.shijia.common.model.CarInfo;
import com.garrinor.shijia.common.model.CarModelListRequest;
import com.garrinor.shijia.common.utils.LimitedBuyIcon618Changer;
import com.garrinor.shijia.common.views.ChooseCarItemView;
import com.garrinor.shijia.deprecated.trydrive.user.StartOrderActivity;
import com.garrinor.shijia.deprecated.trydrive.user.model.CarBrandRequest;
import com.garrinor.shijia.deprecated.trydrive.user.model.CarBrandResponse;
import com.garrinor.shijia.deprecated.trydrive.user.model.CarModel;
import com.garrinor.shijia.deprecated.trydrive.user.model.CarModelRequest;
import com.garrinor.shijia.deprecated.trydrive.user.model.CarModelResponse;
import com.garrinor.shijia.deprecated.trydrive.user.model.CarProperty;
import com.garrinor.shijia.deprecated.trydrive.user.model.CarSortedModel;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.activity.AppFragment;
import com.garrinor.shijia.framework.base.activity.actionbar.ActionBarActivity;
import com.garrinor.shijia.framework.base.activity.actionbar.ContentLoadingView;
import com.garrinor.shijia.framework.base.activity.actionbar.TextAction;
import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.event.IEventData;
import com.garrinor.shijia.framework.common.model.NameItemsPair;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.UserCityUtil;
import com.garrinor.shijia.framework.common.utils.ViewUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseCacheHelper;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.framework.common.views.ContainFrameLayout;
import com.garrinor.shijia.framework.common.views.ExpandableListAdapterWrapper;
import com.garrinor.shijia.framework.common.views.NetImgsBanner;
import com.garrinor.shijia.framework.common.views.SideIndexView;
import com.garrinor.shijia.user.model.CarBrand;
import com.garrinor.shijia.user.model.CarDesign;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选品牌界面
 */
@IEventData.AnnotationPage(pageid="xzpp")
public class CarBrandChooseActivity extends ActionBarActivity {
	/**
	 * Intent extra keys; the fragment reads Extra_QueryType into type, and onCreate reads
	 * Extra_PageFrag as the Class of the fragment to instantiate.
	 */
	public final static String Extra_QueryType = "carListQueryType";
	public final static String Extra_PageFrag = "carListPageFrag";

	public static void chooseBuyCarList(Context context) {
		chooseBuyCarList(context, null,null);
	}

	/**
	 * Default entry point, always showing BuyCarFragmentWithHead; a null title or type is passed
	 * into the extras unchanged.
	 */
	public static void chooseBuyCarList(Context context, String title, String type) {
		if(context instanceof AppActivity){
			((AppActivity)context).getActivityId();
		}
		chooseCarBrandList(context, title, type, BuyCarFragmentWithHead.class);
	}

	public static void chooseTryDriveList(Context context, String title, String type) {
		chooseCarBrandList(context, title, type, TryDriveFragment.class);
	}

	/**
	 * Starts the activity directly from the given context with title, type and fragment class as
	 * extras, the same extras createChooseCarIntent builds for callers that need a result.
	 */
	private static void chooseCarBrandList(Context context, String title, String type, Class<? extends AbstractBrandChooseFrag> carListPageClass) {
		context.startActivity(new Intent(context, CarBrandChooseActivity.class).putExtra("title", title).putExtra(Extra_QueryType, type).putExtra(Extra_PageFrag, carListPageClass));
	}

	/**
	 * Passes an empty type, so the fragment sees "" rather than null and its page id becomes
	 * "xzpp_".
	 */
	public static Intent createChooseCarIntent(Context context,  Class<? extends AbstractBrandChooseFrag> carListPageClass) {
		return createChooseCarIntent(context,"",carListPageClass);
	}
	public static Intent createChooseCarIntent(Context context, String type, Class<? extends AbstractBrandChooseFrag> carListPageClass) {
		// A null or empty type is normalised to "", so the fragment's type is never null on this
		// path.
		if(TextUtils.isEmpty(type)) type = "";
		String title="选择车型";
		// ResultBuyCarBrandFrag and any subclass of it get the brand-picking title; every other
		// fragment class gets the model-picking title.
		if(ResultBuyCarBrandFrag.class.isAssignableFrom(carListPageClass)){
			title="选择品牌";
		}
		return createChooseCarIntent(context, title,type, carListPageClass);
	}

	public static Intent createChooseCarIntent(Context context, String title, final String type, Class<? extends AbstractBrandChooseFrag> carListPageClass) {
		return new Intent(context, CarBrandChooseActivity.class).putExtra("title", title).putExtra(Extra_QueryType, type).putExtra(Extra_PageFrag, carListPageClass);
	}

	/**
	 * The layout is a ContainFrameLayout, whose R.id.contain child holds the fragment.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ContainFrameLayout(this));
		// After recreation the fragment manager has already restored the fragment into
		// R.id.contain, so a new one is only built on a first launch.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contain);
		if (fragment == null) {
			try {
				// The extra must be a Class with a public no-argument constructor; a missing extra
				// or a failed instantiation lands in the catch and leaves fragment null.
				fragment = ((Class<AbstractBrandChooseFrag>) getIntent().getSerializableExtra(Extra_PageFrag)).newInstance();
				// All extras become the fragment's arguments, which is how
				// AbstractBrandChooseFrag.onCreate receives the query type.
				fragment.setArguments(getIntent().getExtras());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// With no fragment to show, the activity closes itself instead of staying on an empty
		// screen.
		if(fragment!=null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.contain, fragment).commitAllowingStateLoss();
		}else{
			finish();
		}
	}

	/**
	 * 选品牌 车型
	 */
	public static class ResultBuyCarModelOrDesignFrag extends BuyCarFragmentWithHotBrandNewApi {
		/**
		 * Opens the design picker for the clicked model and, once it returns RESULT_OK, returns
		 * brand, model and chosen CarDesign to this activity's caller and closes; any other result
		 * code leaves this screen open.
		 */
		@Override
		protected void clickCarModel(final CarInfo carInfo) {
			startActivityForResult(new Intent(activity, BuyCarDesignsChooseActivity.class).putExtras(BuyCarDesignsChooseActivity.createExtra(carInfo, true, true, true, type)), new AppActivity.ActivityResultListener() {
				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					if (resultCode == RESULT_OK) {
						CarDesign carDesign = (CarDesign) data.getSerializableExtra(CarDesign.class.getName());
						activity.setResult(RESULT_OK, AppFragment.createIntent(carInfo, carInfo.getBrand(), carInfo.getModel(), carDesign));
						activity.finish();
					}
				}
			});
		}
	}
	/**
	 * 二手车选品牌 车型
	 */
	public static class ResultBuyCarModelOrDesignForUsedCarInputFrag extends BuyCarFragmentWithHotBrandNewApi {
		/**
		 * Same flow as ResultBuyCarModelOrDesignFrag, but also asks the design picker to show its
		 * guide price text via the GuidePriceTextWithNewCar flag.
		 */
		@Override
		protected void clickCarModel(final CarInfo carInfo) {
			startActivityForResult(new Intent(activity, BuyCarDesignsChooseActivity.class).putExtras(BuyCarDesignsChooseActivity.createExtra(carInfo, true, true, true, type)).putExtra("GuidePriceTextWithNewCar",true), new AppActivity.ActivityResultListener() {
				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					if (resultCode == RESULT_OK) {
						CarDesign carDesign = (CarDesign) data.getSerializableExtra(CarDesign.class.getName());
						activity.setResult(RESULT_OK, AppFragment.createIntent(carInfo, carInfo.getBrand(), carInfo.getModel(), carDesign));
						activity.finish();
					}
				}
			});
		}
	}
	/**
	 * Stops at the brand step: a brand click, from the list or the hot-brand grid, returns the
	 * brand and finishes without opening the model drawer.
	 */
	public static class ResultBuyCarBrandFrag extends BuyCarFragmentWithHotBrandNewApi {
		@Override
		protected void clickCarBrand(CarBrand buyCarBrand) {
			activity.setResult(RESULT_OK, AppFragment.createIntent(buyCarBrand));
			activity.finish();
		}
	}
	/**
	 * Returns brand and model as soon as a model in the drawer is tapped, with no design step.
	 */
	public static class   ResultBuyCarInfoFrag extends BuyCarFragmentWithHotBrandNewApi{
		@Override
		protected void clickCarModel(CarInfo carInfo) {
			activity.setResult(RESULT_OK, AppFragment.createIntent(carInfo, carInfo.getBrand(), carInfo.getModel()));
			activity.finish();
		}

	}
	/**
	 * 买车 选品牌，车系，然后选择车型。
	 */
	public static class ResultBuyCarDesignFrag extends BuyCarFragmentWithHotBrandNewApi {
		/**
		 * Request code for the design picker; onActivityResult below does not check it.
		 */
		final static int Request_Default=1;
		/**
		 * Set just before the design picker is launched and read when it returns, because the
		 * result arrives through the fragment callback rather than a closure holding the CarInfo.
		 */
		CarInfo lastClickCarInfo;

		@Override
		protected void clickCarModel(CarInfo carInfo) {
			lastClickCarInfo=carInfo;
			startActivityForResult(new Intent(activity, BuyCarDesignsChooseActivity.class).putExtras(BuyCarDesignsChooseActivity.createExtra(carInfo, true, false,true,type)),Request_Default);
		}

		/**
		 * Any RESULT_OK closes the screen; a result Intent is only set when the returned data has
		 * a CarDesign and a model was clicked, otherwise the activity ends without one.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == RESULT_OK) {
				if(data!=null&&lastClickCarInfo!=null) {
					CarDesign carDesign = (CarDesign) data.getSerializableExtra(CarDesign.class.getName());
					if(carDesign!=null){
						activity.setResult(RESULT_OK, AppFragment.createIntent(lastClickCarInfo, lastClickCarInfo.getBrand(), lastClickCarInfo.getModel(), carDesign));
					}
				}
				activity.finish();
			}
		}
	}
	/**
	 * Design-returning variant that asks the design picker to filter extra info and hides the
	 * extra info line in each model row.
	 */
	public static class ResultBuyCarDesignFilterExtraFrag extends ResultBuyCarDesignFrag {
		@Override
		protected void clickCarModel(CarInfo carInfo) {
			lastClickCarInfo=carInfo;
			startActivityForResult(new Intent(activity, BuyCarDesignsChooseActivity.class).putExtra("IsFilterExtraInfo",true).putExtras(BuyCarDesignsChooseActivity.createExtra(carInfo, true, false,true,type)),Request_Default);
		}
		/**
		 * Reuses the base row binding, then hides the price/description line.
		 */
		@Override
		protected View bindCarModelView(CarModel carModel, int position, View convertView) {
			View view=super.bindCarModelView(carModel,position,convertView);
			view.findViewById(R.id.choose_car_model_extra_info).setVisibility(View.GONE);
			return view;
		}
	}

	/**
	 * 过滤额外信息。
	 */
	public static class   ResultBuyCarInfoFilterExtraFrag extends ResultBuyCarInfoFrag {
		/**
		 * Returns brand and model like its parent, with the extra info line hidden in each model
		 * row.
		 */
		@Override
		protected View bindCarModelView(CarModel carModel,int position, View convertView) {//过滤指标展示过滤一下
			View view=super.bindCarModelView(carModel,position, convertView);
			view.findViewById(R.id.choose_car_model_extra_info).setVisibility(View.GONE);
			return view;
		}

	}
	/**
	 * Uses the brand and model requests of BaseBuyCarFragment, opens the design picker with
	 * hot-sale display turned off, and hides the hot-sale flag on brand and model rows.
	 */
	public static class   ResultBuyCarDesignFragOldApi extends BuyCarFragmentWithHotBrand {
		@Override
		protected void clickCarModel(final CarInfo carInfo) {
			startActivityForResult(new Intent(activity, BuyCarDesignsChooseActivity.class).putExtras(BuyCarDesignsChooseActivity.createExtra(carInfo, true, type)).putExtra("IsShowHotSale", false), new AppActivity.ActivityResultListener() {
				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					if (resultCode == RESULT_OK) {
						CarDesign carDesign = (CarDesign) data.getSerializableExtra(CarDesign.class.getName());
						activity.setResult(RESULT_OK, AppFragment.createIntent(carInfo, carInfo.getBrand(), carInfo.getModel(), carDesign));
						activity.finish();
					}
				}
			});
		}

		/**
		 * Runs the normal list setup first, then wraps whatever adapter it installed so every
		 * child row has its hot_sale_flag hidden.
		 */
		@Override
		protected void initExpandList(CarBrandResponse responseBody) {
			super.initExpandList(responseBody);
			//原接口，去掉热销标签
			ExpandableListAdapter oldAdapter = expandableListView.getExpandableListAdapter();
			expandableListView.setAdapter(new ExpandableListAdapterWrapper(oldAdapter) {
				@Override
				public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
					View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
					// A row layout without hot_sale_flag makes findViewById return null; the
					// exception is caught so the row is still shown.
					try {
						view.findViewById(R.id.hot_sale_flag).setVisibility(View.GONE);
					}catch (Exception e){
						e.printStackTrace();
					}
					return view;
				}
			});
			// Installing the wrapper adapter resets group expansion, so every group is expanded
			// again.
			int count = expandableListView.getExpandableListAdapter().getGroupCount();
			for (int i = 0; i < count; i++) {
				expandableListView.expandGroup(i);
			}
		}
		@Override
		protected View bindCarModelView(CarModel carModel, int position, View convertView) {
			//原接口，去掉热销标签
			View view=super.bindCarModelView(carModel,position, convertView);
			try {
				view.findViewById(R.id.hot_sale_flag).setVisibility(View.GONE);
			}catch (Exception e){
				e.printStackTrace();
			}
			return view;
		}
	}

	/**
	 * 买车选品牌
	 */
	public static class BuyCarFragmentWithHotBrandNewApi extends BuyCarFragmentWithHotBrand {

		/**
		 * Uses the CarBrandRequest and CarModelListRequest types, both given the query type, in
		 * place of the BaseBuyCarFragment requests.
		 */
		@Override
		protected RestRequest getBrandRequest() {
			return new CarBrandRequest(type);
		}

		@Override
		protected ListRequest getModelRequest(CarBrand carBrand) {
			return new CarModelListRequest(carBrand, type);
		}
		/**
		 * Differs from the base refresh: the response is one flat list stored in carModelMap under
		 * the brand's name as a single group, and no cached copy is read first.
		 */
		@Override
		protected void refreshSideListView(final CarBrand carBrand) {
			initSideListView(carBrand);
			if (mLoadingView == null) {
				mLoadingView = new ContentLoadingView(activity);
			}
			// Removing before adding keeps the reused loading view from being added to the
			// container twice.
			mChooseCarContain.removeView(mLoadingView);
			mChooseCarContain.addView(mLoadingView);
			mLoadingView.setContentViewLoading(new ResponseTask<BuyCarModelResponse>(activity, getModelRequest(carBrand)) {
				@Override
				protected void onPostExecuteSuc(RestResponse<BuyCarModelResponse> result) {
					if (mLoadingView != null)
						mChooseCarContain.removeView(mLoadingView);
					if (result != null) {
						BuyCarModelResponse carModelResponse = result.getResponse();
						// carModelMap is cleared when the drawer closes, so this is normally the
						// only group shown.
						carModelMap.put(carBrand.getName(), carModelResponse.getDatas());
						if (sideListView.getExpandableListAdapter() instanceof SimpleExpandAdapter) {
							((SimpleExpandAdapter)sideListView.getExpandableListAdapter()).notifyDataSetChanged();
							int count = sideListView.getExpandableListAdapter().getGroupCount();
							for (int i = 0; i < count; i++) {
								sideListView.expandGroup(i);
							}
						}
					}
				}
			});
		}
	}
	/**
	 * Adds a header above the brand list with a grid of hot brands taken from the brand response.
	 */
	public static class BuyCarFragmentWithHotBrand  extends BaseBuyCarFragment {
		ViewGroup headView;
		/**
		 * The header is built before the base class sets the list adapter; on older Android
		 * versions a ListView only accepts header views added before setAdapter.
		 */
		@Override
		protected void initExpandList(CarBrandResponse responseBody) {
			initExpandListHead(responseBody);
			super.initExpandList(responseBody);
		}
		/**
		 * Fills the hot-brand header; a click on a grid item goes through clickCarBrand exactly
		 * like a click in the lettered list.
		 */
		protected void initExpandListHead(final CarBrandResponse responseBody) {
			final NameItemsPair<CarBrand> hots = responseBody.getHotbrands();
			// Without hot brands nothing is added, so a header only exists once a response has
			// carried them.
			if (hots == null || !hots.hasItems()) return;
			// The header is created and attached only once; a later response (network after cache)
			// only updates its title and grid adapter.
			if (headView == null) {
				headView = new LinearLayout(activity);
				View hotView = LayoutInflater.from(activity).inflate(R.layout.buy_car_choose_list_head_grid, headView, false);
				headView.addView(hotView);
				expandableListView.addHeaderView(headView);
			}
			((TextView) headView.findViewById(android.R.id.title)).setText(hots.getName());
			ObjectXListView hotBrandGrid = (ObjectXListView) headView.findViewById(R.id.buy_car_list_head_list_grid);
			hotBrandGrid.setOverScrollLoadEnable(false);
			hotBrandGrid.setDrawSelectorOnTop(true);
			hotBrandGrid.setAdapter(new ObjectXAdapter.SingleLocalGridPageAdapter<CarBrand>(4) {
				@Override
				public List<CarBrand> instanceNewList() throws Exception {
					return hots.getItems();
				}

				@Override
				public boolean isSyncLoad() {
					return true;//已从网络加载
				}

				@Override
				protected View bindGridView(CarBrand buyCarBrand, int position, View convertView, ViewGroup parent) {
					if (convertView == null) {
						convertView = View.inflate(activity, R.layout.buy_car_choose_list_head_brand_item, null);
					}
					BitmapManager.bindView(convertView.findViewById(R.id.car_info_img), buyCarBrand.getLogoUrl());
					((TextView) convertView.findViewById(R.id.car_info_brand_model)).setText(buyCarBrand.getName());
					return convertView;
				}

				// Keeps the grid's own click handling, then opens the model drawer for that brand.
				@Override
				public void onItemClick(CarBrand carBrand, View view, int position, long itemIndex) {
					super.onItemClick(carBrand, view, position, itemIndex);
					clickCarBrand(carBrand);
				}

				@Override
				public boolean isDynamicHeight() {
					return true;
				}

				@Override
				protected int getDividerHeight() {
					return 1;
				}
			});
		}
	}

	/**
	 * 包含热销车型信息，只针对买车。
	 */
	public static class BuyCarFragmentWithHead  extends BuyCarFragmentWithHotBrand {
		/**
		 * This class's own header container, separate from the inherited hot-brand header field.
		 */
		LinearLayout headView;
		/**
		 * Last first-visible position reported by the brand list's scroll listener; -1 means
		 * nothing reported yet.
		 */
		int lastExpandListFirstVisibleItem=-1;
		/**
		 * When hosted by CarBrandChooseActivity, adds a "my orders" text action to its title bar
		 * that opens the buy-car order list and records an event.
		 */
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			if(activity instanceof  CarBrandChooseActivity){
				((CarBrandChooseActivity) activity).getActionTitleBar().addAction(new TextAction(activity, "我的订单").setClick(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						UserOrderListActivity.startMeBuyCarOrderList(view.getContext());
						EventRecorder.onEventAction(context,"xzpp_wddd");
					}
				}));
			}
		}
		/**
		 * Builds a header with a banner and up to two horizontal car strips (wantbuy, then
		 * haggles) above the inherited hot-brand header.
		 */
		@Override
		protected void initExpandListHead(final CarBrandResponse responseBody) {
			// On the first call this header is added at list position 0 and the parent then adds
			// the hot-brand header after it; later calls only clear and rebuild this header,
			// leaving the hot-brand header as first built.
			if(headView==null){
				headView= new LinearLayout(activity);
				headView.setOrientation(LinearLayout.VERTICAL);
				expandableListView.addHeaderView(headView);
				super.initExpandListHead(responseBody);
			}else {
				headView.removeAllViews();
			}

			// Any failure building the banner, such as a response without banners, is caught so
			// the car strips below are still built.
			try {
				NetImgsBanner mBannerContain = new NetImgsBanner(this.context);
				mBannerContain.updateIndexBanners(responseBody.getBanners().getItems());
				headView.addView(mBannerContain, LinearLayout.LayoutParams.MATCH_PARENT, (int) MyAppUtils.convertToDp(40));
				// The side index is pushed down by the same 40dp as the banner height so both
				// start at the same level.
				if (sideIndexView != null && sideIndexView.getLayoutParams() != null) {
					((FrameLayout.LayoutParams) sideIndexView.getLayoutParams()).setMargins(0, (int) MyAppUtils.convertToDp(40), 0, 0);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			// Fixed order: wantbuy strip first, then haggles.
			HaggleList[] hereHaggleLists={responseBody.getWantbuy(),responseBody.getHaggles()};
			for (HaggleList haggleList:hereHaggleLists) {
				// A null list, null items or zero items skips that strip entirely.
				if(haggleList==null||haggleList.getItems()==null||haggleList.getItems().size()==0) continue;
				View head = LayoutInflater.from(activity).inflate(R.layout.buy_car_choose_list_head_h, headView,false);
				headView.addView(head);
				final HaggleList hereHaggleList=haggleList;
				TextView title = ((TextView) head.findViewById(android.R.id.title));
				title.setText(hereHaggleList.getName());
				RecyclerView list = (RecyclerView) head.findViewById(R.id.h_scroll);
				list.setAdapter(new RecyclerView.Adapter() {
					@Override
					public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
						View view = View.inflate(context, R.layout.buy_car_choose_list_head_car_item, null);
						return new RecyclerView.ViewHolder(view){};
					}

					@Override
					public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
						// The cast relies on buy_car_choose_list_head_car_item having a
						// ChooseCarItemView as its root.
						final ChooseCarItemView v = (ChooseCarItemView) viewHolder.itemView;
						final HaggleList.HaggleItem haggleItem=hereHaggleList.getItems().get(i);
						v.setImageView(haggleItem.getImgUrl());
						v.setCarNameTxt(haggleItem.getName());
						v.setIsHotSaleOrLimitedBuy(haggleItem.isHotSale(),haggleItem.isLimitedBuy());
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								clickHeadItem(haggleItem);
								// Limited-buy is checked before hot-sale, so an item with both
								// flags records only the limited-buy event.
								if(haggleItem.isLimitedBuy()){
									EventRecorder.onEventAction(context,"xzpp_rxc_xsg");
								}else if(haggleItem.isHotSale()){
									EventRecorder.onEventAction(context,"xzpp_rxc_cxc");
								}else{
									EventRecorder.onEventAction(context,"xzpp_rxc");
								}
							}
						});
					}
					@Override
					public int getItemCount() {
						return hereHaggleList.getItems().size();
					}
				});
				list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
				list.setOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
						super.onScrollStateChanged(recyclerView, newState);
						// 0 is RecyclerView.SCROLL_STATE_IDLE; the report is made once scrolling
						// stops.
						if(newState==0){
							try{
								//停止滚动，统计上报位置
								int lastVisibleItemPosition=((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
								HashMap<String,Object> busnissData=new HashMap<>();
								// Reports the count of items seen, not the index: last visible
								// position 3 is sent as "4".
								busnissData.put("maxstopindex",""+(lastVisibleItemPosition+1));
								EventRecorder.onEventAction(context, "xzpp_rxctl", busnissData);
							}catch (Exception e){
								e.printStackTrace();
							}
						}
					}

				});
			}
			// Always 2, the array length, even when one or both strips were skipped.
			final int headSize=hereHaggleLists.length;
			expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView absListView, int i) {
				}
				@Override
				public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Only callbacks reporting visible items are counted, and the same first
					// position is not reported twice in a row.
					if(visibleItemCount>0&&firstVisibleItem!=lastExpandListFirstVisibleItem){
						lastExpandListFirstVisibleItem=firstVisibleItem;
						// List positions count header views first, so a first visible position
						// below 2 means a header view is at the top; each new first position in
						// that range records one event.
						if(firstVisibleItem<headSize){
							EventRecorder.onEventAction(context, "xzpp_rxcbg");
						}
					}
				}
			});
		}
	}
	/**
	 * Base of every brand-choose fragment: fetches brands, fills a lettered expandable list with a
	 * side index, and on a brand click opens a drawer whose model list is filled from
	 * getModelRequest. Subclasses supply the two requests and clickCarModel and may override the
	 * click, refresh and row-binding hooks.
	 */
	public abstract static class AbstractBrandChooseFrag extends AppFragment{
		/**
		 * Query type from arguments; null when the argument is missing, and passed into every
		 * request and the page id.
		 */
		protected String type;
		SideIndexView sideIndexView;
		ExpandableListView sideListView;
		DrawerLayout drawerLayout;
		ExpandListHeadContain mChooseCarContain;
		protected ExpandableListView expandableListView;
		protected Activity activity;
		ContentLoadingView mLoadingView;

		/**
		 * Model groups for the side drawer: group name to models. The side adapter is built on
		 * this map; it is cleared when the drawer closes and refilled per brand.
		 */
		protected Map<String, List<CarModel>> carModelMap = new LinkedHashMap<>();
		/**
		 * Brands grouped by index key in response order, holding only keys that have at least one
		 * brand.
		 */
		Map<String, List<CarBrand>> brandsData = new LinkedHashMap<>();

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Bundle arguments = getArguments();
			if (arguments != null) {
				type = arguments.getString(Extra_QueryType);
			}
		}

		protected void setActivityTitle(String title) {
			activity.setTitle(title);
		}

		/**
		 * Builds the drawer layout and starts brand loading; returns before the network response
		 * arrives.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
			activity=getActivity();
			drawerLayout = (DrawerLayout) inflater.inflate(R.layout.choose_car_list, container, false);
			//初始化车系列表布局
			View drawerSideFrame = drawerLayout.getChildAt(1);
			// The model drawer is the layout's second child and is sized to the screen width minus
			// 64dp, leaving a strip of the brand list visible beside it.
			drawerSideFrame.getLayoutParams().width = (int) (getResources().getDisplayMetrics().widthPixels - MyAppUtils.convertToDp(64));
			// Locked closed so it cannot be swiped open before a brand is chosen; clickCarBrand
			// unlocks it.
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			setActivityTitle("选择品牌");
			String chooseCarTypeId="";
			// Page id suffix: for type "new" on any fragment except BuyCarFragmentWithHead the id
			// is "xzpp_new"; a null type or BuyCarFragmentWithHead gives plain "xzpp".
			if(!(this instanceof BuyCarFragmentWithHead)&&type!=null){//非默认首页，有类型参数
				chooseCarTypeId="_"+type;
			}
			EventRecorder.setPageId(activity, "xzpp"+chooseCarTypeId);
			mChooseCarContain = (ExpandListHeadContain) drawerLayout.findViewById(R.id.choose_car_contain);
			sideListView = (ExpandableListView) drawerLayout.findViewById(R.id.choose_car_list_model_list);
			// Drawer closing undoes a brand selection: relock, stop loading, clear the models and
			// restore the brand title and page id; opening switches title and page id to the model
			// step.
			drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
				@Override
				public void onDrawerClosed(View drawerView) {
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
					if (mLoadingView != null) {
						mLoadingView.stopLoading();
						if (mChooseCarContain != null) {
							mChooseCarContain.removeView(mLoadingView);
						}
					}

					// Only clears when the side list still has a SimpleExpandAdapter, so the
					// adapter is notified right after its data is emptied.
					if (carModelMap != null && !carModelMap.isEmpty() && sideListView != null) {
						if (sideListView.getExpandableListAdapter() instanceof SimpleExpandAdapter) {
							carModelMap.clear();
							((SimpleExpandAdapter) sideListView.getExpandableListAdapter()).notifyDataSetChanged();
						}
					}

					if(activity!=null) {
						setActivityTitle("选择品牌");
						String chooseCarTypeId="";
						if(!(AbstractBrandChooseFrag.this instanceof BuyCarFragmentWithHead)&&type!=null){//非默认首页，有类型参数
							chooseCarTypeId="_"+type;
						}
						EventRecorder.setPageIdWithLastPageIdPause(activity, "xzpp"+chooseCarTypeId);
					}

				}

				@Override
				public void onDrawerOpened(View drawerView) {
					super.onDrawerOpened(drawerView);
					String chooseCarTypeId="";
					if(!(AbstractBrandChooseFrag.this instanceof BuyCarFragmentWithHead)&&type!=null){//非默认首页，有类型参数
						chooseCarTypeId="_"+type;
					}
					setActivityTitle("选择车系");
					EventRecorder.setPageIdWithLastPageIdPause(activity, "xzcx"+chooseCarTypeId,true);
				}
			});
			expandableListView = (ExpandableListView) drawerLayout.findViewById(android.R.id.list);
			expandableListView.setDividerHeight(0);
			expandableListView.setGroupIndicator(null);
			expandableListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			sideIndexView = (SideIndexView) drawerLayout.findViewById(R.id.sideIndexView);
			final TextView showChooseTv=(TextView) drawerLayout.findViewById(R.id.sideIndexView_ChooseTextView);
			// Dragging along the side index shows the letter in a floating TextView, jumps the
			// list to that group and records the letter.
			sideIndexView.setOnIndexChangedListener(new SideIndexView.OnIndexChangedListener() {
				@Override
				public void onChooseIndexChanged(int index, String chooseIndex, String showingIndex) {
					showChooseTv.setVisibility(View.VISIBLE);
					showChooseTv.setText(showingIndex);

					try {
						// index counts only keys with brands, which lines up with group positions
						// because setIndexArray receives brandsData's keys, the map the brand
						// adapter is built on.
						expandableListView.setSelectedGroup(index);

					} catch (Exception e) {
						e.printStackTrace();
					}

					HashMap<String,Object> busnissData=new HashMap<>();
					busnissData.put("index",showingIndex);
					EventRecorder.onEventAction(context, "xzpp_zmsy", busnissData);
				}

				@Override
				public void onChooseCancel() {
					showChooseTv.setVisibility(View.INVISIBLE);
				}
			});

			// A cached brand response, if any, is shown at once; the network request still runs to
			// refresh it.
			RestRequest brandRequest = getBrandRequest();
			CarBrandResponse cachedResponse = ResponseCacheHelper.getCachedResponse(activity, brandRequest,CarBrandResponse.class);
			// The activity's loading view is removed before the list is filled, so cached content
			// is not covered.
			if(cachedResponse!=null){
				if(activity instanceof ActionBarActivity){
					((ActionBarActivity)activity).removeContentLoadingView();
				}
				initExpandList(cachedResponse);
			}
			// On success initExpandList runs again with the fresh response, reusing the existing
			// adapter.
			ResponseTask<CarBrandResponse> brandResponseResponseTask = new ResponseTask<CarBrandResponse>(activity, brandRequest) {
				@Override
				protected void onPostExecuteSuc(RestResponse<CarBrandResponse> result) {
					if (activity instanceof ActionBarActivity){
						((ActionBarActivity) activity).removeContentLoadingView();
					}
					CarBrandResponse response = result.getResponse();
					initExpandList(response);
				}
			};
			// Without cache the task goes through the activity's loading view; with cache, or in a
			// host that is not an ActionBarActivity, it runs directly.
			if ((cachedResponse==null)&&activity instanceof ActionBarActivity) {
				((ActionBarActivity) activity).addContentLoadingView(brandResponseResponseTask);
			}else{
				brandResponseResponseTask.execute();
			}

			return drawerLayout;
		}

		protected abstract RestRequest getBrandRequest();
		protected abstract ListRequest getModelRequest(CarBrand carBrand) ;
		/**
		 *选择车型
		 */
		protected abstract void clickCarModel(CarInfo carInfo);

		/**
		 * May run twice per screen (cache, then network), so brandsData is refilled in place and
		 * an existing BaseExpandableListAdapter is only notified rather than rebuilt.
		 */
		protected void initExpandList(CarBrandResponse responseBody) {
			final Map<String, List<CarBrand>> allMap = responseBody.getBrands();
			brandsData.clear();
			// Keys whose brand list is empty are dropped, e.g. {A:[x], B:[], C:[y]} leaves
			// brandsData with A and C.
			for (Map.Entry<String, List<CarBrand>> entry : allMap.entrySet()) {
				if (entry.getValue().size() > 0) {
					brandsData.put(entry.getKey(), entry.getValue());
				}
			}
			// The jumpable index uses only keys with brands, in map order.
			String[] strings = brandsData.keySet().toArray(new String[brandsData.size()]);
			sideIndexView.setIndexArray(strings);
			// In the example above the side index still shows A, B and C, while only A and C map
			// to groups.
			String[] showingIndexArray = allMap.keySet().toArray(new String[allMap.size()]);//显示全部索引，包括没有品牌的
			sideIndexView.setShowingIndexArray(showingIndexArray);

			// Click listener and expansion are set up only on first creation; a later call keeps
			// them.
			if (expandableListView.getExpandableListAdapter() instanceof BaseExpandableListAdapter) {
				((BaseExpandableListAdapter) expandableListView.getExpandableListAdapter()).notifyDataSetChanged();
			} else {
				// Groups are index keys and children are CarBrand rows bound through
				// bindCarBrandView, which subclasses may override.
				expandableListView.setAdapter(new SimpleExpandAdapter<String, CarBrand>(brandsData) {
					@Override
					public View getGroupView(int groupPosition, boolean isExpanded, View convertView, String strBuyCarBrand) {
						if (convertView == null) {
							convertView = View.inflate(activity, R.layout.buy_car_choose_list_group_layout, null);
						}
						convertView.setClickable(true);
						((TextView) convertView.findViewById(android.R.id.title)).setText(strBuyCarBrand);
						return convertView;
					}

					@Override
					public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, CarBrand carBrand) {
						return bindCarBrandView(carBrand, isLastChild, convertView);
					}
				});

				// All groups start expanded, so the list reads as one continuous lettered list.
				int count = expandableListView.getExpandableListAdapter().getGroupCount();
				for (int i = 0; i < count; i++) {
					if (!expandableListView.isGroupExpanded(i))
						expandableListView.expandGroup(i);
				}
				expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
						CarBrand carBrand = (CarBrand) expandableListView.getExpandableListAdapter().getChild(groupPosition, childPosition);
						clickCarBrand(carBrand);
						// Returning true marks the click as handled, so the list does no default
						// handling.
						return true;
					}
				});
			}
		}

		/**
		 * Loads the brand's models into the side list, unlocks the drawer and slides it open from
		 * the end edge, then records the brand's hot-sale and limited-buy flags.
		 */
		protected void clickCarBrand(CarBrand carBrand) {
			refreshSideListView(carBrand);
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			drawerLayout.openDrawer(Gravity.END);
			HashMap<String,Object> busnissData=new HashMap<>();
			busnissData.put("ishot",carBrand.isHotSale());
			busnissData.put("islimitbuy",carBrand.isLimitedBuy());
			EventRecorder.onEventAction(context,"xzpp_ptpp", busnissData);
		}

		/**
		 * Sets a new side adapter over carModelMap, whose groups are model group names and
		 * children are CarModel rows, and sets a child click listener bound to this brand.
		 */
		protected void initSideListView(final CarBrand carBrand) {
			sideListView.setGroupIndicator(null);
			sideListView.setAdapter(new SimpleExpandAdapter<String, CarModel>(carModelMap) {
				@Override
				public View getGroupView(int groupPosition, boolean isExpanded, View convertView, String strBuyCarModel) {
					if (convertView == null) {
						convertView = View.inflate(activity, R.layout.choose_list_group_view, null);
					}
					((TextView) convertView.findViewById(R.id.choose_car_list_model_title)).setText(strBuyCarModel);
					return convertView;
				}

				@Override
				public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, CarModel carModel) {
					return bindCarModelView(carModel,childPosition, convertView);
				}
			});
			// Builds a CarInfo from the brand captured here and the tapped model, passes it to
			// clickCarModel and records the model's flags.
			sideListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
					if (parent.getExpandableListAdapter() instanceof ExpandableListAdapter) {
						ExpandableListAdapter adapter = ((SimpleExpandAdapter) parent.getExpandableListAdapter());
						CarModel carModel = (CarModel) adapter.getChild(groupPosition, childPosition);
						clickCarModel(new CarInfo(carBrand,carModel));
						HashMap<String,Object> busnissData=new HashMap<>();
						busnissData.put("ishot",carModel.isHotSale());
						busnissData.put("islimitbuy",carModel.isLimitedBuy());
						EventRecorder.onEventAction(context,"xzcx_ptcx", busnissData);
					}
					// Returning false leaves the click to the list's default handling too.
					return false;
				}
			});
		}
		/**
		 * Default refresh for sorted model responses: shows a loading view in the container,
		 * starts the request and, if a cached response exists, fills the list from it at once.
		 */
		protected void refreshSideListView(final CarBrand carBrand) {
			initSideListView(carBrand);
			if (mLoadingView == null) {
				mLoadingView = new ContentLoadingView(activity);
			} else {
				mLoadingView.setVisibility(View.VISIBLE);
			}
			// The loading view is reused across brands; it is detached from any previous parent
			// first, since a View with a parent cannot be added again.
			if (mLoadingView.getParent() != null)
				((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
			mChooseCarContain.addView(mLoadingView);
			RestRequest request = getModelRequest(carBrand);
			// On success the loading view is removed and carModelMap is rebuilt from the fresh
			// response, replacing any cached data already shown.
			mLoadingView.setContentViewLoading(new ResponseTask<BuyCarModelSortedResponse>(activity, request) {
				@Override
				protected void onPostExecuteSuc(RestResponse<BuyCarModelSortedResponse> result) {
					if (mLoadingView != null)
						mChooseCarContain.removeView(mLoadingView);
					if (result != null) {
						BuyCarModelSortedResponse getItemsResponse = result.getResponse();
						initSideListViewData(getItemsResponse);
					}
				}
			});
			// The cache is read after the request is handed off; a hit hides the loading view and
			// fills the list while the request is still running.
			BuyCarModelSortedResponse responseBody = ResponseCacheHelper.getCachedResponse(activity, request, BuyCarModelSortedResponse.class);
			if(responseBody!=null){
				mLoadingView.setVisibility(View.INVISIBLE);
				initSideListViewData(responseBody);
			}
		}

		/**
		 * Replaces carModelMap with one group per sorted entry, keeping response order, then
		 * expands every group.
		 */
		private void initSideListViewData(BuyCarModelSortedResponse responseBody) {
			carModelMap.clear();
			for (int i=0;i<responseBody.getDatas().size();i++) {
				CarSortedModel o=responseBody.getDatas().get(i);
				// Two entries with the same name leave only the later items, at the first entry's
				// position.
				carModelMap.put(o.getName(),o.getItems());
			}
			// If the side adapter has been replaced by one that is not a SimpleExpandAdapter, the
			// map changes but the list is not notified.
			if (sideListView.getExpandableListAdapter() instanceof SimpleExpandAdapter) {
				((SimpleExpandAdapter) sideListView.getExpandableListAdapter()).notifyDataSetChanged();
				int count = sideListView.getExpandableListAdapter().getGroupCount();
				for (int i = 0; i < count; i++) {
					sideListView.expandGroup(i);
				}
			}
		}
		/**
		 * Binds one brand row; rows are reused, so every visible part is set on each bind.
		 */
		protected View bindCarBrandView(CarBrand carBrand, boolean isLastView, View convertView) {
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.choose_car_item, null);
				// Runs only when a row is inflated; recycled rows keep the icon already set.
				LimitedBuyIcon618Changer.changeIconIfTimeMatch(convertView.findViewById(R.id.limited_buy_flag));
			}
			// The divider is hidden under the last brand of each letter group and shown on every
			// other row.
			if (isLastView)
				convertView.findViewById(R.id.divHorizontal).setVisibility(View.GONE);
			else
				convertView.findViewById(R.id.divHorizontal).setVisibility(View.VISIBLE);
			BitmapManager.bindView(convertView.findViewById(R.id.choose_car_item_img), carBrand.getLogoUrl());
			((TextView) convertView.findViewById(R.id.choose_car_item_brand)).setText(carBrand.getName());
			// The hot-sale and limited-buy flags are each shown only when the brand has that flag.
			convertView.findViewById(R.id.hot_sale_flag).setVisibility(carBrand.isHotSale() ? View.VISIBLE : View.GONE);
			convertView.findViewById(R.id.limited_buy_flag).setVisibility(carBrand.isLimitedBuy() ? View.VISIBLE : View.GONE);
			return convertView;
		}

		/**
		 * Binds one model row; position is the child index within its group and is not used here.
		 */
		protected View bindCarModelView(CarModel carModel,int position, View convertView) {
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.choose_car_model_item, null);
				LimitedBuyIcon618Changer.changeIconIfTimeMatch(convertView.findViewById(R.id.limited_buy_flag));
			}

			TextView nameTv = (TextView) convertView.findViewById(R.id.choose_car_model_name);
			nameTv.setText(carModel.getModelName());
			BitmapManager.bindView(convertView.findViewById(R.id.choose_car_model_img), carModel.getImageUrl());

			TextView extraText = (TextView) convertView.findViewById(R.id.choose_car_model_extra_info);
			String description = carModel.getDescription();
			// An empty or null description falls back to the price range.
			if (TextUtils.isEmpty(description))
				extraText.setText(carModel.getPriceRange());
			else
				extraText.setText(description);
			// The flag container is hidden when neither flag is set; otherwise each flag is shown
			// by its own value.
			if (!carModel.isHotSale() && !carModel.isLimitedBuy()) {
				convertView.findViewById(R.id.flag_item).setVisibility(View.GONE);
			} else {
				convertView.findViewById(R.id.flag_item).setVisibility(View.VISIBLE);
				//两个标签都显示时，给热销标签加左边距
				if (carModel.isHotSale() && carModel.isLimitedBuy()) {
					// With both flags the hot-sale flag gets an 8dp left padding, and it is reset
					// to 0 otherwise because rows are recycled.
					convertView.findViewById(R.id.hot_sale_flag).setPadding((int) MyAppUtils.convertToDp(8), 0, 0, 0);
				} else {
					convertView.findViewById(R.id.hot_sale_flag).setPadding(0, 0, 0, 0);
				}
				convertView.findViewById(R.id.hot_sale_flag).setVisibility(carModel.isHotSale() ? View.VISIBLE : View.GONE);
				convertView.findViewById(R.id.limited_buy_flag).setVisibility(carModel.isLimitedBuy() ? View.VISIBLE : View.GONE);
			}
			return convertView;
		}

	}

	/**
	 * Test-drive variant: model rows expand in place into one button per spec, and tapping a spec
	 * button opens the order screen.
	 */
	public static class TryDriveFragment extends AbstractBrandChooseFrag{
		@Override
		protected void clickCarModel(CarInfo carInfo) {
			// The CarInfo goes in under its class name, along with this fragment's own arguments.
			startActivity(new Intent(activity, StartOrderActivity.class).putExtra(CarInfo.class.getName(), carInfo).putExtras(getArguments()));
		}

		@Override
		protected ListRequest getModelRequest(CarBrand carBrand) {
			return new CarModelRequest(type, carBrand);
		}

		@Override
		protected RestRequest getBrandRequest() {
			return new CarBrandRequest(type);
		}

		/**
		 * Replaces the side adapter that initSideListView sets with a single-choice accordion: a
		 * checked model row expands its spec buttons and an unchecked one collapses them.
		 */
		@Override
		protected void refreshSideListView(final CarBrand carBrand) {
			initSideListView(carBrand);
			if (mLoadingView == null) {
				mLoadingView = new ContentLoadingView(activity);
			}
			// The loading view is added without first being detached from a previous parent.
			mChooseCarContain.addView(mLoadingView);
			mLoadingView.setContentViewLoading(new ResponseTask<CarModelResponse>(activity, getModelRequest(carBrand)) {
				@Override
				protected void onPostExecuteSuc(RestResponse<CarModelResponse> result) {
					if (mLoadingView != null)
						mChooseCarContain.removeView(mLoadingView);
					if (result != null) {
						CarModelResponse carModelResponse = result.getResponse();
						// Models are stored under the brand's name as one group.
						carModelMap.put(carBrand.getName(), carModelResponse.getDatas());
						if (sideListView.getExpandableListAdapter() instanceof SimpleExpandAdapter) {
							((SimpleExpandAdapter)sideListView.getExpandableListAdapter()).notifyDataSetChanged();
							int count = sideListView.getExpandableListAdapter().getGroupCount();
							for (int i = 0; i < count; i++) {
								sideListView.expandGroup(i);
							}
						}

					}
				}
			});


			// Clearing choices first means no model row starts expanded for a newly chosen brand.
			sideListView.clearChoices();
			sideListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
			sideListView.setGroupIndicator(null);
			sideListView.setAdapter(new SimpleExpandAdapter<String, CarModel>(carModelMap) {
				@Override
				public View getGroupView(int groupPosition, boolean isExpanded, View convertView, String strBuyCarModel) {
					if (convertView == null) {
						convertView = View.inflate(activity, R.layout.choose_list_group_view, null);
					}
					((TextView) convertView.findViewById(R.id.choose_car_list_model_title)).setText(strBuyCarModel);
					return convertView;
				}

				@Override
				public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, final CarModel carModel) {
					if (convertView == null) {
						convertView = View.inflate(activity, R.layout.choose_car_model_try_drive_item, null);
					}

					((TextView) convertView.findViewById(R.id.choose_car_model_name)).setText(carModel.getModelName());
					BitmapManager.bindView(convertView.findViewById(R.id.choose_car_model_img), carModel.getImageUrl());
					convertView.findViewById(R.id.choose_car_model_extra_info).setVisibility(View.GONE);
					final LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.choose_car_model_contain);
					// A child's checked state is kept by flat list position, so it is converted
					// from group and child indexes.
					int pos = sideListView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
						if (sideListView.isItemChecked(pos)) {

							//展开
							((View) linearLayout.getParent()).setVisibility(View.VISIBLE);
							// The container's tag holds the model whose buttons it currently
							// holds; matching means the buttons are already built and only need
							// showing.
							if (linearLayout.getTag() == carModel) {
								//仅展开
								linearLayout.setVisibility(View.VISIBLE);
							} else {
								// Tagging before building lets later binds of the same model skip
								// the rebuild.
								linearLayout.setTag(carModel);
								//重新加载
								linearLayout.removeAllViews();
								// One button per spec; each click builds a CarInfo from brand,
								// model and that spec.
								for (CarProperty prop : carModel.getSpecs()) {
									final Button btn = new Button(activity);
									btn.setTextColor(0xFFFFFFFF);
									btn.setMinHeight((int) MyAppUtils.convertToDp(54));
									btn.setTextSize(12);
									btn.setText(prop.getDisplayName());
									btn.setBackgroundResource(R.drawable.common_btn_in_black);
									linearLayout.addView(btn);
									//阻止列表和抽屉拦截触摸事件
									btn.setOnTouchListener(new View.OnTouchListener() {
										@Override
										public boolean onTouch(View v, MotionEvent event) {
											sideListView.requestDisallowInterceptTouchEvent(true);
											drawerLayout.requestDisallowInterceptTouchEvent(true);
											return false;
										}
									});
									btn.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											CarInfo carInfo = new CarInfo(carBrand,carModel,prop);
											clickCarModel(carInfo);
										}
									});
								}
								//阻止列表和抽屉拦截触摸事件
								linearLayout.setOnTouchListener(new View.OnTouchListener() {
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										sideListView.requestDisallowInterceptTouchEvent(true);
										drawerLayout.requestDisallowInterceptTouchEvent(true);
										return false;
									}
								});

								// Animates the new buttons open and starts the arrow's rotate_180
								// animation.
								ViewUtils.expandByMarginTop(linearLayout, null);
								convertView.findViewById(R.id.choose_car_model_arrow_img).setAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate_180));
							}
						}
						else {
							//关闭
							if (linearLayout.getTag() == carModel) {
								// Clearing the tag marks the container as closing; onAnimationEnd
								// checks it.
								linearLayout.setTag(null);
								ViewUtils.collapseByMarginTop(linearLayout, new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(Animation animation) {

									}

									@Override
									public void onAnimationEnd(Animation animation) {
										// If the row was reopened while collapsing, the tag is set
										// again and the container stays visible instead of being
										// hidden.
										if (linearLayout.getTag() == null) {
											((View)linearLayout.getParent()).setVisibility(View.GONE);
										} else {
											linearLayout.setVisibility(View.VISIBLE);
										}
									}

									@Override
									public void onAnimationRepeat(Animation animation) {

									}
								});
								// Turns the arrow back from -180 to 0 degrees over 300ms.
								RotateAnimation animation = new RotateAnimation(-180, 0);
								animation.setDuration(300);
								convertView.findViewById(R.id.choose_car_model_arrow_img).setAnimation(animation);
							} else {
								// A row that was not expanded is just hidden, with no animation.
								linearLayout.setVisibility(View.GONE);
								((View)linearLayout.getParent()).setVisibility(View.GONE);
							}
						}
					return convertView;
				}
			});

			// Toggles the checked model: tapping it again clears all choices, tapping another
			// checks it, and the adapter then expands or collapses rows on rebind.
			sideListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				int lastClickPosition = -1;
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


					// Only the child index is compared, so the same child index in another group
					// counts as a repeat tap.
					if (lastClickPosition == childPosition) {
						sideListView.clearChoices();
						lastClickPosition = -1;
					} else {
						lastClickPosition = childPosition;
						sideListView.setItemChecked(parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition)), true);
					}
					// Returning false lets the list carry on with its default click handling after
					// the check state changes.
					return false;
				}
			});
		}
	}

	/**
	 * Buy-car base: brands for the chosen or current city, models as sorted groups, and a model
	 * click opening the design picker.
	 */
	public static class BaseBuyCarFragment extends AbstractBrandChooseFrag{
		@Override
		protected ListRequest getModelRequest(CarBrand carBrand) {
			return new BuyCarModelSortedRequest(carBrand, type);
		}

		@Override
		protected RestRequest getBrandRequest() {
			// The city is read each time the request is built, so a new fragment uses the city
			// selected at that moment.
			return new BuyCarBrandRequest(type,UserCityUtil.getChooseOrCurrentCity());
		}

		@Override
		protected void clickCarModel(CarInfo carInfo) {
			// The current page id is passed on to the design picker when the context is an
			// Activity, and stays null otherwise.
			String lastPageId=null;
			if(context instanceof Activity){
				lastPageId=EventRecorder.getPageId((Activity)context);
			}
			startActivity(new Intent(activity, BuyCarDesignsChooseActivity.class).putExtras(BuyCarDesignsChooseActivity.createExtra(carInfo, type,lastPageId)));
		}
		/**
		 * 车头item点击
		 */
		protected void clickHeadItem(HaggleList.HaggleItem haggleItem) {
			// A header strip item is opened as a model through clickCarModel, using only its name
			// and id, so subclasses' clickCarModel handles it too.
			clickCarModel(new CarInfo(haggleItem.getName(),haggleItem.getId()));
		}
	}


}
