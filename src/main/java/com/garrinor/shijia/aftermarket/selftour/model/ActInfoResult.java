package com.garrinor.shijia.aftermarket.selftour.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单资料摘要中的一块，如联系方式或价格明细；每行是 key（标签）、value 与 content
 */
public class ActInfoResult implements Serializable {
    private List<InfoItem> items;

    /**
     * A missing list becomes an empty list stored in the field, so callers never get null.
     */
    public List<InfoItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public static class InfoItem implements Serializable {
        private String key;
        private String value;
        private String content;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public String getContent() {
            return content;
        }
    }
}
