/*
 * Groups a CarPayInfoResponse into titled sections in a fixed order: can-pay, cannot-pay, then
 * in-process violations. An empty list is left out, so the result holds zero to three pairs, and a
 * position in it does not map to a fixed section.
 */
package com.garrinor.shijia.aftermarket.carpayinfo.bean;

import android.util.Pair;

import java.util.ArrayList;

public class CarPayInfoData {

    /**
     * Section titles, where index 0, 1 and 2 match the branches of the loop in getAllData.
     */
    private static String[] titles = {"可代缴违章  ", "不可代缴违章", "处理中违章  "};

    public static ArrayList<Pair<String, ArrayList<CarPayInfoBean>>> getAllData(CarPayInfoResponse mCarPayInfoResponse) {
        ArrayList<Pair<String, ArrayList<CarPayInfoBean>>> res = new ArrayList<Pair<String, ArrayList<CarPayInfoBean>>>();
        // Example: with 2 can-pay items, 0 cannot-pay items and 1 in-process item, the result is
        // two pairs, titles[0] and then titles[2].
        for (int index = 0; index < 3; index++) {
            if (index == 0) {
                if (mCarPayInfoResponse.getCanPayList().size() > 0)
                    res.add(getSelection(titles[index], mCarPayInfoResponse.getCanPayList()));
            } else if (index == 1) {
                if (mCarPayInfoResponse.getCanNotPayList().size() > 0)
                    res.add(getSelection(titles[index], mCarPayInfoResponse.getCanNotPayList()));
            } else if (index == 2) {
                if (mCarPayInfoResponse.getInProcessPayList().size() > 0)
                    res.add(getSelection(titles[index], mCarPayInfoResponse.getInProcessPayList()));
            }
        }
        return res;
    }

    /**
     * Pairs a section title with its list of violations.
     */
    private static Pair<String, ArrayList<CarPayInfoBean>> getSelection(String title, ArrayList<CarPayInfoBean> mCarPayInfoBean) {
        return new Pair<String, ArrayList<CarPayInfoBean>>(title, mCarPayInfoBean);
    }
}
