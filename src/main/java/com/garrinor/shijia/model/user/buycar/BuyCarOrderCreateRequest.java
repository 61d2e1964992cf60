/*
 * Builds the request that creates a car order through operation/carOrder. The constructor sets the
 * command and an optional city, and each setter adds one field to the inherited parameters map.
 * The purchase time and buy way are also written to the default shared preferences. The static
 * getters read them back, so their last values outlive the request object.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.model.user.IndexCity;

public class BuyCarOrderCreateRequest extends RestRequest{
	
	public BuyCarOrderCreateRequest(IndexCity city) {
		this.setCmd("operation/carOrder");
		// A null city leaves cityId out of the request instead of failing.
		if (city != null)
			parameters.put("cityId", city.getId());
	}
	
	public void setDesignId(String designId){
		parameters.put("designId", designId);
	}
	public void setExteriorColor(String exteriorColor){
		parameters.put("exteriorColor", exteriorColor);
	}
	public void setPurchasesTime(String purchasesTime){
		parameters.put("purchasesTime", purchasesTime);
		// apply() updates the preferences in memory at once and writes to disk in the background,
		// so getCachedPurchasesTime sees the value straight away.
		MyApp.getDefaultSP().edit().putString("buyCarRequest_PurchasesTime", purchasesTime).apply();
	}
	public static String getCachedPurchasesTime(){
		// Returns null until setPurchasesTime has stored a value at least once.
		return MyApp.getDefaultSP().getString("buyCarRequest_PurchasesTime", null);
	}
	public void setBuyWay(String buyWay){
		parameters.put("buyWay", buyWay);
		MyApp.getDefaultSP().edit().putString("buyCarRequest_BuyWay", buyWay).apply();
	}
	public static String getCachedBuyWay(){
		return MyApp.getDefaultSP().getString("buyCarRequest_BuyWay", null);
	}
	public void setLicenseCityId(String licenseCityId){
		parameters.put("licenseCityId", licenseCityId);
	}
	public void setPickCityId(String pickCityId){
		parameters.put("pickCityId", pickCityId);
	}
	public void setHaggleId(String haggleId){
		parameters.put("haggleId", haggleId);
	}
	public void setOtherNeedTv(String extra){
		parameters.put("otherRequirement", extra);
	}
	public String getOtherNeedTv(){
		Object otherNeed = parameters.get("otherRequirement");
		// The stored object is turned into text by concatenation, so it returns its toString(); a
		// missing key gives null rather than the text "null".
		return otherNeed == null ? null : otherNeed + "";
	}

}
