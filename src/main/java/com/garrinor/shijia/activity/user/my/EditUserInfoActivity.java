/*
 * Profile editing screen for the signed-in user. It closes at once when nobody is signed in.
 * Otherwise it fills the name, sex, phone and email fields from the cached user. Saving posts the
 * name, sex and email to the "identity/info/update" endpoint, copies them into the cached User on
 * success and closes the screen. Logout sends a logout request, clears the saved user and closes
 * without waiting for the reply. A successful password reset from the forgot-password screen also
 * closes this screen, passing RESULT_OK back to the caller.
 */
package com.garrinor.shijia.activity.user.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.activity.common.ForgetPasswordActivity;
import com.garrinor.shijia.model.base.EmptyResponseBody;
import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.LogoutRequest;
import com.garrinor.shijia.model.common.User;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.utils.ResponseTask;

public class EditUserInfoActivity extends AppActivity{
	
	/**
	 * Request code for the forgot-password screen; onActivityResult checks it.
	 */
	public static final int Request_ForgetPassword = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This check runs before getLoggedUser further down, whose result is used without a null
		// check.
		if (!AccountHelp.isUserLogin()) {
			finish();
			return;
		}
		setContentView(R.layout.my_info_edit);
		
		findViewById(R.id.my_btn_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.my_btn_logout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(EditUserInfoActivity.this)
		        .setTitle(R.string.Commons_Prompt)
		        .setMessage("确定要退出账户吗？")
		        .setNegativeButton(android.R.string.cancel, null)
		        .setPositiveButton(android.R.string.ok,
		                new DialogInterface.OnClickListener() {

		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                    	// The logout request gets no activity and ignores its result.
		                    	// Because execute only starts the task, the saved user is cleared
		                    	// and the screen finishes right away, whether or not the request
		                    	// succeeds.
		                    	new ResponseTask<EmptyResponseBody>(null, new LogoutRequest()){
									@Override
									protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
									}
								}.setProgressDialog().execute();
		                	
		                		AccountHelp.saveLoggedUser(EditUserInfoActivity.this, null);
		    					finish();
		                    }
		                }).show();
			}
		});
		
		final User user = AccountHelp.getLoggedUser();
		
		((TextView)findViewById(R.id.my_name)).setText(user.getName());
		// The group is only changed for women; otherwise it keeps the default selection from the
		// layout.
		if(user.isWomen()){
			((RadioGroup)findViewById(R.id.radio_group)).check(R.id.sex_women);
		}
		((TextView)findViewById(R.id.my_phone)).setText(user.getMobilePhone());
		((TextView)findViewById(R.id.my_email)).setText(user.getEmail());
		
		findViewById(R.id.btn1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = ((TextView)findViewById(R.id.my_name)).getText().toString();
				// Sex is sent as 1 when the women option is checked and as 0 for any other choice,
				// including none.
				int sex = 0;
				if(((RadioGroup)findViewById(R.id.radio_group)).getCheckedRadioButtonId() == R.id.sex_women) sex = 1;
				final String email = ((TextView)findViewById(R.id.my_email)).getText().toString();
			
				RestRequest request = new RestRequest("identity/info/update");
				request.getParameters().put("name", name);	
				request.getParameters().put("sex",sex);
				request.getParameters().put("email",email);
				
				// The anonymous task needs a final copy because sex is reassigned above.
				final int finalSex = sex;
				new ResponseTask<EmptyResponseBody>(EditUserInfoActivity.this, request){
					@Override
					protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
						// The cached user is updated and the screen closed only after the server
						// reports success.
						user.setName(name);
						user.setEmail(email);
						user.setSex(finalSex);
						finish();
					}
				}.setProgressDialog().execute();
			}
		});
		
		findViewById(R.id.my_forget_password_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone number is passed under the String class name as the extra key.
				startActivityForResult(new Intent(v.getContext(), ForgetPasswordActivity.class)
					.putExtra(String.class.getName(), user.getMobilePhone())
					,Request_ForgetPassword);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is ignored, so backing out of the forgot-password screen
		// leaves this screen open.
		if(resultCode != RESULT_OK) return;
		if(requestCode == Request_ForgetPassword){
			setResult(RESULT_OK);
			finish();
		}
	}
}
