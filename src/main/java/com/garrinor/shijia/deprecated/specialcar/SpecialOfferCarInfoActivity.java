/*
 * Sends the user to the right screen for one special-offer car activity: it makes sure the user is
 * logged in, fetches their order state, opens the matching screen and then closes itself. onCreate
 * either opens the login screen for a result or loads at once. onActivityResult loads only after a
 * successful login and otherwise closes. The user status picks the sign-up screen, the payment
 * screen or the voucher web page.
 */
package com.garrinor.shijia.deprecated.specialcar;

import android.content.Intent;
import android.os.Bundle;

import com.garrinor.shijia.deprecated.specialcar.model.SpecialOfferCarInfoRequest;
import com.garrinor.shijia.deprecated.specialcar.model.SpecialOfferCarOrder;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.user.account.UserLoginActivity;

public class SpecialOfferCarInfoActivity extends AppActivity {
    public static final String Extra_ActivityId = "activityId";
    String acId;
    public static final int Request_Login = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null if the launching intent has no such extra; it goes straight into the info
        // request as acId.
        acId = getIntent().getStringExtra(Extra_ActivityId);

        // Shows a loading view until the request result closes this screen.
        setContentView(new TopBarContain(this).setLeftBack().setContentViewLoading());
        if (!AccountHelp.isUserLogin())
            startActivityForResult(new Intent(this, UserLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), Request_Login);
        else {
            performLoadInfo();
        }

    }

    private void performLoadInfo() {
        new ResponseTask<SpecialOfferCarOrder>(this, new SpecialOfferCarInfoRequest(acId)) {
            @Override
            protected void onPostExecuteSuc(RestResponse<SpecialOfferCarOrder> result) {
                SpecialOfferCarOrder carOrder = result.getResponse();
                // Statuses 1, 2 and 5 match no case, so no screen opens, but the activity still
                // finishes with RESULT_OK.
                switch (carOrder.getUsrStatus()) {
                    case SpecialOfferCarOrder.State_NotOrder:
                        startActivity(SpecialCarInputPersonInfoActivity.class, carOrder);
                        break;
                    case SpecialOfferCarOrder.State_WaitPayTimeOut:
                    // A timed-out payment also opens the payment screen, the same as one still
                    // waiting.
                    case SpecialOfferCarOrder.State_WaitPay:
                        startActivity(SpecialCarPayActivity.class, carOrder);
                        break;
                    case SpecialOfferCarOrder.State_PaySuc:
                        WebViewActivity.start(SpecialOfferCarInfoActivity.this, result.getResponse().getVouchersUrl());
                        break;
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void onPostExecuteFail(RestResponse<SpecialOfferCarOrder> result) {
                super.onPostExecuteFail(result);
                // On failure the screen closes without setting a result.
                finish();
            }
        }.execute();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, including a cancelled login, closes the screen, so the info loads
        // only for a signed-in user.
        if (resultCode == RESULT_OK && requestCode == Request_Login)
            performLoadInfo();
        else {
            finish();
        }
    }
}
