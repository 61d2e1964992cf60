/*
 * Signs a car owner in. The activity hosts the nested fragment under a titled top bar with a back
 * action. The fragment prefills the phone field from default shared preferences and validates the
 * input. It then sends a LoginRequest with the push token through a ResponseTask. On success it
 * records the number, saves the account, returns RESULT_OK, closes the screen and opens the driver
 * home screen.
 */
package com.garrinor.shijia.activity.driver.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.activity.base.AppFragment;
import com.garrinor.shijia.activity.common.ForgetPasswordActivity;
import com.garrinor.shijia.activity.driver.DriverHomeActivity;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.LoginRequest;
import com.garrinor.shijia.model.common.User;
import com.garrinor.shijia.push.PushHelper;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.views.ContainFrameLayout;

public class DriverLoginActivity extends AppActivity {


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new TopBarContain(this).
				setLeftBack().setContentView(new ContainFrameLayout(this))
				.setTitle("车主登录"));
		
		// Added only on first create; a restored fragment is kept when savedInstanceState is non-null.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.contain, new PlaceholderFragment()).commit();
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends AppFragment {
		
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			
			// The view is final so the click handlers can read fields from it. With no saved
			// number, getString returns null, which TextView shows as empty text.
			final View view = inflater.inflate(R.layout.driver_login,container,false);
			((TextView)view.findViewById(R.id.login_phone)).setText(MyApp.getDefaultSP().getString(Key_LastLoginDriver, null));
			
			
			
			view.findViewById(R.id.login_login_btn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					final String phone=((TextView)view.findViewById(R.id.login_phone)).getText().toString();
					// Only the length is tested, so any 11 characters pass. A 10-character entry
					// stops with a toast and sends nothing.
					if(phone.length()!=11 )
					{
						Toast.makeText(context, "请输入正确的11位手机号码", Toast.LENGTH_SHORT).show();
						return;
					}
					
					String passwd=((TextView)view.findViewById(R.id.login_password)).getText().toString();
					if(TextUtils.isEmpty(passwd))
					{
						Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
						return;
					}
					
					LoginRequest loginRequest = new LoginRequest(false, phone, passwd, PushHelper.getPushToken());
					
					// Only the success callback is overridden, so this screen adds no handling of
					// its own for a failed login.
					new ResponseTask<User.CarOwnerUser>(context, loginRequest) {
						@Override
						protected void onPostExecuteSuc(
								RestResponse<User.CarOwnerUser> result) {
							
							// The number stored is the one in the response, not the typed text,
							// and it prefills the field next time. commit writes synchronously.
							MyApp.getDefaultSP().edit().putString(Key_LastLoginDriver, result.getResponse().getMobilePhone()).commit();
							
							getActivity().setResult(Activity.RESULT_OK);
							getActivity().finish();
							AccountHelp.saveLoginDriver(context, result.getResponse());
							
							// FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, so API 10 and
							// below use NEW_TASK alone. Newer versions also clear the task, making
							// the home screen its root.
							if(Build.VERSION.SDK_INT<=10)
								startActivity(new Intent(getActivity(), DriverHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
							else
								startActivity(new Intent(getActivity(), DriverHomeActivity.class).setFlags(
										Intent.FLAG_ACTIVITY_NEW_TASK
										|Intent.FLAG_ACTIVITY_CLEAR_TASK
										));
						}
						
					}.setProgressDialog().execute();
					
					
					
				}
			});
			
			
			view.findViewById(R.id.login_forget_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(v.getContext(), ForgetPasswordActivity.class));
				}
			});
			
			return view;
		}
	}

	/**
	 * Preference key for the last number that logged in successfully.
	 */
	private static final String Key_LastLoginDriver = "lastLoginDriver";

	
	
	
}
