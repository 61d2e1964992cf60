/*
 * Models the reply to the order detail request: one OrderDetailBean holding the order's summary
 * (an OrderInfoBean) and the list of violations attached to it. OrderInfoBean keeps every field,
 * amounts and count included, as a string. It derives two flags from the status text: getPayStatus
 * for the states it counts as paid, and needShowPay for the awaiting-payment state alone.
 */
package com.garrinor.shijia.activity.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.activity.aftermarket.carviolation.bean.CarViolationHistoryResponse;
import com.garrinor.shijia.model.base.BaseBean;
import com.garrinor.shijia.model.base.ResponseBody;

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
     * Non-static inner class, so each instance is tied to an enclosing CarOrderDetailResponse.
     */
    public class OrderDetailBean extends BaseBean {
        private OrderInfoBean orderInfo;
        private ArrayList<CarViolationHistoryResponse.CarViolationHistoryBean> violationList;

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(OrderInfoBean orderInfo) {
            this.orderInfo = orderInfo;
        }

        /**
         * Creates and stores an empty list when none was set. Callers can then iterate or add
         * without a null check, and anything they add stays on this bean.
         */
        public ArrayList<CarViolationHistoryResponse.CarViolationHistoryBean> getViolationList() {
            if(violationList == null){
                violationList = new ArrayList<>();
            }
            return violationList;
        }

        public void setViolationList(ArrayList<CarViolationHistoryResponse.CarViolationHistoryBean> violationList) {
            this.violationList = violationList;
        }

    }


    public static class OrderInfoBean extends BaseBean {

        private String orderId;
        private String orderNo;
        /**
         * Amount kept as the received string; parse it before doing arithmetic.
         */
        private String totalAmount;
        private String status;
        private String plateNumber;
        private String cooperPoundage;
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
         * Returns true only for the three statuses in the first test. The two refund statuses and
         * any other text all return false, so the later branches give the same answer as the final
         * else. Unlike needShowPay, it calls equals on status directly, so status must be set
         * before this is called or a NullPointerException follows.
         */
        public boolean getPayStatus(){
            if(status.equals("已支付")
                    || status.equals("代办中")
                    || status.equals("代缴成功")){
                return true;
            }else if(status.equals("代缴失败，已退款")){
                return false;
            }else if(status.equals("退款中")){
                return false;
            }else{
                return false;
            }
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
         * True only when status is exactly the awaiting-payment text. A null or any other status
         * gives false.
         */
        public boolean needShowPay(){
            if(status != null && status.equals("待支付")){
                return  true;
            }
            return false;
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
