/*
 * Presents share channels as a sheet that slides up from the bottom over a dimmed backdrop, and
 * reports back which channel was used. The channels come from a ShareInfoRequest built from the
 * businessInfo extra. Each non-null channel in the response becomes one grid cell, with an
 * optional title header above and a cancel footer below. Tapping a cell shares through ShareUtils
 * or an SMS composer, logs the share and stores the item in clickShareInfo. A success signal from
 * the Weibo SDK, a broadcast or the SMS path then returns RESULT_OK with that item and finishes.
 * Back, a tap on the backdrop or cancel run the dismiss animation instead.
 */
package com.garrinor.shijia.activity.common;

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
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppFragment;
import com.garrinor.shijia.activity.base.BroadcastReceiveActivity;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.user.gift.ShareInfoRequest;
import com.garrinor.shijia.model.user.gift.ShareInfoResponse;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.utils.ShareUtils;
import com.garrinor.shijia.utils.ViewUtils;
import com.garrinor.shijia.utils.log.LogToService;
import com.garrinor.shijia.views.roundangle.RoundAngleButton;
import com.garrinor.shijia.views.roundangle.RoundAngleTextView;
import com.garrinor.shijia.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

public class ShareCommonActivity extends BroadcastReceiveActivity implements IWeiboHandler.Response {

    FrameLayout       layout   ;
    ObjectXListView   listView ;
    /**
     * Channel tapped last; onShareRespSuc returns it as the result and does nothing while it is
     * null.
     */
    ShareInfoResponse.ShareInfo clickShareInfo ;
    /**
     * Created only when the Weibo channel is tapped, so onNewIntent forwards intents to it only
     * after that.
     */
    IWeiboShareAPI iWeiboShareAPI;
    View bgView ;


    /**
     * onCreate reads both values back under these keys; a null or empty title leaves out the
     * header.
     */
    public static Intent createIntent(Context context,String businessInfo, String title) {
        return new Intent(context, ShareCommonActivity.class)
                .putExtra("businessInfo", businessInfo).putExtra("title", title);
    }

    /**
     * Disables the default window transition, so the only animation seen on exit is performBack's.
     */
    public void finish(){
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        performBack();
    }

    /**
     * Set once the dismiss starts, so repeated taps or back presses neither restart the animations
     * nor call finish a second time.
     */
    private boolean isBacking =false;
    public void performBack() {
        if (!isBacking) {
            isBacking = true;

            bgView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));

            // finish runs only when the slide-down ends, after the root is hidden; the backdrop
            // fade-out runs at the same time.
            Animation dismissToBottom = AnimationUtils.loadAnimation(this, R.anim.dismiss_tobottom);
            dismissToBottom.setAnimationListener(new ViewUtils.AnimEndListener(){
                @Override
                public void onAnimationEnd(Animation animation) {
                    layout.setVisibility(View.INVISIBLE);
                    finish();
                }
            });
            listView.startAnimation(dismissToBottom);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String businessInfo = getIntent().getStringExtra("businessInfo");
        String title = getIntent().getStringExtra("title");

        // Padding used for the title header and the cancel button.
        final int space6 = (int) MyApp.convertToDp(12);

