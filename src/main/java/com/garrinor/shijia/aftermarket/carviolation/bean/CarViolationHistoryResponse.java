package com.garrinor.shijia.aftermarket.carviolation.bean;

import com.garrinor.shijia.framework.base.model.ResponseBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 历史违章
 */
public class CarViolationHistoryResponse implements ResponseBody {
    private ArrayList<CarViolationHistoryBean> items;

    /**
     * A missing list becomes an empty list stored in the field, so callers never get null.
     */
    public ArrayList<CarViolationHistoryBean> getItems() {
        if (items == null) {
            items = new ArrayList<CarViolationHistoryBean>();
        }
        return items;
    }

    public static class CarViolationHistoryBean implements Serializable {
        private String time;
        private String count;//罚款
        private String degree;//扣分
        private String location;
        private String reason;//违章行为

        public String getTime() {
            return time;
        }

        public String getCount() {
            return count;
        }

        public String getDegree() {
            return degree;
        }

        public String getLocation() {
            return location;
        }

        public String getReason() {
            return reason;
        }
    }
}
