/*
 * Cacheable response for the used-car index layout, holding banners, layout tags, operation
 * entries and a self-tour block. The JSON key "selftour" maps to one IndexSelfTour object whose
 * navigation and items are exposed separately, both null when the block is absent.
 * getCacheInstance looks up a cached copy keyed by a fresh IndexChehouRequest, so it finds what
 * that same command stored.
 */
package com.garrinor.shijia.model.user;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.garrinor.shijia.model.base.CacheWriteResponse;
import com.garrinor.shijia.utils.ResponseTask;

import java.util.ArrayList;
import java.util.List;

public class IndexChehouResponse implements CacheWriteResponse {

	private static final long serialVersionUID = 7649329291249938579L;
	
	private ArrayList<IndexBanner> banners = new ArrayList<>();
		
	private ArrayList<IndexLayoutTag> layouts = new ArrayList<>();

	private List<IndexOperation> operations;

	@SerializedName("selftour")
	private IndexSelfTour selfTours;
	
	public ArrayList<IndexBanner> getBanners() {
		return banners;
	}

	public void setBanners(ArrayList<IndexBanner> banners) {
		this.banners = banners;
	}

	public ArrayList<IndexLayoutTag> getLayouts() {
		return layouts;
	}

	public void setLayouts(ArrayList<IndexLayoutTag> layouts) {
		this.layouts = layouts;
	}

	public List<IndexOperation> getOperations() {
		// Created on first access so callers get an empty list instead of null when the parsed
		// response had no operations; the new list is kept, so later additions stay on this
		// response.
		if (operations == null) {
			operations = new ArrayList<>();
		}
		return operations;
	}

	public void setOperations(List<IndexOperation> operations) {
		this.operations = operations;
	}

	public IndexSelfTour.Navigation getSelfTourNav() {
		return selfTours!=null?selfTours.getNav():null;
	}

	public List<IndexSelfTour.TourItem> getSelfTours() {
		return selfTours!=null?selfTours.getItems():null;
	}

	public void setSelfTours(IndexSelfTour selfTours) {
		this.selfTours = selfTours;
	}

	@Nullable
	public static IndexChehouResponse getCacheInstance(Context context) {
		return ResponseTask.getCachedResponse(context, new IndexChehouRequest(), IndexChehouResponse.class);
	}

}