        layout = new FrameLayout(this);
        setContentView(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performBack();
            }
        });

        bgView = new View(this);
        // Translucent black backdrop that fills the screen behind the list.
        bgView.setBackgroundColor(0x99000000);
        layout.addView(bgView, -1, -1);
        bgView .startAnimation(AnimationUtils.loadAnimation(this,android.R.anim.fade_in));

        listView = new ObjectXListView(this);
        listView.setBackgroundColor(Color.WHITE);
        // Bottom-anchored with its natural height, so the sheet sits at the screen's bottom edge
        // and slides up through show_totop.
        layout .addView(listView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                , FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        listView. startAnimation(AnimationUtils.loadAnimation(this, R.anim.show_totop));


        if (!TextUtils.isEmpty(title))
        {
            RoundAngleTextView titleTv = new RoundAngleTextView(this);
            titleTv.getRoundAngle().setBorderPaint(1 , getResources().getColor(R.color.gray_div));
            titleTv.setText(title);
            titleTv.setGravity(Gravity.CENTER);
            titleTv.setPadding(space6, space6, space6, space6);
            listView.addHeaderView(titleTv);
        }

        final Context activity =this;
        listView.setAdapter(new ObjectXAdapter.SingleLocalGridPageAdapter<ShareInfoResponse.ShareInfo>(4) {

            // Kept so that onItemClick can identify a tapped item by comparing references with its
            // getters.
            ShareInfoResponse shareInfoResponse;

            // Icon ids in the same order as the returned list, so bindGridView can index both by
            // position.
            ArrayList <Integer> iconResList = new ArrayList<>();
            @Override
            public List<ShareInfoResponse.ShareInfo> instanceNewList() throws Exception {
                // The error info is handed to the list's error toast. A null response, or one with
                // no channels, yields null instead of a list.
                RestResponse <ShareInfoResponse> restResponse =
                        ResponseTask.getResponse(activity, new ShareInfoRequest(businessInfo), ShareInfoResponse.class);

                shareInfoResponse =restResponse.getResponse();
                listView.setErrorToast(restResponse.getErrorInfo());

                if (shareInfoResponse == null ){
                    return null;
                }else {

                    ArrayList<ShareInfoResponse.ShareInfo> shareInfoList = new ArrayList<>();

                    // Channels are appended in a fixed order, and each adds its icon at the same
                    // index. For example, a response with only the Weibo and SMS entries gives the
                    // list [weibo, sms] and the icons [weibo icon, sms icon].
                    ShareInfoResponse.ShareInfo _shareInfo = shareInfoResponse .getWeixin();
                    if (_shareInfo !=null){
                        shareInfoList.add(_shareInfo);
                        iconResList .add(R.drawable.share_ic_weixin);
                    }
                    _shareInfo = shareInfoResponse .getWeixin_circle_friend();
                    if (_shareInfo !=null){
                        shareInfoList.add(_shareInfo);
                        iconResList .add(R.drawable.share_ic_weixin_friends);
                    }
                    _shareInfo = shareInfoResponse .getWeibo();
                    if (_shareInfo !=null){
                        shareInfoList.add(_shareInfo);
                        iconResList .add(R.drawable.share_ic_weibo);
                    }
                    _shareInfo = shareInfoResponse .getSms();
                    if (_shareInfo !=null){
                        shareInfoList.add(_shareInfo);
                        iconResList .add(R.drawable.share_ic_sms);
                    }

                    if (shareInfoList.size() == 0){
                        return null;
                    }else {
                        return shareInfoList;
                    }
                }
            }

            @Override
            protected View bindGridView(ShareInfoResponse.ShareInfo item, int position, View convertView, ViewGroup parent) {

                // A recycled cell is reused. Only a new cell gets the padding: with space =
                // convertToDp(6), that is 4×space above and below and 2×space between the icon and
                // the text.
                TextView textView = (TextView) convertView;
                if (textView == null) {
                    textView = new TextView(activity);
                    int space = (int) MyApp.convertToDp(6);
                    textView.setPadding(space, space * 4, space, space * 4);
                    textView.setCompoundDrawablePadding(space * 2);
                    textView.setGravity(Gravity.CENTER);
                }
                textView.setText(item.getChannelName());
                // The icon is drawn above the channel name.
                textView.setCompoundDrawablesWithIntrinsicBounds(0,iconResList.get(position),0,0);
                return textView;
            }

            @Override
            public boolean isDynamicHeight() {
                return true;
            }

            @Override
            public void onItemClick(ShareInfoResponse.ShareInfo item, View view, int position, long id) {
                super.onItemClick(item, view, position, id);
                // Stored before sharing because the success signals arrive later, and
                // onShareRespSuc needs the item.
                clickShareInfo = item;
                // Matching is by reference against the stored response's getters, so it relies on
                // them returning the same objects that instanceNewList added.
                if (item == shareInfoResponse .getWeixin()){
                    ShareInfoResponse.LinkInfo linkInfo = item.getLink();
                    ShareUtils.shareWX(activity, linkInfo.getTitle(), linkInfo.getContent(), linkInfo.getUrl(), linkInfo.getImage(), false);
                    LogToService.logShare(businessInfo, "wechat", item);
                }else if (item == shareInfoResponse .getWeixin_circle_friend()){
                    ShareInfoResponse.LinkInfo linkInfo = item.getLink();
                    ShareUtils.shareWX(activity, linkInfo.getTitle(), linkInfo.getContent(), linkInfo.getUrl(), linkInfo.getImage(), true);
                    LogToService.logShare(businessInfo, "wechattimeline", item);
                }else if (item == shareInfoResponse .getWeibo()){
                    // The API handle is kept so that the Weibo reply, delivered through
                    // onNewIntent, can be handled.
                    iWeiboShareAPI = WeiboShareSDK.createWeiboAPI(ShareCommonActivity.this, "YOUR_WEIBO_APP_KEY");
                    ShareUtils.shareImageToWeiBo(ShareCommonActivity.this,item.getContent(),item.getImageUrl());
                    LogToService.logShare(businessInfo, "weibo", item);
                }else if (item == shareInfoResponse .getSms()){
                        // The composer returns no result, so success is reported right after it
                        // opens.
                        Uri smsToUri = Uri.parse("smsto:");
                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        sendIntent.putExtra("sms_body", item.getContent());    //内容
                        startActivity(sendIntent);
                    LogToService.logShare(businessInfo, "sms", item);
                    onShareRespSuc();
                }
            }
        });

        // Footer button with the same border as the title; it dismisses the sheet the same way
        // back does.
        RoundAngleButton btnCancel = new RoundAngleButton(this);
        btnCancel.setPadding(space6, space6, space6, space6);
        btnCancel. getRoundAngle().setBorderPaint(1, getResources().getColor(R.color.gray_div));
        btnCancel.setBackgroundResource(R.drawable.common_btn_in_white);
        btnCancel.setText(android.R.string.cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performBack();
            }
        });
        listView .addFooterView(btnCancel);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a Weibo share creates iWeiboShareAPI, so other new intents are ignored here.
        if (iWeiboShareAPI!=null) {
            iWeiboShareAPI.handleWeiboResponse(intent, this);
        }
    }

    public void onResponse(BaseResponse baseResponse) {
        // Only error code 0 counts as success; any other code leaves the sheet open.
        switch (baseResponse.errCode) {
            case  0:
                onShareRespSuc();
                break;
        }

    }
    @Override
    protected void onReceiveBroadcastAction(Context context, Intent intent) {
        // A share counts as successful when the broadcast's data URI equals
        // WXEntryActivity.shareUriSuc.
        super.onReceiveBroadcastAction(context, intent);
        //微信分享回调
        if (WXEntryActivity. shareUriSuc.equals(intent.getData())){
            onShareRespSuc();
        }
    }



    /**
     * Returns the tapped channel as the RESULT_OK data through AppFragment.createIntent and
     * closes; if nothing was tapped, it does nothing.
     */
    private void onShareRespSuc(){
        if (clickShareInfo !=null){
            setResult(RESULT_OK,AppFragment.createIntent(clickShareInfo));
            finish();
        }
    }

}
