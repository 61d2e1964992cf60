/*
 * Form for the test-drive person's name, phone, sex and ID number. It prefills from an intent
 * extra, falling back to a cached copy when that extra is missing or empty. On submit it validates
 * the fields in order, builds a new `TryUserInfo`, caches it for the next visit, and returns it
 * with `RESULT_OK` under the `TryUserInfo` class-name key before finishing.
 */
package com.garrinor.shijia.deprecated.trydrive.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garrinor.shijia.R;
import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.bridge.AppConfig;

public class OrderDriveUserInputActivity extends AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(new TopBarContain(this).setLeftBack().setTitle("试驾人信息")
                .setContentView(R.layout.order_drive_user_input_layout));

        DriveOrder.TryUserInfo tryUserInfo = (DriveOrder.TryUserInfo) getIntent()
                .getSerializableExtra(DriveOrder.TryUserInfo.class.getName()) ;

        // The cached value is then used without a null check, so `getCache` must always return an
        // object.
        if(tryUserInfo == null || tryUserInfo.isInfoEmpty())
            tryUserInfo = DriveOrder.TryUserInfo.getCache();
        final DriveOrder.TryUserInfo selfUserInfo = tryUserInfo ;

        ((TextView)findViewById(R.id.order_drive_user_name)).setText(selfUserInfo.getName());
        ((TextView)findViewById(R.id.order_drive_user_phone)).setText(selfUserInfo.getPhone());
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group) ;
        // Sex 1 selects the women option; any other value leaves the radio group as the layout
        // defines it.
        if(selfUserInfo.getSex() == 1)
            radioGroup.check(R.id.sex_women);
        final TextView personIdTv = (TextView) findViewById(R.id.order_drive_user_person_id) ;
        personIdTv.setText(selfUserInfo.getPersonId());
        // The ID field's hint text comes from app configuration rather than a fixed string.
        personIdTv.setHint(AppConfig.getAppConfig(OrderDriveUserInputActivity.this)
                .getTextForTryDriveInsurance());

        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = ((TextView)OrderDriveUserInputActivity.this.findViewById(R.id.order_drive_user_name))
                        .getText().toString();
                // Checks stop at the first failure with a toast, in this order: name, phone, ID.
                // Nothing is cached or returned until all three pass.
                if(TextUtils.isEmpty(name)){
                    Toast.makeText(v.getContext(),
                            "请输入试驾人姓名", Toast.LENGTH_SHORT).show();
                    return ;
                }
                String phone = ((TextView)OrderDriveUserInputActivity.this.findViewById(R.id.order_drive_user_phone))
                        .getText().toString() ;
                // Only the length is checked: any 11 characters pass, and "1380013800" (10
                // characters) is rejected.
                if(phone.length() != 11){
                    Toast.makeText(v.getContext(),
                            "请输入的正确试驾人电话", Toast.LENGTH_SHORT).show();
                    return ;
                }
                String personId = personIdTv.getText().toString();
                if (TextUtils.isEmpty(personId)) {
                    Toast.makeText(v.getContext(),
                            "请输入正确的试驾人身份证", Toast.LENGTH_SHORT).show();
                    return ;
                }

                // Sex is stored as 1 when the women button is checked and 0 otherwise. Caching
                // before `setResult` makes the same values prefill the form the next time it opens
                // empty.
                DriveOrder.TryUserInfo tryUserInfo = new DriveOrder.TryUserInfo(name, phone ,
                        radioGroup.getCheckedRadioButtonId()==R.id.sex_women ? 1 : 0, personId) ;
                tryUserInfo.cache();
                OrderDriveUserInputActivity.this.setResult(Activity.RESULT_OK,
                        new Intent().putExtra(DriveOrder.TryUserInfo.class.getName(), tryUserInfo));
                OrderDriveUserInputActivity.this.finish();
            }
        });

    }
}
