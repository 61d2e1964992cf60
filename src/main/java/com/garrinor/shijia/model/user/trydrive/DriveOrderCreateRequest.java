/*
 * Builds the request that creates a test-drive order. The convenience constructor unpacks a
 * DriveOrder and a CarInfo into the full constructor. That constructor puts each value under its
 * parameter key and leaves out the optional owner ids, cid and city when they are null.
 */
package com.garrinor.shijia.model.user.trydrive;

import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.model.common.CarInfo;
import com.garrinor.shijia.model.common.DriveOrder;
import com.garrinor.shijia.model.user.IndexCity;

import java.util.Map;

public class DriveOrderCreateRequest extends RestRequest {

	public DriveOrderCreateRequest(DriveOrder o,CarInfo carInfo,IndexCity city) {
		// Both o and carInfo are dereferenced here, so neither may be null. The order's cost fills
		// the tryDriveUnitPrice slot.
		this(carInfo.getBrandId(), carInfo.getModelId(),
				carInfo.getCarPropArgs(), o.getManualCarOwnerIds(),
				o.getTryDriveDate(), o.getOrderCost(), o.getStartLocation(),
				o.getStartCoordinate(), o.getStartAddress(),
				o.getEndLocation(), o.getEndCoordinate(), o.getEndAddress(),
				o.getCid(),city);
	}

	public DriveOrderCreateRequest(String brandId, String modelId,
			Map carProperties, String[] manualCarOwnerIds, String tryDriveDate,
			String tryDriveUnitPrice, String startLocation,
			String startCoordinate, String startAddress, String endLocation,
			String endCoordinate, String endAddress, String cid,IndexCity city) {
		super("trydrive/order/create");
		// These keys are always written, even when null, since the put calls are not guarded.
		parameters.put("brandId", brandId);
		parameters.put("modelId", modelId);
		parameters.put("carProperties", carProperties);
		// When null, the manual owner id array is left out, not sent as an empty array.
		if (manualCarOwnerIds != null) {
			parameters.put("manualCarOwnerIds", manualCarOwnerIds);
		}
		parameters.put("tryDriveDate", tryDriveDate);
		parameters.put("tryDriveUnitPrice", tryDriveUnitPrice);
		parameters.put("startLocation", startLocation);
		parameters.put("startCoordinate", startCoordinate);
		parameters.put("startAddress", startAddress);
		parameters.put("endLocation", endLocation);
		parameters.put("endCoordinate", endCoordinate);
		parameters.put("endAddress", endAddress);
		if (cid != null) {
			parameters.put("cid", cid);
		}
		// Unlike ChooseDriverRequest, a null city is accepted here and simply omits cityId.
		if (city != null) {
			parameters.put("cityId", city.getId());
		}
	}

}
