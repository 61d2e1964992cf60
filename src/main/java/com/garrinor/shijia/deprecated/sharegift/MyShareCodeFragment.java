/*
 * Shows the user's share code and sets up up to four share buttons from one ShareInfoRequest, sent
 * each time the view is created. createInstence stores an optional businessInfo string in the
 * arguments. onCreateView reads it back and passes it into the request, uses whether it is null to
 * pick the tip text, and forwards it to every share log call. All listeners are attached inside
 * the request's onPostExecuteSuc callback, so until the response arrives the copy and share
 * buttons have no click handlers. A channel whose share info is missing from the response has its
 * button hidden.
 */
package com.garrinor.shijia.deprecated.sharegift;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.base.activity.AppFragment;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.model.ShareInfoRequest;
import com.garrinor.shijia.framework.common.model.ShareInfoResponse;
import com.garrinor.shijia.framework.common.utils.CommonUtil;
import com.garrinor.shijia.framework.common.utils.ShareUtils;
import com.garrinor.shijia.framework.common.utils.log.LogToService;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

public class MyShareCodeFragment extends AppFragment {
    /**
     * Argument key under which createInstence stores businessInfo and onCreateView reads it back.
     */
    private static final String Extra_BusinessInfo = "businessInfo";

    public static MyShareCodeFragment createInstence(String businessInfo) {
        MyShareCodeFragment myShareCodeFragment = new MyShareCodeFragment();
        // Builds the argument Bundle from an Intent's extras; a null businessInfo is still stored,
        // and reading it later gives null, the same as having no arguments.
        myShareCodeFragment.setArguments(new Intent().putExtra(Extra_BusinessInfo, businessInfo).getExtras());
        return myShareCodeFragment;
    }

    /**
     * Looked up in onCreateView and captured by the response listeners; once the response arrives,
     * each share button is either hidden or given a listener.
     */
    TextView codeTv;
    View weixinBtn, weixinFriendsBtn, weiboBtn, smsBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.view_my_share_code, container, false);
        codeTv = (TextView) view.findViewById(R.id.share_code_tv);
        weixinBtn = view.findViewById(R.id.share_btn_weixin);
        weixinFriendsBtn = view.findViewById(R.id.share_btn_weixin_friends);
        weiboBtn = view.findViewById(R.id.share_btn_weibo);
        smsBtn = view.findViewById(R.id.share_btn_sms);
        // Null when the fragment has no arguments or was given a null businessInfo; the value
        // picks the tip text and is passed to every LogToService.logShare call.
        final String businessInfo = getArguments() == null ? null : getArguments().getString(Extra_BusinessInfo);
        new ResponseTask<ShareInfoResponse>(context, new ShareInfoRequest(businessInfo)) {
            @Override
            protected void onPostExecuteSuc(RestResponse<ShareInfoResponse> result) {
                // The copy listener reads codeTv when clicked, so it copies the share code set
                // below, not a value captured now.
                view.findViewById(R.id.share_code_copy_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.copyTextToClipboard(v.getContext(), codeTv.getText().toString(), null);
                    }
                });
                ShareInfoResponse shareInfoResponse = result.getResponse();
                // A null businessInfo shows getShareGiftDescription; any non-null value, even an
                // empty one, shows getShareGiftBuyCarDescription.
                if (businessInfo == null)
                    ((TextView) view.findViewById(R.id.share_code_tip)).setText(shareInfoResponse.getShareGiftDescription());
                else
                    ((TextView) view.findViewById(R.id.share_code_tip)).setText(shareInfoResponse.getShareGiftBuyCarDescription());
                codeTv.setText(shareInfoResponse.getShareCode());
                final ShareInfoResponse.ShareInfo weixinShareInfo = shareInfoResponse.getWeixin();
                // Same pattern for each channel: a null ShareInfo hides the button with GONE;
                // otherwise the final local is captured by the listener.
                if (weixinShareInfo == null)
                    weixinBtn.setVisibility(View.GONE);
                else
                    weixinBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareInfoResponse.LinkInfo linkInfo = weixinShareInfo.getLink();
                            // A ShareInfo with no link makes the click do nothing, and nothing is
                            // logged.
                            if (linkInfo == null)
                                return;
                            ShareUtils.shareWX(v.getContext(), linkInfo.getTitle(), linkInfo.getContent(), linkInfo.getUrl(), linkInfo.getImage(), false);
                            LogToService.logShare(businessInfo, "wechat", weixinShareInfo);
                        }
                    });
                final ShareInfoResponse.ShareInfo weixinFriendsShareInfo = shareInfoResponse.getWeixin_circle_friend();
                if (weixinFriendsShareInfo == null)
                    weixinFriendsBtn.setVisibility(View.GONE);
                else
                    weixinFriendsBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareInfoResponse.LinkInfo linkInfo = weixinFriendsShareInfo.getLink();
                            if (linkInfo == null)
                                return;
                            // Same call as the weixin button except that the last argument is
                            // true; that flag is the only difference between the two shareWX
                            // paths.
                            ShareUtils.shareWX(v.getContext(), linkInfo.getTitle(), linkInfo.getContent(), linkInfo.getUrl(), linkInfo.getImage(), true);
                            LogToService.logShare(businessInfo, "wechattimeline", weixinFriendsShareInfo);
                        }
                    });
                final ShareInfoResponse.ShareInfo weiboShareInfo = shareInfoResponse.getWeibo();
                if (weiboShareInfo == null)
                    weiboBtn.setVisibility(View.GONE);
                else
                    weiboBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike the shareWX paths, this passes the ShareInfo's own content
                            // and image URL directly, with no link object to check.
                            ShareUtils.shareImageToWeiBo(getActivity(), weiboShareInfo.getContent(), weiboShareInfo.getImageUrl());
                            LogToService.logShare(businessInfo, "weibo", weiboShareInfo);
                        }
                    });
                final ShareInfoResponse.ShareInfo smsShareInfo = shareInfoResponse.getSms();
                if (smsShareInfo == null)
                    smsBtn.setVisibility(View.GONE);
                else
                    smsBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An smsto: URI with no number opens a message composer with no
                            // recipient, and the sms_body extra fills in the share content.
                            Uri uri = Uri.parse("smsto:");
                            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                            it.putExtra("sms_body", smsShareInfo.getContent());
                            startActivity(it);
                            // Logged after startActivity returns, so it records the launch, not
                            // whether a message was sent.
                            LogToService.logShare(businessInfo, "sms", smsShareInfo);
                        }
                    });
            }
        }.execute();
        return view;
    }
}
