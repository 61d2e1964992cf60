/*
 * Groups int status codes into two families in one class: activity states from WAIT_UPLOAD to
 * ACT_END (0 to 12) and order states from ORDER_WAIT_PAY to ORDER_ILLEGAL (0 to 7). The order
 * codes are the ones matched by the switches in the order list and the response classes.
 */
package com.garrinor.shijia.aftermarket.selftour.model;

public class ActStatus{
    /**
     * The families reuse numbers: WAIT_UPLOAD and ORDER_WAIT_PAY are both 0, and UPLOAD_CHECK and
     * ORDER_PAYED are both 1, so a raw status only has meaning together with its source.
     */
    public static final int WAIT_UPLOAD = 0;
	/** 待付款 */
    public static final int ORDER_WAIT_PAY = 0;
    /** 待上传申请 已付款*/
    public static final int UPLOAD_CHECK = 1;
    /** 正在报名  待签单*/
    public static final int SIGNING = 2;
    /** 报名名额已满 待提交申请*/
    public static final int SIGN_LIMIT = 3;
    /** 活动下架*/
    public static final int REMOVE_OFF = 4;
    /** 报名时间已过*/
    public static final int SIGN_DATE_LIMIT = 5;
    /** 活动参加人已申请*/
    public static final int WAIT_PAY = 6;
    /** 缴费中*/
    public static final int PAYING = 7;
    /** 待退款*/
    public static final int WAIT_REFUND = 8;
    /** 已退款*/
    public static final int REFUNDING = 9;
    /** 活动已取消*/
    public static final int ACT_CANCLE = 10;
    /** 活动尚未开始*/
    public static final int ACT_NOT_ACTIVE = 11;
    /** 活动已结束*/
    public static final int ACT_END = 12;


    /** 支付成功*/
    public static final int ORDER_PAYED = 1;
    /** 待机构审核*/
    public static final int ORDER_PAY_FOR_ORG = 2;
    /** 待退款*/
    public static final int ORDER_REQ_REFUNDING = 3;
    /** 退款中*/
    public static final int ORDER_REFUNDING = 4;
    /** 已退款*/
    public static final int ORDER_REFUNDED = 5;
    /** 已过期*/
    public static final int ORDER_OVERDUE = 6;
    /** 违规*/
    public static final int ORDER_ILLEGAL = 7;
}
