/*
 * Holds the home page data: a list of layout blocks, city info, and a tab bar whose center entry
 * carries an image URL and a link URL. It implements CacheWriteResponse, and getCacheInstance
 * reads a stored copy back. That lookup uses a request built from the currently chosen city.
 */
package com.garrinor.shijia.user.model;

import android.content.Context;
import android.support.annotation.Nullable;

import com.garrinor.shijia.framework.base.model.CacheWriteResponse;
import com.garrinor.shijia.framework.common.utils.UserCityUtil;
import com.garrinor.shijia.framework.common.utils.rest.ResponseCacheHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页接口新返回
 */
public class NewIndexResponse implements CacheWriteResponse{
	List<IndexLayoutData> layout;
	IndexCities city;
	IndexTabBars tabBar;

	public IndexTabBars getTabBar() {
		return tabBar;
	}

	public void setTabBar(IndexTabBars tabBar) {
		this.tabBar = tabBar;
	}

	public IndexCities getCity() {
		return city;
	}

	public void setCity(IndexCities city) {
		this.city = city;
	}

	/**
	 * Never returns null. A missing list is replaced by an empty one that is kept in the field, so
	 * items added to the returned list stay in this response.
	 */
	public List<IndexLayoutData> getIndexLayoutDataList() {
		if (layout == null) {
			layout = new ArrayList<IndexLayoutData>();
		}
		return layout;
	}

	public void setIndexLayoutDataList(List<IndexLayoutData> indexLayoutDataList) {
		this.layout = indexLayoutDataList;
	}

	/**
	 * May return null. The lookup request is rebuilt from UserCityUtil.getChooseCity() on every
	 * call rather than stored.
	 */
	@Nullable
	public static NewIndexResponse getCacheInstance(Context context){
		IndexRequest request = new IndexRequest(UserCityUtil.getChooseCity(), false);
		return ResponseCacheHelper.getCachedResponse(context, request, NewIndexResponse.class, true);
	}

	public class TabBarData implements Serializable{
		String imageUrl;
		String linkUrl;

		public String getImageUrl() {
			return imageUrl;
		}
		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
		public String getLinkUrl() {
			return linkUrl;
		}
		public void setLinkUrl(String linkUrl) {
			this.linkUrl = linkUrl;
		}
	}

	public class IndexTabBars implements Serializable{
		TabBarData center;

		public TabBarData getCenter() {
			return center;
		}

		public void setCenter(TabBarData center) {
			this.center = center;
		}
	}
}
