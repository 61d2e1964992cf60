/*
 * Builds the About screen. Most rows record an event and then open a URL from AppConfig through
 * the scheme handler. One row opens a share view, and the version row runs a new-version check.
 * The share row and its divider are removed when the config gives no share text. The version label
 * gets the app version name appended, and onResume shows the new-version marker when the red-point
 * helper reports one.
 */
package com.garrinor.shijia.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.common.utils.AppNewVersionHelper;
import com.garrinor.shijia.common.utils.RedPointHelper;
import com.garrinor.shijia.framework.base.activity.actionbar.ActionBarActivity;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.event.IEventData;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.ShareUtils;
import com.garrinor.shijia.hybrid.AppSchemeHandler;

@IEventData.AnnotationPage(pageid = "gy")
public class AboutActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_about);

        // The URLs are looked up in AppConfig at click time, not at creation, so each click uses
        // the config as it is then.
        findViewById(R.id.my_buy_car_procedure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventRecorder.onEventAction(mActivity,"gy_fwlc");
                AppSchemeHandler.handleUri(v.getContext(), AppConfig.getAppConfig(v.getContext()).getUrlForCarBuyProcedure());
            }
        });
        findViewById(R.id.my_faq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventRecorder.onEventAction(mActivity,"gy_cjwtbz");
                AppSchemeHandler.handleUri(v.getContext(),AppConfig.getAppConfig(v.getContext()).getUrlForUserQA());
            }
        });
        View shareAppBtn = findViewById(R.id.my_share_app);
        // Read once at creation and captured by the listener below; a null or empty value removes
        // the share entry instead of wiring it.
        final String appShareInfo = AppConfig.getAppConfig(this).getAppShareInfo();
        if (TextUtils.isEmpty(appShareInfo)){
            shareAppBtn.setVisibility(View.GONE);
            // The divider is hidden together with the row so no separator is left standing alone.
            findViewById(R.id.my_share_app_div).setVisibility(View.GONE);
        }else {
            shareAppBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EventRecorder.onEventAction(mActivity,"gy_xhytjxmgc");

                    ShareUtils.showShareCommonView(AboutActivity.this,appShareInfo,"分享软件");

                }
            });
        }

        findViewById(R.id.my_about_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventRecorder.onEventAction(mActivity,"gy_gyxmgc");
                AppSchemeHandler.handleUri(AboutActivity.this,AppConfig.getAppConfig(AboutActivity.this).getUrlForAboutApp());
            }
        });
        TextView versionTv = (TextView) findViewById(R.id.my_version_tv);
        // Appends to the label text already in the layout, giving that text, a space, and then the
        // version name.
        versionTv.setText(versionTv.getText().toString() + " " + MyAppUtils.getVersionName());
        findViewById(R.id.my_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other rows, no event is recorded before this action.
                AppNewVersionHelper.checkNewVersionObvious(AboutActivity.this);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This only ever makes the marker visible and never hides it again, so once shown it stays
        // shown while the activity lives.
        if (RedPointHelper.isNewVersion(this)){
            findViewById(R.id.ic_new_version).setVisibility(View.VISIBLE);
        }
    }
}
