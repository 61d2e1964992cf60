/*
 * Callback contract a WebView page uses to reflect loading in its UI: progress, title, failure
 * state with or without error details, a loading indicator and page menu items, each call passing
 * the WebView concerned.
 */
package com.garrinor.shijia.hybrid;

import android.webkit.WebView;

import com.garrinor.shijia.hybrid.model.WebPageMenuItem;

import java.util.List;

public interface WebPageListener {
    void showProgress(WebView view, int progress);

    void showTitle(WebView view, String title);

    void showFail(WebView view, int errorCode, String description, String failingUrl);

    void showFail(WebView view, String url);

    void hideFail(WebView view);

    void showLoading(WebView view);

    void hideLoading(WebView view);

    void showMenus(WebView view, List<WebPageMenuItem> menus);

    void hideMenus(WebView view);

    /**
     * All nine methods have empty bodies, so a subclass overrides only the callbacks it needs and
     * the rest do nothing.
     */
    public static class SimpleWebPageListener implements WebPageListener {
        @Override
        public void showProgress(WebView view, int progress) {

        }

        @Override
        public void showTitle(WebView view, String title) {

        }

        @Override
        public void showFail(WebView view, int errorCode, String description, String failingUrl) {

        }

        @Override
        public void showFail(WebView view, String url) {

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
        public void showMenus(WebView view, List<WebPageMenuItem> menus) {

        }

        @Override
        public void hideMenus(WebView view) {

        }
    }
}
