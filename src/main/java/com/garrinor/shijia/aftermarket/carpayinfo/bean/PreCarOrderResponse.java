package com.garrinor.shijia.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.framework.base.model.ResponseBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 代缴订单预览：车辆、证件要求、金额、联系人与可用的支付方式
 */
public class PreCarOrderResponse implements ResponseBody {
    private CarDetaiInfoBean carInfo;
    private RulesBean rules;
    private AmountBean amount;
    private DriverInfoBean driverInfo;
    private ArrayList<PayTypeBean> payTypes;

    public CarDetaiInfoBean getCarInfo() {
        return carInfo;
    }

    public RulesBean getRules() {
        return rules;
    }

    public AmountBean getAmount() {
        return amount;
    }

    public DriverInfoBean getDriverInfo() {
        return driverInfo;
    }

    /**
     * A missing list becomes an empty list stored in the field, so callers never get null.
     */
    public ArrayList<PayTypeBean> getPayTypes() {
        if (payTypes == null) {
            payTypes = new ArrayList<PayTypeBean>();
        }
        return payTypes;
    }

    public static class CarDetaiInfoBean implements Serializable {
        private String plateNumber;
        private String engineNumber;
        private String carFrameNumber;

        public String getPlateNumber() {
            return plateNumber;
        }

        public String getEngineNumber() {
            return engineNumber;
        }

        public String getCarFrameNumber() {
            return carFrameNumber;
        }
    }

    public static class RulesBean implements Serializable {
        private boolean majorViolation;//需上传行驶证
        private boolean drivingLicense;//需上传驾驶证

        public boolean getMajorViolation() {
            return majorViolation;
        }

        public boolean getDrivingLicense() {
            return drivingLicense;
        }
    }

    public static class AmountBean implements Serializable {
        private String count;//罚款
        private String cooperPoundage;//协作费
        private String totalAmount;

        public String getCount() {
            return count;
        }

        public String getCooperPoundage() {
            return cooperPoundage;
        }

        public String getTotalAmount() {
            return totalAmount;
        }
    }

    public static class DriverInfoBean implements Serializable {
        private String name;
        private String telephone;

        public String getName() {
            return name;
        }

        public String getTelephone() {
            return telephone;
        }
    }

    public static class PayTypeBean implements Serializable {
        private int paymentTypeId;

        public int getPaymentTypeId() {
            return paymentTypeId;
        }
    }
}
