/*
 * Settings-style about screen. Two links open the car-buying procedure and the FAQ pages, taking
 * their URLs from AppConfig, in the web view. It also offers app sharing when share text is
 * configured, a cache clear behind a confirmation, and the version shown next to its label.
 * Tapping the version row starts the visible new-version check. onResume shows a new-version
 * marker.
 */
package com.garrinor.shijia.activity.user.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.actionbar.ActionBarActivity;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.utils.AppNewVersionHelper;
import com.garrinor.shijia.utils.CacheManager;
import com.garrinor.shijia.utils.RedPointHelper;
import com.garrinor.shijia.utils.ShareUtils;

public class AboutActivity extends ActionBarActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_about);
		
		findViewById(R.id.my_buy_car_procedure).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewActivity.start(v.getContext(), AppConfig.getAppConfig(v.getContext()).getUrlForCarBuyProcedure());
			}
		});
		
		findViewById(R.id.my_faq).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewActivity.start(v.getContext(), AppConfig.getAppConfig(v.getContext()).getUrlForUserQA());
			}
		});
		
		final View shareAppBtn = findViewById(R.id.my_share_app);
		final String appShareInfo = AppConfig.getAppConfig(this).getAppShareInfo();
		// With no configured share text, both the share row and its divider are hidden and no
		// click listener is attached.
		if(TextUtils.isEmpty(appShareInfo)){
			shareAppBtn.setVisibility(View.GONE);
			findViewById(R.id.my_share_app_div).setVisibility(View.GONE);
		}else{
			shareAppBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ShareUtils.showShareCommonView(AboutActivity.this,appShareInfo, "分享软件");
				}
			});
		}
		
		findViewById(R.id.my_clean_cache).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The cache is cleared only after the user confirms, and the toast is shown after
				// clearCache returns. Cancel has no listener, so it only closes the dialog.
				new AlertDialog.Builder(v.getContext())
		        .setTitle("提示")
		        .setMessage("确定清除缓存吗?")
		        .setNegativeButton(android.R.string.cancel, null)
		        .setPositiveButton(android.R.string.ok,
		                new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                		CacheManager.getCacheManager(AboutActivity.this).clearCache();
		                		Toast.makeText(AboutActivity.this, "已清除缓存", Toast.LENGTH_SHORT).show();
		                    }
		                }).show();
			}
		});
		
		TextView versionTv = (TextView)findViewById(R.id.my_version_tv);
		// Appends the version name to the label text already in the layout. For a label of
		// "Version" and version name 2.1, it shows "Version 2.1".
		versionTv.setText(versionTv.getText().toString() + " " + MyApp.getVersionName());
		
		findViewById(R.id.my_version).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNewVersionHelper.checkNewVersionObvious(AboutActivity.this);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The marker is only ever made visible in this code and is never hidden again here.
		if (RedPointHelper.isNewVersion(this)) {
			findViewById(R.id.ic_new_version).setVisibility(View.VISIBLE);
		}
	}
}
