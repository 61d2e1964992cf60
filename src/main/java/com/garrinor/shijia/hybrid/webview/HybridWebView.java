package com.garrinor.shijia.hybrid.webview;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The WebView every web page of the app runs in: JavaScript on, pages laid out for their own
 * viewport, cookies kept, and local hybrid package files readable.
 */
public class HybridWebView extends WebView {

    public HybridWebView(Context context) {
        super(context);
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setUseWideViewPort(true);
        // Hybrid packages are unpacked under files/hybrid and opened as file:// pages.
        s.setAllowFileAccess(true);
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
