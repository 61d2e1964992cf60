/*
 * Serializable test-drive order where any field may be null: it holds order identity, status code,
 * route, try-driver details, car owner, prices and the drive time kept as a string. The status
 * constants below feed the state predicates and the two colour lookups, which pick a colour
 * resource for the user view and the driver view. Date display methods parse tryDriveDate with the
 * shared driveDateFormat, reformat it with the display formats, and fall back to the raw string on
 * failure. The nested TryUserInfo carries the try-driver details and can cache them as JSON in the
 * default shared preferences.
 */
package com.garrinor.shijia.model.common;

import android.text.TextUtils;

import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.model.user.trydrive.WantBuyList;
import com.garrinor.shijia.utils.MyUtil;
import com.garrinor.shijia.utils.TimeUtils;
import com.garrinor.shijia.utils.gson.GsonUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 任何字段都可以为null
 */
public class DriveOrder implements Serializable {
    /**
     * Status codes are grouped by tens digit: 1x waiting for a car owner, 2x waiting for payment,
     * 3x waiting to drive or refund, 4x before or during the drive, 5x finished.
     */
    public static final int State_WaitingDriver = 11;
    public static final int State_WaitDriverTimeOut = 12;
    public static final int State_Cancel_In_Wait_Driver = 13;
    public static final int State_WaitingPay = 21;
    public static final int State_Cancel_In_Wait_Pay = 22;
    public static final int State_Cancel_By_Driver_In_Wait_Pay = 23;
    public static final int State_WaitPayTimeOut = 24;
    public static final int State_WaitingDrive = 31;
    public static final int State_Refunding = 32;
    public static final int State_Refunded = 33;
    public static final int State_Cancel_In_Wait_Drive = 34;
    public static final int State_PreDrive = 41;
    public static final int State_Driving = 42;
    public static final int State_WaitingComment = 51;
    public static final int State_Finish = 52;
    public static final int State_Finish_No_Coupon = 53;
    /**
     * Sole identity for equals and hashCode, so two orders with the same id, or both null, count
     * as equal whatever their other fields hold.
     */
    String id;
    String cid;
    boolean hasRead;
    /**
     * Starts at 0, which matches no status constant, so the predicates return false and both
     * colour lookups fall to gray_dark until a real code is set.
     */
    int statusCode = 0;
    String carOwnerStatusName;
    String userStatusName;
    String createTime;
    String updateTime;
    String carDisplayName;
    String finishTime;
    String cancelReason;
    String startTime;
    String invalidTime;
    String startDriveQrcodeContent;

    String orderNumber;
    String refundAmount;//退款金额
    String breakupFee;//违约金额
    String couponAmount;//抵用券金额
    String shareInfo;

    WantBuyList wantToBuy;//试驾意向
    Driver carOwner;//车主
    String[] manualCarOwnerIds;

    String startLocation;
    String startCoordinate;
    String startAddress;

    String endLocation;
    String endCoordinate;	//23.232432,125.5456456
    String endAddress; //"颐和园"

    String tryUserName;
    String tryUserPhone;
    int tryUserSex;
    String tryUserIdNo;
    String[] tryPaths;
    String[] paymentModes;//支付方式

    /**
     * Kept as text in driveDateFormat's pattern; setTryDriveDate(Date) writes it in that pattern
     * so the parse-based getters can read it back.
     */
    String tryDriveDate;

    float orderCost;
    float carOwnerEarning;

    /**
     * Static, so every order shares these three format instances; showDateFormat yields month,
     * day, weekday and hours:minutes, TimeFormat only hours:minutes.
     */
    private static SimpleDateFormat driveDateFormat = TimeUtils.getMinEndFormat(), showDateFormat = new SimpleDateFormat("M月d日EEEE HH:mm"), TimeFormat = new SimpleDateFormat("HH:mm");


    /**
     * Delegates with a null id, so a blank order equals any other order whose id is null.
     */
    public DriveOrder() {
        this(null);
    }

    public DriveOrder(String orderId) {
        id = orderId;
    }

