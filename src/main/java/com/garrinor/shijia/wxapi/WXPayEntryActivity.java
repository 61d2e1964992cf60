package com.garrinor.shijia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garrinor.shijia.common.pay.PayUtil;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.common.utils.log.DebugLogger;

/**
 * 微信支付结果：由微信启动，结果交给 PayUtil.paylistener
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	protected IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TopBarContain contain = new TopBarContain(this)
                .setTitle("微信支付结果")
				.setLeftBack()
                .setContentViewLoading();
		setContentView(contain);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		DebugLogger.w(WXPayEntryActivity.class.getSimpleName(), "pay resp:" + resp.errCode + ", " + resp.errStr);
		finish();
		if (PayUtil.paylistener != null) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				PayUtil.paylistener.onPaySuc();
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				PayUtil.paylistener.onPayFail("用户取消支付");
			} else {
				PayUtil.paylistener.onPayFail("微信支付失败(" + resp.errCode + ")");
			}
		}
	}
}
