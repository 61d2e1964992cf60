/*
 * Collects the fields of a new car order under the "operation/carOrder" command. Each setter
 * writes one parameter, and most also save the value in preferences under a "buyCarRequest_" key.
 * A later form can then prefill from the matching static getCached method, which returns null when
 * nothing was saved. Design, colour, licence city, pick-up city and haggle id are sent but not
 * saved.
 */
package com.garrinor.shijia.buycar.model;

import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.common.model.IndexCity;
import com.garrinor.shijia.framework.common.utils.preference.PreferenceUtils;

public class BuyCarOrderCreateRequest extends RestRequest {

    /**
     * These hold the same parameter names the setters write as literals;
     * BuyCarOrderBatchCreateRequest also relies on the literal "cityId".
     */
    public static String KeyStrDesignID       = "designId";
    public static String KeyStrCityId         = "cityId";
    public static String KeyStrExteriorColor = "exteriorColor";
    public static String KeyStrInteriorColor  = "interiorColor";


    public static String KeyStrPurchasesTime  = "purchasesTime";
    public static String KeyStrLoan           = "loan";
    public static String KeyStrSubstitution   = "substitution";
    public static String KeyStrPutCarCycle    = "putCarCycle";

    public static String KeyStrLookShop       = "lookShop";
    public static String KeyStrCarLicensePlate = "carLicensePlate";
    public static String KeyStrBuyWay         = "buyWay";
    public static String KeyStrLicenseCityId   = "licenseCityId";
    public static String KeyStrPickCityId      = "pickCityId";

    public static String KeyStrHaggleId = "haggleId";

    public static String KeyStrOtherRequirement = "otherRequirement";

    // cityId is optional.
    public BuyCarOrderCreateRequest(IndexCity city) {
        setCmd("operation/carOrder");
        // Without a city there is no cityId, and a batch request built from this one then stores a
        // null cityId at its top level.
        if (city != null)
            parameters.put("cityId", city.getId());
    }


    public void setDesignId(String designId) {
        parameters.put("designId", designId);
    }

    public void setExteriorColor(String color) {
        parameters.put("exteriorColor", color);
    }

    public void setPurchasesTime(String timeTxt){
        parameters.put("purchasesTime", timeTxt);
        // Saved as soon as it is set, whether or not the request is ever sent, and overwrites any
        // earlier saved value.
        PreferenceUtils.putString("buyCarRequest_PurchasesTime", timeTxt);
    }
    static public String getCachedPurchasesTime(){
        // Returns null when no purchase time has been saved.
        return PreferenceUtils.getString("buyCarRequest_PurchasesTime", null);
    }

    public void setLoan(String loanTxt){
        parameters.put("loan", loanTxt);
        PreferenceUtils.putString("buyCarRequest_Loan", loanTxt);
    }
    static public String getCachedLoan(){
        return PreferenceUtils.getString("buyCarRequest_Loan", null);
    }

    public void setSubstitution(String substitution){
        parameters.put("substitution", substitution);
        PreferenceUtils.putString("buyCarRequest_Substitution", substitution);
    }
    static public String getCachedSubstitution(){
        return PreferenceUtils.getString("buyCarRequest_Substitution", null);
    }

    public void setPutCarCycle(String putCarCycle){
        parameters.put("putCarCycle", putCarCycle);
        PreferenceUtils.putString("buyCarRequest_PutCarCycle", putCarCycle);
    }
    static public String getCachedPutCarCycle(){
        return PreferenceUtils.getString("buyCarRequest_PutCarCycle", null);
    }

    public void setLookShop(String lookShop){
        parameters.put("lookShop", lookShop);
        PreferenceUtils.putString("buyCarRequest_LookShop", lookShop);
    }
    static public String getCachedLookShop(){
        return PreferenceUtils.getString("buyCarRequest_LookShop", null);
    }

    public void setCarLicensePlate(String carLicensePlateTxt){
        parameters.put("carLicensePlate", carLicensePlateTxt);
        PreferenceUtils.putString("buyCarRequest_CarLicensePlate", carLicensePlateTxt);
    }
    static public String getCachedCarLicensePlate(){
        return PreferenceUtils.getString("buyCarRequest_CarLicensePlate", null);
    }

    public void setBuyWay(String buyWay){
        parameters.put("buyWay", buyWay);
        PreferenceUtils.putString("buyCarRequest_BuyWay", buyWay);
    }
    static public String getCachedBuyWay(){
        return PreferenceUtils.getString("buyCarRequest_BuyWay", null);
    }
    public void setLicenseCityId(String licenseCityId){//牌照所在城市id，可以不传
        parameters.put("licenseCityId", licenseCityId);
    }
    public void setPickCityId(String pickCityId){//提车城市id，可以不传
        parameters.put("pickCityId", pickCityId);
    }

    /**
     * Goes only into the request; unlike most setters here, it is not saved to preferences.
     */
    public void setHaggleId(String haggleId) { parameters.put("haggleId", haggleId);}


    public void setOtherNeedTv(String otherNeedTv) {
        // Sent and saved under "otherRequirement" despite the method's name; getCachedOtherNeed
        // reads the same key.
        parameters.put("otherRequirement", otherNeedTv);
        PreferenceUtils.putString("buyCarRequest_OtherRequirement", otherNeedTv);
    }
    static public String getCachedOtherNeed(){
        return PreferenceUtils.getString("buyCarRequest_OtherRequirement", null);
    }
}
