/*
 * Shows a web page full screen, with the inherited title bar hidden and a close button laid over
 * the top-right corner. The start helpers put the URL under Extra_Url and can also add
 * "activityId" and "backActivityId". WebViewActivity's onCreate loads the page, and it must run
 * first so the title bar and content exist before they are changed here.
 */
package com.garrinor.shijia.hybrid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.event.IEventData;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;

@IEventData.AnnotationPage(pageid = "fullwebpage")
public class FullScreenWebViewActivity extends WebViewActivity{
    public static void start(Context context,String url){
        context.startActivity(new Intent(context, FullScreenWebViewActivity.class).putExtra(Extra_Url, url));
    }
    /**
     * The parent passes the whole extras bundle to the web fragment, so these id keys reach the
     * fragment too.
     */
    public static void start(Context context,String url,String priPageId,String backPageId){
        context.startActivity(new Intent(context, FullScreenWebViewActivity.class)
                .putExtra(Extra_Url, url)
                .putExtra("activityId",priPageId)
                .putExtra("backActivityId",backPageId));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so the title bar and the fragment content exist before they are hidden and
        // covered.
        super.onCreate(savedInstanceState);
        getActionTitleBar().hide();

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.common_ic_close);

        // addContentView adds the button on top of the parent's content, so it stays above the web
        // page in the top-right corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        // The padding from convertToDp(6) on every side enlarges the tap area around the icon.
        int dp = (int) MyAppUtils.convertToDp(6);
        imageView.setPadding(dp, dp, dp, dp);
        imageView.setBackgroundResource(R.drawable.common_btn_in_black);

        addContentView(imageView, params);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records "webpage_close" before finishing; the pop-up variant closes without
                // recording.
                EventRecorder.onEventAction(mActivity, "webpage_close");
                finish();
            }
        });
    }
}
