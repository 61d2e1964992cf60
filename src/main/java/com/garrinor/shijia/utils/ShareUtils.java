/*
 * Sends share requests to WeChat (web links) and Weibo (links, or text with an image), and opens
 * the common share screen. The overloads that take an image URL load the bitmap in a
 * ResultAsyncTask that shows a progress dialog, then pass the result to the matching Bitmap
 * overload. An empty URL skips loading and uses the launcher icon instead. All three
 * showShareCommonView overloads share one static timestamp, so any open within 500 ms of the last
 * accepted one is dropped.
 */
package com.garrinor.shijia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.activity.base.AppFragment;
import com.garrinor.shijia.activity.common.ShareCommonActivity;
import com.garrinor.shijia.model.user.gift.ShareInfoResponse;
import com.garrinor.shijia.wxapi.WXConfig;

public class ShareUtils {
    /**
     * Weibo app key, passed to WeiboShareSDK.createWeiboAPI by both Weibo senders.
     */
    public final static String WeiBoAppKey = "YOUR_WEIBO_APP_KEY";

    public static void shareWX(Context context, String title, String desc, final String url,
                               String thumbImageUrl, final boolean shareToFriends) {
        // A null or empty URL means no network load: the launcher icon is decoded at once and the
        // share runs on the calling thread.
        if (TextUtils.isEmpty(thumbImageUrl)) {
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            shareWX(context, title, desc, url, bmp, shareToFriends);
        } else {
            new ResultAsyncTask<Bitmap>(context) {
                @Override
                protected Bitmap doInBackground(Object... params) {
                    Bitmap bitmap = BitmapManager.getBitmap(thumbImageUrl);
                    // The loading-failure bitmap is matched by identity and turned into null, so
                    // the message goes out with no thumbnail rather than the failure image.
                    if (bitmap == BitmapManager.Default_LoadingFailBitmap) {
                        bitmap = null;
                    } else {
                        // Only successfully loaded images are scaled, with bounds of 100 by 100,
                        // before they become the WeChat thumbnail.
                        bitmap = BitmapManager.scaleToMiniBitmap(bitmap, 100, 100);
                    }
                    return bitmap;
                }

                @Override
                protected void onPostExecuteSuc(Bitmap bitmap) {
                    // Once the task reports success, the share goes through the Bitmap overload,
                    // which also does the WeChat installation check.
                    shareWX(context, title, desc, url, bitmap, shareToFriends);
                }
            }.setProgressDialog().execute();
        }
    }

    public static void shareWX(Context context, String title, String desc, final String url,
                               Bitmap thumbImage, final boolean shareToFriends) {

        PackageInfo packageInfo = null;
        try {
            // NameNotFoundException is swallowed and leaves packageInfo null, so a missing WeChat
            // app ends in the toast branch instead of a crash.
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo == null) {
            Toast.makeText(context, "没有安装微信,请先安装", Toast.LENGTH_SHORT).show();
        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
            api.registerApp(WXConfig.getShareWXAPPID());

            // 初始化一个 WXWebpageObject 对象
            WXWebpageObject webpage = new WXWebpageObject();

            webpage.webpageUrl = url;

            // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = desc;
            msg.setThumbImage(thumbImage);

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The id is the current millisecond time, so two requests built in the same
            // millisecond would carry the same id.
            req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
            req.message = msg;
            // true sends to the WeChat timeline (Moments); false sends to a chat session.
            req.scene = shareToFriends ? SendMessageToWX.Req.WXSceneTimeline
                    : SendMessageToWX.Req.WXSceneSession;
            // 调用api接口发送数据到微信
            api.sendReq(req);
        }
    }

    public static void shareLinkToWeiBo(final Activity activity, final String defaultText, final String title, final String desc,
                                        final String url, final String thumbImageUrl) {

        if (TextUtils.isEmpty(thumbImageUrl)) {
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
            shareLinkToWeiBo(activity, defaultText, title, desc, url, bmp);
        } else {
            new ResultAsyncTask<Bitmap>(activity) {
                @Override
                protected Bitmap doInBackground(Object... params) {
                    Bitmap bitmap = BitmapManager.getBitmap(thumbImageUrl);
                    // Unlike the WeChat path, a loaded image is not scaled here before it becomes
                    // the thumbnail.
                    if (bitmap == BitmapManager.Default_LoadingFailBitmap) {
                        bitmap = null;
                    }
                    return bitmap;
                }

                @Override
                protected void onPostExecuteSuc(Bitmap bitmap) {
                    shareLinkToWeiBo(activity, defaultText, title, desc, url, bitmap);
                }
            }.setProgressDialog().execute();
        }
    }

