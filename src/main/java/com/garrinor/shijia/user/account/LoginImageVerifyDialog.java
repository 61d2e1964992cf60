/*
 * Shows a dialog that asks for a picture captcha before a verification SMS is sent. The captcha
 * image is loaded in the background, and tapping the image reloads it from the same URL.
 * Confirming resends RegisterSimpleRequest with the phone, captcha timestamp and entered code. The
 * dialog stays open until a response no longer asks for a captcha, then it is dismissed and the
 * callback gets that response.
 */
package com.garrinor.shijia.user.account;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pridalin.utils.task.ResultAsyncTask;
import com.garrinor.shijia.R;
import com.garrinor.shijia.common.model.RegisterSimpleRequest;
import com.garrinor.shijia.common.model.RegisterSimpleResponse;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.utils.AppDialogBuilder;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

import java.io.InputStream;
import java.net.URL;

public class LoginImageVerifyDialog {

    /**
     * captchaTimestamp comes from the earlier send-code response and is sent back with the entered
     * code. captchaUrl is only used to load the image.
     */
    public static void showDialog(final Context context, final String phone, final String captchaTimestamp,final String captchaUrl, final ValueCallback<RegisterSimpleResponse> callback) {
        View view = View.inflate(context, R.layout.login_image_verify, null);
        final EditText login_security_code = (EditText) view.findViewById(R.id.login_security_code);
        final ImageView login_security_code_image = (ImageView) view.findViewById(R.id.login_security_code_image);
        final View login_security_code_progress = view.findViewById(R.id.login_security_code_progress);
        //加载图片验证码
        showImageCode(login_security_code_image, login_security_code_progress, captchaUrl);
        // The cancel button dismisses explicitly because setDismissOnClick(false) keeps the dialog
        // open on clicks. This lets an empty entry or a rejected code leave it showing.
        new AppDialogBuilder(context).setTitle("请输入右侧图片校验码").setView(view).setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                String code = login_security_code.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    //发送验证码请求
                    RestRequest restRequest = new RegisterSimpleRequest(phone,captchaTimestamp,code);
                    new ResponseTask<RegisterSimpleResponse>(context, restRequest) {

                        @Override
                        protected void onPostExecuteSuc(RestResponse<RegisterSimpleResponse> result) {
                            RegisterSimpleResponse response = result.getResponse();
                            // If the server still asks for a captcha, nothing happens: the dialog
                            // stays open, the image is not reloaded and the callback is not
                            // called.
                            if (!response.needPictureCaptcha()) {
                                dialog.dismiss();
                                callback.onReceiveValue(result.getResponse());
                            }
                        }
                    }.setProgressDialog().execute();
                }
            }
        }).setDismissOnClick(false).show();
    }

    /**
     * Removes the tap listener and shows the progress view while loading, so the user cannot start
     * a second load at the same time. The image is downloaded and decoded off the main thread.
     */
    private static void showImageCode(final ImageView codeImage, final View progressView, final String imageUrl) {
        codeImage.setOnClickListener(null);
        codeImage.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        new ResultAsyncTask<Bitmap>(codeImage.getContext()) {
            @Override
            protected Bitmap doInBackground(Object... params) {
                InputStream is = null;
                try {
                    is = new URL(imageUrl).openStream();
                    // The stream is closed in finally whether decoding succeeded or threw.
                    return BitmapFactory.decodeStream(is);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception ignored) {
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecuteSuc(Bitmap result) {
                codeImage.setImageBitmap(result);
                codeImage.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.INVISIBLE);
                // Once loaded, tapping the image fetches the same URL again, and the same flow
                // runs again.
                codeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImageCode(codeImage, progressView, imageUrl);
                    }
                });
            }

            @Override
            protected void onPostExecuteFail(@Nullable Bitmap result) {
                super.onPostExecuteFail(result);
                // On failure a gray placeholder is shown; tapping it fetches the same URL again.
                codeImage.setImageResource(R.color.gray_normal);
                codeImage.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.INVISIBLE);
                codeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImageCode(codeImage, progressView, imageUrl);
                    }
                });
            }
        }.setToast(null, "验证码显示失败").execute();
    }
}
