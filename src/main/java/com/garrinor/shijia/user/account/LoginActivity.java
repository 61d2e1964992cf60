/*
 * Handles phone login in two ways: with an SMS verification code, or by sending a ticket SMS from
 * the device. Tapping the send-code button sends a RegisterSimpleRequest for the entered phone. If
 * the response asks for a picture captcha, LoginImageVerifyDialog collects it first. onSendCodeSuc
 * then starts the button countdown, remembers car-owner phones and listens for incoming messages
 * so it can fill in the code and submit. The login button goes through login, which may ask
 * whether to sign in as car owner or as user, and then performLogin. One-key login gets a ticket
 * through checkSendTicket (prefetched in onCreate), opens an SMS app, and after the message is
 * sent polls the server until a user comes back or the ticket expires.
 */
package com.garrinor.shijia.user.account;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.garrinor.shijia.R;
import com.garrinor.shijia.common.model.LoginGetSmsTicketResponse;
import com.garrinor.shijia.common.model.LoginRequest;
import com.garrinor.shijia.common.model.OneKeyLoginReqeuset;
import com.garrinor.shijia.common.model.OneKeyLoginResponse;
import com.garrinor.shijia.common.model.RegisterSimpleRequest;
import com.garrinor.shijia.common.model.RegisterSimpleResponse;
import com.garrinor.shijia.deprecated.trydrive.driver.DriverHomeActivity;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.ObserverSMSActivity;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.event.IEventData;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.PushHelper;
import com.garrinor.shijia.framework.common.utils.preference.PreferenceUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.framework.common.views.ClearEditText;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every event id recorded below starts with the same "dl" prefix as this page id.
 */
@IEventData.AnnotationPage(pageid= "dl")
public class LoginActivity extends ObserverSMSActivity {

