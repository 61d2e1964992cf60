/*
 * Wraps a list of CarPayInfoBean that starts empty. clearData empties that list in place, so any
 * code holding the same list reference also sees it empty.
 */
package com.garrinor.shijia.activity.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.model.base.BaseBean;

import java.util.ArrayList;

public class CarPayInfoArrayDataBean extends BaseBean {
    private ArrayList<CarPayInfoBean> mCarPayInfoBeans = new ArrayList<>();

    public ArrayList<CarPayInfoBean> getmCarPayInfoBeans() {
        return mCarPayInfoBeans;
    }

    public void setmCarPayInfoBeans(ArrayList<CarPayInfoBean> mCarPayInfoBeans) {
        this.mCarPayInfoBeans = mCarPayInfoBeans;
    }

    public void clearData() {
        mCarPayInfoBeans.clear();
    }

}
