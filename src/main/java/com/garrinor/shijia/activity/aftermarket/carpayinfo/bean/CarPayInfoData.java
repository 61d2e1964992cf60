/*
 * Turns a CarPayInfoResponse into titled sections for display, in the fixed order can pay, cannot
 * pay and in progress. Any section whose list is empty is left out.
 */
package com.garrinor.shijia.activity.aftermarket.carpayinfo.bean;

import android.util.Pair;

import com.garrinor.shijia.model.base.BaseBean;

import java.util.ArrayList;

public class CarPayInfoData extends BaseBean {

    /**
     * Indexed by the loop in getAllData, so titles[i] must stay in the same order as the three
     * lists that loop reads.
     */
    private static String[] titles = {"可代缴违章  ", "不可代缴违章", "处理中违章  "};

    public static ArrayList<Pair<String, ArrayList<CarPayInfoBean>>> getAllData(CarPayInfoResponse mCarPayInfoResponse) {
        ArrayList<Pair<String, ArrayList<CarPayInfoBean>>> res = new ArrayList<>();

        // Example: two payable, none unpayable and one in progress gives two pairs, titled
        // titles[0] and titles[2]. Each pair holds the response's own list, not a copy.
        for (int index = 0; index < 3; index++) {
            if (index == 0) {
                if (mCarPayInfoResponse.getCanPayList().size() > 0) {
                    res.add(getSelection(titles[index], mCarPayInfoResponse.getCanPayList()));
                }
            } else if (index == 1) {
                if (mCarPayInfoResponse.getCanNotPayList().size() > 0) {
                    res.add(getSelection(titles[index], mCarPayInfoResponse.getCanNotPayList()));
                }
            } else if (index == 2) {
                if (mCarPayInfoResponse.getInProcessPayList().size() > 0) {
                    res.add(getSelection(titles[index], mCarPayInfoResponse.getInProcessPayList()));
                }
            }
        }


        return res;
    }

    private static Pair<String, ArrayList<CarPayInfoBean>> getSelection(String title, ArrayList<CarPayInfoBean> mCarPayInfoBean){
        return new Pair<String, ArrayList<CarPayInfoBean>>(title, mCarPayInfoBean);
    }








}
