// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushClickedResult (not on Maven
// Central): what the user did with a shown notification.
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushClickedResult implements Serializable {
	/**
	 * Action type of a tap on the notification.
	 */
	public static final long NOTIFACTION_CLICKED_TYPE = 0;

	private final String title;
	private final String content;
	private final String customContent;
	private final String activityName;
	private final int notificationActionType;
	private final long actionType;

	public XGPushClickedResult(String title, String content, String customContent, String activityName,
			int notificationActionType, long actionType) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
		this.activityName = activityName;
		this.notificationActionType = notificationActionType;
		this.actionType = actionType;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCustomContent() {
		return customContent;
	}

	public String getActivityName() {
		return activityName;
	}

	public int getNotificationActionType() {
		return notificationActionType;
	}

	public long getActionType() {
		return actionType;
	}
}