    /**
     * Copies field by field from another order and ignores a null argument; wantToBuy, shareInfo
     * and carOwnerEarning are not copied and keep their current values, while arrays and carOwner
     * are assigned by reference, so both orders then point at the same objects.
     */
    public void set(DriveOrder order) {
        if (order == null) {
            return;
        }
        this.id = order.id;
        this.cid = order.cid;
        this.hasRead = order.hasRead;
        this.statusCode = order.statusCode;
        this.carOwnerStatusName = order.carOwnerStatusName;
        this.userStatusName = order.userStatusName;
        this.carDisplayName = order.carDisplayName;
        this.createTime = order.createTime;
        this.updateTime = order.updateTime;
        this.invalidTime = order.invalidTime;
        this.startTime = order.startTime;
        this.finishTime = order.finishTime;
        this.startDriveQrcodeContent = order.startDriveQrcodeContent;
        this.manualCarOwnerIds = order.manualCarOwnerIds;
        this.tryUserName = order.tryUserName;
        this.tryUserPhone = order.tryUserPhone;
        this.tryUserSex = order.tryUserSex;
        this.tryUserIdNo = order.tryUserIdNo;
        this.carOwner = order.carOwner;
        this.startLocation = order.startLocation;
        this.startCoordinate = order.startCoordinate;
        this.startAddress = order.startAddress;
        this.endLocation = order.endLocation;
        this.endCoordinate = order.endCoordinate;
        this.endAddress = order.endAddress;
        this.tryPaths = order.tryPaths;
        this.paymentModes = order.paymentModes;
        this.tryDriveDate = order.tryDriveDate;
        this.orderCost = order.orderCost;
        this.orderNumber = order.orderNumber;
        this.cancelReason = order.cancelReason;
        this.couponAmount = order.couponAmount;
        this.breakupFee = order.breakupFee;
        this.refundAmount = order.refundAmount;
    }

    public void setStartLocation(String addrStart) {
        this.startLocation = addrStart;
    }

    public void setEndCoordinate(String endCoordinate) {
        this.endCoordinate = endCoordinate;
    }

    public void setStartCoordinate(String startCoordinate) {
        this.startCoordinate = startCoordinate;
    }

    public String[] getManualCarOwnerIds() {
        // Never returns null: a missing list yields a fresh empty array, so callers can iterate
        // without a check.
        return manualCarOwnerIds == null ? new String[0] : manualCarOwnerIds;
    }

    public void setManualCarOwnerIds(String[] manualCarOwnerIds) {
        // Stores an empty array in place of null, keeping the same non-null rule as the getter.
        this.manualCarOwnerIds = manualCarOwnerIds == null ? new String[0] : manualCarOwnerIds;
    }

    public Driver getDriver() {
        return carOwner;
    }

    public String getCarOwnerName() {
        // An order without a car owner gives an empty string rather than throwing.
        return carOwner == null ? "" : carOwner.getName();
    }

    public String getCarOwnerPhone() {
        return carOwner == null ? "" : carOwner.getPhone();
    }

    public void setDriver(Driver driver) {
        carOwner = driver;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(String addrEnd) {
        this.endLocation = addrEnd;
    }

    public String getAddrEndFormat() {
        // A null or empty drop-off location shows the same-as-pickup text, meaning the drive ends
        // where it started.
        return TextUtils.isEmpty(endLocation) ? "同上车地点" : endLocation;
    }


    public String getEndCoordinate() {
        return endCoordinate;
    }


    public String getEndAddress() {
        return endAddress;
    }


    public String getStartAddress() {
        return startAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }


    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }


    public String getStartCoordinate() {
        return startCoordinate;
    }


    public void setTryDriveDate(Date tryDriveDate) {
        // The Date must not be null, because format has no null handling and nothing here catches
        // the exception.
        this.tryDriveDate = driveDateFormat.format(tryDriveDate);
    }

    public void setDriveDate(String driveDate) {
        this.tryDriveDate = driveDate;
    }


    public String getDriveDateFormat() {
        try {
            // A null or unparsable tryDriveDate throws inside the try and is answered with the raw
            // stored string, which may itself be null.
            Date date = driveDateFormat.parse(tryDriveDate);
            return "" + showDateFormat.format(date);
        } catch (Exception e) {
            return tryDriveDate;
        }
    }

    public String getDriveDateRange() {
        try {
            StringBuilder result = new StringBuilder();
            // Builds start text plus an end time one hour later; for a start at 14:00 the result
            // ends "14:00-15:00", and a start at 23:30 ends "23:30-00:30" because the end shows
            // only hours and minutes.
            result.append(showDateFormat.format(driveDateFormat.parse(tryDriveDate))).append("-");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(driveDateFormat.parse(tryDriveDate));
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            result.append(TimeFormat.format(calendar.getTime()));
            return result.toString();
        } catch (Exception e) {
            return tryDriveDate;
        }
    }

    public String getTryDriveDate() {
        return tryDriveDate;
    }

