/*
 * Signs a user in by phone number and SMS verification code, or by a one-key flow in which the
 * user sends a server-issued ticket by SMS and the app polls until the server recognises it.
 * Requesting a code starts a countdown on the send button and listens for incoming SMS to fill in
 * and submit the code automatically. login sends phones known as car owners through a dialog
 * choosing driver or user side, and performLogin saves the account and, for drivers, opens the
 * driver home screen. A ticket may be fetched ahead of time and cached, and a cached ticket is
 * handed out at most once.
 */
package com.garrinor.shijia.activity.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.ObserverSMSActivity;
import com.garrinor.shijia.activity.driver.DriverHomeActivity;
import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.model.common.LoginGetSmsTicketResponse;
import com.garrinor.shijia.model.common.LoginRequest;
import com.garrinor.shijia.model.common.OneKeyLoginReqeuset;
import com.garrinor.shijia.model.common.OneKeyLoginResponse;
import com.garrinor.shijia.model.common.RegisterSimpleRequest;
import com.garrinor.shijia.model.common.User;
import com.garrinor.shijia.model.common.UserTypeResponse;
import com.garrinor.shijia.push.PushHelper;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.views.ClearEditText;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends ObserverSMSActivity {
	/**
	 * Static, so phones marked as car owners stay remembered across instances of this screen for
	 * the life of the process; only true is ever stored, when the code request reports a car-owner
	 * type.
	 */
	private static HashMap<String,Boolean> cacheCarOwnerPhone = new HashMap<String, Boolean>();
	
	private static final String Key_LastLoginUser = "lastLoginUser";
	ClearEditText loginPhoneEt;
	EditText codeEt;
	protected Button loginUserBtn;
	/**
	 * Ticket prefetched at startup when ticket login is enabled; cleared as soon as it is handed
	 * to a listener.
	 */
	LoginGetSmsTicketResponse cachedTicketResponse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new TopBarContain(this).setLeftBack().setTitle("登录").setContentView(R.layout.app_login));
		 loginPhoneEt = (ClearEditText) findViewById(R.id.login_phone);
		 codeEt = (EditText) findViewById(R.id.login_password);
		 final Button sendCodeBtn = (Button) findViewById(R.id.login_send_code);
		loginUserBtn = (Button) findViewById(R.id.login_btn_user);
		sendCodeBtn.setOnClickListener(new View.OnClickListener() {
			// Per-button flag so only the first matching SMS after each code request fills the
			// field and submits; it is reset on every send click.
			boolean msgRegex=false;
			@Override
			public void onClick(View v) {
				final String phone = loginPhoneEt.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(LoginActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();;
				} else {
					msgRegex=false;
					new ResponseTask<UserTypeResponse>(LoginActivity.this,new RegisterSimpleRequest(phone)) {
						protected void onPostExecuteSuc(RestResponse<UserTypeResponse> result) {
							// Runs only after the code request succeeds: starts the countdown,
							// clears and focuses the code field, then opens the keyboard 300 ms
							// later through the activity's handler.
							startTimeChange(sendCodeBtn);
							codeEt.requestFocus();
							codeEt.setText("");
							getWeakHandler().postDelayed(new Runnable() {
								@Override
								public void run() {
									MyApp.showSystemInputBord(codeEt);
								}
							}, 300);
							if(result.getResponse()!=null&&result.getResponse().isCarOwnerType()){
								cacheCarOwnerPhone.put(phone, true);
							}
							regMessageReceive("小马", new MessageReceiveListener() {
								
								@Override
								public void onMessageReceive(String phone, String body) {
									// The sender argument is ignored; the configured regex is
									// applied to the body and its first match becomes the code,
									// which then triggers the login button as if tapped. Any
									// error, such as an invalid pattern, is printed and swallowed.
									if(!msgRegex)try {
										String regex=AppConfig.getAppConfig(LoginActivity.this).getVerifyCodeRegex();
										Matcher matcher= Pattern.compile(regex).matcher(body);
										if(matcher.find()){
											String code=matcher.group();
											codeEt.setText(code);
											loginUserBtn.performClick();
											msgRegex=true;
									}} catch (Exception e) {
										e.printStackTrace();
									}	
								}
							});
						};
					}.setProgressDialog().execute();
					
				}
			}
		});
		((CheckBox) findViewById(android.R.id.checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The login button is enabled only while the checkbox is checked.
				loginUserBtn.setEnabled(isChecked);
			}
		});

		loginUserBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each field is checked only for emptiness; an empty phone also shakes the phone
				// field.
				String phone = loginPhoneEt.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(LoginActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();;
							loginPhoneEt.showShakeAnimation();
				} else {
					String pw = codeEt.getText().toString();
					if (TextUtils.isEmpty(pw)) {
						Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
					} else {
						login(phone, pw);
					}
				}
			}
		});

		// Prefills the phone with the number stored by the last successful login, falling back to
		// MyApp.getPhoneNumber() when none was stored.
		String lastPhone = MyApp.getDefaultSP().getString(Key_LastLoginUser, null);
		if (!TextUtils.isEmpty(lastPhone)) {
			loginPhoneEt.setText(lastPhone);
		}else {
			loginPhoneEt.setText(MyApp.getPhoneNumber());
		}
		findViewById(R.id.login_btn_one_key_login).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkSendTicket(new GetTicketListener() {
					
					@Override
					public void onGetTicket(String phone, String message) {
						// Opens the SMS composer addressed to the ticket's receive number with the
						// ticket as the body; the user sends it from there.
						Uri uri = Uri.parse("smsto:"+phone);  
				        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				        it.putExtra("sms_body", message);  
				        startActivity(it); 
						regMessageSend(phone, message, new MessageSendListener() {
							
							@Override
							public void onMessageSend(String phone, String body) {
								// Once the message is reported sent, this screen is brought back
								// to the front, clearing activities above it, before polling
								// starts.
								startActivity(new Intent(LoginActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
								new ResponseTask<OneKeyLoginResponse>(LoginActivity.this, new OneKeyLoginReqeuset(body)) {
									protected void onPostExecuteSuc(RestResponse<OneKeyLoginResponse> result) {
										User user = result.getResponse().getUser();
										if (user == null) {
											 Toast.makeText(LoginActivity.this, "短信登录失败", 0).show();
										} else {
											AccountHelp.saveLoggedUser(LoginActivity.this, user);
											setResult(RESULT_OK);
											finish();
										}
									}
									// Polls the one-key login every 2 s until the ticket
									// expiration window has passed, so a 60 s window gives at most
									// about 30 attempts; the first response carrying a user is
									// returned, otherwise the request message id is reset before
									// the next try. Timeout or interruption yields null.
									protected RestResponse<OneKeyLoginResponse> doInBackground(Object... params) {
										try {
											long startTime=System.currentTimeMillis();
											// poll until the ticket expires
											while(System.currentTimeMillis()-startTime<AppConfig.getAppConfig(LoginActivity.this).getAuthTicketExpirationTime()*1000){
												Thread.sleep(2000);
												RestResponse<OneKeyLoginResponse> response=super.doInBackground(params);
												if(response!=null&&response.getResponse().getUser()!=null)
													return response;
												else
													resetRequestMessageId();
											}
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										return null;
									};
								}.setToast(null, "短信登录失败").setProgressDialog().execute();
							}
						});
						
					}
				});
				
			}
		});
		// When ticket login is disabled the one-key button and its tip are hidden; otherwise a
		// ticket is prefetched without a progress dialog and cached for a later one-key tap.
		if(!AppConfig.getAppConfig(this).isTicketAuthEnabled()){
			findViewById(R.id.login_btn_one_key_login).setVisibility(View.GONE);
			findViewById(R.id.login_btn_one_key_login_tip).setVisibility(View.GONE);
		}else 
			checkSendTicket(null);
	}

	protected void login(final String phone, final String pw) {
		// A phone marked as a car owner gets a dialog: the positive button logs in as driver
		// (isUser false), the negative one as user; any other phone logs in as a user directly.
		if(cacheCarOwnerPhone.get(phone)!=null&&cacheCarOwnerPhone.get(phone)){
			new AlertDialog.Builder(LoginActivity.this).setTitle(android.R.string.dialog_alert_title).setMessage("请选择登录车主端还是用户端").setPositiveButton("车主端", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					performLogin(false, phone, pw);
				}
			}).setNegativeButton("用户端", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					performLogin(true, phone, pw);
				}
			}).show();
		}else
			performLogin(true, phone, pw);
	}
	protected void performLogin(final boolean isUser,final String phone,final String pw){
		// Sends the login with the role flag, phone, code and the current push token.
		new ResponseTask<User.CarOwnerUser>(LoginActivity.this, new LoginRequest(isUser,phone, pw,PushHelper.getPushToken())) {
			protected void onPostExecuteSuc(RestResponse<User.CarOwnerUser> result) {
				// On success the returned mobile phone is stored for prefill next time, the result
				// is set and this screen finished, and then the account is saved as user or as
				// driver.
				MyApp.getDefaultSP().edit().putString(Key_LastLoginUser, result.getResponse().getMobilePhone()).commit();
				setResult(RESULT_OK);
				finish();
				if(isUser)
					AccountHelp.saveLoggedUser(LoginActivity.this, result.getResponse());
				else{
					AccountHelp.saveLoginDriver(LoginActivity.this, result.getResponse());
					// FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, so older devices start the
					// driver home in a new task without clearing the existing one.
					if(Build.VERSION.SDK_INT<=10){
						startActivity(new Intent(LoginActivity.this, DriverHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
					else
						startActivity(new Intent(LoginActivity.this, DriverHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK));
				}
			};
		}.setProgressDialog().execute();
	}

	/**
	 * Disables the send button and counts down once per second from the configured code
	 * expiration. With 60, the label runs from 60 down to 0; on the tick that shows 0 the counter
	 * drops to -1, so the button is re-enabled and relabelled at once, about 60 s after the first
	 * tick.
	 */
	private void startTimeChange(final Button sendCodeBtn) {
		sendCodeBtn.setEnabled(false);
		sendCodeBtn.post(new Runnable() {
			int waitTime = AppConfig.getAppConfig(LoginActivity.this).getVerifyCodeExpirationTime();
			long delay = 1000;

			public void run() {
				sendCodeBtn.setText("剩余" + waitTime-- + "秒");
				if (waitTime < 0) {
					sendCodeBtn.setEnabled(true);
					sendCodeBtn.setText("重新发送");
				} else
					sendCodeBtn.postDelayed(this, delay);
			}
		});
	}
	/**
	 * With no cached ticket or an expired one, fetches a new one: a listener receives it directly,
	 * with a progress dialog, and it is not cached; a null listener caches it silently. With a
	 * valid cached ticket, a listener receives it and the cache is cleared so it is used only
	 * once; a null listener then does nothing.
	 */
	private void checkSendTicket(final GetTicketListener getTicketListener){
		if(cachedTicketResponse==null||cachedTicketResponse.isExpired()){
			new ResponseTask<LoginGetSmsTicketResponse>(this, new RestRequest("identity/login/smsticket/get")) {
				protected void onPostExecuteSuc(RestResponse<LoginGetSmsTicketResponse> result) {
					if(getTicketListener!=null)
						getTicketListener.onGetTicket(result.getResponse().getReceiveNumber(), result.getResponse().getTicket());
					else
						cachedTicketResponse=result.getResponse();
				};
			}.setProgressDialogEnable(getTicketListener!=null).execute();
		}else{
			if(getTicketListener!=null){
				getTicketListener.onGetTicket(cachedTicketResponse.getReceiveNumber(), cachedTicketResponse.getTicket());
				cachedTicketResponse=null;
			}
		}
	}
	/**
	 * Receives the number the ticket must be sent to and the ticket text used as the message body.
	 */
	interface GetTicketListener{
		void onGetTicket(String phone,String message);
	}
}
