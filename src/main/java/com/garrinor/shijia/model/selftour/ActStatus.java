package com.garrinor.shijia.model.selftour;

public class ActStatus {
	/**
	 * Order states. Their numbers overlap the activity states below, so compare a value only
	 * within one set.
	 */
	public static final int ORDER_PAYED = 1;//已支付
	public static final int ORDER_PAY_FOR_ORG = 2;//该费用暂由主机方管理
	public static final int ORDER_REQ_REFUNDING = 3;//退款中审核中
	public static final int ORDER_REFUNDING = 4;//退款中未打款
	public static final int ORDER_REFUNDED = 5;//已退款
	public static final int ORDER_OVERDUE = 6;//订单过期
	public static final int ORDER_ILLEGAL = 7;//订单非法
	public static final int ORDER_WAIT_PAY = 0;//待支付

	/**
	 * Activity states 0 to 12. For example, 3 is ORDER_REQ_REFUNDING as an order but SIGN_LIMIT as
	 * an activity.
	 */
	public static final int WAIT_UPLOAD = 0;//资料未上传
	public static final int UPLOAD_CHECK = 1;//资料审核中
	public static final int SIGNING = 2;//报名支付中
	public static final int SIGN_LIMIT = 3;//报名限制：人数满员等
	public static final int REMOVE_OFF = 4;//活动移除
	public static final int SIGN_DATE_LIMIT = 5;//报名已结束
	public static final int WAIT_PAY = 6;//待支付
	public static final int PAYING = 7;//支付完成
	public static final int WAIT_REFUND = 8;//待退款
	public static final int REFUNDING = 9;//退款中
	public static final int ACT_CANCLE = 10;//活动已取消
	public static final int ACT_NOT_ACTIVE = 11;//活动未发布
	public static final int ACT_END = 12;//活动已结束



}
