package com.garrinor.shijia.aftermarket.selftour.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单里的一位参与人员，资料按行给出：姓名、证件、证件号码、手机、性别
 */
public class PersonResult implements Serializable {
    private String name;
    private List<PersonInfo> items;

    public String getName() {
        return name;
    }

    /**
     * A missing list becomes an empty list stored in the field, so callers never get null.
     */
    public List<PersonInfo> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public static class PersonInfo implements Serializable {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
