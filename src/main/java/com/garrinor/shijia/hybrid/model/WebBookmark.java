/*
 * ActiveAndroid table row for a saved web bookmark, holding its URL, title, owning user and
 * creation time in epoch milliseconds.
 */
package com.garrinor.shijia.hybrid.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.garrinor.shijia.framework.common.utils.TimeUtils;

import java.util.Date;

@Table(name = "WebBookmark")
public class WebBookmark extends Model {

	@Column
	long time;
	@Column
	String url;
	@Column
	String title;
	@Column
	String user;

	/**
	 * ActiveAndroid builds loaded rows through this empty constructor.
	 */
	public WebBookmark() {

	}

	public WebBookmark(String url, String title, String user) {
		this.time = System.currentTimeMillis();
		this.url = url;
		this.title = title;
		this.user = user;
	}

	/**
	 * Formats the stored time with TimeUtils and returns it without its first five characters.
	 */
	public String getTimeFormat() {
		return TimeUtils.getTimeFormat(new Date(time), 1).substring(5);
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getUser() {
		return user;
	}
}
