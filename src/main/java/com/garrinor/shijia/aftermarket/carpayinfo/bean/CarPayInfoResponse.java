/*
 * Response listing a car's violations in three lists: in process, cannot be paid on the owner's
 * behalf, and can be paid. Each getter replaces a missing list with an empty one stored back in
 * the field. That lets CarPayInfoData.getAllData call size() on all three lists, and repeated
 * calls return the same list. A setter can still store null, which the next get turns into a new
 * empty list.
 */
package com.garrinor.shijia.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.framework.base.model.ResponseBody;

import java.util.ArrayList;

public class CarPayInfoResponse implements ResponseBody{

    private ArrayList<CarPayInfoBean> inProcessPayList;
    private ArrayList<CarPayInfoBean> canNotPayList;
    private ArrayList<CarPayInfoBean> canPayList;

    public ArrayList<CarPayInfoBean> getInProcessPayList() {
        if (inProcessPayList == null) {
            inProcessPayList = new ArrayList<CarPayInfoBean>();
        }
        return inProcessPayList;
    }

    public void setInProcessPayList(ArrayList<CarPayInfoBean> inProcessPayList) {
        this.inProcessPayList = inProcessPayList;
    }

    public ArrayList<CarPayInfoBean> getCanNotPayList() {
        if (canNotPayList == null) {
            canNotPayList = new ArrayList<CarPayInfoBean>();
        }
        return canNotPayList;
    }

    public void setCanNotPayList(ArrayList<CarPayInfoBean> canNotPayList) {
        this.canNotPayList = canNotPayList;
    }

    public ArrayList<CarPayInfoBean> getCanPayList() {
        if (canPayList == null) {
            canPayList = new ArrayList<CarPayInfoBean>();
        }
        return canPayList;
    }

    public void setCanPayList(ArrayList<CarPayInfoBean> canPayList) {
        this.canPayList = canPayList;
    }
}
