/*
 * Decides where to send the user for one special-offer activity, whose id arrives in the intent,
 * and then closes itself. If no account is logged in, it first launches the login screen for a
 * result. Only a successful login return starts the request, and any other return closes the
 * screen. On success the user status picks the next screen, and the activity finishes whether or
 * not a screen was started.
 */
package com.garrinor.shijia.activity.user.specialcar;

import android.content.Intent;
import android.os.Bundle;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.activity.user.account.UserLoginActivity;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.user.specialcar.SpecialOfferCarInfoRequest;
import com.garrinor.shijia.model.user.specialcar.SpecialOfferCarOrder;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.utils.ResponseTask;

public class SpecialOfferCarInfoActivity extends AppActivity {

	public static final String Extra_ActivityId = "activityId";
	public static final int Request_Login = 1;

	String acId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		acId = getIntent().getStringExtra(Extra_ActivityId);
		// The loading content stays up for this screen's whole life, because the screen finishes
		// on every request outcome.
		setContentView(new TopBarContain(this).setLeftBack().setContentViewLoading());
		if (!AccountHelp.isUserLogin())
			startActivityForResult(new Intent(this, UserLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
					Request_Login);
		else
			performLoadInfo();
	}

	private void performLoadInfo() {
		new ResponseTask<SpecialOfferCarOrder>(this, new SpecialOfferCarInfoRequest(acId)) {
			@Override
			protected void onPostExecuteSuc(RestResponse<SpecialOfferCarOrder> result) {
				SpecialOfferCarOrder carOrder = result.getResponse();
				// the user's status in this offer decides which page comes next
				switch (carOrder.getUsrStatus()) {
				case 0:
					SpecialOfferCarInfoActivity.this.startActivity(SpecialCarInputPersonInfoActivity.class, carOrder);
					break;
				case 3:
				case 4:
					SpecialOfferCarInfoActivity.this.startActivity(SpecialCarPayActivity.class, carOrder);
					break;
				case 6:
					WebViewActivity.start(SpecialOfferCarInfoActivity.this, result.getResponse().getVouchersUrl());
					break;
				}
				// RESULT_OK is returned for every status, including ones the switch does not
				// handle, so the caller cannot tell whether a next screen was opened.
				SpecialOfferCarInfoActivity.this.setResult(RESULT_OK);
				SpecialOfferCarInfoActivity.this.finish();
			}

			@Override
			protected void onPostExecuteFail(RestResponse<SpecialOfferCarOrder> result) {
				super.onPostExecuteFail(result);
				// A failed request closes the screen after the base class has handled the
				// response.
				SpecialOfferCarInfoActivity.this.finish();
			}
		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks are needed: a cancelled login, or any other request code, closes this screen
		// instead of loading.
		if (resultCode == RESULT_OK && requestCode == Request_Login)
			performLoadInfo();
		else
			finish();
	}

}
