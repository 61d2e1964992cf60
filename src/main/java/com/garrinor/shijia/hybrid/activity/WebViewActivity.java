/*
 * Hosts a WebViewFragment that shows the page named by the Extra_Url extra. The start overloads
 * put the URL, an optional title, the noCache and zoomAble flags, and page ids into the intent.
 * onCreate hands the whole extras bundle to the fragment as its arguments, while the activity
 * itself reads only the title and the URL. The fragment is kept in webViewFragment, which
 * getEventExtraData reads to report the URL currently loaded, falling back to the launch URL.
 */
package com.garrinor.shijia.hybrid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.base.activity.BroadcastReceiveActivity;
import com.garrinor.shijia.framework.common.event.IEventData;
import com.garrinor.shijia.framework.common.views.ContainFrameLayout;
import com.garrinor.shijia.hybrid.WebViewFragment;
import com.garrinor.shijia.hybrid.pagelistener.ActionBarWebPageListener;

import java.util.HashMap;

@IEventData.AnnotationPage(pageid = "webpage")
public class WebViewActivity extends BroadcastReceiveActivity {
    /**
     * Intent keys used by this class and by its subclasses' start helpers; the fragment receives
     * them through its arguments.
     */
    public static final String Extra_Url="url";
    public static final String Extra_NoCache="noCache";
    public static final String Extra_ZoomAble="zoomAble";



    /**
     * Assigned in onCreate and null before then, which getEventExtraData checks; subclasses can
     * reach it.
     */
    protected WebViewFragment webViewFragment;

    public static void start(Context context,String url){
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra(Extra_Url, url));
    }
    public static void start(Context context,String url,String title){
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra(Extra_Url, url).putExtra("title", title));
    }
    /**
     * The flags are only written into the intent; the activity never reads them and passes them to
     * the fragment inside the extras bundle.
     */
    public static void start(Context context,String url,String title,boolean noCache,boolean zoomAble){
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra(Extra_NoCache,noCache)
                .putExtra(Extra_ZoomAble,zoomAble)
                .putExtra(Extra_Url, url).putExtra("title", title));
    }
    public static void start(Context context,String url,String title,String priPageId,String backPageId,String backToPageId){
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra(Extra_Url, url)
                .putExtra("title", title)
                .putExtra("activityId",priPageId)
                .putExtra("backActivityId",backPageId)
                .putExtra("backToActivityId",backToPageId));
    }
    public static void start(Context context,String url,String title,boolean noCache,boolean zoomAble
            ,String priPageId,String backPageId,String backToPageId){
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra(Extra_NoCache,noCache)
                .putExtra(Extra_ZoomAble,zoomAble)
                .putExtra(Extra_Url, url)
                .putExtra("title", title)
                .putExtra("activityId",priPageId)
                .putExtra("backActivityId",backPageId)
                .putExtra("backToActivityId",backToPageId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the fragment transaction below, which replaces into R.id.contain.
        setContentView(new ContainFrameLayout(this));

        String title = getIntent().getStringExtra("title");
        // A missing or empty title leaves the activity's default title in place.
        if(!TextUtils.isEmpty(title)){
            setTitle(title);
        }

        webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(getIntent().getExtras());
        // The listener is set before the transaction is committed, so it is already there when the
        // fragment is attached.
        webViewFragment.setPageListener(new ActionBarWebPageListener(this, webViewFragment));


        // commitAllowingStateLoss does not throw if the activity state has already been saved; the
        // transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.contain,webViewFragment).commitAllowingStateLoss();


        // When no page id is set, the launch URL becomes the id; for example, start(ctx, url) with
        // no ids makes url the id.
        if(TextUtils.isEmpty(getActivityId())){
            setActivityId(getIntent().getStringExtra(Extra_Url));
        }

    }

    @NonNull
    @Override
    public HashMap<String, Object> getEventExtraData() {
        HashMap<String, Object> data = super.getEventExtraData();

        String url;
        // Before onCreate, or while the fragment has no WebView, the launch URL is reported; once
        // the WebView exists, its current URL is used, which can differ after navigation or
        // redirects.
        if (webViewFragment != null && webViewFragment.getWebView() != null) {
            url = webViewFragment.getWebView().getUrl();
        }else {
            url = getIntent().getStringExtra(Extra_Url);
        }

        // Added to the map the base class returns, replacing any "pageurl" entry already there.
        data.put("pageurl",url);

        return data;
    }
}
