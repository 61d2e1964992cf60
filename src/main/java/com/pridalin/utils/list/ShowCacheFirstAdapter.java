/*
 * Wraps another paging adapter so the first load shows a list from createCacheList before the real
 * data, then silently reloads. Nearly every call is delegated to base. The flag
 * isCacheShowedOrCacheEmpty decides whether instanceNewList(page) returns the cache or calls base.
 * On the first success, onLoadSuc sets the flag and posts a reload that goes through base.
 * forceNextLoadShowCacheFirst clears the flag so the next load shows the cache again.
 */
package com.pridalin.utils.list;

import android.view.View;

import java.util.List;

public abstract class ShowCacheFirstAdapter<T> extends ObjectXAdapter.PagesAdapter<T> {
	private List<T> mCacheList;
	/**
	 * While false, the next page load returns the cache, and isSyncLoad may return true.
	 */
	boolean isCacheShowedOrCacheEmpty = false;
	ObjectXAdapter.PagesAdapter<T> base;
	
	public ShowCacheFirstAdapter(ObjectXAdapter.PagesAdapter<T> adapter) {
		base = adapter;
	}
	
	@Override
	public void setListView(ObjectXListView listView) {
		super.setListView(listView);
		// base receives the same list view, so setListView must run before any load.
		base.setListView(listView);
	}
	
	@Override
	public boolean isLoadEnd() {
		return base.isLoadEnd();
	}
	
	@Override
	public void setLoadEnd(boolean isLoadEnd) {
		base.setLoadEnd(isLoadEnd);
	}
	
	@Override
	public String getJsonData(int page) {
		return base.getJsonData(page);
	}
	
	@Override
	public void onItemClick(T t, View view, int position, long id) {
		base.onItemClick(t, view, position, id);
	}
	
	@Override
	protected boolean isAutoLoadAfterInit() {
		return base.isAutoLoadAfterInit();
	}
	
	@Override
	public long getItemId(int position) {
		return base.getItemId(position);
	}
	
	@Override
	public String getUrl(int page) {
		return base.getUrl(page);
	}
	
	@Override
	public void onLoadSuc(List<T> list) {
		base.onLoadSuc(list);
		// If the cache was empty, instanceNewList already set the flag and loaded real data, so no
		// reload is scheduled. Otherwise the flag is set before posting, so the reload's own
		// success does not schedule another reload.
		if (!isCacheShowedOrCacheEmpty) {
			isCacheShowedOrCacheEmpty = true;
			if (isReloadAfterShowCache()) {
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.reloadSilently();
					}
				}, 10);
			}
		}
	}
	
	protected boolean isReloadAfterShowCache() {
		return true;
	}
	
	public void forceNextLoadShowCacheFirst() {
		isCacheShowedOrCacheEmpty = false;
	}
	
	@Override
	public void onLoadFinish(List<T> allList) {
		base.onLoadFinish(allList);
	}
	
	
	@Override
	public List<T> instanceNewList(int page) throws Exception {
		List<T> list;
		if (isCacheShowedOrCacheEmpty) {
			list = base.instanceNewList(page);
		} else {
			// show the cached list first; fall back to a real load when there is no cache
			list = getCacheList();
			if (null == list || list.isEmpty()) {
				isCacheShowedOrCacheEmpty = true;
				list = base.instanceNewList(page);
			}
		}
		return list;
	}
	protected boolean isSyncLoadCache() {
		return false;
	}
	@Override
	public boolean isSyncLoad() {
		if (isSyncLoadCache()) {
			// isCacheEmpty may call createCacheList on the calling thread the first time.
			if (!isCacheShowedOrCacheEmpty && !isCacheEmpty()) {
				return true;
			}
		}
		return super.isSyncLoad();
	}
	@Override
	public List<T> instanceNewList(String json) throws Exception {
		return base.instanceNewList(json);
	}
	@Override
	public View bindView(T t, int position, View view) {
		return base.bindView(t, position, view);
	}
	@Override
	public boolean isDynamicHeight() {
		return base.isDynamicHeight();
	}
	@Override
	public boolean isSinglePage() {
		return base.isSinglePage();
	}
	
	abstract public List<T> createCacheList() throws Exception;
	
	/**
	 * Memoized: a null result or an exception leaves mCacheList null, so the next call runs
	 * createCacheList again.
	 */
	private List<T> getCacheList(){
		if (mCacheList != null) {
			return mCacheList;
		}
		try {
			mCacheList = createCacheList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mCacheList;
	}
	
	protected boolean isCacheEmpty(){
		List<T> cacheList = getCacheList();
		return cacheList == null || cacheList.isEmpty();
	}
	
}
