package com.pridalin.utils.list;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页加载的列表：顶部下拉刷新，底部上拉（滚动到底或点击页脚）加载下一页。
 * 数据由 ObjectXAdapter.PagesAdapter 一页一页地取得，全部保存在 getListObjects() 中。
 */
public class ObjectXListView extends ListView implements AbsListView.OnScrollListener {

	/** 列表项的视图类型，position 为数据中的位置 */
	public interface ItemViewTypeControl {
		int getItemViewType(int position);

		int getViewTypeCount();
	}

	private static final int FOOT_NORMAL = 0, FOOT_LOADING = 1, FOOT_END = 2, FOOT_ERROR = 3;

	private final List<Object> listObjects = new ArrayList<Object>();
	private ObjectXAdapter.PagesAdapter<?> pagesAdapter;
	private ItemViewTypeControl itemViewTypeControl;
	/** 已加载的最后一页，0 表示还没有加载 */
	private int currentPage = 0;
	private boolean loading;
	private LoadTask loadTask;
	private String errorToast;

	private boolean pullLoadEnable = true;
	private boolean pullRefreshEnable = true;
	private boolean overScrollLoadEnable = true;
	private OnScrollListener outScrollListener;

	private View refreshHeader;
	/** 下拉时改变高度的刷新头内容 */
	private LinearLayout refreshContent;
	private TextView refreshHint;
	private float lastY = -1;
	private boolean refreshing;

	private LinearLayout footerView;
	private LinearLayout footContain;
	private ProgressBar footerProgress;
	private TextView footerHint;
	private int footState = FOOT_NORMAL;

	public ObjectXListView(Context context) {
		super(context);
		init(null, null);
	}

