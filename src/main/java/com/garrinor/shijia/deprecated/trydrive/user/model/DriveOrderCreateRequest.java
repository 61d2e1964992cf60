/*
 * Builds the trydrive/order/create request. The first constructor unpacks a DriveOrder and a
 * CarInfo into the flat second constructor. That constructor always puts the brand, model,
 * properties, date, price, and start and end points, and adds owner ids, cid and city only when
 * they are present.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import com.garrinor.shijia.common.model.CarInfo;
import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.common.model.IndexCity;

import java.util.Map;

public class DriveOrderCreateRequest  extends RestRequest {
    public DriveOrderCreateRequest(DriveOrder driveOrder, CarInfo carInfo, IndexCity city) {
        // Both driveOrder and carInfo are dereferenced here, so neither may be null; city may be
        // null.
        this(carInfo.getBrandId(), carInfo.getModelId(),
                carInfo.getCarPropArgs(), driveOrder.getManualCarOwnerIds(),
                driveOrder.getTryDriveDate(),driveOrder.getOrderCost(),
                driveOrder.getStartLocation(),driveOrder.getStartCoordinate(),
                driveOrder.getStartAddress(),driveOrder.getEndLocation(),
                driveOrder.getEndCoordinate(),driveOrder.getEndAddress(),driveOrder.getCid(),city);
    }

    public DriveOrderCreateRequest(String brandId,String modelId, Map carPropArgs,
                                   String[] manualCarOwnerIds,String tryDriveDate, String tryDriveUnitPrice,
                                   String startLocation,String startCoordinate, String startAddress,
                                   String endLocation,String endCoordinate,String endAddress,String cid,IndexCity city) {
        // Passes the command name to the RestRequest constructor instead of calling setCmd.
        super("trydrive/order/create");
        parameters.put("brandId", brandId);
        parameters.put("modelId", modelId);
        parameters.put("carProperties", carPropArgs);
        // A null array leaves the key out rather than putting null.
        if (manualCarOwnerIds!=null)
            parameters.put("manualCarOwnerIds", manualCarOwnerIds);
        parameters.put("tryDriveDate", tryDriveDate);
        // The first constructor feeds the order cost from DriveOrder into this tryDriveUnitPrice
        // key.
        parameters.put("tryDriveUnitPrice",tryDriveUnitPrice);
        parameters.put("startLocation", startLocation);
        parameters.put("startCoordinate", startCoordinate);
        parameters.put("startAddress", startAddress);
        parameters.put("endLocation", endLocation);
        parameters.put("endCoordinate", endCoordinate);
        parameters.put("endAddress", endAddress);
        if (cid!=null)
            parameters.put("cid", cid);
        // Only the city id is sent, under the cityId key.
        if (city!=null)
            parameters.put("cityId", city.getId());
    }
}