    /**
     * Static, so it outlives this activity instance. It holds phones whose send-code response was
     * flagged as car-owner type, and only true is ever stored. login reads it to decide whether to
     * offer the role choice.
     */
    private static HashMap<String, Boolean> cacheCarOwnerPhone = new HashMap<String, Boolean>();
    EditText codeEt;
    ClearEditText loginPhoneEt;
    Button sendCodeBtn;
    /**
     * Set by startListeningMsgRec and cleared after the first incoming message that matches the
     * code pattern, so later messages no longer fill the field or submit.
     */
    boolean listeningCodeRec = false;
    protected Button loginUserBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new TopBarContain(this)
                .setLeftBack()
                .setTitle("登录")
                .setContentView(R.layout.app_login));

        loginPhoneEt = (ClearEditText) findViewById(R.id.login_phone);
        codeEt = (EditText) findViewById(R.id.login_password);
        sendCodeBtn = (Button) findViewById(R.id.login_send_code);
        loginUserBtn = (Button) findViewById(R.id.login_btn_user);
        sendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventRecorder.onEventAction(mActivity, "dl_fsyzm");
                //发送取短信验证码请求
                final String phone = loginPhoneEt.getText().toString();
                // Only emptiness is checked here; the server request decides whether the number is
                // valid.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(LoginActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                new ResponseTask<RegisterSimpleResponse>(LoginActivity.this, new RegisterSimpleRequest(phone)) {
                    @Override
                    protected void onPostExecuteSuc(RestResponse<RegisterSimpleResponse> result) {
                        RegisterSimpleResponse response = result.getResponse();
                        // With a captcha, onSendCodeSuc runs only when the dialog's retry returns
                        // a response that no longer asks for one. Otherwise it runs right away.
                        if (response.needPictureCaptcha()) {
                            LoginImageVerifyDialog.showDialog(mActivity, phone,response.getCaptchaTimestamp(),response.getCaptchaUrl(), new ValueCallback<RegisterSimpleResponse>() {
                                @Override
                                public void onReceiveValue(RegisterSimpleResponse response) {
                                    onSendCodeSuc(response, phone);
                                }
                            });
                        } else {
                            onSendCodeSuc(response, phone);
                        }
                    }
                }.setProgressDialog().execute();
            }
        });

        ((CheckBox) findViewById(android.R.id.checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EventRecorder.onEventAction(mActivity, "dl_ydbty");
                // The agreement checkbox gates the login button, so login cannot be submitted
                // until it is checked.
                loginUserBtn.setEnabled(isChecked);
            }
        });


        loginUserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventRecorder.onEventAction(mActivity, "dl_mzcdl");
                String phone = loginPhoneEt.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(LoginActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    loginPhoneEt.showShakeAnimation();
                    return;
                }
                String code = codeEt.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                login(phone, code);
            }
        });


        // The phone is prefilled from the last login stored by performLogin or the one-key path,
        // falling back to the device number.
        String defaultPhone = PreferenceUtils.getString("lastLoginUser", null);
        if (!TextUtils.isEmpty(defaultPhone)) {
            loginPhoneEt.setText(defaultPhone);
        } else {
            loginPhoneEt.setText(MyAppUtils.getPhoneNumber());
        }


        findViewById(R.id.login_btn_one_key_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventRecorder.onEventAction(mActivity, "dl_fsdxdl");
                // Uses the ticket prefetched in onCreate if it is still unexpired; otherwise
                // fetches one with a progress dialog.
                checkSendTicket(new GetTicketListener() {
                    @Override
                    public void onGetTicket(final String receiveNumber, final String ticket) {
                        //发短信出去
                        Uri smsToUri = Uri.parse("smsto:" + receiveNumber);
                        Intent intent = new Intent(
                                android.content.Intent.ACTION_SENDTO, smsToUri);
                        // Prefills the ticket as the message body, so the user only has to press
                        // send in the SMS app.
                        intent.putExtra("sms_body", ticket);
                        // If no app handles the SMS intent, the user is told and the send
                        // listener is not registered.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(LoginActivity.this, "未找到可发送短信的应用", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //监听短信是否发送成功,发送后回到登录页面
                        MessageSendListener messageSendListener = new MessageSendListener() {
                            @Override
                            public void onMessageSend(String phone, String body) {

                                // CLEAR_TOP with SINGLE_TOP brings the existing login screen back
                                // in front of the SMS app instead of stacking a new instance.
                                startActivity(new Intent(LoginActivity.this, LoginActivity.this.getClass()).setFlags(
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));

                                // The request carries the body of the message that was sent, which
                                // is the ticket the server waits to receive.
                                new ResponseTask<OneKeyLoginResponse>(LoginActivity.this, new OneKeyLoginReqeuset(body)) {

                                    @Override
                                    protected void onPostExecuteSuc(RestResponse<OneKeyLoginResponse> result) {
                                        User user = result.getResponse().getUser();
                                        if (user == null) {
                                            Toast.makeText(LoginActivity.this, "短信登录失败", Toast.LENGTH_SHORT).show();
                                        } else {
                                            PreferenceUtils.putString("lastLoginUser", user.getMobilePhone());
                                            AccountHelp.saveLoggedUser(LoginActivity.this, user);
                                            setResult(RESULT_OK);
                                            finish();
                                        }

                                    }

                                    @Override
                                    protected RestResponse<OneKeyLoginResponse> doInBackground(Object... params) {
                                        try {
                                            long startTime = System.currentTimeMillis();
                                            while (System.currentTimeMillis() - startTime < AppConfig.getAppConfig(LoginActivity.this).getAuthTicketExpirationTime() * 1000) {
                                                Thread.sleep(2000);
                                                RestResponse<OneKeyLoginResponse> temp = super.doInBackground(params);
                                                if (temp != null && temp.getResponse() != null && temp.getResponse().getUser() != null) {
                                                    return temp;
                                                }
                                                // Called after each attempt that returned no user,
                                                // before the next one is sent.
                                                resetRequestMessageId();
                                            }
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        return null;
                                    }
                                }.setToast(null,"短信登录失败").setProgressDialog().execute();
                            }
                        };
                        // The listener is registered only after the SMS app has been started, and
                        // is tied to this receive number and ticket.
                        regMessageSend(receiveNumber, ticket, messageSendListener);
                    }
                });


            }
        });
        //判断是否支持短信登录
        if (!AppConfig.getAppConfig(this).isTicketAuthEnabled()) {
            findViewById(R.id.login_btn_one_key_login).setVisibility(View.GONE);
            findViewById(R.id.login_btn_one_key_login_tip).setVisibility(View.GONE);
        }else{//预先取一次短信在这里使用,使用了之后再取
            checkSendTicket(null);
        }
    }

    /**
     * Filled only by a fetch made without a listener, and consumed at most once by the next call
     * that has a listener.
     */
    LoginGetSmsTicketResponse cachedTicketResponse;

    /**
     * With a valid cached ticket and a listener, it hands the ticket over and clears the cache.
     * With a valid cache and no listener it does nothing. Otherwise it requests a new ticket,
     * giving it to the listener if there is one, or else caching it.
     */
    private void checkSendTicket(final GetTicketListener getTicketListener) {
        if (cachedTicketResponse != null && !cachedTicketResponse.isExpired()) {
            if (getTicketListener != null) {
                getTicketListener.onGetTicket(cachedTicketResponse.getReceiveNumber(),
                        cachedTicketResponse.getTicket());
                // Cleared so each ticket is sent only once; the next tap fetches a fresh one.
                cachedTicketResponse = null;
            }
            return;
        }
        new ResponseTask<LoginGetSmsTicketResponse>(LoginActivity.this, new RestRequest("identity/login/smsticket/get")) {

            @Override
            protected void onPostExecuteSuc(RestResponse<LoginGetSmsTicketResponse> result) {
                if (getTicketListener != null) {
                    getTicketListener.onGetTicket(result.getResponse().getReceiveNumber(), result.getResponse().getTicket());
                } else {
                    cachedTicketResponse = result.getResponse();
                }
            }
        }.setProgressDialogEnable(getTicketListener != null).execute();
    }


    /**
     * Phones marked as car owner get a choice: the positive button logs in as car owner (isUser
     * false) and the negative one as user. Any other phone logs in as a user directly.
     */
    protected void login(final String phone, final String code) {
        // The null check comes first because unboxing a missing Boolean entry would throw.
        if (cacheCarOwnerPhone.get(phone) != null && cacheCarOwnerPhone.get(phone)) {
            new AlertDialog.Builder(this)
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage("请选择登录车主端还是用户端")
                    .setPositiveButton("车主端", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            performLogin(false, phone, code);
                        }
                    })
                    .setNegativeButton("用户端", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            performLogin(true, phone, code);
                        }
                    })
                    .show();
        } else {
            performLogin(true, phone, code);
        }
    }


    /**
     * The phone is stored as last login before the request, so it is prefilled next time even if
     * this login fails. isUser true logs in as User; false logs in as CarOwnerUser and opens
     * DriverHomeActivity in a new task.
     */
    protected void performLogin(boolean isUser, final String phone, final String code) {
        PreferenceUtils.putString("lastLoginUser", phone);
        if (isUser) {
            new ResponseTask<User>(this, new LoginRequest(true, phone, code,
                    PushHelper.getPushToken())) {
                @Override
                protected void onPostExecuteSuc(RestResponse<User> result) {
                    setResult(RESULT_OK);
                    finish();
                    AccountHelp.saveLoggedUser(LoginActivity.this, result.getResponse());
                }
            }.setProgressDialog().execute();
        } else {
            new ResponseTask<User.CarOwnerUser>(this, new LoginRequest(false, phone, code,
                    PushHelper.getPushToken())) {
                @Override
                protected void onPostExecuteSuc(RestResponse<User.CarOwnerUser> result) {
                    setResult(RESULT_OK);
                    finish();
                    AccountHelp.saveLoginDriver(LoginActivity.this, result.getResponse());
                    // FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, so on 10 and below the
                    // driver home is started with NEW_TASK alone.
                    if (Build.VERSION.SDK_INT <= 10) {
                        startActivity(new Intent(LoginActivity.this, DriverHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        startActivity(new Intent(LoginActivity.this, DriverHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                }

            }.setProgressDialog().execute();
        }
    }

    /**
     * Runs after the code was sent. It clears and focuses the code field, and shows the keyboard
     * 300 ms later through the activity's weak handler.
     */
    protected void onSendCodeSuc(RegisterSimpleResponse response, String phone) {
        startTimeChange(sendCodeBtn);
        codeEt.requestFocus();
        codeEt.setText("");
        getWeakHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MyAppUtils.showSystemInputBord(codeEt);
            }
        }, 300);

        // response is null-checked before reading the car-owner flag.
        if (response != null && response.isCarOwnerType()) {
            cacheCarOwnerPhone.put(phone, true);
        }
        startListeningMsgRec();
    }

    /**
     * On each incoming message while the flag is set, it searches the body with the verify-code
     * regex from AppConfig. The first match goes into the code field and login is triggered. Any
     * exception, such as a bad pattern, is printed and that message is ignored.
     */
    private void startListeningMsgRec() {
        listeningCodeRec = true;
        regMessageReceive("小马", new MessageReceiveListener() {
            @Override
            public void onMessageReceive(String phone, String body) {
                if (listeningCodeRec) {
                    //解析body 提取验证码
                    try {
                        String regx = AppConfig.getAppConfig(LoginActivity.this).getVerifyCodeRegex();
                        Pattern continuousNumberPattern = Pattern.compile(regx);
                        Matcher m = continuousNumberPattern.matcher(body);
                        if (m.find()) {
                            String phoneCode = m.group();
                            codeEt.setText(phoneCode);
                            // Goes through the button's listener, so the empty checks and event
                            // recording apply; if the agreement box is unchecked, the disabled
                            // button may not react.
                            loginUserBtn.performClick();
                            listeningCodeRec = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Counts down once per second on the button's own message queue. With a wait time of 3 it
     * shows 3, 2 and 1. At about 3 s the run that would show 0 drops waitTime to -1, re-enables
     * the button and replaces the text with the resend label.
     */
    private void startTimeChange(final Button sendCodeBtn) {
        sendCodeBtn.setEnabled(false);
        sendCodeBtn.post(new Runnable() {
            // Both fields are initialized once, when the Runnable is created, so each countdown
            // starts from the current config value.
            int waitTime = AppConfig.getAppConfig(LoginActivity.this).getVerifyCodeExpirationTime();
            long delay = 1000;

            @Override
            public void run() {
                sendCodeBtn.setText("剩余" + (waitTime--) + "秒");
                if (waitTime < 0) {
                    sendCodeBtn.setEnabled(true);
                    sendCodeBtn.setText("重新发送");
                } else {
                    sendCodeBtn.postDelayed(this, delay);
                }
            }
        });
    }

    /**
     * Callers pass the receive number and the ticket, despite the parameter names.
     */
    interface GetTicketListener {
        void onGetTicket(String phone, String message);
    }
}
