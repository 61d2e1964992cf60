/*
 * Fans each WebPageListener callback out to a list of listeners, so several listeners act as one.
 * Every callback loops over the list in insertion order and passes its arguments through
 * unchanged, and an empty list makes every call do nothing. The list can be changed through clear,
 * add and remove between dispatches.
 */
package com.garrinor.shijia.hybrid.pagelistener;

import android.webkit.WebView;

import com.garrinor.shijia.hybrid.model.WebPageMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 封装WebPageListener
 */
public class WebPageListenerWrap implements WebPageListener {

    /**
     * This is the wrap's own copy of the listeners. Duplicates are kept, so a listener added twice
     * is called twice per event.
     */
    private final ArrayList<WebPageListener> listenerList;

    /**
     * Both constructors copy the given listeners, so later changes to the caller's array or list
     * do not affect dispatch.
     */
    public WebPageListenerWrap(WebPageListener... pageListeners) {
        listenerList = new ArrayList<WebPageListener>(Arrays.asList(pageListeners));
    }

    public WebPageListenerWrap(List<WebPageListener> listenerList) {
        this.listenerList = new ArrayList<WebPageListener>(listenerList);
    }

    public void clear() {
        listenerList.clear();
    }

    public void add(WebPageListener pageListener) {
        listenerList.add(pageListener);
    }

    public void remove(WebPageListener pageListener) {
        // Removes only the first matching entry, found by equals.
        listenerList.remove(pageListener);
    }

    @Override
    public void showProgress(WebView view, int newProgress) {
        // Listeners must not add or remove entries from within a callback, because the for-each
        // loop over the ArrayList would then throw ConcurrentModificationException.
        for (WebPageListener pageListener : listenerList) {
            pageListener.showProgress(view, newProgress);
        }
    }

    @Override
    public void showTitle(WebView view, String title) {
        for (WebPageListener pageListener : listenerList) {
            pageListener.showTitle(view, title);
        }
    }

    @Override
    public void showFail(WebView view, int errorCode, String description, String failingUrl) {
        for (WebPageListener pageListener : listenerList) {
            pageListener.showFail(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void showFail(WebView view, String description) {
        for (WebPageListener pageListener : listenerList) {
            pageListener.showFail(view, description);
        }
    }

    @Override
    public void hideFail(WebView view) {
        for (WebPageListener pageListener : listenerList) {
            pageListener.hideFail(view);
        }
    }

    @Override
    public void showLoading(WebView view) {
        for (WebPageListener pageListener : listenerList) {
            pageListener.showLoading(view);
        }
    }

    @Override
    public void hideLoading(WebView view) {
        for (WebPageListener pageListener : listenerList) {
            pageListener.hideLoading(view);
        }
    }

    @Override
    public void showMenus(WebView view, List<WebPageMenuItem> menuItems) {
        for (WebPageListener pageListener : listenerList) {
            pageListener.showMenus(view, menuItems);
        }
    }

    @Override
    public void hideMenus(WebView view) {
        for (WebPageListener pageListener : listenerList) {
            pageListener.hideMenus(view);
        }
    }

    @Override
    public void onPageLoadFinish(WebView webView, String url) {
        for (WebPageListener pageListener : listenerList) {
            pageListener.onPageLoadFinish(webView, url);
        }
    }
}