	public ObjectXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(null, null);
	}

	public ObjectXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(null, null);
	}

	/**
	 * @param refreshHeader 代替下拉刷新头的视图（此时不能下拉刷新）
	 * @param headView      加在其后的列表头
	 */
	public ObjectXListView(Context context, View refreshHeader, View headView) {
		super(context);
		init(refreshHeader, headView);
	}

	private void init(View customHeader, View headView) {
		Context context = getContext();
		int pad = dp(10);
		if (customHeader == null) {
			refreshHint = new TextView(context);
			refreshHint.setGravity(Gravity.CENTER);
			refreshHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			refreshHint.setTextColor(0xff999999);
			refreshContent = new LinearLayout(context);
			refreshContent.setGravity(Gravity.CENTER);
			refreshContent.addView(refreshHint);
			LinearLayout header = new LinearLayout(context);
			header.addView(refreshContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
			refreshHeader = header;
		} else {
			refreshHeader = customHeader;
			pullRefreshEnable = false;
		}
		addHeaderView(refreshHeader, null, false);
		if (headView != null) {
			addHeaderView(headView, null, false);
		}

		footerView = new LinearLayout(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(pad, pad, pad, pad);
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerView.addView(footerProgress);
		footerHint = new TextView(context);
		footerHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		footerHint.setTextColor(0xff999999);
		footerHint.setPadding(pad, 0, 0, 0);
		footerView.addView(footerHint);
		footContain = new LinearLayout(context);
		footContain.addView(footerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addFooterView(footContain, null, true);
		setFootState(FOOT_NORMAL);

		super.setOnScrollListener(this);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int dataPosition = position - getHeaderViewsCount();
				if (pagesAdapter == null) {
					return;
				}
				if (dataPosition >= 0 && dataPosition < pagesAdapter.getCount()) {
					pagesAdapter.performItemClick(dataPosition, view, id);
				} else if (view == footContain) {
					// 点击页脚：加载下一页或重试
					if (!loading && pullLoadEnable && (footState == FOOT_NORMAL || footState == FOOT_ERROR)) {
						loadPage(currentPage + 1);
					}
				}
			}
		});
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setAdapter(ObjectXAdapter.PagesAdapter<?> adapter) {
		cancelLoad();
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
		}
		listObjects.clear();
		currentPage = 0;
		pagesAdapter = adapter;
		adapter.setListView(this);
		adapter.setLoadEnd(false);
		super.setAdapter(adapter);
		if (adapter.isAutoLoadAfterInit()) {
			loadPage(1);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof ObjectXAdapter.PagesAdapter) {
			setAdapter((ObjectXAdapter.PagesAdapter<?>) adapter);
		} else {
			pagesAdapter = null;
			super.setAdapter(adapter);
		}
	}

	public List getListObjects() {
		return listObjects;
	}

	public ItemViewTypeControl getItemViewTypeControl() {
		return itemViewTypeControl;
	}

	/** 须在 setAdapter 之前调用 */
	public void setItemViewTypeControl(ItemViewTypeControl itemViewTypeControl) {
		this.itemViewTypeControl = itemViewTypeControl;
	}

	public void notifyDataSetChanged() {
		if (pagesAdapter != null) {
			pagesAdapter.notifyDataSetChanged();
			if (pagesAdapter.isDynamicHeight()) {
				setListViewHeightBasedOnChildren(this);
			}
		}
	}

	/** 下拉刷新：重新加载第一页，加载完成后替换现有数据 */
	public void startRefresh() {
		refreshing = true;
		if (refreshHint != null) {
			refreshHint.setText("正在刷新...");
			setHeaderHeight(dp(50));
		}
		loadPage(1);
	}

	/** 不清空现有数据、不显示刷新头地重新加载第一页 */
	public void reloadSilently() {
		loadPage(1);
	}

	/** 清空数据后重新加载第一页 */
	public void reloadWithClear() {
		clear();
		loadPage(1);
	}

	/** 清空数据，停止正在进行的加载 */
	public void clear() {
		cancelLoad();
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
		}
		listObjects.clear();
		currentPage = 0;
		if (pagesAdapter != null) {
			pagesAdapter.setLoadEnd(false);
		}
		setFootState(FOOT_NORMAL);
		notifyDataSetChanged();
	}

	public void removeItemAtPosition(int position) {
		listObjects.remove(position);
		notifyDataSetChanged();
	}

	/** 本次加载失败时提示的信息（加载开始时清空） */
	public void setErrorToast(String errorToast) {
		this.errorToast = errorToast;
	}

	/** 页脚显示的提示 */
	public void setFootHint(String hint) {
		footerProgress.setVisibility(View.GONE);
		footerHint.setText(hint);
		footerView.setVisibility(pullLoadEnable ? View.VISIBLE : View.GONE);
	}

	/** 页脚显示为加载中 */
	public void setLoadMoreState() {
		setFootState(FOOT_LOADING);
	}

	/** 滚动到底部时是否自动加载下一页 */
	public void setOverScrollLoadEnable(boolean enable) {
		overScrollLoadEnable = enable;
	}

	/** 是否可以加载下一页；为 false 时隐藏页脚 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable && refreshContent != null;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		outScrollListener = l;
	}

	private void setFootState(int state) {
		footState = state;
		footerProgress.setVisibility(state == FOOT_LOADING ? View.VISIBLE : View.GONE);
		switch (state) {
			case FOOT_LOADING:
				footerHint.setText("正在加载...");
				break;
			case FOOT_END:
				footerHint.setText(listObjects.isEmpty() ? "暂无数据" : "没有更多了");
				break;
			case FOOT_ERROR:
				footerHint.setText("加载失败，点击重试");
				break;
			default:
				footerHint.setText("查看更多");
				break;
		}
		// 只有一页的列表加载完成且有数据时不显示页脚
		boolean singlePageShown = state == FOOT_END && pagesAdapter != null && pagesAdapter.isSinglePage() && !listObjects.isEmpty();
		footerView.setVisibility(pullLoadEnable && !singlePageShown ? View.VISIBLE : View.GONE);
	}

	private void cancelLoad() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loading = false;
	}

	/** 加载第 page 页：page 为 1 时替换全部数据，否则追加 */
	private void loadPage(int page) {
		if (pagesAdapter == null) {
			return;
		}
		cancelLoad();
		loading = true;
		errorToast = null;
		if (page <= 1) {
			pagesAdapter.setLoadEnd(false);
		}
		if (!refreshing || listObjects.isEmpty()) {
			setFootState(FOOT_LOADING);
		}
		if (pagesAdapter.isSyncLoad()) {
			LoadResult result = load(pagesAdapter, page);
			onLoaded(result);
		} else {
			loadTask = new LoadTask(pagesAdapter, page);
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private static LoadResult load(ObjectXAdapter.PagesAdapter<?> adapter, int page) {
		LoadResult result = new LoadResult(adapter, page);
		try {
			result.list = adapter.instanceNewList(page);
		} catch (Exception e) {
			// Response*Adapter 在出错时会访问空的返回体，当作加载失败
			e.printStackTrace();
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private void onLoaded(LoadResult result) {
		loadTask = null;
		loading = false;
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
		}
		ObjectXAdapter.PagesAdapter adapter = result.adapter;
		if (adapter != pagesAdapter) {
			return;
		}
		if (result.list == null) {
			Toast.makeText(getContext(), TextUtils.isEmpty(errorToast) ? "加载失败" : errorToast, Toast.LENGTH_SHORT).show();
			setFootState(FOOT_ERROR);
			return;
		}
		if (result.page <= 1) {
			listObjects.clear();
		}
		listObjects.addAll(result.list);
		currentPage = result.page;
		adapter.onLoadSuc(result.list);
		if (result.list.isEmpty() || adapter.isSinglePage()) {
			adapter.setLoadEnd(true);
		}
		notifyDataSetChanged();
		if (adapter.isLoadEnd()) {
			setFootState(FOOT_END);
			adapter.onLoadFinish(listObjects);
		} else {
			setFootState(FOOT_NORMAL);
		}
	}

	private static class LoadResult {
		final ObjectXAdapter.PagesAdapter<?> adapter;
		final int page;
		List<?> list;

		LoadResult(ObjectXAdapter.PagesAdapter<?> adapter, int page) {
			this.adapter = adapter;
			this.page = page;
		}
	}

	private class LoadTask extends AsyncTask<Object, Object, LoadResult> {
		final ObjectXAdapter.PagesAdapter<?> adapter;
		final int page;

		LoadTask(ObjectXAdapter.PagesAdapter<?> adapter, int page) {
			this.adapter = adapter;
			this.page = page;
		}

		@Override
		protected LoadResult doInBackground(Object... params) {
			return load(adapter, page);
		}

		@Override
		protected void onPostExecute(LoadResult result) {
			if (loadTask == this) {
				onLoaded(result);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (outScrollListener != null) {
			outScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (outScrollListener != null) {
			outScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// 滚动到页脚时自动加载下一页
		if (overScrollLoadEnable && pullLoadEnable && !loading && pagesAdapter != null && currentPage > 0
				&& !pagesAdapter.isLoadEnd() && footState == FOOT_NORMAL
				&& visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			post(new Runnable() {
				@Override
				public void run() {
					if (!loading && pagesAdapter != null && !pagesAdapter.isLoadEnd() && footState == FOOT_NORMAL) {
						loadPage(currentPage + 1);
					}
				}
			});
		}
	}

	private void setHeaderHeight(int height) {
		if (refreshContent != null) {
			ViewGroup.LayoutParams lp = refreshContent.getLayoutParams();
			lp.height = Math.max(0, height);
			refreshContent.setLayoutParams(lp);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pullRefreshEnable && !refreshing && pagesAdapter != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastY = ev.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					if (lastY < 0) {
						lastY = ev.getRawY();
					}
					float dy = ev.getRawY() - lastY;
					lastY = ev.getRawY();
					int height = refreshContent.getLayoutParams().height;
					if (getFirstVisiblePosition() == 0 && (dy > 0 || height > 0)) {
						height += (int) (dy / 1.8f);
						setHeaderHeight(height);
						refreshHint.setText(height > dp(60) ? "松开刷新" : "下拉刷新");
						setSelection(0);
						return true;
					}
					break;
				default:
					lastY = -1;
					if (refreshContent.getLayoutParams().height > dp(60)) {
						startRefresh();
					} else {
						setHeaderHeight(0);
					}
					break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/** 按全部子项的高度设置 ListView 的高度（放在 ScrollView 中时使用） */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
		int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			if (item.getVisibility() == View.GONE) {
				continue;
			}
			int h = item.getLayoutParams().height;
			item.measure(widthSpec, h > 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}
}
