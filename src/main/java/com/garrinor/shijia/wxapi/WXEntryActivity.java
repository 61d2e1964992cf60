/*
 * Receives results from the WeChat SDK after a share. onCreate shows a loading screen under a
 * titled top bar, creates the IWXAPI and passes the launching intent to it; onNewIntent does the
 * same for intents delivered to an existing instance. The SDK calls back onResp, which logs the
 * result code and, only on success, broadcasts the share-success URI before closing the activity.
 */
package com.garrinor.shijia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.BroadcastReceiveActivity;
import com.garrinor.shijia.framework.common.utils.ShareUtils;
import com.garrinor.shijia.framework.common.utils.log.DebugLogger;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	protected IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TopBarContain contain = new TopBarContain(this)
                .setTitle("微信分享结果")
				.setLeftBack()
                .setContentViewLoading();
		setContentView(contain);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent rather than the one that
		// launched the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Every branch only logs except ERR_OK, and every path reaches finish, so the screen
		// closes whatever the result.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				DebugLogger.w(WXEntryActivity.class.getSimpleName(), "ERR_AUTH_DENIED:"+resp.errCode+", "+resp.errStr);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				DebugLogger.w(WXEntryActivity.class.getSimpleName(), "ERR_USER_CANCEL:"+resp.errCode+", "+resp.errStr);
				break;
			case BaseResp.ErrCode.ERR_OK:
				DebugLogger.w(WXEntryActivity.class.getSimpleName(), "ERR_OK:"+resp.errCode+", "+resp.errStr);
				BroadcastReceiveActivity.sendBroadcast(this, ShareUtils.shareUriSuc);
				break;
			default:
				DebugLogger.w(WXEntryActivity.class.getSimpleName(), "errcode_unknown:"+resp.errCode+", "+resp.errStr);
				break;
		}
		finish();
	}
}
