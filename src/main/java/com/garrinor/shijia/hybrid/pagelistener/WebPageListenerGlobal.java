/*
 * Holds one process-wide WebPageListenerWrap, created when the class loads, to which any code can
 * append listeners through addListener.
 */
package com.garrinor.shijia.hybrid.pagelistener;

/**
 * Description: 全局页面监听
 */
public class WebPageListenerGlobal extends WebPageListenerWrap {

    private static WebPageListenerGlobal instance = new WebPageListenerGlobal();

    private WebPageListenerGlobal() {
    }

    public static WebPageListenerGlobal getInstance() {
        return instance;
    }

    public static void addListener(WebPageListener listener) {
        instance.add(listener);
    }
}
