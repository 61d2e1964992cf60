// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushShowedResult (not on Maven
// Central): a pushed notification that was shown.
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushShowedResult implements Serializable {
	private final String title;
	private final String content;
	private final String customContent;
	private final int notificationActionType;

	public XGPushShowedResult(String title, String content, String customContent, int notificationActionType) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
		this.notificationActionType = notificationActionType;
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

	public int getNotificationActionType() {
		return notificationActionType;
	}
}
