/*
 * Registers a user in three fragments that replace one another in the same activity. The first
 * checks that the number is free and requests a code, the second checks the code, and the third
 * submits the profile and password. The phone number is the only state carried along, passed to
 * each next fragment as its serializable argument. On success the activity finishes with
 * RESULT_OK, returning the phone and password under Extra_Phone and Extra_Password.
 */
package com.garrinor.shijia.activity.user.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppFragment;
import com.garrinor.shijia.activity.common.CommonActivity;
import com.garrinor.shijia.model.base.EmptyResponse;
import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.user.UserRegResponse;
import com.garrinor.shijia.model.user.UserRegSendCodeRequset;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.views.clickshow.ClickShowButton;

import java.io.Serializable;

public class UserRegActivity extends CommonActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The starting fragment class is put into the launching intent under Class's name before
		// super.onCreate, so the extra is already present while the base class creates the
		// activity.
		getIntent().putExtra(Class.class.getName(), InputPhoneFragment.class);
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Result-intent keys for the new account's phone and password.
	 */
	public final static String Extra_Phone="phone";
	public final static String Extra_Password="password";
	
	
	
	public static class InputPhoneFragment extends AppFragment
	{
		 
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			final View view=inflater.inflate(R.layout.user_reg_input_phone, container, false);
			
			final EditText editText = (EditText) view.findViewById(R.id.input_phone);
			view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editText.setText("");
				}
			});
			
			
			view.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String phone=editText.getText().toString();
					
					// As at login, only the length is checked, so a 10-character entry toasts and
					// sends nothing.
					if(phone.length()!=11)
					{
						Toast.makeText(context, "请输入正确的11位手机号码", Toast.LENGTH_SHORT).show();
						return;
					}
					
					RestRequest restRequest=new UserRegSendCodeRequset(phone);
					new ResponseTask<UserRegResponse>(context, restRequest) {
						@Override
						protected void onPostExecuteSuc(
								RestResponse<UserRegResponse> result) {
							// The code request's response says whether the number can register.
							// Only then does the flow move on, with the phone as the next
							// fragment's argument. Otherwise an error toast is shown and the user
							// stays on this step.
							if(result.getResponse().isCanRegister())
							{
								replaceFragment(AppFragment.createFragment(VerifyCodeFragment.class, (Serializable) phone));
							}else {
								Toast.makeText(context, "手机号已被注册", Toast.LENGTH_SHORT).show();
							}
						}
					}.setProgressDialog().execute();
				}
			});
			
			return new TopBarContain(context).setLeftBack().setContentView(view).setTitle("用户注册");
		}
	}
	
	public static class VerifyCodeFragment extends AppFragment
	{
		 
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			final View view=inflater.inflate(R.layout.user_reg_input_verify_code, container, false);
			// The phone comes from the argument set by the previous step. It is displayed with a
			// +86 prefix but sent without it.
			final String phone=getSerializableExtra(String.class);
			((TextView)view.findViewById(R.id.input_phone)).setText("+86" + phone);
			final EditText editText = (EditText) view.findViewById(android.R.id.edit);
			
			view.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String code=editText.getText().toString();
					// Only the length is checked: 123456 goes on to the server check, while 12345
					// stops with a toast.
					if(code.length()!=6)
					{
						Toast.makeText(context, "请输入正确的6位数字验证码", Toast.LENGTH_SHORT).show();
						return ;
					}
					
					
					RestRequest restRequest=new RestRequest("identity/register/verify/code/check");
					restRequest.getParameters().put("mobilePhone", phone);
					restRequest.getParameters().put("verifyCode", code);
					
					new ResponseTask<EmptyResponse>(context,restRequest) {
						
						@Override
						protected void onPostExecuteSuc(RestResponse<EmptyResponse> result) {
							// A successful empty response accepts the code, and the phone, not the
							// code, is carried into RegFragment.
							replaceFragment(AppFragment.createFragment(RegFragment.class, (Serializable)phone));
						}
					}.setProgressDialog().execute();
					
					
					
				}
			});
			
			// Resending restarts the countdown only after the request succeeds. The countdown
			// started at creation covers the code sent in the previous step.
			view.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RestRequest restRequest=new UserRegSendCodeRequset(phone);
					new ResponseTask<EmptyResponse>(context, restRequest) {
						
						@Override
						protected void onPostExecuteSuc(RestResponse<EmptyResponse> result) {
							startTimeChange(view);
						}
					}.setProgressDialog().execute();
				}
			});
			startTimeChange(view);
			
			
			
			return new TopBarContain(context).setLeftBack().setContentView(view).setTitle("用户注册");
		}



		/**
		 * Disables the resend button and counts down on the button's message queue. Each run shows
		 * time and then decrements it. The first run shows 60 and leaves 59, and the run that
		 * shows 0 leaves -1. At -1 the button is re-enabled and relabelled instead of rescheduled,
		 * so 61 runs span about 60 seconds. Each call creates a new Runnable with its own counter.
		 */
		private void startTimeChange(final View view) {
			final ClickShowButton timeAlertTv = (ClickShowButton) view.findViewById(R.id.btn2);
			timeAlertTv.setEnabled(false);
			
			timeAlertTv.post(new Runnable() {
				
				int time=60;
				long delay=1000;
				@Override
				public void run() {
					timeAlertTv.setText("剩余"+(time--)+"秒");
					if(time<0)
					{
						timeAlertTv.setEnabled(true);
						timeAlertTv.setText("重新发送");
					}else
						timeAlertTv.postDelayed(this, delay);
				}
			});
		}
	}
	
	public static class RegFragment extends AppFragment
	{

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			final View view=inflater.inflate(R.layout.user_reg, container, false);
			final String phone = getSerializableExtra(String.class);
			((TextView)view.findViewById(R.id.input_phone)).setText("手机号："+phone);		
			
			view.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					final String password=((TextView)view.findViewById(R.id.input_password)).getText().toString();
					 
					final String name=((TextView)view.findViewById(R.id.reg_name)).getText().toString();
					final String email=((TextView)view.findViewById(R.id.reg_email)).getText().toString();
					// Any checked id other than sex_women, including -1 when nothing is checked,
					// sends "0".
					final String sex=((RadioGroup)view.findViewById(R.id.radio_group)).getCheckedRadioButtonId()==R.id.sex_women?"1":"0";
					
					// Bounds are inclusive: 6 and 16 characters pass, while 5 or 17 toast. The
					// checks stop at the first failure.
					if(password.length()<6||password.length()>16)
					{
						Toast.makeText(context, "请输入正确的密码长度", Toast.LENGTH_SHORT).show(); 
						return;
					}
					
					if(name.length()==0)
					{
						Toast.makeText(context, "请输入正确的称呼", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if(email.length()<4)
					{
						Toast.makeText(context, "请输入正确的电子邮箱", Toast.LENGTH_SHORT).show();
						return;
					}
					
					RestRequest restRequest=new RestRequest("identity/register");
					restRequest.getParameters().put("name", name);
					restRequest.getParameters().put("mobilePhone", phone);
					restRequest.getParameters().put("sex", sex);
					restRequest.getParameters().put("password", password);
					restRequest.getParameters().put("email", email);
					
					new ResponseTask<EmptyResponse>(context, restRequest) {
						@Override
						protected void onPostExecuteSuc(RestResponse<EmptyResponse> result) {
							// The phone and the typed password go back in the result intent before
							// the activity closes.
							getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(Extra_Phone, phone).putExtra(Extra_Password, password));
							getActivity().finish();
						}
					}.setProgressDialog().execute();
				}
			});
			
			
			// This last step shows a cancel action in the top bar instead of a back action.
			return new TopBarContain(context).setLeftCancel().setContentView(view).setTitle("用户注册");
		}
		
		
		
	}
}
