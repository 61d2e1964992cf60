package com.garrinor.shijia.framework.common.event;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.garrinor.shijia.framework.common.utils.gson.GsonUtil;

import java.util.Map;

/**
 * 代表一个规定的Event
 *
 */
@Table(name = "EventModel")
public class EventModel extends Model {

	/**
	 * 获取当前Event的eventID
	 * @return eventId
	 */
	public String getEventId(){
		return eventId;
	}

	/**
	 * 获取当前Event的eventType
	 * @return eventType
	 */
	public String getEventType(){
		return eventType;
	}

	/**
	 * 默认构造器
	 */
	public EventModel(){

	}

	/**
	 * 构造器，参数 eventId, eventType, eventStartTime, eventEndTime表示重要字段
	 *
	 * @param eventId
	 * @param eventType
	 * @param eventStartTime
	 * @param eventEndTime
	 *
	 */
	public EventModel(String eventId, String eventType, String eventStartTime,
                      String eventEndTime) {
		// All four maps are null here, so all four JSON columns are null too.
		this(eventId, eventType, eventStartTime, eventEndTime, null, null,
				null, null);
	}

	/**
	 * 构造器，参数 eventId, eventType表示重要字段
	 *
	 * 自动把当前时间设置为startTime
	 *
	 * @param eventId
	 * @param eventType
	 *
	 */
	public EventModel(String eventId, String eventType) {
		// Start time is epoch milliseconds as a decimal string, e.g. 1500000000000 becomes
		// "1500000000000". End time stays null until setEventEndTime is called.
		this(eventId, eventType, "" + System.currentTimeMillis(), null, null,
				null, null, null);
	}

	/**
	 * 构造器，设置所有字段
	 *
	 * @param eventId
	 *            表示事件的id
	 * @param eventType
	 *            表示事件的类型,可以采用EventConstant.type.page/EventConstant.type.action/EventConstant.type.app/
	 *            EventConstant.type.push/EventConstant.type.unknown表示
	 */
	public EventModel(String eventId, String eventType,
                      String eventStartTime, String eventEndTime,
                      Map<String, Object> userInfo, Map<String, Object> eventData,
                      Map<String, Object> businessData,
                      Map<String, Object> extraData) {
		// Going through the setters rather than assigning the maps keeps each JSON column in step
		// with its map from construction on.
		this.eventId = eventId;
		this.eventType = eventType;
		this.eventStartTime = eventStartTime;
		this.eventEndTime = eventEndTime;
		setUserInfo(userInfo);
		setEventData(eventData);
		setBusinessData(businessData);
		setExtraData(extraData);
	}

	/**
	 * 设置当前业务的结束时间
	 *
	 * @param eventEndTime
	 */
	public void setEventEndTime(String eventEndTime){
		this.eventEndTime = eventEndTime;
	}

	/**
	 * 设置当前的业务的用户信息
	 *
	 * @param userInfo
	 *            空的map视为未设置
	 */
	public void setUserInfo(Map<String, Object> userInfo) {
		// Empty maps become null, so a map field and its String column are either both null or
		// both set. An empty map is never stored as "{}".
		if (userInfo != null && userInfo.size() == 0) {
			userInfo = null;
		}
		this.userInfo = userInfo;
		if (userInfo == null) {
			this.userInfoString = null;
		} else {
			// The JSON is taken once, here. The map is kept by reference, so later changes to it
			// do not reach userInfoString until this setter runs again.
			this.userInfoString = GsonUtil.gson.toJson(this.userInfo);
		}
	}

	/**
	 * 获取当前业务的额外数据
	 *
	 * @return extraData
	 */
	public Map<String, Object> getExtraData() {
		// Returns the live map. Editing it leaves extraDataString unchanged. Only the String
		// columns are persisted and nothing here parses them back, so on a row loaded from the
		// database all four maps are null.
		return extraData;
	}

	/**
	 * 设置当前的业务的Event日志中,eventData对应的内容
	 *
	 * @param eventData
	 *            空的map视为未设置
	 */
	public void setEventData(Map<String, Object> eventData) {
		if (eventData != null && eventData.size() == 0) {
			eventData = null;
		}
		this.eventData = eventData;
		if (eventData == null) {
			this.eventDataString = null;
		} else {
			this.eventDataString = GsonUtil.gson.toJson(this.eventData);
		}

	}

	/**
	 * 设置当前业务的重要业务数据
	 *
	 * @param businessData
	 *            空的map视为未设置
	 */
	public void setBusinessData(Map<String, Object> businessData) {
		if (businessData != null && businessData.size() == 0) {
			businessData = null;
		}
		this.businessData = businessData;
		if (businessData == null) {
			this.businessDataString = null;
		} else {
			this.businessDataString = GsonUtil.gson.toJson(this.businessData);
		}
	}

	/**
	 * 获取当前的业务的重要业务数据
	 *
	 * @return businessData
	 */
	public Map<String, Object> getBusinessData() {
		return businessData;
	}

	/**
	 * 设置当前业务的额外数据
	 *
	 * @param extraData
	 *            空的map视为未设置
	 */
	public void setExtraData(Map<String, Object> extraData) {
		if (extraData != null && extraData.size() == 0) {
			extraData = null;
		}
		this.extraData = extraData;
		if (extraData == null) {
			this.extraDataString = null;
		} else {
			this.extraDataString = GsonUtil.gson.toJson(this.extraData);
		}
	}

	/**
	 * 设置当前Event的eventID
	 *
	 * @param eventId
	 */
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	/**
	 * 获取当前业务Event日志中,eventData对应的内容
	 *
	 * @return eventData
	 */
	public Map<String, Object> getEventData() {
		return eventData;
	}

	/**
	 * 平台
	 */
	@Column
	private String platform = "android";

	/**
	 * 重要字段：String 事件ID
	 */
	@Column
	private String eventId;

	/**
	 * 重要字段：String 事件类型 例如 ："page" 页面事件,"action" 操作事件,"app" 应用事件,"push"
	 * 推送事件,"unknown" 未知事件
	 */
	@Column
	private String eventType;

	/**
	 * 重要字段：String 事件开始时间
	 */
	@Column
	private String eventStartTime;

	/**
	 * 重要字段：String 事件结束时间
	 */
	@Column
	String eventEndTime;

	/**
	 * userInfo 的JSON形式, 存入数据库
	 */
	@Column(name = "userInfo")
	transient String userInfoString;

	/**
	 * 业务的用户信息
	 */
	Map<String, Object> userInfo;

	/**
	 * eventData 的JSON形式, 存入数据库
	 */
	@Column(name = "eventData")
	transient String eventDataString;

	/**
	 * 具体的业务数据的描述
	 */
	Map<String, Object> eventData;

	/**
	 * businessData 的JSON形式, 存入数据库
	 */
	@Column(name = "businessData")
	transient String businessDataString;

	/**
	 * 重要业务相关信息
	 */
	Map<String, Object> businessData;

	/**
	 * extraData 的JSON形式, 存入数据库
	 */
	@Column(name = "extraData")
	transient String extraDataString;

	/**
	 * 额外数据
	 */
	Map<String, Object> extraData;

}
