/*
 * Response body for the brand list. It holds grouped brands, a hot-brand group, a title and two
 * HaggleList sections.
 */
package com.garrinor.shijia.model.user.trydrive;

import com.garrinor.shijia.model.base.ResponseBody;
import com.garrinor.shijia.model.common.NameItemsPair;
import com.garrinor.shijia.model.user.CarBrand;
import com.garrinor.shijia.model.user.buycar.HaggleList;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarBrandResponse implements ResponseBody {
	public HaggleList getWantbuy() {
		return wantbuy;
	}

	public HaggleList getHaggles() {
		return haggles;
	}

	String title;
	HaggleList wantbuy;
	HaggleList haggles;

	public NameItemsPair<CarBrand> getHotbrands() {
		return hotbrands;
	}

	public Map<String, List<CarBrand>> getBrands() {
		return brands;
	}

	/**
	 * A LinkedHashMap keeps group keys in the order they are inserted. The map starts empty, so
	 * getBrands returns an empty map rather than null when nothing fills it.
	 */
	private Map<String, List<CarBrand>> brands = new LinkedHashMap<String, List<CarBrand>>();
	private NameItemsPair<CarBrand> hotbrands;

}
