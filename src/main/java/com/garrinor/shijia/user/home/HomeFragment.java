/*
 * Shows the home page as a list. On creation it renders a cached index response at once if there
 * is one; otherwise it runs a first request behind the loading view. Every response goes through
 * sortIndexLayoutData before reaching HomePageAdapter. The same response also refreshes the host's
 * city button, the center tab button and, after network loads, may open the city switch page.
 * responseTask holds the latest request, which reloadResponse cancels before starting another, and
 * onFragmentShowed drives those silent reloads.
 */
package com.garrinor.shijia.user.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.task.ResultAsyncTask;
import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.base.activity.AppFragment;
import com.garrinor.shijia.framework.base.activity.actionbar.ContentLoadingView;
import com.garrinor.shijia.framework.base.activity.actionbar.TextAction;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.model.IndexBanner;
import com.garrinor.shijia.framework.common.model.IndexCity;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.UserCityUtil;
import com.garrinor.shijia.framework.common.utils.preference.PreferenceUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.showorder.model.IndexShowOrderData;
import com.garrinor.shijia.showorder.model.ShowOrderResponse;
import com.garrinor.shijia.user.model.EntranceMenu;
import com.garrinor.shijia.user.model.IndexLayoutData;
import com.garrinor.shijia.user.model.IndexLimitedBuy;
import com.garrinor.shijia.user.model.IndexOperation;
import com.garrinor.shijia.user.model.IndexPromotionBuy;
import com.garrinor.shijia.user.model.IndexRequest;
import com.garrinor.shijia.user.model.NewIndexResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class HomeFragment extends AppFragment {
	private RecyclerView mRecyclerView;
	private ContentLoadingView mLoadingView;
	/**
	 * Taken from the host FrameActivity and null for any other host, which makes initCity and
	 * checkShowCityPage do nothing.
	 */
	private TextAction homeCityBtn;
	/**
	 * Latest index request. reloadResponse cancels it before replacing it, and a null value means
	 * no request has started yet, which forces a version check.
	 */
	private ResponseTask responseTask;
	/**
	 * Kept across clicks so the same city switch fragment is reused or toggled closed instead of
	 * being created again.
	 */
	private CitySwitchFragment mCitySwitchFragment;
	private ImageView mTabCenterBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RelativeLayout contentView = (RelativeLayout) View.inflate(context,
				R.layout.normal_fragment_recycler_view, null);

		// Both host views stay null unless the context is a FrameActivity. Each later use checks
		// them for null first.
		if (context instanceof FrameActivity) { 
			homeCityBtn = ((FrameActivity) context).getCitySwitchAction();
			mTabCenterBtn = ((FrameActivity) context).getTabCenterBtn();
		}
		mRecyclerView = (RecyclerView) contentView
				.findViewById(android.R.id.list);
		mLoadingView = (ContentLoadingView) contentView
				.findViewById(android.R.id.progress);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				context);
		// Set the layout manager to your recyclerview
		mRecyclerView.setLayoutManager(linearLayoutManager);

		mRecyclerView.offsetChildrenVertical((int) MyAppUtils.convertToDp(12));

		HomePageAdapter mAdapter = new HomePageAdapter(context);
		mRecyclerView.setAdapter(mAdapter);
		// 读取缓存的首页数据
		final NewIndexResponse response = NewIndexResponse.getCacheInstance(context);
		if (response == null) {
			// 没有加载过,弹出进度条,隐藏recycleview
			initCity(null);
			updateTabCenterBtn(null);
			mLoadingView
					.setContentViewLoading(new Callable<ResultAsyncTask>() {

						@Override
						public ResultAsyncTask call() throws Exception {
							// Stored in responseTask so a later reloadResponse can cancel it and
							// no longer treats itself as the first request. The request has no
							// chosen city and asks for a version check.
							return responseTask = new ResponseTask<NewIndexResponse>(
									context, new IndexRequest(null, true)) {
								protected void onPostExecuteSuc(
										RestResponse<NewIndexResponse> result) {
									NewIndexResponse response = result
											.getResponse();
									if (response != null) {
										// Saves the server's current city while keeping whatever
										// city was chosen before.
										UserCityUtil
												.setCurrentAndChooseCity(
														response.getCity()
																.getCurrentCity(),
														UserCityUtil
																.getChooseCity());
										mLoadingView
												.setVisibility(View.GONE);
										((HomePageAdapter) mRecyclerView
												.getAdapter())
												.setAdapterData(sortIndexLayoutData(response
														.getIndexLayoutDataList()));
										initCity(response);
										updateTabCenterBtn(response.getTabBar());
										// Passes true so the first network load may open the city
										// switch page.
										checkShowCityPage(true, response);
									}
								};
							};
						}
					});
		} else {
			// 加载过了,隐藏进度条,显示recycleview
			mLoadingView.setVisibility(View.GONE);
			((HomePageAdapter) mRecyclerView.getAdapter())
					.setAdapterData(sortIndexLayoutData(response
							.getIndexLayoutDataList()));
			// The cached path never calls checkShowCityPage, so the city page is only considered
			// after a network result.
			initCity(response);
			updateTabCenterBtn(response.getTabBar());
		}

		return contentView;
	}
	
	/**
	 * Builds the adapter rows in input order, matching types case-insensitively and passing
	 * unknown types through unchanged. The input list must be non-null, or size() throws. Example:
	 * [banner with 2 images, showOrder with 3 items, limitedbuy with no items] yields 4 rows: the
	 * banner, then three IndexShowOrderData rows with positions 0, 1 and 2, where only the last is
	 * flagged as the last position.
	 */
	private List<IndexLayoutData> sortIndexLayoutData(List<IndexLayoutData> indexLayoutDataList) {
		List<IndexLayoutData> datas = new ArrayList<IndexLayoutData>();
		for (int i = 0; i < indexLayoutDataList.size(); i++) {
			String type = indexLayoutDataList.get(i).getType();
			if ("showOrder".equalsIgnoreCase(type)) {
				ShowOrderResponse showOrderResponse = indexLayoutDataList.get(i).getShowOrderList();
				// A showOrder section with no response object adds nothing, the same as one with
				// an empty item list.
				if (showOrderResponse != null) {
					if (showOrderResponse.getItems() == null || showOrderResponse.getItems().isEmpty()) {
						continue;
					} else {
						int size = showOrderResponse.getItems().size();
						for (int j = 0; j < size; j++) {
							ShowOrderResponse.ShowOrderDetail showOrderDetail = showOrderResponse.getItems().get(j);
							IndexShowOrderData indexShowOrderData = new IndexShowOrderData();
							// Every row carries the section title and more link, so each row has
							// what it needs to render the header.
							indexShowOrderData.setShowOrderTitle(showOrderResponse.getTitle());
							indexShowOrderData.setLinkMore(showOrderResponse.getLinkMore());
							indexShowOrderData.setPosition(j);
							indexShowOrderData.setIsLastPos(j == size - 1 ? true : false );
							// The type is always written as "showOrder", whatever case the input
							// used.
							indexShowOrderData.setType("showOrder");
							indexShowOrderData.setCarInfo(showOrderDetail.getCarInfo());
							indexShowOrderData.setId(showOrderDetail.getId());
							indexShowOrderData.setPublishDate(showOrderDetail.getPublishDate());
							indexShowOrderData.setImage(showOrderDetail.getImage());
							indexShowOrderData.setLink(showOrderDetail.getLink());
							indexShowOrderData.setTitle(showOrderDetail.getTitle());
							datas.add(indexShowOrderData);
						}
					}
				}
			} else if ("banner".equalsIgnoreCase(type)) {
				List<IndexBanner> indexBanners = indexLayoutDataList.get(i).getBannerList();
				if (indexBanners != null && !indexBanners.isEmpty()) {
					datas.add(indexLayoutDataList.get(i));
				}
			} else if ("entrance".equalsIgnoreCase(type)) {
				List<EntranceMenu> entranceMenus = indexLayoutDataList.get(i).getEntranceMenuList();
				if (entranceMenus != null && !entranceMenus.isEmpty()) {
					datas.add(indexLayoutDataList.get(i));
				}
			} else if ("limitedbuy".equalsIgnoreCase(type)) {
				// 限时卖车
				IndexLimitedBuy indexLimitedBuy = indexLayoutDataList.get(i).getLimitedBuy();
				// A limitedbuy section is dropped when its object is null or its item list is null
				// or empty.
				if (indexLimitedBuy != null) {
					if (indexLimitedBuy.getItems() == null || indexLimitedBuy.getItems().isEmpty()) {
						continue;
					} else {
						datas.add(indexLayoutDataList.get(i));
					}
				}
			} else if ("promotion".equalsIgnoreCase(type)) {
				IndexPromotionBuy indexPromotionBuy = indexLayoutDataList.get(i).getPromotionBuy();
				if (indexPromotionBuy != null) {
					if (indexPromotionBuy.getItems() != null && !indexPromotionBuy.getItems().isEmpty()) {
						datas.add(indexLayoutDataList.get(i));
					}
				}
			} else if ("operation".equalsIgnoreCase(type)) {
				// An operation section is kept whenever its object exists, without looking at its
				// contents.
				IndexOperation operation = indexLayoutDataList.get(i).getOperation();
				if (operation != null) {
					datas.add(indexLayoutDataList.get(i));
				}
			} else {
				// Any other type is passed through without filtering.
				datas.add(indexLayoutDataList.get(i));
			}
		}
		return datas;
	}
	
	/**
	 * Does nothing once the fragment has no view. A silent reload sets no toast, shows no progress
	 * dialog and adds no delay. Otherwise a progress dialog is shown and the request waits 200 ms.
	 */
	public void reloadResponse(final boolean isSilent, final IndexCity chooseCity) {
		View contentView = getView();
		if (contentView != null) {
			if (responseTask != null) {
				responseTask.cancel();
			}
			// Must be computed before responseTask is replaced below. It is true for the first
			// request, for an explicit city choice, or when the host's isBackFrontOverFiveMin
			// returns true.
			final boolean checkVersion = responseTask == null || chooseCity != null
					|| (context instanceof FrameActivity && ((FrameActivity) context).isBackFrontOverFiveMin());
			responseTask = new ResponseTask<NewIndexResponse>(context,
					new IndexRequest(chooseCity, checkVersion)) {

				protected void onPostExecuteSuc(
						RestResponse<NewIndexResponse> result) {
					NewIndexResponse response = result.getResponse();
					if (response != null) {
						mLoadingView.setVisibility(View.GONE);
						// The chosen city passed in becomes the stored choice alongside the
						// server's current city.
						UserCityUtil
								.setCurrentAndChooseCity(
										response.getCity().getCurrentCity(),
										chooseCity);
						initCity(response);
						updateTabCenterBtn(response.getTabBar());
						((HomePageAdapter) mRecyclerView.getAdapter())
								.setAdapterData(sortIndexLayoutData(response
										.getIndexLayoutDataList()));
						// The city page can only open when this reload did not come from a chosen
						// city.
						checkShowCityPage(chooseCity == null, response);
					}
				};
				
				@Override
				protected RestResponse<NewIndexResponse> doInBackground(
						Object... params) {
					if (!isSilent) {
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							// An interrupted sleep is only logged, and the request still runs.
							e.printStackTrace();
						}
					}
					return super.doInBackground(params);
				}
			};
			if (isSilent) {
				responseTask.setToast(false);
			} else {
				responseTask.setProgressDialog();
			}
			responseTask.execute();
		}
	}
	
	/**
	 * Needs tab bars with a center entry, the button and an attached activity. Otherwise the
	 * button keeps its previous image and click listener.
	 */
	private void updateTabCenterBtn(final NewIndexResponse.IndexTabBars tabBars) {
		if (tabBars != null && mTabCenterBtn != null && tabBars.getCenter() != null && getActivity() != null) {
			// The same drawable is passed for all three image states given to bindView.
			Drawable defaultImg = context.getResources().getDrawable(R.drawable.home_tab_center_btn);
			BitmapManager.bindView(mTabCenterBtn, defaultImg, defaultImg, defaultImg, tabBars.getCenter().getImageUrl());
			mTabCenterBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					EventRecorder.onEventAction(context,
							"syn_dbgj_djgc");
					// The link is read at click time from the captured tab bars. An empty link
					// falls back to the buy-car list scheme.
					String uri = tabBars.getCenter().getLinkUrl();
					if (TextUtils.isEmpty(uri)) {
						uri = "xmsj://goto/buycarlist";
					}
					AppSchemeHandler.handleUri(context, uri);
				}
			});
		}
	}

	/**
	 * Opens the city page by clicking the city button. Example: nothing stored opens it; stored
	 * "A" with location "B" opens it; an empty location opens it only when nothing is stored. An
	 * empty location is never saved, so the earlier name survives.
	 */
	private void checkShowCityPage(boolean showPage, NewIndexResponse response) {
		String lastShowLocationCity = PreferenceUtils.getString(
				"lastShowCitySwitchName", null);
		String locationCity = response.getCity().getLocationCity();
		boolean isEmpty = TextUtils.isEmpty(locationCity);
		if (homeCityBtn != null
				&& showPage
				&& (lastShowLocationCity == null || (!isEmpty && !lastShowLocationCity
						.equals(locationCity)))) {
			homeCityBtn.getView().performClick();
		}
		if (!isEmpty) {
			PreferenceUtils.putString("lastShowCitySwitchName", locationCity);
		}
	}

	/**
	 * The click listener captures this response, so each call replaces the listener to use the
	 * newest data.
	 */
	private void initCity(final NewIndexResponse response) {
		if (homeCityBtn != null) {
			homeCityBtn.getView().setText(
					UserCityUtil.getChooseOrCurrentCity().getName());
			homeCityBtn.getView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (response == null) {
						Toast.makeText(context, R.string.Commons_PleaseWait,
								Toast.LENGTH_SHORT).show();
					} else {
						// Looks the fragment up by tag so an instance already in the fragment
						// manager is reused rather than duplicated.
						if (mCitySwitchFragment == null) {
							mCitySwitchFragment = (CitySwitchFragment) getFragmentManager()
									.findFragmentByTag(
											CitySwitchFragment.class.getName());
						}
						if (mCitySwitchFragment == null) {
							mCitySwitchFragment = createFragment(
									CitySwitchFragment.class,
									UserCityUtil.getChooseOrCurrentCity(),
									response);
							mCitySwitchFragment.setTargetFragment(
									HomeFragment.this, 1);
						} else if (mCitySwitchFragment.isVisible()) {
							mCitySwitchFragment.onBackPressed();
							return;
						} else {
							// If setArguments throws IllegalStateException, it is logged and the
							// fragment is added with its previous arguments.
							try {
								mCitySwitchFragment
										.setArguments(createBundle(
												UserCityUtil
														.getChooseOrCurrentCity(),
												response));
							} catch (IllegalStateException e) {
								e.printStackTrace();
							}
						}
						EventRecorder.onEventAction(context, "syn_xzcs");
						// Uses the class-name tag that the lookup above relies on.
						// commitAllowingStateLoss lets the click still work after state has been
						// saved.
						getFragmentManager()
								.beginTransaction()
								.add(R.id.content_view, mCitySwitchFragment,
										CitySwitchFragment.class.getName())
								.commitAllowingStateLoss();
					}
				}
			});
		}
	}

	@Override
	public void onFragmentShowed() {
		super.onFragmentShowed();
		// Skips the reload while the first load's loading view is still running, so two first
		// requests never overlap; once loaded the view is gone and each show reloads.
		if (mLoadingView != null && (mLoadingView.getVisibility() != View.VISIBLE || !mLoadingView.isShowLoading())) {
			// Silent reload for the stored chosen city, so no dialog or toast appears when the tab
			// is shown.
			reloadResponse(true, UserCityUtil.getChooseCity());
		}
		// Starts page timing, paired with onPageEnd under the same name in onFragmentHidden.
		StatService.onPageStart(context, "主页面-首页");
	}

	@Override
	public void onFragmentHidden() {
		super.onFragmentHidden();
		// Ends the timing started in onFragmentShowed, and the name must match it.
		StatService.onPageEnd(context, "主页面-首页");
	}
}
