/*
 * Serializable holder for one list of CarPayInfoBean, which starts out empty. clearData empties
 * that list in place, so code holding it from getmCarPayInfoBeans sees it emptied, whereas the
 * setter swaps in a different list object.
 */
package com.garrinor.shijia.aftermarket.carpayinfo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CarPayInfoArrayDataBean implements Serializable {
    private ArrayList<CarPayInfoBean> mCarPayInfoBeans = new ArrayList<CarPayInfoBean>();

    public ArrayList<CarPayInfoBean> getmCarPayInfoBeans() {
        return mCarPayInfoBeans;
    }

    public void setmCarPayInfoBeans(ArrayList<CarPayInfoBean> mCarPayInfoBeans) {
        this.mCarPayInfoBeans = mCarPayInfoBeans;
    }

    public void clearData(){
        mCarPayInfoBeans.clear();
    }
}