    public Date getTryDriveDateParsed() {
        try {
            // Returns null instead of throwing when the stored text is missing or does not match
            // driveDateFormat.
            return driveDateFormat.parse(tryDriveDate);
        } catch (Exception e) {
            return null;
        }
    }


    public String getTryUserName() {
        return tryUserName;
    }

    public String getTryUserPhone() {
        return tryUserPhone;
    }

    public int getTryUserSex() {
        return tryUserSex;
    }

    public String getTryUserIdNo() {
        return tryUserIdNo;
    }


    public void setTryUserIdNo(String tryUserIdNo) {
        this.tryUserIdNo = tryUserIdNo;
    }

    public void setTryUser(TryUserInfo tryUserInfo) {
        // Unpacks the holder into the four fields; a null argument throws here.
        setTryUser(tryUserInfo.name, tryUserInfo.phone, tryUserInfo.sex, tryUserInfo.personId);
    }

    public void setTryUser(String name, String phone, int sex, String idNum) {
        tryUserName = name;
        tryUserPhone = phone;
        tryUserSex = sex;
        tryUserIdNo = idNum;
    }

    @Override
    public boolean equals(Object o) {
        // Compares ids with TextUtils.equals, which treats two null ids as equal.
        return o instanceof DriveOrder && TextUtils.equals(((DriveOrder) o).id, this.id);
    }

    @Override
    public int hashCode() {
        // Matches equals: both use only id, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    public String[] getTryPaths() {
        return tryPaths;
    }

