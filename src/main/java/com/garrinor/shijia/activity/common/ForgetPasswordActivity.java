/*
 * Two-step password reset hosted in CommonActivity. The send-code fragment requests a verification
 * code for a phone number, then adds the set-new fragment with that number as its argument. The
 * set-new fragment checks the code and password lengths and posts the reset. On success it clears
 * the saved user and driver and finishes with RESULT_OK.
 */
package com.garrinor.shijia.activity.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppFragment;
import com.garrinor.shijia.model.base.EmptyResponseBody;
import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.utils.ResponseTask;

public class ForgetPasswordActivity extends CommonActivity
{

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Puts the first fragment's class in the intent before the base onCreate runs, so it is
		// there when the base class reads the intent.
		getIntent().putExtra(Class.class.getName(), ForgetPasswordSendCodeFragment.class);
		super.onCreate(savedInstanceState);
	}
	
	public static class ForgetPasswordSetNewFragment extends AppFragment
	{

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			final TopBarContain topBarContain =
					new TopBarContain(context).setTitle("重设密码").setLeftBack()
							.setContentView(R.layout.user_forget_new_password);
			
			// The phone number comes from the send-code step through createFragment.
			final String phone=getSerializableExtra(String.class);
			final EditText codeEdit=(EditText)topBarContain.findViewById(R.id.input_code);
			final EditText passwordEdit=(EditText)topBarContain.findViewById(R.id.input_password);
			topBarContain.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String code=codeEdit.getText().toString();
					// Only the length is checked, not the digits; "abcdef" passes this check.
					if(code.length()!=6)
					{
						Toast.makeText(context, "请输入正确的6位数字验证码", Toast.LENGTH_SHORT).show();
						return;
					}
					
					String password=passwordEdit.getText().toString();
					// Accepted lengths are 6 to 16 inclusive; 5 or 17 characters are rejected.
					if(password.length()<6 || password.length()>16)
					{
						Toast.makeText(context, "请输入正确的密码长度", Toast.LENGTH_SHORT).show();
						return;
					}
					
					RestRequest request=new RestRequest("identity/resetPassword");
					request.getParameters().put("mobilePhone", phone);
					request.getParameters().put("verifyCode", code);
					request.getParameters().put("password", password);
					
					new ResponseTask<EmptyResponseBody>(context, request){
						protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
							// Clearing the stored user and driver means the next login must use
							// the new password.
							AccountHelp.saveLoggedUser(getActivity(), null);
							AccountHelp.saveLoginDriver(getActivity(), null);
							Toast.makeText(context, "密码修改成功", Toast.LENGTH_SHORT).show();
							getActivity().setResult(Activity.RESULT_OK);
							getActivity().finish();
						};
					}.setProgressDialog()
					.execute();
					
				}
			});
			
			return topBarContain;
		}
		
	}
	
	public static class ForgetPasswordSendCodeFragment extends AppFragment
	{

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			final TopBarContain topBarContain =
					new TopBarContain(context).setTitle("重设密码").setLeftBack()
							.setContentView(R.layout.user_forget_send_code);
			
			
			final TextView input=(TextView)topBarContain.findViewById(R.id.input_phone);
			String phone=getSerializableExtra(String.class);
			// A prefilled number of exactly 11 characters is locked, and its clear button is
			// hidden.
			if(phone!=null && phone.length()==11)
			{
				input.setText(phone);
				input.setEnabled(false);
				topBarContain.findViewById(R.id.btn_close).setVisibility(View.GONE);
			}
			topBarContain.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					input.setText("");
				}
			});
			
			topBarContain.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					final String phone=input.getText().toString();
					// Only emptiness is checked here; the number is sent as typed.
					if(!TextUtils.isEmpty(phone))
					{
						RestRequest request=new RestRequest("identity/resetPassword/verify/code/send");
						request.getParameters().put("mobilePhone", phone);
						new ResponseTask<EmptyResponseBody>(context, request){
							@Override
							protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result)
							{
								// Passes the number as it was when tapped, so later edits to the
								// field do not change it.
								addFragment(AppFragment.createFragment(ForgetPasswordSetNewFragment.class, phone));
							};
						}.setProgressDialog().execute();
						
					}else
					{
						Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			return topBarContain;
		}
		
	}
	
	
	
}
