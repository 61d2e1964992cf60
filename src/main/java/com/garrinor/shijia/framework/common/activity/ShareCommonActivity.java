/*
 * Shows a bottom sheet of share channels over a dimmed background, with every view built in code.
 * The share data comes from a ShareInfoResponse serialized into the intent or, when that is
 * absent, from a ShareInfoRequest built from the businessInfo extra. Each non-null channel becomes
 * one grid cell. Tapping a cell stores the item in clickShareInfo and hands off to WeChat, Weibo
 * or the SMS app. Success comes back through onResponse or onReceiveMoreAction, or right away for
 * SMS, and onShareRespSuc then returns the item as RESULT_OK. Back, taps outside the list and
 * Cancel all go through performBack.
 */
package com.garrinor.shijia.framework.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridalin.utils.list.ObjectXAdapter;
import com.pridalin.utils.list.ObjectXListView;
import com.pridalin.utils.roundangle.RoundAngleButton;
import com.pridalin.utils.roundangle.RoundAngleTextView;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.garrinor.shijia.framework.R;
import com.garrinor.shijia.framework.base.activity.AppFragment;
import com.garrinor.shijia.framework.base.activity.BroadcastReceiveActivity;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.event.IEventData;
import com.garrinor.shijia.framework.common.model.ShareInfoRequest;
import com.garrinor.shijia.framework.common.model.ShareInfoResponse;
import com.garrinor.shijia.framework.common.model.ShareInfoResponse.LinkInfo;
import com.garrinor.shijia.framework.common.model.ShareInfoResponse.ShareInfo;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.ShareUtils;
import com.garrinor.shijia.framework.common.utils.ViewUtils;
import com.garrinor.shijia.framework.common.utils.log.LogToService;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

import java.util.ArrayList;
import java.util.List;

