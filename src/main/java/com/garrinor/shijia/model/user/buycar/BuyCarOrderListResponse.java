/*
 * List of BuyCarOrder items with an attachInfo string and a hasNextPage flag. getDatas returns the
 * stored items list itself, which starts empty rather than null.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.ListRestResponse;

import java.util.ArrayList;
import java.util.List;

public class BuyCarOrderListResponse implements ListRestResponse<BuyCarOrder> {
    ArrayList<BuyCarOrder> items = new ArrayList<BuyCarOrder>();
    String attachInfo;
    boolean hasNextPage;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public String getAttachInfo() {
        return attachInfo;
    }

    @Override
    public List<BuyCarOrder> getDatas() {
        return items;
    }

}
