/*
 * Builds the user/gift/claim request from a gift id and an optional delivery address. Both
 * convenience constructors delegate to the (giftId, Address) one: the seven-string form wraps its
 * fields in a new Address, and the one-argument form passes null.
 */
package com.garrinor.shijia.deprecated.sharegift.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class GiftClaimRequest extends RestRequest {

    public GiftClaimRequest(String giftId, String addressDetail, String city, String province, String region, String userName, String userPhone) {
        this(giftId, new Address(addressDetail, city, province, region, userName, userPhone));
    }

    public GiftClaimRequest(String giftId) {
        this(giftId, (Address) null);
    }

    public GiftClaimRequest(String giftId, Address address) {
        super("user/gift/claim");
        parameters.put("giftId", giftId);
        // With no address, the parameters hold only giftId, so the address key is left out instead
        // of being sent as null.
        if (address != null) {
            parameters.put("address", address);
        }
    }

    /**
     * Groups the six delivery fields into one object, which is put as a single nested value under
     * the address parameter.
     */
    static class Address {
        String addressDetail;
        String city;
        String province;
        String region;
        String userName;
        String userPhone;

        Address(String addressDetail, String city, String province, String region, String userName, String userPhone) {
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
