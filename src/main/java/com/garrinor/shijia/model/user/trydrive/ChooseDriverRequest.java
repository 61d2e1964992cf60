/*
 * Builds the paged request for car owners matched to a test-drive order. It takes the brand, model
 * and car properties from carInfo when one is given, plus the city, the order's test-drive date
 * and a sort key. Paging state and sort order can be updated on the same instance before it is
 * sent again, and results parse as ChooseDriverResponse.
 */
package com.garrinor.shijia.model.user.trydrive;

import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.model.base.ListResponseBody;
import com.garrinor.shijia.model.common.CarInfo;
import com.garrinor.shijia.model.common.DriveOrder;
import com.garrinor.shijia.model.user.IndexCity;

public class ChooseDriverRequest extends ListRequest {
	/**
	 * Values accepted for sortBy: star rating, years of driving, and years of car ownership.
	 */
	public static final String SortByStar = "1";
	public static final String SortByDriveYears = "2";
	public static final String SortByCarYears = "3";

	public ChooseDriverRequest(DriveOrder order, CarInfo carInfo, IndexCity city,
			String sortBy) {
		super("trydrive/order/carowner/matched");
		// The three carInfo-derived keys are each guarded separately; a null carInfo omits all
		// three.
		if (carInfo != null) {
			parameters.put("brandId", carInfo.getBrandId());
		}
		if (carInfo != null) {
			parameters.put("carProperties", carInfo.getCarPropArgs());
		}
		// city and order are dereferenced without a check, so both must be non-null.
		parameters.put("cityId", city.getId());
		if (carInfo != null) {
			parameters.put("modelId", carInfo.getModelId());
		}
		parameters.put("tryDriveDate", order.getTryDriveDate());
		parameters.put("sortBy", sortBy);
	}

	/**
	 * Overwrites the sortBy value set in the constructor.
	 */
	public void setSortBy(String sortBy) {
		parameters.put("sortBy", sortBy);
	}

	/**
	 * Sets the attachInfo parameter, the same field name ChooseDriverResponse returns alongside
	 * hasNextPage.
	 */
	public void setAttachInfo(String attachInfo) {
		parameters.put("attachInfo", attachInfo);
	}

	@Override
	public Class<? extends ListResponseBody> getListResponseClass() {
		return ChooseDriverResponse.class;
	}
}
