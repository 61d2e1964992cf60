/*
 * Collects the buyer's name, phone and ID number for a special-offer car reservation and submits
 * them. The fields start from the cached buyer info, and the order in the intent supplies only the
 * activity id. The submit button checks that each field is non-empty and shows a review dialog.
 * Only that dialog's positive button sends OrderSpecialCarRequest. On success the screen returns
 * RESULT_OK, closes and opens the success screen with the order the server returned.
 */
package com.garrinor.shijia.activity.user.specialcar;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.user.buycar.BuyCarOrder;
import com.garrinor.shijia.model.user.specialcar.OrderSpecialCarRequest;
import com.garrinor.shijia.model.user.specialcar.SpecialOfferCarOrder;
import com.garrinor.shijia.utils.AppDialogBuilder;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.views.MultiStyleTextView;

public class SpecialCarInputPersonInfoActivity extends AppActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put the order under the key SpecialOfferCarOrder's class name; nothing
        // else from it is used besides the activity id.
        SpecialOfferCarOrder carOrder = (SpecialOfferCarOrder) getIntent().getSerializableExtra(SpecialOfferCarOrder.class.getName());
        // Final so the click and dialog listeners below can capture it and send it with the
        // request.
        final String activityId = carOrder.getActivityId();
        setContentView(new TopBarContain(this).setLeftBack().setTitle("火速预约").setContentView(R.layout.buy_car_input_person_info));

        // These values only prefill the views; the click handler re-reads the views, so whatever
        // they hold at tap time is what gets submitted.
        BuyCarOrder.BuyCarUserInfo carUserInfo = BuyCarOrder.BuyCarUserInfo.getCache();
        ((TextView) findViewById(R.id.buyer_name_value)).setText(carUserInfo.getName());
        ((TextView) findViewById(R.id.buyer_mobile_value)).setText(carUserInfo.getPhone());
        ((TextView) findViewById(R.id.buyer_id_card_value)).setText(carUserInfo.getIdNo());

        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String userName = ((TextView) findViewById(R.id.buyer_name_value)).getText().toString();
                final String phone = ((TextView) findViewById(R.id.buyer_mobile_value)).getText().toString();
                final String idNo = ((TextView) findViewById(R.id.buyer_id_card_value)).getText().toString();
                // Checks run in the order name, phone, ID, and only the first empty one is
                // reported; only emptiness is tested, so a value of spaces passes.
                if (TextUtils.isEmpty(userName)) {
                    Toast.makeText(SpecialCarInputPersonInfoActivity.this, "请输入购车人姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(SpecialCarInputPersonInfoActivity.this, "请输入正确的购车人电话", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(idNo)) {
                    Toast.makeText(SpecialCarInputPersonInfoActivity.this, "请输入正确的购车人身份证", Toast.LENGTH_SHORT).show();
                } else {
                    // The review text is built from the same three values that will be sent, so
                    // the user confirms exactly what the request carries.
                    View view = View.inflate(SpecialCarInputPersonInfoActivity.this, R.layout.buy_car_input_person_info_review, null);
                    ((MultiStyleTextView) view.findViewById(android.R.id.text1)).formatText(userName, phone, idNo);
                    AppDialogBuilder builder = new AppDialogBuilder(SpecialCarInputPersonInfoActivity.this);
                    // The negative button has no listener of its own, so choosing it sends no
                    // request.
                    builder.setTitle("确认信息").setView(view).setNegativeButton(null).setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new ResponseTask<SpecialOfferCarOrder>(SpecialCarInputPersonInfoActivity.this, new OrderSpecialCarRequest(activityId, userName, phone, idNo)) {
                                @Override
                                protected void onPostExecuteSuc(RestResponse<SpecialOfferCarOrder> result) {
                                    // The result is set before finish so the caller receives
                                    // RESULT_OK; the success screen is then started from this
                                    // closing activity with the returned order.
                                    setResult(RESULT_OK);
                                    finish();
                                    startActivity(SpecialCarOrderSucActivity.class, result.getResponse());
                                }
                            }.setProgressDialog().execute();
                        }
                    }).show();
                }
            }
        });
    }

}
