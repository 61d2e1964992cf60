/*
 * Page of activity results together with an attachInfo string and a hasNextPage flag. getDatas
 * exposes the results to the generic list handling.
 */
package com.garrinor.shijia.model.selftour;

import com.google.gson.annotations.SerializedName;
import com.garrinor.shijia.model.base.ListResponseBody;

import java.util.List;

public class SelfTourActResponse implements ListResponseBody<TourActResult>{
	
	private static final long serialVersionUID = 7927481708663470727L;
	/**
	 * The list is read from the JSON key acts, not actList.
	 */
	@SerializedName("acts")
	private List<TourActResult>	actList;
	
	String attachInfo;
	/**
	 * There is no setter for this flag, so only deserialization sets it; it defaults to false.
	 */
	boolean hasNextPage;
	
	public List<TourActResult> getActList() {
		return actList;
	}

	public void setActList(List<TourActResult> actList) {
		this.actList = actList;
	}

	public String getAttachInfo() {
		return attachInfo;
	}

	public void setAttachInfo(String attachInfo) {
		this.attachInfo = attachInfo;
	}

	public boolean isHasNextPage() {
		return hasNextPage;
	}

	/**
	 * Delegates to getActList, so the result is null when no acts list was set.
	 */
	@Override
	public List<TourActResult> getDatas() {
		return getActList();
	}
}
