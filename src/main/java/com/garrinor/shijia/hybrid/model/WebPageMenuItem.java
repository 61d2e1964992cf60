/*
 * Serializable description of one web page menu entry, holding its title, icon path, scheme and
 * badge text. Helpers resolve the icon against the current page and turn the badge text into a
 * number.
 */
package com.garrinor.shijia.hybrid.model;

import android.text.TextUtils;
import android.webkit.WebView;

import java.io.Serializable;
import java.net.URI;

public class WebPageMenuItem implements Serializable {
	String title, iconpath, scheme, badgenumber;

	public WebPageMenuItem(String title) {
		this.title = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIconpath(String iconpath) {
		this.iconpath = iconpath;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public void setBadgenumber(String badgenumber) {
		this.badgenumber = badgenumber;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Resolves the icon path against the WebView's current URL, so a page at /app/list.html with
	 * icon img/x.png gives /app/img/x.png. An empty icon, or a URL that fails to parse, returns
	 * null.
	 */
	public String getIconPath(WebView webView) {
		String iconpath = null;
		if (TextUtils.isEmpty(this.iconpath) == false) {
			try {
				URI uri = URI.create(webView.getUrl());
				iconpath = uri.resolve(this.iconpath).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iconpath;
	}

	public String getScheme() {
		return scheme;
	}

	public String getBadgeNumber() {
		return badgenumber;
	}

	/**
	 * Empty badge text gives 0, non-numeric text such as "new" gives 1, and "5" gives 5.
	 */
	public int getParsedBadgeNumber() {
		int badgenumber = 0;
		if (TextUtils.isEmpty(this.badgenumber) == false) {
			badgenumber = 1;
			try {
				badgenumber = Integer.parseInt(this.badgenumber);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return badgenumber;
	}
}
