/*
 * Claims a gift through user/gift/claim, with an optional delivery address. Every constructor ends
 * in the (giftId, Address) form. The one-argument form sends no address, and the seven-argument
 * form wraps its fields in an Address, which is put into the parameters as one nested value.
 */
package com.garrinor.shijia.model.user.gift;

import com.garrinor.shijia.model.base.RestRequest;

public class GiftClaimRequest extends RestRequest{

	public GiftClaimRequest(String giftId) {
		this(giftId, null);
	}
	
	public GiftClaimRequest(String giftId, String addressDetail, String city, String province, String region, String userName, String userPhone){
		this(giftId, new Address(addressDetail, city, province, region, userName, userPhone));
	}
	
	public GiftClaimRequest(String giftId, Address address) {
		super("user/gift/claim");
		parameters.put("giftId", giftId);
		// A null address leaves the address key out entirely instead of sending an empty object.
		if (address != null)
			parameters.put("address", address);
	}
	
	/**
	 * Plain holder for six address fields. Nothing checks them, so null or empty values pass
	 * through as given.
	 */
	static class Address{
		String addressDetail, city, province, region, userName, userPhone;
		Address(String addressDetail, String city, String province, String region, String userName, String userPhone){
			this.addressDetail = addressDetail;
			this.city = city;
			this.province = province;
			this.region = region;
			this.userName = userName;
			this.userPhone = userPhone;
		}
		public void setAddressDetail(String addressDetail) {
			this.addressDetail = addressDetail;
		}
		public void setCity(String city) {
			this.city = city;
		}
		public void setProvince(String province) {
			this.province = province;
		}
		public void setRegion(String region) {
			this.region = region;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		public void setUserPhone(String userPhone) {
			this.userPhone = userPhone;
		}
	}

}
