/*
 * Implements every WebPageListener callback as an empty method, so a subclass overrides only the
 * events it needs, as OnlyLoadingWebPageListener does for loading and failure.
 */
package com.garrinor.shijia.hybrid.pagelistener;

import android.webkit.WebView;

import com.garrinor.shijia.hybrid.model.WebPageMenuItem;

import java.util.List;

public class SimpleWebPageListener implements WebPageListener {
    @Override
    public void showProgress(WebView view, int newProgress) {

    }

    @Override
    public void showTitle(WebView view, String title) {

    }

    /**
     * Both showFail overloads are empty here and do not forward to each other, so a subclass must
     * override the one its callers use.
     */
    @Override
    public void showFail(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void showFail(WebView view, String description) {

    }

    @Override
    public void hideFail(WebView view) {

    }

    @Override
    public void showLoading(WebView view) {

    }

    @Override
    public void hideLoading(WebView view) {

    }

    @Override
    public void showMenus(WebView view, List<WebPageMenuItem> menuItems) {

    }

    @Override
    public void hideMenus(WebView view) {

    }

    @Override
    public void onPageLoadFinish(WebView webView, String url) {

    }
}
