/*
 * Response body for an order detail request, holding one OrderDetailBean with the order's summary
 * and the violations it covers. OrderInfoBean carries the order fields as strings and derives two
 * flags from the status text. getPayStatus is for states counted as paid, and needShowPay is for
 * the state that still awaits payment. Both beans implement Serializable.
 */
package com.garrinor.shijia.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.aftermarket.carviolation.bean.CarViolationHistoryResponse;
import com.garrinor.shijia.framework.base.model.ResponseBody;

import java.io.Serializable;
import java.util.ArrayList;

public class CarOrderDetailResponse implements ResponseBody {
    private OrderDetailBean items;

    public OrderDetailBean getItems() {
        return items;
    }

    public void setItems(OrderDetailBean items) {
        this.items = items;
    }

    /**
     * Declared as a non-static inner class, so each instance belongs to an enclosing
     * CarOrderDetailResponse.
     */
    public class OrderDetailBean implements Serializable {
        private OrderInfoBean orderInfo;
        private ArrayList<CarViolationHistoryResponse.CarViolationHistoryBean> violationList;

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(OrderInfoBean orderInfo) {
            this.orderInfo = orderInfo;
        }

        public ArrayList<CarViolationHistoryResponse.CarViolationHistoryBean> getViolationList() {
            // A missing list is replaced by an empty one and stored in the field. Callers can
            // iterate without a null check, and later calls return that same list.
            if (violationList == null) {
                violationList = new ArrayList<CarViolationHistoryResponse.CarViolationHistoryBean>();
            }
            return violationList;
        }

        public void setViolationList(ArrayList<CarViolationHistoryResponse.CarViolationHistoryBean> violationList) {
            this.violationList = violationList;
        }
    }

    public static class OrderInfoBean implements Serializable {
        private String orderId;
        private String orderNo;
        private String totalAmount;
        private String status;
        private String plateNumber;
        private String cooperPoundage;//协作费
        private String count;

        @Override
        public String toString() {
            return "OrderInfoBean{" +
                    "orderId='" + orderId + '\'' +
                    ", orderNo='" + orderNo + '\'' +
                    ", totalAmount='" + totalAmount + '\'' +
                    ", status='" + status + '\'' +
                    ", plateNumber='" + plateNumber + '\'' +
                    ", cooperPoundage='" + cooperPoundage + '\'' +
                    ", count='" + count + '\'' +
                    '}';
        }

        /**
         * Returns true only for the three status strings 已支付, 代办中 and 代缴成功. The two refund
         * statuses and any other text give false. status must be non-null here, because equals is
         * called on it directly.
         */
        public boolean getPayStatus() {
            if (status.equals("已支付") || status.equals("代办中") || status.equals("代缴成功")) {
                return true;
            } else if (status.equals("代缴失败，已退款")) {
                return false;
            } else if (status.equals("退款中")) {
                return false;
            }
            return false;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Unlike getPayStatus, this checks for null first, so a missing status gives false. Only
         * the exact text 待支付 gives true.
         */
        public boolean needShowPay() {
            return status != null && status.equals("待支付");
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public void setPlateNumber(String plateNumber) {
            this.plateNumber = plateNumber;
        }

        public String getCooperPoundage() {
            return cooperPoundage;
        }

        public void setCooperPoundage(String cooperPoundage) {
            this.cooperPoundage = cooperPoundage;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
