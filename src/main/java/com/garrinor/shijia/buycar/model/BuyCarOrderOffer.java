/*
 * Holds a quote attached to an order: car price, pay amount, coupon and saving text, plus a list
 * of display sections. Each section has a name, an optional image and link, a style map and
 * key-value Items. Its flags read the "fontSize" style and a type code to choose the title size
 * and whether the title shows.
 */
package com.garrinor.shijia.buycar.model;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class BuyCarOrderOffer implements Serializable {
    ArrayList<Type> types;
    String orderId;
    String expirationTime;
    String orderStatus;
    String payAmount;
    String coupon;
    /**
     * Boxed so an absent price stays null; BuyCarOrder checks for null before unboxing it.
     */
    Float carPrice;
    String costSaving;

    public String getCostSaving() {
        return costSaving;
    }

    public String getCoupon() {
        return coupon;
    }

    public Float getCarPrice() {
        return carPrice;
    }

    public ArrayList<Type> getTypes() {
        return types;
    }

    {
        // A newly built offer starts with an empty list rather than null.
        types = new ArrayList<Type>();
    }

    static public class Type implements Serializable {
        String name;
        String imgUrl;
        String imgUrlAction;
        String type;
        HashMap<String, String> desc;
        ArrayList<Item> items;

        {
            // Runs before the constructor body, so the constructor below replaces items with its
            // own list while desc stays an empty map.
            items = new ArrayList<Item>();
            desc = new HashMap<String, String>();
        }

        public Type(String name, Item... items) {
            this.name = name;
            // Copies the varargs into a new list, so later adds leave the caller's array
            // untouched; no arguments gives an empty list.
            this.items = new ArrayList<Item>(Arrays.asList(items));
        }

        public boolean isBigTitleStyle() {
            // True only when desc maps "fontSize" to "big"; a missing or different value gives the
            // normal style.
            return desc != null && "big".equals(desc.get("fontSize"));
        }

        // 不显示name
        public boolean isTitleHide() {
            // Type code "3" hides the name; null or any other code shows it.
            return "3".equals(type);
        }

        public String getImgUrlAction() {
            return imgUrlAction;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getName() {
            return name;
        }

        @Nullable
        public ArrayList<Item> getItems() {
            return items;
        }

        static public class Item implements Serializable {
            String key;
            String value;

            public Item(String key, String value) {
                this.key = key;
                this.value = value;
            }

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
