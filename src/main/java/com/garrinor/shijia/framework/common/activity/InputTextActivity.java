/*
 * Shows a text field prefilled from the Extra_Text and Extra_Hint extras. The confirm action
 * returns the typed text under the key String.class.getName().
 */
package com.garrinor.shijia.framework.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garrinor.shijia.framework.R;
import com.garrinor.shijia.framework.base.activity.actionbar.ActionBarActivity;
import com.garrinor.shijia.framework.base.activity.actionbar.TextAction;

/** 用户输入任意信息
 * result OK 输入的内容是
 * intent.getStringExtra(String.class.getName());
 */
public class InputTextActivity extends ActionBarActivity {
    public static final String Extra_Text = "text";
    public static final String Extra_Hint = "hint";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("输入内容");
        setContentView(R.layout.common_input_page);
        final EditText editText = (EditText) findViewById(android.R.id.edit);
        editText.setText(getIntent().getStringExtra(Extra_Text));
        editText.setHint(getIntent().getStringExtra(Extra_Hint));


        getActionTitleBar().addAction(new TextAction(this, "确定").setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result holds whatever text is in the field, which may be empty.
                InputTextActivity.this.setResult(Activity.RESULT_OK, new Intent().putExtra(String.class.getName(),editText.getText().toString()));
                InputTextActivity.this.finish();
            }
        }));
    }
}
