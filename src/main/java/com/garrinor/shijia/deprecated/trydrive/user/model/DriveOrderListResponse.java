/*
 * Holds one page of drive orders with the attachInfo string and the hasNextPage flag, typed to
 * DriveOrder through ListResponseBody. The list starts as an empty ArrayList, so getDatas is
 * non-null unless the field is overwritten.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

import java.util.ArrayList;

public class DriveOrderListResponse implements ListResponseBody<DriveOrder> {
    ArrayList<DriveOrder> datas;
    String attachInfo;
    boolean hasNextPage;

    public DriveOrderListResponse() {
        datas = new ArrayList<DriveOrder>();
    }

    @Override
    public ArrayList<DriveOrder> getDatas() {
        return datas;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public String getAttachInfo() {
        return attachInfo;
    }
}
