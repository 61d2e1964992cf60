package com.garrinor.shijia.searchcarprice.model;

import com.garrinor.shijia.framework.base.model.CacheWriteResponse;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 选车方式浏览。
 * 返回参数：
 * attachInfo
 * brandName	String	汽车品牌	AM General、Plymouth
 * brandId	String	汽车品牌ID	NNk=
 * seriesName	String	车系	帕杰罗（进口）
 * seriesId	String	车系ID	s9lv
 * modelName	String	车型	3.0V6 手自一体 GLS
 * modelId	String	车型ID	ytR7、OpKO
 * guidePrice	String	厂商指导价	131.80万
 * imgUrl	String	车型LOGO地址
 */
public class CarPriceSearchListResponse implements ListResponseBody<CarPriceSearchListResponse.CarPriceItem>, CacheWriteResponse {
	
	public String attachInfo;
	/**
	 * Starts empty, so getDatas on a freshly built response returns an empty list, not null.
	 */
	ArrayList<CarPriceItem> items = new ArrayList<>();
	public boolean hasNextPage;
	@Override
	public List<CarPriceItem> getDatas() {
		return items;
	}

	public static class CarPriceItem {
		public String brandName;
		public String brandId;
		public String seriesName;
		public String seriesId;
		public String modelId;
		public String modelName;
		public String designId;
		public String designName;
		/**
		 * Prices are display strings like "131.80万", not numbers, so parse before any arithmetic.
		 */
		public String guidePrice;
		public String lastWeekPrice;
		public String yesterdayPrice;
		/**
		 * 车型图
		 */
		public String imgUrl;

		/**
		 * limitBuy is read through isLimitBuy; reduce has no accessor in this class.
		 */
		private boolean limitBuy;
		private boolean reduce;

		public boolean isLimitBuy() {
			return limitBuy;
		}
	}

}
