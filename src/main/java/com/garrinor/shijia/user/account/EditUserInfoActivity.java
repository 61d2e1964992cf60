/*
 * Lets a logged-in user edit name, sex and email, log out, or start the password reset flow.
 * onCreate finishes at once when no user is logged in. Otherwise it fills the form from the stored
 * user and wires the buttons. Saving sends the fields to the update endpoint and writes them back
 * into the stored user only on success. A successful reset result from the password screen is
 * passed up to this screen's caller and closes it.
 */
package com.garrinor.shijia.user.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garrinor.shijia.R;
import com.garrinor.shijia.common.model.LogoutRequest;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.EmptyResponseBody;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

public class EditUserInfoActivity extends AppActivity {
    /**
     * Request code for the password reset screen, matched in onActivityResult.
     */
    public static final int Request_ForgetPassword = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs before setContentView, so a logged-out user never gets the layout, and
        // the stored user read further down is only used on the logged-in path.
        if (!AccountHelp.isUserLogin()) {
            finish();
        } else {
            setContentView(R.layout.my_info_edit);
            findViewById(R.id.my_btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            findViewById(R.id.my_btn_logout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(EditUserInfoActivity.this).setTitle(R.string.Commons_Prompt)
                            .setMessage("确定要退出账户吗？").setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The task gets a null context and an empty success handler, so
                            // nothing on this screen depends on the server's answer to the logout.
                            new ResponseTask<EmptyResponseBody>(null, new LogoutRequest()) {
                                @Override
                                protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
                                }
                            }.setProgressDialog().execute();
                            // The local session is cleared right after the request is started, not
                            // in its callback, so the logout happens here whatever the request
                            // returns.
                            AccountHelp.saveLoggedUser(EditUserInfoActivity.this, null);
                            finish();
                        }
                    }).show();

                }
            });
            final User user = AccountHelp.getLoggedUser();

            ((TextView) findViewById(R.id.my_name)).setText(user.getName());
            // Only the women case is set explicitly; otherwise the radio group keeps whatever its
            // layout checks by default.
            if (user.isWomen()) {
                ((RadioGroup) findViewById(R.id.radio_group)).check(R.id.sex_women);
            }
            ((TextView) findViewById(R.id.my_phone)).setText(user.getMobilePhone());
            ((TextView) findViewById(R.id.my_email)).setText(user.getEmail());

            findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String name = ((TextView) findViewById(R.id.my_name)).getText().toString();
                    // Encodes sex as 1 when the women button is checked and 0 for anything else,
                    // including no selection; the same value is later passed to setSex.
                    final int sex = ((RadioGroup) findViewById(R.id.radio_group)).getCheckedRadioButtonId() == R.id.sex_women ? 1 : 0;
                    final String email = ((TextView) findViewById(R.id.my_email)).getText().toString();

                    RestRequest request = new RestRequest("identity/info/update");
                    request.getParameters().put("name", name);
                    request.getParameters().put("sex", sex);
                    request.getParameters().put("email", email);
                    new ResponseTask<EmptyResponseBody>(EditUserInfoActivity.this, request) {
                        @Override
                        protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
                            // The captured user object is changed only after the server accepts,
                            // then saved, so a failed update leaves the stored user as it was.
                            user.setName(name);
                            user.setEmail(email);
                            user.setSex(sex);
                            AccountHelp.saveLoggedUser(EditUserInfoActivity.this, user);
                            EditUserInfoActivity.this.finish();
                        }
                    }.setProgressDialog().execute();

                }
            });

            findViewById(R.id.my_forget_password_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the user's phone number as an extra keyed by String's class name, the
                    // same kind of key the reset fragments read with
                    // getSerializableExtra(String.class).
                    startActivityForResult(new Intent(v.getContext(), ForgetPasswordActivity.class).putExtra(String.class.getName(), user.getMobilePhone()), Request_ForgetPassword);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: a finished reset relays RESULT_OK to this screen's caller and
        // closes, since the reset step has already cleared the stored login.
        if (resultCode == RESULT_OK && requestCode == Request_ForgetPassword) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
