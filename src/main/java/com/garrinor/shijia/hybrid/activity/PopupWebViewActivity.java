/*
 * Shows a web page as an inset pop-up. After WebViewActivity builds its content, that view is
 * moved into a PopContain and a close button is placed over its top-right corner. The container
 * then becomes the new content view, with equal margins on all four sides. PopContain is a
 * FitScaleContain whose fit scale is set to 0.66666667 by each of its constructors. Only the
 * URL-only start is offered here, so this launcher sets no page ids.
 */
package com.garrinor.shijia.hybrid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pridalin.utils.views.FitScaleContain;
import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.common.event.IEventData;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;

@IEventData.AnnotationPage(pageid = "popwebpage")
public class PopupWebViewActivity extends WebViewActivity{
    public static void start(Context context,String url){
        context.startActivity(new Intent(context, PopupWebViewActivity.class).putExtra(Extra_Url, url));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionTitleBar().hide();

        // A view can have only one parent, so the inherited content is detached first; adding it
        // to PopContain while still attached would throw IllegalStateException.
        View contentView = getContentView();
        if(contentView.getParent()instanceof ViewGroup){
            ViewGroup parent = (ViewGroup) contentView.getParent();
            parent.removeView(contentView);
        }

        PopContain popContain = new PopContain(this);
        popContain.addView(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);


        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.common_ic_close);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        int dp = (int) MyAppUtils.convertToDp(6);
        imageView.setPadding(dp, dp, dp, dp);
        imageView.setBackgroundResource(R.drawable.common_btn_in_black);

        // Added after the content view so it is drawn above the web page.
        popContain.addView(imageView,params);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the full-screen variant, closing records no event.
                finish();
            }
        });

        FrameLayout.LayoutParams containParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,Gravity.CENTER);
        // A margin of convertToDp(20) on each edge insets the pop-up from the window edges; the
        // chained assignment gives all four sides that same value.
        containParams.topMargin=containParams.bottomMargin=containParams.rightMargin=containParams.leftMargin=(int)MyAppUtils.convertToDp(20);
        setContentView(popContain,containParams);


    }


    /**
     * Each constructor sets the same fit scale, so the ratio is the same whether the container is
     * built in code or inflated from XML.
     */
    public static class PopContain extends FitScaleContain{

        public PopContain(Context context) {
            super(context);
            setFitScale(0.66666667f);
        }

        public PopContain(Context context, AttributeSet attrs) {
            super(context, attrs);
            setFitScale(0.66666667f);
        }

        public PopContain(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setFitScale(0.66666667f);
        }
    }
}
