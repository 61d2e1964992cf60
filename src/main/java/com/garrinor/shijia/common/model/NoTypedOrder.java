/*
 * Holds an order as a raw JSON key/value map when its kind is not known in advance, and reads
 * orderType and id straight from the map. isBuyCarOrder and isUsedCarOrder classify the order by
 * orderType. The matching to...Order method turns the whole map back into JSON with restGson and
 * parses it as the typed class, then caches that result, so later changes to the map are not
 * reflected. valueOf goes the other way, turning a BuyCarOrder into this map form.
 */
package com.garrinor.shijia.common.model;

import android.text.TextUtils;

import com.garrinor.shijia.buycar.model.BuyCarOrder;
import com.garrinor.shijia.framework.common.utils.gson.GsonUtil;
import com.garrinor.shijia.usedcar.model.UsedCarOrder;

import java.util.LinkedHashMap;

//没有orderType的订单，可能是买车订单，也可能二手车订单，因为他们字段很像所以决定这么做
public class NoTypedOrder extends LinkedHashMap {
    public abstract static class BaseOrder{
        String orderType;
        public String getOrderType() {
            return orderType;
        }
        public abstract String getOrderId();
    }
    public String getOrderType() {
        return (String) get("orderType");
    }
    public String getId(){
        return (String) get("id");
    }
    public boolean equals(NoTypedOrder order){
        boolean result = false;
        try{
            // Any exception is caught and yields false, for example a null type or id on this
            // order, or a null argument.
            result = getOrderType().equals(order.getOrderType()) && getId().equals(order.getId());
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
    //buycar tools
    transient BaseOrder buyCarOrder;
    public boolean isBuyCarOrder(){
        String orderType = getOrderType();
        // A null or empty orderType counts as a buy-car order, so untyped orders are treated as
        // buy-car orders.
        return TextUtils.isEmpty(orderType)||orderType.equals("co");
    }
    public BuyCarOrder toBuyCarOrder(){
        if(isBuyCarOrder() && buyCarOrder == null){
            buyCarOrder = GsonUtil.restGson.fromJson(GsonUtil.restGson.toJson(this),BuyCarOrder.class);
        }
        return (BuyCarOrder) buyCarOrder;
    }
    //usedcar tools
    transient UsedCarOrder usedCarOrder;
    public boolean isUsedCarOrder(){
        String orderType = getOrderType();
        return orderType != null && orderType.equals("uco");
    }

    public UsedCarOrder toUsedCarOrder() {
        if(isUsedCarOrder() && usedCarOrder == null){
            usedCarOrder = GsonUtil.restGson.fromJson(GsonUtil.restGson.toJson(this),UsedCarOrder.class);
        }
        return usedCarOrder;
    }

    public static NoTypedOrder valueOf(BuyCarOrder buyCarOrder) {
        return GsonUtil.restGson.fromJson(GsonUtil.restGson.toJson(buyCarOrder),NoTypedOrder.class);
    }
}
