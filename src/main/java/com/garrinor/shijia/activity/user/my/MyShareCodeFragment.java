/*
 * Shows the user's share code with copy and share buttons. createInstence stores an optional
 * businessInfo in the arguments. onCreateView inflates the layout, then requests share info with
 * that value, and only on success fills in the tip, the code and the button actions. A channel
 * whose info is null has its button hidden. Each share click logs businessInfo, a channel name and
 * that channel's info through LogToService.
 */
package com.garrinor.shijia.activity.user.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppFragment;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.user.gift.ShareInfoRequest;
import com.garrinor.shijia.model.user.gift.ShareInfoResponse;
import com.garrinor.shijia.utils.MyUtil;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.utils.ShareUtils;
import com.garrinor.shijia.utils.log.LogToService;

public class MyShareCodeFragment extends AppFragment {

	private static final String Extra_BusinessInfo = "businessInfo";

	TextView codeTv;
	View weixinBtn;
	View weixinFriendsBtn;
	View weiboBtn;
	View smsBtn;

	public static MyShareCodeFragment createInstence(String businessInfo) {
		MyShareCodeFragment giftShareFragment = new MyShareCodeFragment();
		// The Intent only builds the Bundle; getExtras returns its extras as the fragment
		// arguments.
		giftShareFragment.setArguments(new Intent().putExtra(Extra_BusinessInfo, businessInfo).getExtras());
		return giftShareFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.view_my_share_code, container, false);
		codeTv = (TextView) view.findViewById(R.id.share_code_tv);
		weixinBtn = view.findViewById(R.id.share_btn_weixin);
		weixinFriendsBtn = view.findViewById(R.id.share_btn_weixin_friends);
		weiboBtn = view.findViewById(R.id.share_btn_weibo);
		smsBtn = view.findViewById(R.id.share_btn_sms);
		// Null when there are no arguments or the key is absent, which selects the general gift
		// description below.
		final String businessInfo = (getArguments() == null ? null : getArguments().getString(Extra_BusinessInfo));
		new ResponseTask<ShareInfoResponse>(context, new ShareInfoRequest(businessInfo)) {
			protected void onPostExecuteSuc(RestResponse<ShareInfoResponse> result) {
				// The copy action is attached only after a successful load, so nothing is copied
				// before the code is shown.
				view.findViewById(R.id.share_code_copy_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyUtil.copyTextToClipboard(v.getContext(), codeTv.getText().toString(), null);
					}
				});
				ShareInfoResponse response = result.getResponse();
				if (businessInfo == null) {
					((TextView) view.findViewById(R.id.share_code_tip)).setText(response.getShareGiftDescription());
				} else {
					((TextView) view.findViewById(R.id.share_code_tip)).setText(response.getShareGiftBuyCarDescription());
				}
				codeTv.setText(response.getShareCode());

				final ShareInfoResponse.ShareInfo weixinShareInfo = response.getWeixin();
				if (weixinShareInfo == null) {
					weixinBtn.setVisibility(View.GONE);
				} else {
					weixinBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ShareInfoResponse.LinkInfo linkInfo = weixinShareInfo.getLink();
							// Without link info the click does nothing and logs nothing.
							if (linkInfo == null) {
								return;
							}
							// The last argument is false here and true for the button logged as
							// wechattimeline, which is the only difference between the two WeChat
							// calls.
							ShareUtils.shareWX(v.getContext(), linkInfo.getTitle(), linkInfo.getContent(),
									linkInfo.getUrl(), linkInfo.getImage(), false);
							LogToService.logShare(businessInfo, "wechat", weixinShareInfo);
						}
					});
				}

				final ShareInfoResponse.ShareInfo weixinFriendsShareInfo = response.getWeixin_circle_friend();
				if (weixinFriendsShareInfo == null) {
					weixinFriendsBtn.setVisibility(View.GONE);
				} else {
					weixinFriendsBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ShareInfoResponse.LinkInfo linkInfo = weixinFriendsShareInfo.getLink();
							if (linkInfo == null) {
								return;
							}
							ShareUtils.shareWX(v.getContext(), linkInfo.getTitle(), linkInfo.getContent(),
									linkInfo.getUrl(), linkInfo.getImage(), true);
							LogToService.logShare(businessInfo, "wechattimeline", weixinFriendsShareInfo);
						}
					});
				}

				final ShareInfoResponse.ShareInfo weiboShareInfo = response.getWeibo();
				if (weiboShareInfo == null) {
					weiboBtn.setVisibility(View.GONE);
				} else {
					weiboBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ShareUtils.shareImageToWeiBo(getActivity(), weiboShareInfo.getContent(),
									weiboShareInfo.getImageUrl());
							LogToService.logShare(businessInfo, "weibo", weiboShareInfo);
						}
					});
				}

				final ShareInfoResponse.ShareInfo smsShareInfo = response.getWeibo();
				if (smsShareInfo == null) {
					smsBtn.setVisibility(View.GONE);
				} else {
					smsBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The smsto URI has no number, so only the message body is prefilled
							// and the user picks the recipient.
							Uri uri = Uri.parse("smsto:");
							Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
							intent.putExtra("sms_body", smsShareInfo.getContent());
							startActivity(intent);
							LogToService.logShare(businessInfo, "sms", smsShareInfo);
						}
					});
				}

			}
		}.execute();
		// The view is returned before the request finishes; its texts and listeners are filled in
		// asynchronously.
		return view;
	}
}
