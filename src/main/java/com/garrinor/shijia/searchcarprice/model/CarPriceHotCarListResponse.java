/*
 * Holds the reply to the hot-car list request: a list of HotItem entries. Each entry carries a
 * brand, series and model, with the name and id of each, plus a model logo URL. The list starts
 * out empty rather than null.
 */
package com.garrinor.shijia.searchcarprice.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选车页面必进项
 * 返回参数：
 * favorites 必进项目列表
 */
public class CarPriceHotCarListResponse implements ResponseBody {
	
	ArrayList<HotItem> favorites = new ArrayList<>();

	public ArrayList<HotItem> getFavorites() {
		return favorites;
	}


	public static class HotItem implements Serializable{
		public String brandName;
		public String brandId;
		public String seriesName;
		public String seriesId;
		public String modelName;
		public String modelId;
		public String modelLogoUrl;
	}

}
