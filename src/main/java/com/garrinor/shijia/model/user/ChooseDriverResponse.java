/*
 * Holds one page of matched drivers with a next-page flag and an attachInfo string; the list
 * starts empty rather than null.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.Driver;
import com.garrinor.shijia.model.base.ListRestResponse;

import java.util.ArrayList;
import java.util.List;

public class ChooseDriverResponse implements ListRestResponse {

    ArrayList<Driver> datas = new ArrayList<>();
    boolean hasNextPage;
    String attachInfo;

    @Override
    public List<Driver> getDatas() {
        return datas;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public String getAttachInfo() {
        return attachInfo;
    }

}
