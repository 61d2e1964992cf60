package com.garrinor.shijia.hybrid.urlloader;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.garrinor.shijia.hybrid.WebViewFragment;

/**
 * Links the WebView cannot show itself (tel:, sms:, mailto:, market: ...) are handed to the system,
 * so a page can dial, text or open another app.
 */
public class LoadSystemSchemeListener extends SimpleLoadUrlListener {
    private static final LoadSystemSchemeListener instance = new LoadSystemSchemeListener();

    public static LoadSystemSchemeListener getInstance() {
        return instance;
    }

    private LoadSystemSchemeListener() {
    }

    /**
     * Web and local pages (http, https, file, about, javascript, data) stay in the WebView, and so
     * does a URL without a scheme. Any other scheme opens through ACTION_VIEW; with no app for it,
     * the URL is still kept from the WebView, which could not load it.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebViewFragment webFragment, String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        scheme = scheme.toLowerCase();
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file") || scheme.equals("about")
                || scheme.equals("javascript") || scheme.equals("data")) {
            return false;
        }
        if (webFragment.getActivity() != null) {
            try {
                webFragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
