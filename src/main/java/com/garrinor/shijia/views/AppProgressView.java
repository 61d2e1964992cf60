/*
 * Progress widget that inflates the app_progress layout into itself from every constructor. It
 * keeps references to the logo image and the progress bar found in that layout.
 */
package com.garrinor.shijia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garrinor.shijia.R;

public class AppProgressView extends FrameLayout {
    /**
     * Package-visible references. No method shown here changes them after init.
     */
    ProgressBar progressBar;
    ImageView icon;


    public AppProgressView(Context context) {
        super(context);
        init();
    }

    public AppProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's views directly under this
        // FrameLayout.
        View.inflate(getContext(), R.layout.app_progress, this);
        icon = (ImageView) findViewById(R.id.app_progress_logo);
        progressBar = (ProgressBar) findViewById(R.id.app_progress_bar);
    }
}
