/*
 * Holds a province, city and area hierarchy used for gift delivery choices. toMap flattens it into
 * nested insertion-ordered maps keyed by names. Province and City reuse NameItemsPair and rename
 * its items as cities and areas.
 */
package com.garrinor.shijia.model.user.gift;

import com.garrinor.shijia.model.base.CacheResponse;
import com.garrinor.shijia.model.common.NameItemsPair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class GiftReceiveCities implements CacheResponse {

	Province[]				items;

	public Province[] getItems() {
		return items;
	}
	
	public class Area implements Serializable {

		String				name;

		public String getName() {
			return name;
		}
		
		@Override
		public String toString() {
			return name;
		}

	}

	public class City extends NameItemsPair<Area> {
		public ArrayList<Area> getAreas() {
			return super.getItems();
		}
	}

	public class Province extends NameItemsPair<City> {

		@Override
		public String toString() {
			return getSimpleName();
		}

		// 省份简称：黑龙江、内蒙古取前三字，其余取前两字
		public String getSimpleName() {
			// Requires a name of at least two characters, or substring throws. For example, a name
			// starting with 内蒙古 keeps those three characters, while any other name is cut to its
			// first two.
			return getName().startsWith("黑龙江") ? "黑龙江" : getName().startsWith("内蒙古") ? "内蒙古" : getName().substring(0, 2);
		}

		public ArrayList<City> getCities() {
			return super.getItems();
		}
	}

	/**
	 * 将返回的数据转换为 省简称 -> (市 -> 区列表) 的有序Map
	 */
	public Map<String, Object> toMap(){
		// LinkedHashMap keeps provinces and cities in server order; each city maps to the area
		// list that getAreas returns.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		// items must be non-null here. Two provinces with the same short name share one key, and
		// the later one replaces the earlier.
		for (Province province : items) {
			LinkedHashMap<String, ArrayList<Area>> cityMap = new LinkedHashMap<String, ArrayList<Area>>();
			for (City city : province.getCities()) {
				cityMap.put(city.getName(), city.getAreas());
			}
			map.put(province.getSimpleName(), cityMap);
		}
		return map;
	}

	@Override
	public int getValidTime() {
		return 86400;
	}

}
