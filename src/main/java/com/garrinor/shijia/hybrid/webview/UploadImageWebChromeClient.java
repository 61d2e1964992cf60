package com.garrinor.shijia.hybrid.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.common.activity.ChoosePicActivity;
import com.garrinor.shijia.hybrid.WebViewFragment;

/**
 * Lets a page's file input upload a picture: the app's picture chooser (camera or gallery) opens,
 * and the chosen picture goes back to the page.
 */
public class UploadImageWebChromeClient extends WebChromeClient {
    private final WebViewFragment fragment;

    public UploadImageWebChromeClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The page is always answered, with null when the user backs out, or the WebView would not
     * open a chooser again.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (fragment.getActivity() == null) {
            return false;
        }
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ChoosePicActivity.class), new AppActivity.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
                filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            }
        });
        return true;
    }
}