    public static void shareLinkToWeiBo(Activity activity, String defaultText, String title, String desc,
                                        String url, Bitmap thumbImage) {
        // 1. 初始化微博的分享消息
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID is generated on each call, so every shared webpage object gets its own
        // identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = desc;
        // 设置 Bitmap 类型的缩略图到网页对象里
        mediaObject.setThumbImage(thumbImage);
        mediaObject.actionUrl = url;
        mediaObject.defaultText = defaultText;

        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = mediaObject;

        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用 transaction 唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, WeiBoAppKey);
        // The API object is created and registered anew on every call, and registration comes
        // before sendRequest.
        mWeiboShareAPI.registerApp();
        mWeiboShareAPI.sendRequest(request);
    }

    public static void shareImageToWeiBo(final Activity activity, final String text, final String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
            shareImageToWeiBo(activity, text, bmp);
        } else {
            new ResultAsyncTask<Bitmap>(activity) {
                @Override
                protected Bitmap doInBackground(Object... params) {
                    Bitmap bitmap = BitmapManager.getBitmap(imageUrl);
                    if (bitmap == BitmapManager.Default_LoadingFailBitmap) {
                        bitmap = null;
                    }
                    return bitmap;
                }

                @Override
                protected void onPostExecuteFail(@Nullable Bitmap result) {
                    // On failure, the share still goes ahead with whatever result the task
                    // delivers, possibly null, so the text is posted even when the image load
                    // fails.
                    super.onPostExecuteFail(result);
                    shareImageToWeiBo(activity, text, result);
                }

                @Override
                protected void onPostExecuteSuc(Bitmap bitmap) {
                    shareImageToWeiBo(activity, text, bitmap);
                }
            }.setToast(false).setProgressDialog().execute();
        }
    }

    public static void shareImageToWeiBo(Activity activity, String text, Bitmap image) {
        // 1. 初始化微博的分享消息（文字加图片）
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
        // 用 transaction 唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, WeiBoAppKey);
        mWeiboShareAPI.registerApp();
        mWeiboShareAPI.sendRequest(request);
    }

    /**
     * Time of the last accepted share-screen open, shared by every showShareCommonView overload;
     * it starts at 0, so the first call always passes.
     */
    private static long lastShowShareTime = 0;

    public static void showShareCommonView(Context context, String businessInfo) {
        showShareCommonView(context, businessInfo, null);
    }

    public static void showShareCommonView(Context context, String businessInfo, String title) {
        // Repeated taps are dropped: if the last open was at t=1000 ms, a call at 1300 returns
        // (300 < 500), while a call at 1600 proceeds (600).
        if (System.currentTimeMillis() - lastShowShareTime < 500) {
            return;
        }
        lastShowShareTime = System.currentTimeMillis();
        context.startActivity(ShareCommonActivity.createIntent(context, businessInfo, title));
        // The no-animation transition can only be overridden on an Activity; any other Context
        // just starts the activity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(0, 0);
        }
    }

    public static void showShareCommonView(AppFragment fragment, String businessInfo, String title,
                                           final ShareResultListener listener) {
        if (System.currentTimeMillis() - lastShowShareTime < 500) {
            return;
        }
        lastShowShareTime = System.currentTimeMillis();
        fragment.startActivityForResult(ShareCommonActivity.createIntent(fragment
                        .getContext(), businessInfo, title),
                new AppActivity.SimpleActivityResultListener() {
                    @Override
                    public void onActivityResultOK(int requestCode, Intent data) {
                        // The share info comes from the result Intent, under an extra keyed by the
                        // ShareInfo class name. A null listener means the result is read and then
                        // ignored.
                        ShareInfoResponse.ShareInfo info = (ShareInfoResponse.ShareInfo) data
                                .getSerializableExtra(ShareInfoResponse.ShareInfo.class.getName());
                        if (listener != null) {
                            listener.onShareSuc(info);
                        }
                    }
                });
        // Needs the fragment to be attached, because the transition is overridden on its host
        // activity.
        fragment.getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Called only when the share activity returns RESULT_OK, with the ShareInfo it sent back.
     */
    public interface ShareResultListener {
        void onShareSuc(ShareInfoResponse.ShareInfo shareInfo);
    }
}
