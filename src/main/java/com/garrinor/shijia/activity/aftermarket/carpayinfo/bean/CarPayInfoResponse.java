/*
 * Carries the three violation lists returned for a car: payable, not payable and in progress. Each
 * getter creates and keeps an empty list when its field is null, so callers such as
 * CarPayInfoData.getAllData can call size() without a null check. A setter given null clears the
 * field, and the next get creates a fresh empty list.
 */
package com.garrinor.shijia.activity.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.model.base.ResponseBody;

import java.util.ArrayList;

public class CarPayInfoResponse implements ResponseBody {

    private ArrayList<CarPayInfoBean> canPayList;
    private ArrayList<CarPayInfoBean> canNotPayList;
    private ArrayList<CarPayInfoBean> inProcessPayList;

    public ArrayList<CarPayInfoBean> getInProcessPayList() {
        if(inProcessPayList == null){
            inProcessPayList = new ArrayList<>();
        }
        return inProcessPayList;
    }

    public void setInProcessPayList(ArrayList<CarPayInfoBean> inProcessPayList) {
        this.inProcessPayList = inProcessPayList;
    }

    public ArrayList<CarPayInfoBean> getCanNotPayList() {
        if(canNotPayList == null){
            canNotPayList = new ArrayList<>();
        }
        return canNotPayList;
    }

    public void setCanNotPayList(ArrayList<CarPayInfoBean> canNotPayList) {
        this.canNotPayList = canNotPayList;
    }

    public ArrayList<CarPayInfoBean> getCanPayList() {
        if(canPayList == null){
            canPayList = new ArrayList<>();
        }
        return canPayList;
    }

    public void setCanPayList(ArrayList<CarPayInfoBean> canPayList) {
        this.canPayList = canPayList;
    }
}
