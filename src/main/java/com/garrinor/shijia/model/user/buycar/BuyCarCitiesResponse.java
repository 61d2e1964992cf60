/*
 * Holds the city response as named groups of BuyCarCities, served as list data and marked
 * cacheable through CacheResponse.
 */
package com.garrinor.shijia.model.user.buycar;

import android.text.TextUtils;

import com.garrinor.shijia.model.base.CacheResponse;
import com.garrinor.shijia.model.base.ListResponseBody;
import com.garrinor.shijia.model.common.NameItemsPair;

import java.util.List;

public class BuyCarCitiesResponse extends NameItemsPair<BuyCarCities>
	implements ListResponseBody<BuyCarCities>, CacheResponse {

	@Override
	public List<BuyCarCities> getDatas() {
		return getItems();
	}

	@Override
	public int getValidTime() {
		return 86400;
	}

	/**
	 * Marks only the first city whose id matches, searching group by group. A null or empty id
	 * does nothing, and any earlier selection is not cleared.
	 */
	public void setCitySelected(String cityId) {
		if (TextUtils.isEmpty(cityId))return;
		for (BuyCarCities cities: getItems()) {
			for (BuyCarCities.City city: cities.getItems()) {
				if (cityId.equals(city.getId())) {
					city.setSelected(true);
					return;
				}
			}
		}
	}
}
