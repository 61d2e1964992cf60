package com.garrinor.shijia.hybrid.pagelistener;

import android.webkit.WebView;

import com.garrinor.shijia.hybrid.model.WebPageMenuItem;

import java.util.List;

/**
 * Description: WebView页面的监听.
 */
public interface WebPageListener {

    /**
     * 页面加载进度
     *
     * @param newProgress newProgress从0~100
     */
    public void showProgress(WebView view, int newProgress);

    /**
     * 页面标题变化
     */
    public void showTitle(WebView view, String title);

    /**
     * 页面加载错误
     */
    public void showFail(WebView view, int errorCode, String description, String failingUrl);

    /**
     * 加载失败的描述
     */
    public void showFail(WebView view, String description);

    /**
     * 隐藏加载错误
     */
    public void hideFail(WebView view);

    /**
     * 显示加载中
     */
    public void showLoading(WebView view);

    /**
     * 隐藏加载中
     */
    public void hideLoading(WebView view);

    /**
     * 显示菜单
     */
    public void showMenus(WebView view, List<WebPageMenuItem> menuItems);

    /**
     * 隐藏菜单
     */
    public void hideMenus(WebView view);

    /**
     * 页面加载完毕
     */
    public void onPageLoadFinish(WebView webView, String url);

}
