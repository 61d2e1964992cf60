/*
 * Collects the test driver's name, phone, sex and id number, prefilled from the TryUserInfo in the
 * intent or, when that is absent or empty, from the cached one. On confirm the fields are checked
 * in order. The first failure shows a toast and keeps the screen open. When all pass, the new info
 * is cached and returned to the caller with RESULT_OK.
 */
package com.garrinor.shijia.activity.user.order.drive;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.model.common.DriveOrder;

// 输入试驾人信息页面
public class OrderDriveUserInputActivity extends AppActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new TopBarContain(this).setLeftBack().setTitle("试驾人信息")
				.setContentView(R.layout.order_drive_user_input_layout));

		DriveOrder.TryUserInfo userInfo = (DriveOrder.TryUserInfo) getIntent().getSerializableExtra(
				DriveOrder.TryUserInfo.class.getName());
		// A missing or empty passed-in info falls back to the cached one, whose result is then
		// used without a null check.
		if (userInfo==null||userInfo.isInfoEmpty()) {
			userInfo=DriveOrder.TryUserInfo.getCache();
		}
		((TextView) findViewById(R.id.order_drive_user_name)).setText(userInfo
				.getName());
		((TextView) findViewById(R.id.order_drive_user_phone)).setText(userInfo
				.getPhone());
		final RadioGroup radioGroup=(RadioGroup) findViewById(R.id.radio_group);
		// Sex 1 selects the women button; any other value keeps whatever the layout checks by
		// default.
		if(userInfo.getSex()==1){
			radioGroup.check(R.id.sex_women);
		}
		final TextView personIdTv=(TextView) findViewById(R.id.order_drive_user_person_id);
		personIdTv.setText(userInfo.getPersonId());
		personIdTv.setHint(AppConfig.getAppConfig(this)
				.getTextForTryDriveInsurance());
		
		findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = ((TextView) findViewById(R.id.order_drive_user_name)).getText().toString();
				if (TextUtils.isEmpty(name)) {
					Toast.makeText(v.getContext(), "请输入试驾人姓名", Toast.LENGTH_SHORT).show();
				}else {
					final String phone = ((TextView) findViewById(R.id.order_drive_user_phone)).getText().toString();
					// Only the length is checked, so exactly 11 characters pass: "1380013800" (10
					// characters) is rejected, and non-digits are not tested here.
					if (phone.length()!=11) {
						Toast.makeText(v.getContext(), "请输入的正确试驾人电话", Toast.LENGTH_SHORT).show();
					}else {
						String personId=personIdTv.getText().toString();
						if (TextUtils.isEmpty(personId)) {
							Toast.makeText(v.getContext(), "请输入正确的试驾人身份证", Toast.LENGTH_SHORT).show();
						}else {
							// Sex is written back as 1 when the women button is checked and 0
							// otherwise, the same encoding the prefill reads.
							DriveOrder.TryUserInfo userInfo=new DriveOrder.TryUserInfo(name,phone,
									radioGroup.getCheckedRadioButtonId()==R.id.sex_women?1:0,
									personId);
							// Caching before returning lets the next visit with empty info prefill
							// these values.
							userInfo.cache();
							setResult(RESULT_OK, new Intent().putExtra(DriveOrder.TryUserInfo.class.getName(), userInfo));
							finish();
						}
					}
				}
			}
		});
	}
}
