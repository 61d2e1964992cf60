/*
 * No-op base listener that never claims a URL and ignores resource loads, so subclasses override
 * only the callbacks they need.
 */
package com.garrinor.shijia.hybrid.urlloader;

import com.garrinor.shijia.hybrid.WebViewFragment;

public class SimpleLoadUrlListener implements LoadUrlListener {
    @Override
    public boolean shouldOverrideUrlLoading(WebViewFragment webFragment, String url) {
        return false;
    }

    @Override
    public void onLoadResource(WebViewFragment webFragment, String url) {

    }
}
