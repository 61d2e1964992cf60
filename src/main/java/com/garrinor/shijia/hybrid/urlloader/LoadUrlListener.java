/*
 * Callback contract for URL navigations and resource loads in a WebViewFragment;
 * shouldOverrideUrlLoading returns true when a listener consumed the URL.
 */
package com.garrinor.shijia.hybrid.urlloader;

import com.garrinor.shijia.hybrid.WebViewFragment;

public interface LoadUrlListener {
	/**
	 * 是否重写了url连接动作,default :false
	 */
	boolean shouldOverrideUrlLoading(WebViewFragment webFragment, String url);
	/**
	 * 此函数中的链接，WebView不能在拦截本链接**
	 */
	void onLoadResource(WebViewFragment webFragment, String url);
}
