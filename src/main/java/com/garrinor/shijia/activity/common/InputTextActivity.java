/*
 * Shows a text field prefilled with the caller's text and hint, and returns the edited text to the
 * caller when the top bar's confirm button is tapped.
 */
package com.garrinor.shijia.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;

public class InputTextActivity extends AppActivity {
	public static final String Extra_Text = "text";
	public static final String Extra_Hint = "hintt";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("输入内容");
		setContentView(R.layout.common_input_page);
		final EditText editText = (EditText) findViewById(android.R.id.edit);
		editText.setText(getIntent().getStringExtra(Extra_Text));
		editText.setHint(getIntent().getStringExtra(Extra_Hint));
		TopBarContain.wrap(this).setRightBtn("确定", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The result is keyed by the fully qualified name of String rather than by
				// Extra_Text, so callers must read it with that key; leaving with back sets no
				// result here.
				setResult(RESULT_OK, new Intent().putExtra(String.class.getName(), editText.getText().toString()));
				finish();
			}
		});
	}
}
