package com.garrinor.shijia.aftermarket.carviolation.bean;

import com.garrinor.shijia.framework.base.model.ResponseBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 实时查询一辆车的违章：items 为查到的未处理新违章，查不到时服务端可只给 comments
 */
public class QueryCarViolationResponse implements ResponseBody {
    private ArrayList<CarViolationBean> items;
    private String comments;

    /**
     * May be null; the callers tell a missing list from an empty one.
     */
    public ArrayList<CarViolationBean> getItems() {
        return items;
    }

    public String getComments() {
        return comments;
    }

    public static class CarViolationBean implements Serializable {
    }
}
