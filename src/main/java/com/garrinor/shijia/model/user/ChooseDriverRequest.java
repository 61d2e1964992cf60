/*
 * Builds the paged request for car owners matched to a try-drive order on
 * trydrive/order/carowner/matched, sorted by one of the three sort constants, and reads pages into
 * ChooseDriverResponse.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.CarInfo;
import com.garrinor.shijia.model.DriveOrder;
import com.garrinor.shijia.model.base.ListRestRequest;
import com.garrinor.shijia.model.base.ListRestResponse;

public class ChooseDriverRequest extends ListRestRequest {

    public static final String SortByStar = "1";

    public static final String SortByDriveYears = "2";

    public static final String SortByCarYears = "3";


    /**
     * order and selectCity are read without checks and must be non-null; carSpec may be null, in
     * which case brand, properties and model are left out.
     */
    public ChooseDriverRequest(DriveOrder order, CarInfo carSpec, IndexCity selectCity, String sortBy) {
        super("trydrive/order/carowner/matched");
        if(carSpec!=null)
            parameters.put("brandId", carSpec.getBrandId());
        if(carSpec!=null)
            parameters.put("carProperties", carSpec.getCarPropArgs());
        parameters.put("cityId", selectCity.getId());
        if(carSpec!=null)
            parameters.put("modelId", carSpec.getModelId());
        parameters.put("tryDriveDate", order.getTryDriveDate());
        parameters.put("sortBy", sortBy);
    }

    public void setSortBy(String sortBy){
        parameters.put("sortBy", sortBy);
    }

    /**
     * Matches the attachInfo field that ChooseDriverResponse returns; the value is passed through
     * unchanged.
     */
    public void setAttachInfo(String info) {
        parameters.put("attachInfo", info);
    }

    @Override
    public Class<? extends ListRestResponse> getListResponseClass() {
        return ChooseDriverResponse.class;
    }
}
