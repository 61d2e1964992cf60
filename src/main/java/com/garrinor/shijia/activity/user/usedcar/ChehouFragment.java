/*
 * Shows the after-purchase tab: a top bar whose content becomes a list with a banner header, built
 * from an IndexChehouResponse. Each time the tab is shown it reads the cached response first. With
 * no cache, the top bar's loading view runs the network task; with a cache, the list appears at
 * once while the same task refreshes it. updateContentView builds the list on its first call and
 * later only rebinds the banner and adapter, and both paths store into the shared mResponse before
 * calling it. onCreateView must run before the tab is shown, since it creates the top bar and the
 * request.
 */
package com.garrinor.shijia.activity.user.usedcar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.pager.PointIndicator;
import com.pridalin.utils.task.ResultAsyncTask;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppFragment;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.user.IndexBanner;
import com.garrinor.shijia.model.user.IndexChehouRequest;
import com.garrinor.shijia.model.user.IndexChehouResponse;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.views.NetImgsBanner;

import java.util.List;
import java.util.concurrent.Callable;

public class ChehouFragment extends AppFragment {
	private ChehouHomePageAdapter mChehouAdapter;
	private IndexChehouRequest mChehouRqeuest;
	private TopBarContain mTopBarContain;
	private IndexChehouResponse mResponse;
	private ListView mListView;
	/**
	 * Header pager; it is looked up again on every initBanner call and laid out again by the
	 * scroll listener.
	 */
	NetImgsBanner banner;

	public static ChehouFragment getInstance() {
		return new ChehouFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mTopBarContain = new TopBarContain(context).setTitle("买车之后");
		mChehouRqeuest = new IndexChehouRequest();
		return mTopBarContain;
	}

	/**
	 * Requires mResponse to be non-null, since both branches read its banners.
	 */
	private void updateContentView() {
		if (mListView != null) {
			initBanner(mResponse.getBanners());
			mChehouAdapter.setResult(mResponse);
			mChehouAdapter.notifyDataSetChanged();
		} else {
			mListView = new ListView(context);
			mListView.addHeaderView(View.inflate(context, R.layout.chehou_head_nestviewpager, null));
			// 设置ListView的Adapter
			mChehouAdapter = new ChehouHomePageAdapter(context);
			mChehouAdapter.setResult(mResponse);
			mListView.setAdapter(mChehouAdapter);

			mListView.setHeaderDividersEnabled(false);
			mListView.setFooterDividersEnabled(false);
			mListView.setPadding(0, -1, 0, 0);
			mListView.setVerticalScrollBarEnabled(false);
			mListView.setDrawSelectorOnTop(false);
			mListView.setDivider(getResources().getDrawable(R.drawable.gray_div));
			mListView.setDividerHeight(1);
			initBanner(mResponse.getBanners());
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				// Starts at 0, so scrolling while the header is still the first item never
				// triggers a relayout.
				int lastFirstVisibleItem;

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// The relayout runs only when the first visible row changes back to 0, that
					// is, when the header scrolls back into view.
					if (lastFirstVisibleItem != firstVisibleItem) {
						if (firstVisibleItem == 0)
							banner.requestLayout();
						lastFirstVisibleItem = firstVisibleItem;
					}
				}
			});
		}
	}

	private void reloadChehouPageData(boolean isSlient) {
		// 先取之前获取的数据内容
		mResponse = IndexChehouResponse.getCacheInstance(context);
		if (mResponse == null) {
			// With no cache, the loading container gets the network task through this callable,
			// and the list is set only in the task's success callback.
			mTopBarContain.setContentViewLoading(new Callable<ResultAsyncTask>() {
				@Override
				public ResultAsyncTask call() throws Exception {
					return getResponseTask();
				}
			});
		} else {
			updateContentView();
			mTopBarContain.setContentView(mListView);
			// 加载从网络上获取的数据内容
			ResponseTask responseTask = getResponseTask();
			// A silent refresh turns off the task's toasts; otherwise a progress dialog shows
			// while it runs.
			if (isSlient) {
				responseTask.setToast(false);
			} else {
				responseTask.setProgressDialog();
			}
			responseTask.execute();
		}
	}

	private ResponseTask getResponseTask() {
		return new ResponseTask<IndexChehouResponse>(context, mChehouRqeuest) {
			@Override
			protected void onPostExecuteSuc(RestResponse<IndexChehouResponse> result) {
				mResponse = result.getResponse();
				// A null body keeps whatever content is already shown.
				if (mResponse != null) {
					updateContentView();
					mTopBarContain.setContentView(mListView);
				}
			};
		};
	}

	private void initBanner(List<IndexBanner> banners) {
		banner = (NetImgsBanner) mListView.findViewById(R.id.viewpager);
		// Null or empty banners collapse the pager to zero height and show the default placeholder
		// instead.
		if (banners == null || banners.size() == 0) {
			banner.getLayoutParams().height = 0;
			banner.requestLayout();
			mListView.findViewById(R.id.banner_default).setVisibility(View.VISIBLE);
		} else {
			mListView.findViewById(R.id.banner_default).setVisibility(View.GONE);
			// 设置Banner区域高度
			banner.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 3 / 8;
			banner.requestLayout();

			banner.setIndexBanners(banners);
			banner.setPageIndicator((PointIndicator) mListView.findViewById(R.id.pointIndicator));
		}
	}

	@Override
	public void onFragmentShowed() {
		super.onFragmentShowed();
		StatService.onPageStart(context, "主页面-车后");
		// Refreshes silently unless the top bar is still in its loading state.
		reloadChehouPageData(!mTopBarContain.isContentViewLoading());
	}

	@Override
	public void onFragmentHidden() {
		super.onFragmentHidden();
		StatService.onPageEnd(context, "主页面-车后");
	}
}
