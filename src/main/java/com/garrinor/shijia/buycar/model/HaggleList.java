/*
 * Holds a named list of items, each carrying an id, name, image URL, end date and two flags, and
 * serves as a response body. No setters exist here, so only an item's id is set by this class;
 * every other field stays null or false unless set by other means.
 */
package com.garrinor.shijia.buycar.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class HaggleList implements Serializable,ResponseBody {

    String name;
    /**
     * Starts empty rather than null, and getItems returns this same list, so callers can iterate
     * it without a null check.
     */
    ArrayList<HaggleItem> items = new ArrayList<HaggleItem>();

    public String getName() {
        return name;
    }

    public ArrayList<HaggleItem> getItems() {
        return items;
    }

    public static class HaggleItem implements Serializable {
        private String imgUrl;
        private String name;
        private String id;

        private Date endDate;
        private boolean hotSale; //热销
        private boolean limitedBuy;//限时购买

        public HaggleItem(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public Date getEndDate() {
            return endDate;
        }

        public boolean isHotSale() {
            return hotSale;
        }

        public boolean isLimitedBuy() {
            return limitedBuy;
        }
    }
}
