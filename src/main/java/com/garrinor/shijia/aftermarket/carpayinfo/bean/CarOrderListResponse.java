package com.garrinor.shijia.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.framework.base.model.ResponseBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 代缴订单列表
 */
public class CarOrderListResponse implements ResponseBody {
    private ArrayList<CarOrderBean> items;

    /**
     * A missing list becomes an empty list stored in the field, so callers never get null.
     */
    public ArrayList<CarOrderBean> getItems() {
        if (items == null) {
            items = new ArrayList<CarOrderBean>();
        }
        return items;
    }

    public static class CarOrderBean implements Serializable {
        private String orderId;
        private String orderNo;
        private String amount;//订单金额
        private String time;//下单时间
        private String status;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getAmount() {
            return amount;
        }

        public String getTime() {
            return time;
        }

        public String getStatus() {
            return status;
        }
    }
}
