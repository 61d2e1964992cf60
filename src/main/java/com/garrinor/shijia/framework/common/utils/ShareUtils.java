/*
 * Sends web links and images to WeChat and Weibo, and opens the common share screen. Each share
 * method that takes an image URL downloads the bitmap in a ResultAsyncTask with a progress dialog,
 * then calls its Bitmap overload from the task's callback. An empty URL makes it use the launcher
 * icon at once. The Bitmap overloads build the SDK request and send it. The showShareCommonView
 * overloads share one static timestamp that drops repeat calls within 500 ms. The fragment
 * overload reports the returned ShareInfo through ShareResultListener.
 */
package com.garrinor.shijia.framework.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.task.ResultAsyncTask;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garrinor.shijia.framework.R;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.activity.AppFragment;
import com.garrinor.shijia.framework.common.activity.ShareCommonActivity;
import com.garrinor.shijia.framework.common.model.ShareInfoResponse;

/**
 * 分享工具类
 */
public class ShareUtils {

    public static final String WeiBoAppKey = "YOUR_WEIBO_APP_KEY";

    public static void shareWX(final Context context,
                               final String title, final String desc, final String url,
                               String thumbImageUrl, final boolean shareToFriends) {
        if (TextUtils.isEmpty(thumbImageUrl)) {
            // With no thumbnail URL, the icon is decoded on the calling thread and the share is
            // sent immediately.
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_launcher);
            shareWX(context, title, desc, url, thumb, shareToFriends);
        } else {
            // Downloads the thumbnail in doInBackground, passes it to scaleToMiniBitmap with 100
            // by 100 when it loaded, and shares from onPostExecuteSuc.
            new ResultAsyncTask<Bitmap>(context) {
                @Override
                protected void onPostExecuteSuc(Bitmap thumb) {
                    shareWX(context, title, desc, url, thumb, shareToFriends);
                }

                @Override
                protected Bitmap doInBackground(Object... params) {
                    Bitmap thumb = BitmapManager.getBitmap(thumbImageUrl);
                    if (thumb != null) {
                        thumb = BitmapManager.scaleToMiniBitmap(thumb,
                                100, 100);
                    }
                    return thumb;
                }

            }.setToast(null, "分享图载入失败").setProgressDialog().execute();
        }
    }

    public static void shareWX(final Context context,
                               final String title, final String desc, final String url,
                               Bitmap thumb, final boolean shareToFriends) {
        PackageInfo pinfo = null;
        // Looks up the package com.tencent.mm. NameNotFoundException leaves pinfo null, which
        // shows the not-installed toast and sends nothing.
        try {
            pinfo = context.getPackageManager().getPackageInfo("com.tencent.mm",
                    0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (pinfo == null) {
            Toast.makeText(context, "没有安装微信,请先安装", Toast.LENGTH_SHORT).show();
        } else {

            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
            api.registerApp(WXConfig.getShareWXAPPID());

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = desc;
            msg.setThumbImage(thumb);
            // 构造一个请求
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds tags the request, so two shares in the same
            // millisecond get the same transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // true posts to the timeline, false to a single chat session.
            req.scene = shareToFriends ? SendMessageToWX.Req.WXSceneTimeline
                    : SendMessageToWX.Req.WXSceneSession;
            // 调用api接口发送数据到微信
            api.sendReq(req);
        }
    }

    public static final Uri shareUriSuc = Uri.parse("xmsj://nativeApp/shareWXResultOK");

    /**
     * Unlike shareWX, the downloaded thumbnail is passed on unscaled and no custom failure text is
     * set.
     */
    public static void shareLinkToWeiBo(final Activity activity, final String defaultText, final String title, final String desc, final String url, String thumbImageUrl) {
        if (TextUtils.isEmpty(thumbImageUrl)) {
            Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.ic_launcher);
            shareLinkToWeiBo(activity, defaultText, title, desc, url, thumb);
        } else {
            new ResultAsyncTask<Bitmap>(activity) {
                @Override
                protected void onPostExecuteSuc(Bitmap thumb) {
                    shareLinkToWeiBo(activity, defaultText, title, desc, url, thumb);
                }

                @Override
                protected Bitmap doInBackground(Object... params) {
                    Bitmap thumb = BitmapManager.getBitmap(thumbImageUrl);
                    return thumb;
                }

            }.setProgressDialog().execute();
        }
    }

    public static void shareLinkToWeiBo(final Activity activity, final String defaultText, final String title, final String desc, final String url, Bitmap thumb) {
        // 1. 初始化微博的分享消息
        WebpageObject mediaObject = new WebpageObject();
        // Each call makes a new GUID to identify the web page object.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = desc;

        // 设置 Bitmap 类型的图片到网页对象里
        mediaObject.setThumbImage(thumb);
        mediaObject.actionUrl = url;
        mediaObject.defaultText = defaultText;

        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = mediaObject;

        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, WeiBoAppKey);
        // registerApp is called before every send, on a new API instance each time.
        mWeiboShareAPI.registerApp();
        mWeiboShareAPI.sendRequest(request);
    }

    public static void shareImageToWeiBo(final Activity activity, final String text, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            Bitmap image = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.ic_launcher);
            shareImageToWeiBo(activity, text, image);
        } else {
            new ResultAsyncTask<Bitmap>(activity) {
                @Override
                protected void onPostExecuteSuc(Bitmap image) {
                    shareImageToWeiBo(activity, text, image);
                }

                @Override
                protected Bitmap doInBackground(Object... params) {
                    Bitmap thumb = BitmapManager.getBitmap(imageUrl);
                    return thumb;
                }

                // A failed load still shares, passing whatever bitmap the task returned, possibly
                // null, so the text goes out even when the image could not be loaded.
                @Override
                protected void onPostExecuteFail(@Nullable Bitmap result) {
                    super.onPostExecuteFail(result);
                    shareImageToWeiBo(activity, text, result);
                }
            }.setToast(false).setProgressDialog().execute();
        }
    }

    public static void shareImageToWeiBo(final Activity activity, final String text, Bitmap image) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = text;
        weiboMessage.textObject = textObject;

        ImageObject imageObject = new ImageObject();
        // A null image leaves the ImageObject empty, but it is still attached to the message.
        if (image != null) {
            imageObject.setImageObject(image);
        }
        weiboMessage.imageObject = imageObject;


        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, WeiBoAppKey);
        mWeiboShareAPI.registerApp();
        mWeiboShareAPI.sendRequest(request);
    }

    /**
     * Shared by all showShareCommonView overloads; it holds the time of the last call that was let
     * through.
     */
    private static long lastShowShareTime;

    public static void showShareCommonView(final Context context, String businessInfo) {
        showShareCommonView(context, businessInfo, null);
    }

    public static void showShareCommonView(final Context context, String businessInfo, String title) {
        // With calls at 0, 300 and 600 ms, the 300 ms call returns early without updating the
        // timestamp, so the 600 ms call still opens the screen.
        if (System.currentTimeMillis() - lastShowShareTime < 500) return;
        lastShowShareTime = System.currentTimeMillis();
        // This overload starts the screen without waiting for a result.
        context.startActivity(ShareCommonActivity.createIntent(context, businessInfo, title));
    }

    public static void showShareCommonView(final AppFragment fragment, String businessInfo, String title,
                                           final ShareResultListener listener) {
        if (System.currentTimeMillis() - lastShowShareTime < 500) return;
        lastShowShareTime = System.currentTimeMillis();
        // The listener handles only an OK result. It reads the ShareInfo extra keyed by that
        // class's name and forwards it, which is null when the extra is absent.
        fragment.startActivityForResult(ShareCommonActivity.createIntent(fragment.getContext(), businessInfo, title),
                new AppActivity.SimpleActivityResultListener() {
                    @Override
                    public void onActivityResultOK(int requestCode, Intent data) {
                        ShareInfoResponse.ShareInfo shareInfo = (ShareInfoResponse.ShareInfo) data.getSerializableExtra(ShareInfoResponse.ShareInfo.class.getName());
                        if (listener != null) {
                            listener.onShareSuc(shareInfo);
                        }
                    }

                });
    }

    /**
     * Receives the ShareInfo that ShareCommonActivity returns with an OK result.
     */
    public interface ShareResultListener {
        public void onShareSuc(ShareInfoResponse.ShareInfo shareInfo);
    }

}
