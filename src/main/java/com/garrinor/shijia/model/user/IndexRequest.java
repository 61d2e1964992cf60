/*
 * Builds the index layout request "index/layout/v1", carrying a city id, the device location and a
 * flag asking for the location city. Its cache key drops the location and the flag, so cached
 * responses are shared per city whatever the position.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.utils.LocManager;

import java.util.HashMap;
import java.util.Map;

public class IndexRequest extends RestRequest{

	public IndexRequest(IndexCity aimCity, Boolean withLocationCity) {
		setCmd("index/layout/v1");
		// Order matters: the app's chosen city is put first and an explicit aimCity then
		// overwrites cityId, so aimCity wins when both exist.
		if (MyApp.isChooseCity()) {
			parameters.put("cityId", MyApp.getChooseOrCurrentCity().getId());
		}
		if (aimCity != null) {
			parameters.put("cityId", aimCity.getId());
			// Calls the parent directly because this class's own setCityId override does nothing.
			super.setCityId(aimCity.getId());
		}
		String locationXy = LocManager.getLocationXy();
		if (locationXy != null) {
			parameters.put("locationXy", locationXy);
		}
		// Null leaves the parameter out, while false is sent explicitly.
		if (withLocationCity != null) {
			parameters.put("withLocationCity", withLocationCity);
		}
		
	}
	// Ignored: the city is fixed in the constructor.
	@Override
	public void setCityId(String cityId) {
		
	}
	@Override
	public Map<String, Object> getParametersForCache() {
		// Copied into a new HashMap so removing keys leaves the request's real parameters intact.
		Map<String, Object> map = new HashMap<String, Object>(super.getParametersForCache());
		map.remove("locationXy");
		map.remove("withLocationCity");
		return map;
	}

}
