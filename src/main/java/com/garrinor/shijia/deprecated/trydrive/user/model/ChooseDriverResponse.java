/*
 * Holds one page of matched drivers plus the attachInfo string and the hasNextPage flag; the list
 * starts empty, so getDatas is non-null unless the field is overwritten.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import com.garrinor.shijia.framework.base.model.ListResponseBody;
import com.garrinor.shijia.framework.common.model.Driver;

import java.util.ArrayList;
import java.util.List;

public class ChooseDriverResponse implements ListResponseBody {
    ArrayList<Driver> datas;
    String attachInfo;
    boolean hasNextPage;

    public ChooseDriverResponse() {
        datas = new ArrayList<Driver>();
    }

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
