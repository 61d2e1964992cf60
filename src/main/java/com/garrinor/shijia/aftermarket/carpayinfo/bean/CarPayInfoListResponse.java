package com.garrinor.shijia.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.framework.base.model.ResponseBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 代缴车辆列表，与 UserDataCarInfoListResponse 同一个 cmd
 */
public class CarPayInfoListResponse implements ResponseBody {
    private ArrayList<CarInfoBean> items;

    /**
     * A missing list becomes an empty list stored in the field, so callers never get null.
     */
    public ArrayList<CarInfoBean> getItems() {
        if (items == null) {
            items = new ArrayList<CarInfoBean>();
        }
        return items;
    }

    public static class CarInfoBean implements Serializable {
        private String carId;
        private String plateNumber;
        private String modelName;
        private String logo;

        public String getCarId() {
            return carId;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public String getModelName() {
            return modelName;
        }

        public String getLogo() {
            return logo;
        }
    }
}
