/*
 * Builds the paged request for trydrive/order/carowner/matched from an order, optional car info, a
 * city and a sort code, and decodes replies as ChooseDriverResponse. The setters let callers
 * change the sort or pass back the attachInfo string from an earlier response.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import com.garrinor.shijia.common.model.CarInfo;
import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;
import com.garrinor.shijia.framework.common.model.IndexCity;

public class ChooseDriverRequest extends ListRequest {

    /*	sortBy	排序方式
        1登记星级
        2登记试驾年限
        3登记车龄
        */

    public static final String SortByStar = "1";
    public static final String SortByDriveYears= "2";
    public static final String SortByCarYears= "3";

    public ChooseDriverRequest (DriveOrder driveOrder,CarInfo carInfo,IndexCity city,String sortBy) {
        super("trydrive/order/carowner/matched");
        // The car fields are skipped when carInfo is null, but city and driveOrder are
        // dereferenced without checks and must be non-null.
        if (carInfo!=null)
            parameters.put("brandId", carInfo.getBrandId());
        if (carInfo!=null)
            parameters.put("carProperties", carInfo.getCarPropArgs());
        parameters.put("cityId", city.getId());
        if (carInfo!=null)
            parameters.put("modelId", carInfo.getModelId());
        parameters.put("tryDriveDate", driveOrder.getTryDriveDate());
        parameters.put("sortBy", sortBy);
    }

    /**
     * Overwrites the sortBy value set by the constructor; pass one of the SortBy constants.
     */
    public void setSortBy(String sortBy) {
        parameters.put("sortBy",sortBy);
    }

    public void setAttachInfo(String attachInfo) {
        parameters.put("attachInfo",attachInfo);
    }

    @Override
    public Class<? extends ListResponseBody> getListResponseClass() {
        return ChooseDriverResponse.class;
    }
}