    public void setTryPaths(String... tryPaths) {
        this.tryPaths = tryPaths;
    }


    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean read) {
        hasRead = read;
    }

    public void setPrice(float price) {
        this.orderCost = price;
    }

    public String getOrderCost() {
        // The stored float is turned into text through MyUtil.getIntString before display.
        return MyUtil.getIntString(orderCost);
    }

    public String getCarOwnerEarning() {
        return MyUtil.getIntString(carOwnerEarning);
    }

    public void setCarOwnerEarning(float carOwnerEarning) {
        this.carOwnerEarning = carOwnerEarning;
    }

    public String[] getPaymentModes() {
        return paymentModes;
    }

    public String getUserStatusName() {
        return userStatusName;
    }

    public String getCarOwnerStatusName() {
        return carOwnerStatusName;
    }

    public String getStartDriveQrcodeContent() {
        return startDriveQrcodeContent;
    }

    public boolean isCancelState() {
        // Seven codes count as cancelled, including both timeouts and Refunded; Refunding (32) is
        // not among them.
        switch (statusCode) {
            case State_Cancel_In_Wait_Driver:
            case State_Cancel_By_Driver_In_Wait_Pay:
            case State_Cancel_In_Wait_Pay:
            case State_WaitPayTimeOut:
            case State_Cancel_In_Wait_Drive:
            case State_Refunded:
            case State_WaitDriverTimeOut:
                return true;
            default:
                return false;
        }
    }

    public boolean isWaitDriveState() {
        // Only waiting-to-drive and pre-drive qualify; Driving itself is excluded.
        switch (statusCode) {
            case DriveOrder.State_WaitingDrive:
            case DriveOrder.State_PreDrive:
                return true;
            default:
                return false;
        }
    }

    public int getStateRelatedColor() {
        // User-side colour: orange for pending steps including Refunding, red for cancelled,
        // timed-out or refunded, green for Driving, WaitingPay and WaitingComment, gray_dark for
        // everything else such as Finish and 0.
        switch (statusCode) {
            case DriveOrder.State_WaitingDriver:
            case DriveOrder.State_WaitingDrive:
            case DriveOrder.State_PreDrive:
            case DriveOrder.State_Refunding://等待退款
                return MyApp.getRes().getColor(R.color.orange);

            case DriveOrder.State_Cancel_In_Wait_Driver://等待车主接单,取消订单后变成此状态
            case DriveOrder.State_WaitDriverTimeOut://等待车主接单,超时 变成此状态
            case DriveOrder.State_WaitPayTimeOut://等待收款状态,未付款超时变成此状态
            case DriveOrder.State_Cancel_By_Driver_In_Wait_Pay://等待收款状态,车主取消订单后变成此状态
            case DriveOrder.State_Cancel_In_Wait_Pay://等待收款状态,取消订单后变成此状态
            case DriveOrder.State_Cancel_In_Wait_Drive://待试驾,取消订单后变成此状态
            case DriveOrder.State_Refunded://退款成功
                return MyApp.getRes().getColor(R.color.red);

            case DriveOrder.State_Driving://试驾中
            case DriveOrder.State_WaitingPay://等待收款状态
            case DriveOrder.State_WaitingComment://未评价
                return MyApp.getRes().getColor(R.color.green);

            default:
                return MyApp.getRes().getColor(R.color.gray_dark);
        }
    }

    public int getStateRelatedColorForDriver() {
        // Driver-side colour differs from the user one in two places: Refunding is red rather than
        // orange, and WaitingComment falls to gray_dark rather than green.
        switch (statusCode) {
            case DriveOrder.State_WaitingDriver:
            case DriveOrder.State_WaitingDrive:
            case DriveOrder.State_PreDrive:
                return MyApp.getRes().getColor(R.color.orange);

            case DriveOrder.State_WaitDriverTimeOut://等待车主接单,超时 变成此状态
            case DriveOrder.State_WaitPayTimeOut://等待收款状态,未付款超时变成此状态
            case DriveOrder.State_Refunding://等待退款
            case DriveOrder.State_Refunded://退款成功
            case DriveOrder.State_Cancel_In_Wait_Drive:
            case DriveOrder.State_Cancel_By_Driver_In_Wait_Pay:
            case DriveOrder.State_Cancel_In_Wait_Pay:
            case DriveOrder.State_Cancel_In_Wait_Driver:
                return MyApp.getRes().getColor(R.color.red);

            case DriveOrder.State_Driving:
            case DriveOrder.State_WaitingPay:
                return MyApp.getRes().getColor(R.color.green);

            default:
                return MyApp.getRes().getColor(R.color.gray_dark);
        }
    }

    public boolean isPayed() {
        // True only for 31, 41 and 51; Driving (42) and the Finish codes return false even though
        // they come after payment.
        switch (statusCode) {
            case DriveOrder.State_WaitingDrive:
            case DriveOrder.State_PreDrive:
            case DriveOrder.State_WaitingComment://未评价
                return true;
            default:
                return false;
        }
    }


    public String getId() {
        // The raw id is passed through MyUtil.getIntString, so the text returned can differ from
        // the stored id used by equals.
        return MyUtil.getIntString(id);
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getCarDisplayName() {
        return carDisplayName;
    }

    public String getOrderNumber() {
        return orderNumber;
    }


    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Date getInvalidTime() {
        return TimeUtils.parseTime(invalidTime);
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public String getBreakupFee() {
        return breakupFee;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public Date getStartTimeParsed() {
        return TimeUtils.parseTime(startTime);
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCid() {
        return cid;
    }

    public void setCId(String cid) {
        this.cid = cid;
    }

    public WantBuyList getWantToBuy() {
        return wantToBuy;
    }

    public TryUserInfo getTryUserInfo() {
        // Builds a fresh holder from the current fields each call, so changing it does not change
        // this order.
        return new TryUserInfo(tryUserName, tryUserPhone, tryUserSex, tryUserIdNo);
    }

    public String getShareInfo() {
        return shareInfo;
    }

    /**
     * Serializable holder for the try-driver's name, phone, sex and ID number, shared between an
     * order and the preferences cache.
     */
    public static class TryUserInfo implements Serializable {
        String name, phone, personId;
        int sex;

        public TryUserInfo() {
        }

        public TryUserInfo(String name, String phone, int sex, String idNum) {
            this.name = name;
            this.phone = phone;
            this.sex = sex;
            this.personId = idNum;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public int getSex() {
            return sex;
        }

        public String getPersonId() {
            return personId;
        }


        public boolean isInfoEmpty() {
            // Sex is not checked, so a holder with only sex set still counts as empty.
            return TextUtils.isEmpty(name) && TextUtils.isEmpty(personId) && TextUtils.isEmpty(phone);
        }

        public void cache() {
            if (!isInfoEmpty()) {
                // Writes this holder as JSON under "TryUserInfoCache" with commit, which blocks
                // until saved; an empty holder is skipped, so a previous cache stays.
                MyApp.getDefaultSP().edit().putString("TryUserInfoCache", GsonUtil.gson.toJson(this)).commit();
            }
        }

        public static TryUserInfo getCache() {
            // Never returns null: a missing key or JSON that Gson cannot read gives an empty
            // holder.
            String cacheTxt = MyApp.getDefaultSP().getString("TryUserInfoCache", null);
            if (cacheTxt != null) {
                try {
                    return GsonUtil.gson.fromJson(cacheTxt, TryUserInfo.class);
                } catch (Exception ignored) {
                }
            }
            return new TryUserInfo();
        }
    }
}
