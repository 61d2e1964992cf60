/*
 * Creates HybridWebView instances and runs every registered CreateListener on each new view before
 * returning it, so other code can configure all WebViews at creation time.
 */
package com.garrinor.shijia.hybrid.webview;

import android.content.Context;
import android.webkit.WebView;

import java.util.ArrayList;

public class WebViewFactory {
    /**
     * Static and shared process-wide; a listener added later affects only WebViews created after
     * it was added.
     */
    private static ArrayList<CreateListener> createListeners = new ArrayList<>();

    public static WebView createNewWebView(Context context) {
        WebView webView = new HybridWebView(context);
        for (CreateListener listener : createListeners) {
            listener.onCreateWebView(webView);
        }
        return webView;
    }

    public static void addCreateListener(CreateListener createListener) {
        createListeners.add(createListener);
    }

    public interface CreateListener {
        void onCreateWebView(WebView webView);
    }
}
