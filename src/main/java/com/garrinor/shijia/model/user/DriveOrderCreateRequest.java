/*
 * Builds the create request for a try-drive order on trydrive/order/create, either from an order,
 * a chosen car spec and a city, or from the individual values. The first constructor unpacks its
 * objects and delegates to the second, which puts each value into the parameters.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.CarInfo;
import com.garrinor.shijia.model.DriveOrder;
import com.garrinor.shijia.model.base.RestRequest;

import java.util.Map;

public class DriveOrderCreateRequest extends RestRequest {

    /**
     * order and carSpec are dereferenced here and must be non-null; selectCity may be null.
     */
    public DriveOrderCreateRequest(DriveOrder order, CarInfo carSpec, IndexCity selectCity) {
        this(carSpec.getBrandId(), carSpec.getModelId(), carSpec.getCarPropArgs(),
                order.getManualCarOwnerIds(), order.getTryDriveDate(), order.getOrderCost(),
                order.getStartLocation(), order.getStartCoordinate(), order.getStartAddress(),
                order.getEndLocation(), order.getEndCoordinate(), order.getEndAddress(),
                order.getCid(), selectCity);

    }

    public DriveOrderCreateRequest(String brandId, String modelId, Map carProperties,
                                   String[] manualCarOwnerIds, String tryDriveDate, String tryDriveUnitPrice,
                                   String startLocation, String startCoordinate, String startAddress,
                                   String endLocation, String endCoordinate, String endAddress,
                                   String cid, IndexCity selectCity) {
        super("trydrive/order/create");
        parameters.put("brandId", brandId);
        parameters.put("modelId", modelId);
        parameters.put("carProperties", carProperties);
        // Owner ids, cid and city are added only when present, while every other field is put even
        // when null.
        if (manualCarOwnerIds != null) parameters.put("manualCarOwnerIds", manualCarOwnerIds);
        parameters.put("tryDriveDate", tryDriveDate);
        parameters.put("tryDriveUnitPrice", tryDriveUnitPrice);
        parameters.put("startLocation", startLocation);
        parameters.put("startCoordinate", startCoordinate);
        parameters.put("startAddress", startAddress);
        parameters.put("endLocation", endLocation);
        parameters.put("endCoordinate", endCoordinate);
        parameters.put("endAddress", endAddress);
        if (cid != null) parameters.put("cid", cid);
        if (selectCity!=null)   parameters.put("cityId", selectCity.getId());
    }
}
