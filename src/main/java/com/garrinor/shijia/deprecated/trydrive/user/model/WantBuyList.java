package com.garrinor.shijia.deprecated.trydrive.user.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Cars offered after a test drive: ones others are buying, and group haggles with an end date.
 */
public class WantBuyList implements Serializable {

    /**
     * Starts empty rather than null.
     */
    private List<Item> items = new ArrayList<Item>();

    public List<Item> getItems() {
        return items;
    }

    public static class Item implements Serializable {
        private String id;
        private String name;
        private String imgUrl;
        /**
         * 结伴杀价的 id；没有时是在买人数的条目
         */
        private String haggleId;
        private String attendance;//正在购买人数
        private Date endDate;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getHaggleId() {
            return haggleId;
        }

        public String getAttendance() {
            return attendance;
        }

        public Date getEndDate() {
            return endDate;
        }
    }
}
