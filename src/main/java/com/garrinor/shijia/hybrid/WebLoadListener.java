/*
 * Callback receiving the WebView and URL once a page finishes loading.
 */
package com.garrinor.shijia.hybrid;

import android.webkit.WebView;

public interface WebLoadListener {
    void onPageLoadFinish(WebView view, String url);
}
