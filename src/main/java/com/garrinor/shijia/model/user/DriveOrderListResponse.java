/*
 * Holds one page of try-drive orders with a next-page flag and an attachInfo string; unlike
 * ChooseDriverResponse it is typed to DriveOrder, and its list starts empty rather than null.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.DriveOrder;
import com.garrinor.shijia.model.base.ListRestResponse;

import java.util.ArrayList;

public class DriveOrderListResponse implements ListRestResponse<DriveOrder> {

    ArrayList<DriveOrder> datas = new ArrayList<>();
    boolean hasNextPage;
    String attachInfo;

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
