/*
 * Response body describing one special-offer car activity and the current user's standing in it.
 * It carries car text, prices and images, the activity's place and times, the queue position and
 * the accepted payment types. The status constants name the integer states the activity and user
 * fields can take. Ids pass through MyUtil.getIntString before they are handed out, and time
 * fields are turned into Date objects or a month-day label on demand.
 */
package com.garrinor.shijia.model.user.specialcar;

import com.garrinor.shijia.model.base.ResponseBody;
import com.garrinor.shijia.utils.MyUtil;
import com.garrinor.shijia.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SpecialOfferCarOrder implements ResponseBody{
	/**
	 * One formatter instance is shared by every order object and used only by getOpenTimeFormat,
	 * with the pattern month then day, for example 03月15日.
	 */
	private static SimpleDateFormat mouthDayFormat = new SimpleDateFormat("MM月dd日");
	String id;// 数据库中的id
	String carDes;// 车辆描述 例：传祺Gs4
	String carNewPrice;// 新车售价
	String carOldPrice;// 旧车报价
	String carModelImgUrl;// 车辆小图片
	String bigImgUrl;// 车辆大图片

	String payMoney;// 需要交的款项
	String acIndex;// 活动ID号

	/**
	 * Holds an integer status code; the State_ constants below list the values 0 to 6.
	 */
	int acStatus;// 当前活动状态
	/**
	 * 当前状态:<br />
	 * 0:未下定 1:已下定 2:订单排队 <br />
	 * 3:排队结束未付款 4:排队结束未付款且超时<br />
	 * 5:取消支付 6:已支付 <br />
	 */
	public static final int State_NotOrder = 0;
	public static final int State_Ordered = 1;
	public static final int State_InQueue = 2;
	public static final int State_WaitPay = 3;
	public static final int State_WaitPayTimeOut = 4;
	public static final int State_CancelPay = 5;
	public static final int State_PaySuc = 6;

	int usrStatus;// 当前用户的状态

	String acArea;// 活动地点
	/**
	 * The three time fields are epoch milliseconds, as the getters pass them straight to new
	 * Date(long).
	 */
	long openBookTime;// 开放预约时间
	long openTime;// 开放购买时间
	long payExpirationTime;// 支付过期时间
	String queueIndex;// 预约排队顺序
	String vouchersUrl;
	boolean current;// 是否是当前活动
	String carNum;
	String[] payTypes;

	/**
	 * The raw database id is passed through MyUtil.getIntString instead of being returned as
	 * stored.
	 */
	public String getActivityId() {
		return MyUtil.getIntString(id);
	}

	public String getCarDes() {
		return carDes;
	}

	public String getCarOldPrice() {
		return carOldPrice;
	}

	public String getCarNewPrice() {
		return carNewPrice;
	}

	public String getAcIndex() {
		return acIndex;
	}

	public String getCarNum() {
		return carNum;
	}

	public long getOpenTime() {
		return openTime;
	}

	/**
	 * Builds a new Date on each call, so a field value of 0 yields the epoch instant, not null.
	 */
	public Date getOpenBookTime() {
		return new Date(openBookTime);
	}

	public Date getPayExpirationTime() {
		return new Date(payExpirationTime);
	}

	public String getBigImgUrl() {
		return bigImgUrl;
	}

	public int getAcStatus() {
		return acStatus;
	}

	public int getUsrStatus() {
		return usrStatus;
	}

	public String getAcArea() {
		return acArea;
	}

	/**
	 * Like getActivityId, the stored queue position goes through MyUtil.getIntString first.
	 */
	public String getQueueIndex() {
		return MyUtil.getIntString(queueIndex);
	}

	public String getCarModelImgUrl() {
		return carModelImgUrl;
	}

	public String[] getPayTypes() {
		return payTypes;
	}

	public String getVouchersUrl() {
		return vouchersUrl;
	}

	public boolean isCurrent() {
		return current;
	}

	public String getPayMoney() {
		return payMoney;
	}

	/**
	 * Turns the open-purchase time into a month-day label through the shared formatter; if
	 * formatting throws, it falls back to TimeUtils.getTimeFormat with style 3.
	 */
	public String getOpenTimeFormat() {
		Date date = new Date(getOpenTime());
		String format;
		try {
			format = mouthDayFormat.format(date);
		} catch (Exception e) {
			format = TimeUtils.getTimeFormat(date, 3);
		}
		return format;
	}
}
