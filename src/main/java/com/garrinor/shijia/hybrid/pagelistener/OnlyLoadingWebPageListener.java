/*
 * Shows only loading and failure states on a single ContentLoadingView, leaving progress, title
 * and menu events to the empty methods of the base class. Failure handling matches the action bar
 * variant: a retry click reloads the WebView, and a one-shot back listener on the fragment clears
 * the failure view, with both paths removing that back listener.
 */
package com.garrinor.shijia.hybrid.pagelistener;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.garrinor.shijia.framework.base.activity.actionbar.ContentLoadingView;
import com.garrinor.shijia.hybrid.WebViewFragment;

/**
 * Description: web页面监听, 只处理加载中和加载失败的提示
 */
public class OnlyLoadingWebPageListener extends SimpleWebPageListener {

    private final ContentLoadingView contentLoadingView;
    private final WebViewFragment webViewFragment;

    public OnlyLoadingWebPageListener(ContentLoadingView contentLoadingView, WebViewFragment webViewFragment) {
        this.contentLoadingView = contentLoadingView;
        this.webViewFragment = webViewFragment;
    }

    @Override
    public void showFail(WebView view, int errorCode, String description, String failingUrl) {
        // The error code and failing URL are ignored; only the description is shown.
        showFail(view, description);
    }

    @Override
    public void showFail(final WebView webView, String description) {
        contentLoadingView.setContentViewLoadFail(description, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.clearView();
                webView.reload();
                webViewFragment.setBackListener(null);
            }
        });
        // The back listener is one-shot: it clears the view, unregisters itself and returns false,
        // so the event is not reported as consumed.
        webViewFragment.setBackListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                contentLoadingView.setContentNoView();
                webViewFragment.setBackListener(null);
                return false;
            }
        });
    }

    @Override
    public void hideFail(WebView view) {
        // Hiding failure and hiding loading both reset to no content view, so either call clears
        // whichever state is showing.
        contentLoadingView.setContentNoView();
    }

    @Override
    public void showLoading(WebView view) {
        contentLoadingView.setContentViewLoading();
    }

    @Override
    public void hideLoading(WebView view) {
        contentLoadingView.setContentNoView();
    }
}
