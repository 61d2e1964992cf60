/*
 * Two-step password reset hosted in a generic activity. The first fragment takes a phone number
 * and requests a verification code. On success it adds the second fragment, passing along that
 * phone. The second fragment submits the phone, the code and a new password. On success it clears
 * the stored user and driver, sets RESULT_OK and finishes the activity, which EditUserInfoActivity
 * relays to its own caller.
 */
package com.garrinor.shijia.user.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrinor.shijia.R;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppFragment;
import com.garrinor.shijia.framework.base.model.EmptyResponseBody;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.activity.CommonActivity;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

public class ForgetPasswordActivity extends CommonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Placed before super.onCreate so the intent already carries the start fragment class by
        // the time the base class's creation runs.
        getIntent().putExtra(Class.class.getName(),ForgetPasswordSendCodeFragment.class);
        super.onCreate(savedInstanceState);
    }

    public static class ForgetPasswordSetNewFragment extends AppFragment {
        @Override
        public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TopBarContain topBarContain = new TopBarContain(context).setTitle("重设密码").setLeftBack().setContentView(R.layout.user_forget_new_password);
            // The phone handed over by the send-code step, sent unchanged as the mobilePhone
            // parameter.
            final String phone = getSerializableExtra(String.class);

            final EditText codeEdit = (EditText) topBarContain.findViewById(R.id.input_code);
            final EditText passwordEdit = (EditText) topBarContain.findViewById(R.id.input_password);

            topBarContain.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String code = codeEdit.getText().toString();
                    // Only the length is tested here, so any 6 characters pass this check.
                    if (code.length() != 6) {
                        Toast.makeText(context, "请输入正确的6位数字验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String password = passwordEdit.getText().toString();
                    // Accepts 6 to 16 characters inclusive; for example, 5 or 17 characters show a
                    // toast and send no request.
                    if (password.length() < 6 || password.length() > 16) {
                        Toast.makeText(context, "请输入正确的密码长度", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    RestRequest request = new RestRequest("identity/resetPassword");

                    request.getParameters().put("mobilePhone", phone);
                    request.getParameters().put("verifyCode", code);
                    request.getParameters().put("password", password);

                    new ResponseTask<EmptyResponseBody>(context, request) {
                        @Override
                        protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {

                            // Both the saved user and the saved driver are cleared, so no stored
                            // login survives the password change.
                            AccountHelp.saveLoggedUser(ForgetPasswordSetNewFragment.this.getActivity(), null);
                            AccountHelp.saveLoginDriver(ForgetPasswordSetNewFragment.this.getActivity(), null);
                            Toast.makeText(ForgetPasswordSetNewFragment.this.context, "密码修改成功", Toast.LENGTH_SHORT).show();
                            // RESULT_OK is what lets EditUserInfoActivity recognise completion in
                            // onActivityResult and close itself as well.
                            ForgetPasswordSetNewFragment.this.getActivity().setResult(RESULT_OK);
                            ForgetPasswordSetNewFragment.this.getActivity().finish();
                        }
                    }.setProgressDialog().execute();
                }
            });

            return topBarContain;
        }
    }


    public static class ForgetPasswordSendCodeFragment extends AppFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TopBarContain topBarContain = new TopBarContain(context).setTitle("重设密码").setLeftBack().setContentView(R.layout.user_forget_send_code);
            final TextView input = (TextView) topBarContain.findViewById(R.id.input_phone);
            String phone = getSerializableExtra(String.class);
            // A passed-in phone of exactly 11 characters is shown locked, with the clear button
            // hidden; any other value, or none, leaves the field editable.
            if (phone!=null && phone.length()==11){
                input.setText(phone);
                input.setEnabled(false);
                topBarContain.findViewById(R.id.btn_close).setVisibility(View.GONE);
            }
            // The listener is attached even when the button is hidden; all it does is empty the
            // field.
            topBarContain.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    input.setText("");
                }
            });
            topBarContain.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String phone = input.getText().toString();
                    // Only emptiness is checked here, unlike the 11-character test used when
                    // prefilling.
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    RestRequest request = new RestRequest("identity/resetPassword/verify/code/send");
                    request.getParameters().put("mobilePhone", phone);
                    new ResponseTask<EmptyResponseBody>(context, request) {
                        @Override
                        protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
                            // The second step is added only after the code is sent, and it
                            // receives the phone as read from the field at click time.
                            ForgetPasswordSendCodeFragment.this.addFragment(AppFragment.createFragment(ForgetPasswordSetNewFragment.class, phone));
                        }
                    }.setProgressDialog().execute();
                }
            });

            return topBarContain;
        }
    }
}
