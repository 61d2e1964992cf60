package com.garrinor.shijia.aftermarket.carviolation.bean;

import com.garrinor.shijia.framework.base.model.ResponseBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 查询车辆违章列表：用户的每辆车、它的违章记录、汇总，以及查询动画里逐个显示的省份
 */
public class QueryCarViolationInfoResponse implements ResponseBody {
    private ArrayList<CarList> carList;

    /**
     * A missing list becomes an empty list stored in the field, so callers never get null.
     */
    public ArrayList<CarList> getCarList() {
        if (carList == null) {
            carList = new ArrayList<CarList>();
        }
        return carList;
    }

    /**
     * The provinces shown while the car at carIndex is being queried. They only drive the
     * on-screen progress; the query itself is one request. An index without a car gives an empty
     * list.
     */
    public ArrayList<ProvinceList> getNotRealProvinceList(int carIndex) {
        if (carIndex < 0 || carIndex >= getCarList().size()) {
            return new ArrayList<ProvinceList>();
        }
        return getCarList().get(carIndex).getProvinceList();
    }

    public static class CarList implements Serializable {
        private String carId;
        private String plateNumber;
        private String engineNumber;
        private String carFrameNumber;
        private String modelName;
        private String modelId;
        private boolean isQuery;//是否已查询过
        private Count count;
        private ArrayList<ViolationRecord> violationRecords;
        private ArrayList<ProvinceList> provinceList;

        public String getCarId() {
            return carId;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public String getEngineNumber() {
            return engineNumber;
        }

        public String getCarFrameNumber() {
            return carFrameNumber;
        }

        public String getModelName() {
            return modelName;
        }

        public String getModelId() {
            return modelId;
        }

        public boolean isQuery() {
            return isQuery;
        }

        public Count getCount() {
            return count;
        }

        /**
         * A missing list becomes an empty list stored in the field, so callers never get null.
         */
        public ArrayList<ViolationRecord> getViolationRecords() {
            if (violationRecords == null) {
                violationRecords = new ArrayList<ViolationRecord>();
            }
            return violationRecords;
        }

        ArrayList<ProvinceList> getProvinceList() {
            if (provinceList == null) {
                provinceList = new ArrayList<ProvinceList>();
            }
            return provinceList;
        }
    }

    public static class Count implements Serializable {
        private String sumViolationCount;//违章次数
        private String sumAmount;//罚款总额
        private String sumDegree;//扣分总数

        public String getSumViolationCount() {
            return sumViolationCount;
        }

        public String getSumAmount() {
            return sumAmount;
        }

        public String getSumDegree() {
            return sumDegree;
        }
    }

    public static class ViolationRecord implements Serializable {
        private String time;
        private String count;//罚款
        private String degree;//扣分
        private String locationName;//违章城市
        private String location;
        private String reason;
        private boolean canPay;

        public String getTime() {
            return time;
        }

        public String getCount() {
            return count;
        }

        public String getDegree() {
            return degree;
        }

        public String getLocationName() {
            return locationName;
        }

        public String getLocation() {
            return location;
        }

        public String getReason() {
            return reason;
        }

        public boolean isCanPay() {
            return canPay;
        }
    }

    public static class ProvinceList implements Serializable {
        private int status;//1 已查完
        private String provinceName;

        public int getStatus() {
            return status;
        }

        public String getProvinceName() {
            return provinceName;
        }
    }
}
