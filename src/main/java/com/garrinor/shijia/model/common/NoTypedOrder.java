/*
 * Order of unknown type kept as a raw key-value map, with orderType and id read straight from its
 * entries. toBuyCarOrder and toUsedCarOrder convert it by writing the map to JSON with customGson
 * and reading that back as the typed class. Each converted result is cached in a transient field,
 * so later calls return the same object even if the map changes afterwards.
 */
package com.garrinor.shijia.model.common;

import android.text.TextUtils;

import com.garrinor.shijia.model.user.buycar.BuyCarOrder;
import com.garrinor.shijia.model.user.usedcar.UsedCarOrder;
import com.garrinor.shijia.utils.gson.GsonUtil;

import java.util.LinkedHashMap;

public class NoTypedOrder extends LinkedHashMap {

    transient BuyCarOrder buyCarOrder;
    transient UsedCarOrder usedCarOrder;

    public String getOrderType() {
        // Throws ClassCastException if the stored value is not a String.
        return (String) get("orderType");
    }

    public String getId() {
        return (String) get("id");
    }

    /**
     * Overloads rather than overrides equals(Object), so collections still compare whole map
     * contents; here a missing type or id throws inside the try and gives false.
     */
    public boolean equals(NoTypedOrder obj) {
        try {
            return getOrderType().equals(obj.getOrderType()) && getId().equals(obj.getId());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isBuyCarOrder() {
        String orderType = getOrderType();
        // A missing or empty orderType counts as a buy-car order, as does "co".
        return TextUtils.isEmpty(orderType) || orderType.equals("co");
    }

    public BuyCarOrder toBuyCarOrder() {
        // Converts only on first call and only for a buy-car type; for other types the result is
        // null.
        if (isBuyCarOrder() && buyCarOrder == null) {
            buyCarOrder = GsonUtil.customGson.fromJson(GsonUtil.customGson.toJson(this), BuyCarOrder.class);
        }
        return buyCarOrder;
    }

    public boolean isUsedCarOrder() {
        String orderType = getOrderType();
        // Only the exact type "uco" qualifies; a null type does not.
        return orderType!=null && orderType.equals("uco");
    }

    public UsedCarOrder toUsedCarOrder() {
        if(isUsedCarOrder() && usedCarOrder == null) {
            usedCarOrder = GsonUtil.customGson.fromJson(GsonUtil.customGson.toJson(this), UsedCarOrder.class);
        }
        return usedCarOrder;
    }


    public static NoTypedOrder valueOf(BuyCarOrder order) {
        // Reverse direction: a typed buy-car order is written to JSON and read back as a map.
        return GsonUtil.customGson.fromJson(GsonUtil.customGson.toJson(order), NoTypedOrder.class);
    }


    public abstract static class BaseOrder {
        String orderType;

        public abstract String getId();
        public String getOrderType() {
            return orderType;
        }
    }
}
