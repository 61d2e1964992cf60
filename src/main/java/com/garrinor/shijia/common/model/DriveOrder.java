/*
 * Holds one test-drive order: ids, read flag, an integer status code, the trying user, the car
 * owner, start and end places, the drive date, amounts and cancel details. set copies another
 * order's fields into this one. The status code is classified by isCancelState, isWaitDriveState
 * and isPayed, and mapped to color resources separately for the user and the driver side. The
 * drive date is kept as a string in driveDateFormat and is parsed and reformatted for display on
 * each call. Equality and hashing go by the raw id only.
 */
package com.garrinor.shijia.common.model;

import android.text.TextUtils;

import com.garrinor.shijia.R;
import com.garrinor.shijia.deprecated.trydrive.user.model.WantBuyList;
import com.garrinor.shijia.framework.common.model.Driver;
import com.garrinor.shijia.framework.common.utils.CommonUtil;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.TimeUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DriveOrder implements Serializable {

    String id, cid;
    boolean hasRead;
    /**
     * Starts at 0, which matches none of the State_ constants, so every classifier returns false
     * and both color maps give gray_dark.
     */
    int statusCode = 0;

    /**
     * Separate status labels for the two roles; nothing here derives them from statusCode.
     */
    String carOwnerStatusName, userStatusName;

    String carDisplayName;
    String createTime;
    String updateTime;
    String invalidTime;
    /**
     * Written by setPrice and read back only through CommonUtil.getIntString in getOrderCost.
     */
    float orderCost;
    float carOwnerEarning;
    String tryUserName, tryUserPhone, tryUserIdNo;
    int tryUserSex;
    /**
     * The Driver behind getDriver, setDriver and the owner name and phone getters.
     */
    Driver carOwner;
    String orderNumber, startTime, finishTime, tryDriveDate;

    String startLocation, startAddress;
    String startCoordinate;
    String endLocation, endAddress;
    String endCoordinate;
    String[] tryPaths;

    /**
     * Storage format of tryDriveDate: setTryDriveDate writes with it and the date getters parse
     * with it, so changing it breaks strings already stored.
     */
    private static SimpleDateFormat driveDateFormat = TimeUtils.getMinEndFormat();
    /**
     * Display pattern of month, day, weekday name and 24-hour time, using the default locale.
     */
    private static SimpleDateFormat showDateFormat = new SimpleDateFormat("M月d日EEEE HH:mm");
    /**
     * Hour and minute only, used for the end of getDriveDateRange.
     */
    private static SimpleDateFormat TimeFormat = new SimpleDateFormat("HH:mm");

    String refundAmount;
    String breakupFee;
    String couponAmount;
    String cancelReason;
    String shareInfo;
    WantBuyList wantToBuy;
    String[] manualCarOwnerIds;
    String[] paymentModes;
    String startDriveQrcodeContent;

    /**
     * id may be null; equals and hashCode both key on it.
     */
    public DriveOrder(String id) {
        super();
        this.id = id;
    }

    /**
     * A null argument is ignored. References are copied, so arrays and carOwner are shared with
     * the source. carOwnerEarning, shareInfo and wantToBuy are not copied and keep their current
     * values.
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

    public DriveOrder() {
        this(null);
    }

    public void setStartLocation(String addrStart) {
        startLocation = addrStart;
    }

    public void setEndCoordinate(String endCoordinate) {
        this.endCoordinate = endCoordinate;
    }

    public void setStartCoordinate(String startCoordinate) {
        this.startCoordinate = startCoordinate;
    }

    public String[] getManualCarOwnerIds() {
        // Returns an empty array in place of null, so callers can iterate without a check.
        return manualCarOwnerIds == null ? new String[0] : manualCarOwnerIds;
    }

    public void setManualCarOwnerIds(String[] manualCarOwnerIds) {
        // A null argument is stored as an empty array, so the field and the getter agree.
        this.manualCarOwnerIds = manualCarOwnerIds == null ? new String[0] : manualCarOwnerIds;
    }

    public Driver getDriver() {
        return carOwner;
    }

    public String getCarOwnerName() {
        // Gives an empty string rather than null when there is no owner; the phone getter below
        // does the same.
        return carOwner == null ? "" : carOwner.getName();
    }

    public String getCarOwnerPhone() {
        return carOwner == null ? "" : carOwner.getPhone();
    }

    public void setDriver(Driver driver) {
        this.carOwner = driver;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public String getAddrEndFormat() {
        // When endLocation is null or empty, returns a fixed label saying the end point is the
        // same as the pickup point.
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

    public void setEndLocation(String addrEnd) {
        this.endLocation = addrEnd;
    }

    public void setTryDriveDate(Date date) {
        // Formats with driveDateFormat so the parsing getters below can read the value back.
        tryDriveDate = driveDateFormat.format(date);
    }

    public void setDriveDate(String driveDate) {
        this.tryDriveDate = driveDate;
    }

    /**
     * Parses the stored date and reformats it with showDateFormat. Any failure, including a null
     * date (parse throws), returns the raw stored string instead.
     */
    public String getDriveDateFormat() {
        try {
            StringBuilder builder = new StringBuilder();
            Date date = driveDateFormat.parse(tryDriveDate);
            builder.append(showDateFormat.format(date));
            return builder.toString();
        } catch (Exception e1) {
            return tryDriveDate;
        }
    }

    /**
     * Builds "start-end", where the end is one hour after the start and shows only hour and
     * minute. A start of 14:30 gives a string ending "14:30-15:30". On any parse failure the raw
     * string is returned.
     */
    public String getDriveDateRange() {
        try {
            StringBuilder builder = new StringBuilder();
            Date date = driveDateFormat.parse(tryDriveDate);
            builder.append(showDateFormat.format(date));
            builder.append("-");
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(date);
            // Adding to HOUR_OF_DAY rolls the date forward past midnight, but only the time is
            // printed, so a 23:30 start ends "-00:30".
            endCalendar.add(Calendar.HOUR_OF_DAY, 1);
            builder.append(TimeFormat.format(endCalendar.getTime()));
            return builder.toString();
        } catch (Exception e1) {
            return tryDriveDate;
        }
    }

    public String getTryDriveDate() {
        return tryDriveDate;
    }

    /**
     * Returns null when the date is null or does not match driveDateFormat, so callers must check.
     */
    public Date getTryDriveDateParsed() {
        try {
            return driveDateFormat.parse(tryDriveDate);
        } catch (Exception e1) {
        }
        return null;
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

    public void setTryUserIdNo(String idNo) {
        this.tryUserIdNo = idNo;
    }

    public void setTryUser(TryUserInfo tryUser) {
        // tryUser must be non-null; its personId goes into tryUserIdNo.
        setTryUser(tryUser.name, tryUser.phone, tryUser.sex, tryUser.personId);
    }

    public void setTryUser(String name, String phone, int sex, String idNo) {
        tryUserName = name;
        tryUserPhone = phone;
        tryUserSex = sex;
        tryUserIdNo = idNo;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only ids via TextUtils.equals, so two orders with null ids are equal.
        return (o instanceof DriveOrder) && TextUtils.equals(((DriveOrder) o).id, this.id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    public String[] getTryPaths() {
        return tryPaths;
    }

    /**
     * Varargs: a call with no arguments stores an empty array, not null.
     */
    public void setTryPaths(String... paths) {
        tryPaths = paths;
    }

    public void setStatusCode(int state) {
        statusCode = state;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean isRead) {
        this.hasRead = isRead;
    }

    public void setPrice(float price) {
        orderCost = price;
    }

    public String getOrderCost() {
        return CommonUtil.getIntString(orderCost);
    }

    public String getCarOwnerEarning() {
        return CommonUtil.getIntString(carOwnerEarning);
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

    /**
     * True for the three cancel codes, the owner cancel, both timeouts and Refunded; Refunding
     * (32) is not included.
     */
    public boolean isCancelState() {
        return statusCode == State_Cancel_In_Wait_Driver
                || statusCode == State_Cancel_In_Wait_Drive
                || statusCode == State_Cancel_In_Wait_Pay
                || statusCode == State_Cancel_By_Driver_In_Wait_Pay
                || statusCode == State_WaitPayTimeOut
                || statusCode == State_WaitDriverTimeOut
                || statusCode == State_Refunded;
    }

    public boolean isWaitDriveState() {
        return statusCode == State_WaitingDrive
                || statusCode == State_PreDrive;
    }

    /**
     * True only for PreDrive, WaitingDrive and WaitingComment; Driving and the finish codes return
     * false.
     */
    public boolean isPayed() {
        return statusCode == State_PreDrive
                || statusCode == State_WaitingDrive
                || statusCode == State_WaitingComment;
    }


    /**
     * User-side colors: orange for pending stages including Refunding, green for driving, paying
     * and commenting, red for cancels, timeouts and Refunded. Anything else, including the finish
     * codes and 0, gets gray_dark. Colors are resolved through MyAppUtils.getRes() on every call.
     */
    public int getStateRelatedColor() {
        switch (statusCode) {
            case DriveOrder.State_WaitingDrive:
            case DriveOrder.State_Refunding:
            case DriveOrder.State_PreDrive:
            case DriveOrder.State_WaitingDriver:
                return MyAppUtils.getRes().getColor(R.color.orange);
            case DriveOrder.State_Driving:
            case DriveOrder.State_WaitingPay:
            case DriveOrder.State_WaitingComment:
                return MyAppUtils.getRes().getColor(R.color.green);
            case DriveOrder.State_Refunded:
            case DriveOrder.State_WaitPayTimeOut:
            case DriveOrder.State_Cancel_By_Driver_In_Wait_Pay:
            case DriveOrder.State_Cancel_In_Wait_Pay:
            case DriveOrder.State_Cancel_In_Wait_Drive:
            case DriveOrder.State_WaitDriverTimeOut:
            case DriveOrder.State_Cancel_In_Wait_Driver:
                return MyAppUtils.getRes().getColor(R.color.red);
            default:
                return MyAppUtils.getRes().getColor(R.color.gray_dark);
        }
    }

    /**
     * Differs from the user map in two ways: Refunding is red here, and WaitingComment falls
     * through to gray_dark.
     */
    public int getStateRelatedColorForDriver() {
        switch (statusCode) {
            case DriveOrder.State_WaitingDrive:
            case DriveOrder.State_PreDrive:
            case DriveOrder.State_WaitingDriver:
                return MyAppUtils.getRes().getColor(R.color.orange);
            case DriveOrder.State_Driving:
            case DriveOrder.State_WaitingPay:
                return MyAppUtils.getRes().getColor(R.color.green);
            case DriveOrder.State_Refunding:
            case DriveOrder.State_Refunded:
            case DriveOrder.State_WaitPayTimeOut:
            case DriveOrder.State_Cancel_By_Driver_In_Wait_Pay:
            case DriveOrder.State_Cancel_In_Wait_Pay:
            case DriveOrder.State_Cancel_In_Wait_Drive:
            case DriveOrder.State_WaitDriverTimeOut:
            case DriveOrder.State_Cancel_In_Wait_Driver:
                return MyAppUtils.getRes().getColor(R.color.red);
            default:
                return MyAppUtils.getRes().getColor(R.color.gray_dark);
        }
    }


    public String getId() {
        // Returns the id passed through CommonUtil.getIntString, not the raw field that equals and
        // hashCode use.
        return CommonUtil.getIntString(id);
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

    /**
     * invalidTime is kept as a string and parsed by TimeUtils.parseTime on every call.
     */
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

    public void setStartTime(String time) {
        this.startTime = time;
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
        // Builds a new snapshot on every call; changing it does not write back, so use setTryUser
        // for that.
        return new TryUserInfo(tryUserName, tryUserPhone, tryUserSex, tryUserIdNo);
    }

    public String getShareInfo() {
        return shareInfo;
    }

    /**
     * Carries the trying user's name, phone, sex and id number; personId corresponds to the
     * order's tryUserIdNo.
     */
    public static class TryUserInfo implements Serializable {
        String name, phone, personId;
        int sex;

        public TryUserInfo() {
        }

        public TryUserInfo(String name, String phone, int sex, String id) {
            this.name = name;
            this.phone = phone;
            this.sex = sex;
            this.personId = id;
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
            // True only when name, personId and phone are all null or empty; sex is not checked.
            return TextUtils.isEmpty(name) && TextUtils.isEmpty(personId) && TextUtils.isEmpty(phone);
        }

        public void cache() {
        }

        public static TryUserInfo getCache() {
            return new TryUserInfo();
        }
    }

    // 已取消;
    public static final int State_Cancel_In_Wait_Driver = 13;
    /**
     * The tens digit groups codes by stage: 1x waiting for a driver, 2x payment, 3x waiting to
     * drive and refunds, 4x driving, 5x comment and finish.
     */
    public static final int State_Cancel_In_Wait_Pay = 22;
    public static final int State_Cancel_In_Wait_Drive = 34;
    public static final int State_Cancel_By_Driver_In_Wait_Pay = 23;// 车主取消

    public static final int State_WaitPayTimeOut = 24; // 未支付超时；
    public static final int State_Refunding = 32; // 已退款申请后的状态；
    public static final int State_Refunded = 33;

    public static final int State_WaitingDriver = 11;
    public static final int State_WaitDriverTimeOut = 12;
    public static final int State_WaitingPay = 21;
    public static final int State_WaitingDrive = 31;
    public static final int State_PreDrive = 41;
    public static final int State_Driving = 42;
    public static final int State_WaitingComment = 51;
    /**
     * The finish codes fall in none of the classifiers above and get gray_dark in both color maps.
     */
    public static final int State_Finish = 52;
    public static final int State_Finish_No_Coupon = 53; // 没有抵扣券；
}
