/*
 * Singleton listener that sends any URL starting with "xmsj" to
 * WebViewSchemeHandler.handleUriInWeb, both for navigations and for resource loads.
 */
package com.garrinor.shijia.hybrid.urlloader;

import android.net.Uri;

import com.garrinor.shijia.hybrid.WebViewFragment;
import com.garrinor.shijia.hybrid.WebViewSchemeHandler;

public class LoadXMSJSchemeListener extends SimpleLoadUrlListener {
    private static final LoadXMSJSchemeListener instance = new LoadXMSJSchemeListener();

    public static LoadXMSJSchemeListener getInstance() {
        return instance;
    }

    private LoadXMSJSchemeListener() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebViewFragment webFragment, String url) {
        // Returns true for xmsj URLs, so inside a LoadUrlListenerWrap the chain stops and later
        // listeners never see them.
        return tryHandleAppScheme(webFragment, url);
    }

    @Override
    public void onLoadResource(WebViewFragment webFragment, String url) {
        super.onLoadResource(webFragment, url);
        // The boolean result is dropped because onLoadResource has no return value.
        tryHandleAppScheme(webFragment, url);
    }

    private boolean tryHandleAppScheme(WebViewFragment webFragment, String url) {
        // A null URL returns false; the prefix test is a case-sensitive startsWith, so "XMSJ..."
        // is not matched.
        if (url != null && url.startsWith("xmsj")) {
            Uri uri = Uri.parse(url);
            WebViewSchemeHandler.handleUriInWeb(webFragment, uri);
            return true;
        }
        return false;
    }
}