@IEventData.AnnotationPage(pageid = "NotEventPage")
public class ShareCommonActivity extends BroadcastReceiveActivity implements
        IWeiboHandler.Response {
    /**
     * Intent extra key for the page id of the launching activity, sent as the referer with every
     * event this screen records.
     */
    public static final String Extra_RefererPageId = "RefererPageId";

    /**
     * Builds a launch intent for the network path: only businessInfo is passed, so onCreate has to
     * request the share data. The referer page id is null when the context is not an Activity.
     */
    public static Intent createIntent(Context context, String businessInfo, String title) {
        String refererPageId = context instanceof Activity ? EventRecorder
                .getPageId((Activity) context) : null;
        Intent intent = new Intent(context, ShareCommonActivity.class)
                .putExtra(Extra_RefererPageId, refererPageId)
                .putExtra("businessInfo", businessInfo)
                .putExtra("title", title);
        return intent;
    }

    /**
     * Builds a launch intent that carries the response itself, keyed by its class name, so
     * instanceNewList never sends a request.
     */
    public static Intent createIntent(Context context, ShareInfoResponse shareInfo, String title) {
        String refererPageId = context instanceof Activity ? EventRecorder
                .getPageId((Activity) context) : null;
        Intent intent = new Intent(context, ShareCommonActivity.class)
                .putExtra(Extra_RefererPageId, refererPageId)
                .putExtra(ShareInfoResponse.class.getName(), shareInfo).
                        putExtra("title", title);
        return intent;

    }
    /**
     * Read once in onCreate and passed to each EventRecorder call in this class.
     */
    String refererPageId;

    @Override
    public void onBackPressed() {
        performBack();
    }

    /**
     * Set on the first back request and never reset, because the activity finishes afterwards.
     */
    private boolean isBacking = false;

    /**
     * Fades out the background and slides the list down, and calls finish only when the list
     * animation ends so the sheet is not cut off. The isBacking guard stops repeated taps from
     * starting the animations or finish a second time.
     */
    public void performBack() {
        if (isBacking) {
            return;
        }
        isBacking = true;

        bgView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.dismiss_tobottom);
        animation.setAnimationListener(new ViewUtils.AnimEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the frame before finishing so the list does not show again at its resting
                // position once the slide-out animation ends.
                layout.setVisibility(View.INVISIBLE);
                finish();
            }
        });
        listView.startAnimation(animation);
    }
    View bgView;
    FrameLayout layout;
    ObjectXListView listView;
    /**
     * The weibo share API
     */
    IWeiboShareAPI iWeiboShareAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Activity activity = this;
        getActionTitleBar().hide();

        refererPageId = getIntent().getStringExtra(Extra_RefererPageId);
        final String businessInfo = getIntent()
                .getStringExtra("businessInfo");

        final String title = getIntent()
                .getStringExtra("title");

        // Shared padding for the title header and the Cancel button.
        final int padding = (int) MyAppUtils.convertToDp(12);

        layout = new FrameLayout(this);
        setContentView(layout);

        // The list sits on top of this frame, so only taps on the dimmed area outside the list
        // reach this listener and dismiss the sheet.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performBack();
            }
        });

        bgView = new View(this);
        // ARGB colour: black with alpha 0x99 (153 of 255), about 60% opaque.
        bgView.setBackgroundColor(0x99000000);
        layout.addView(bgView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        bgView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));

        listView = new ObjectXListView(this);
        listView.setBackgroundColor(Color.WHITE);

        // The full-width, wrap-content list is anchored to the bottom of the screen, so it looks
        // like a bottom sheet above the dim layer.
        layout.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        listView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.show_totop));

        // The header is added only for a non-empty title. A null or empty title leaves the list
        // without a header.
        if(!TextUtils.isEmpty(title)){
            RoundAngleTextView textView=new RoundAngleTextView(this);
            textView.getRoundAngle().setBorderPaint(1, getResources().getColor(R.color.gray_div));
            textView.setText(title);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, padding, padding, padding);
            listView.addHeaderView(textView);
        }

        // A grid adapter that starts with 4 columns. iconResList runs parallel to the item list:
        // index i holds the icon for item i, because both lists are appended in the same branch.
        listView.setAdapter(new ObjectXAdapter.SingleLocalGridPageAdapter<ShareInfo>(4) {
            ShareInfoResponse shareInfoResponse;
            ArrayList<Integer> iconResList = new ArrayList<>();

            @Override
            public List<ShareInfo> instanceNewList() throws Exception {
                // The response passed in the intent takes priority; the request below runs only
                // when there is none.
                shareInfoResponse = (ShareInfoResponse) getIntent()
                        .getSerializableExtra(ShareInfoResponse.class.getName());
                if (shareInfoResponse == null) {

                    RestResponse<ShareInfoResponse> resp = ResponseTask.getResponse(activity, new ShareInfoRequest
                            (businessInfo), ShareInfoResponse.class);
                    shareInfoResponse = resp.getResponse();

                    // The error info is set whether or not the request succeeded. A null response
                    // then returns null, so the list has no items.
                    listView.setErrorToast(resp.getErrorInfo());

                    if (shareInfoResponse == null) {
                        return null;
                    }

                }
                // Channels are collected in a fixed order: WeChat, WeChat moments, Weibo, SMS.
                // Missing channels are skipped, and the icons stay aligned with the items.
                ArrayList<ShareInfo> shareInfoList = new ArrayList<>();
                ShareInfo shareInfo = shareInfoResponse.getWeixin();
                if (shareInfo != null) {
                    shareInfoList.add(shareInfo);
                    iconResList.add(R.drawable.share_ic_weixin);
                }
                shareInfo = shareInfoResponse.getWeixin_circle_friend();
                if (shareInfo != null) {
                    shareInfoList.add(shareInfo);
                    iconResList.add(R.drawable.share_ic_weixin_friends);
                }
                shareInfo = shareInfoResponse.getWeibo();
                if (shareInfo != null) {
                    shareInfoList.add(shareInfo);
                    iconResList.add(R.drawable.share_ic_weibo);
                }
                shareInfo = shareInfoResponse.getSms();
                if (shareInfo != null) {
                    shareInfoList.add(shareInfo);
                    iconResList.add(R.drawable.share_ic_sms);
                }

                // No channels gives null, the same as a failed request. Fewer channels than
                // columns shrinks the grid: with only WeChat and SMS, setColumn(2) is called, so
                // the row has no empty slots.
                if (shareInfoList.size() == 0) {
                    shareInfoList = null;
                } else if (shareInfoList.size() < getColumn()) {
                    setColumn(shareInfoList.size());
                }
                return shareInfoList;
            }

            @Override
            protected View bindGridView(ShareInfo item, int position, View convertView, ViewGroup
                    parent) {
                // A recycled cell keeps its padding and gravity from first creation, so only the
                // text and the icon need to be set again.
                TextView button = (TextView) convertView;
                if (button == null) {
                    button = new TextView(activity);
                    int padding = (int) MyAppUtils.convertToDp(6);
                    button.setPadding(padding, padding * 4, padding, padding * 4);
                    button.setCompoundDrawablePadding(padding * 2);
                    button.setGravity(Gravity.CENTER);
                }
                button.setText(item.getChannelName());
                // The icon is looked up by position in iconResList and drawn above the channel
                // name.
                button.setCompoundDrawablesWithIntrinsicBounds(0, iconResList.get(position), 0, 0);
                return button;
            }

            @Override
            public boolean isDynamicHeight() {
                return true;
            }

            @Override
            public void onItemClick(ShareInfo item, View view, int position, long id) {
                super.onItemClick(item, view, position, id);
                // Stored before the hand-off so that a later success callback knows which item to
                // return.
                clickShareInfo = item;
                // Channels are matched by reference against the same response's getters. This
                // relies on the getters returning the objects that were added to the list.
                if (item == shareInfoResponse.getWeixin()) {
                    LinkInfo linkInfo = item.getLink();
                    ShareUtils.shareWX(activity, linkInfo.getTitle(), linkInfo.getContent(), linkInfo
                            .getUrl(), linkInfo.getImage(), false);
                    LogToService.logShare(businessInfo, "wechat", item);
                    EventRecorder.onEventAction(ShareCommonActivity.this, "share_wx_friend", refererPageId, null);
                } else if (item == shareInfoResponse.getWeixin_circle_friend()) {
                    LinkInfo linkInfo = item.getLink();
                    ShareUtils.shareWX(activity, linkInfo.getTitle(), linkInfo.getContent(), linkInfo
                            .getUrl(), linkInfo.getImage(), true);
                    LogToService.logShare(businessInfo, "wechattimeline", item);
                    EventRecorder.onEventAction(ShareCommonActivity.this, "share_wx_timeline", refererPageId, null);
                } else if (item == shareInfoResponse.getWeibo()) {
                    // The API is kept in a field so that onNewIntent can pass Weibo's reply intent
                    // to it.
                    iWeiboShareAPI = WeiboShareSDK.createWeiboAPI(ShareCommonActivity.this, "YOUR_WEIBO_APP_KEY");
                    ShareUtils.shareImageToWeiBo(ShareCommonActivity.this, item.getContent(),item.getImageUrl());
                    LogToService.logShare(businessInfo, "weibo", item);
                    EventRecorder.onEventAction(ShareCommonActivity.this, "share_weibo", refererPageId, null);
                } else if (item == shareInfoResponse.getSms()) {
                    Uri smsToUri = Uri.parse("smsto:");
                    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    intent.putExtra("sms_body", item.getContent());
                    startActivity(intent);
                    LogToService.logShare(businessInfo, "sms", item);
                    EventRecorder.onEventAction(ShareCommonActivity.this, "share_sms", refererPageId, null);
                    // The SMS app gives no result back, so the share counts as successful as soon
                    // as the SMS app is opened, and the sheet closes.
                    onShareRespSuc();
                }

            }
        });

        RoundAngleButton button = new RoundAngleButton(this);
        button.setPadding(padding, padding, padding, padding);
        button.getRoundAngle().setBorderPaint(1, getResources().getColor(R.color.gray_div));
        button.setBackgroundResource(R.drawable.common_btn_in_white);
        button.setText(android.R.string.cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performBack();
            }
        });
        listView.addFooterView(button);
        EventRecorder.onEventAction(this, "openshare", refererPageId, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only Weibo replies are handled here, and only after the Weibo cell has been tapped.
        if (iWeiboShareAPI != null) {
            iWeiboShareAPI.handleWeiboResponse(intent, this);
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {

        // Error code 0 means success. Any other code is ignored, and the sheet stays open.
        switch (baseResponse.errCode) {
            case 0:
                onShareRespSuc();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onReceiveMoreAction(Context context, Intent intent) {
        super.onReceiveMoreAction(context, intent);
        // A received intent whose data equals ShareUtils.shareUriSuc marks the share as
        // successful.
        if (ShareUtils.shareUriSuc.equals(intent.getData())) {
            onShareRespSuc();
        }
    }

    ShareInfo clickShareInfo;

    /**
     * Does nothing unless a channel was tapped. Otherwise it returns the tapped item through
     * AppFragment.createIntent and finishes straight away, without the slide-out animation.
     */
    private void onShareRespSuc() {
        if (clickShareInfo != null) {
            setResult(Activity.RESULT_OK, AppFragment.createIntent(clickShareInfo));
            finish();
        }
    }

}
