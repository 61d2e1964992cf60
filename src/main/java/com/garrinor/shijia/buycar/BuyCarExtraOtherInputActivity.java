/*
 * Single text-input screen pre-filled from Extra_Text; confirming returns the text as the result
 * if it is at most 200 characters, otherwise a toast rejects it. Leaving by back with any text in
 * the field first asks for confirmation.
 */
package com.garrinor.shijia.buycar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.base.activity.actionbar.ActionBarActivity;
import com.garrinor.shijia.framework.base.activity.actionbar.TextAction;
import com.garrinor.shijia.framework.common.event.IEventData;

@IEventData.AnnotationPage(pageid = "qtxq")
public class BuyCarExtraOtherInputActivity extends ActionBarActivity {
    public static final String Extra_Text = "text";
    EditText editText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_input_page);
        editText = (EditText) findViewById(android.R.id.edit);
        editText.setHint("填写更详细准确的需求，有助于购车顾问为您提供更好的服务。");
        editText.setText(getIntent().getStringExtra(Extra_Text));
        getActionTitleBar().addAction(new TextAction(this, "确定").setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // length() counts UTF-16 chars: exactly 200 passes, 201 is rejected, and empty
                // text is accepted and returned.
                if (text.length() > 200) {
                    Toast.makeText(v.getContext(), "字数最多200字", Toast.LENGTH_SHORT).show();
                } else {
                    setResult(RESULT_OK, new Intent().putExtra(Extra_Text, text));
                    finish();
                }
            }
        }));
    }

    @Override
    protected void finishByBack() {
        // Asks even when the text is only the pre-filled value unchanged. Cancel keeps the page
        // open, and OK runs the base back handling.
        if (editText.getText().length() > 0) {
            new AlertDialog.Builder(BuyCarExtraOtherInputActivity.this).setTitle(android.R.string.dialog_alert_title).setMessage("确定放弃输入的内容并返回？").setNegativeButton(android.R.string.cancel, null).
                    setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    BuyCarExtraOtherInputActivity.super.finishByBack();
                                }
                            }
                    ).show();
        } else {
            super.finishByBack();
        }
    }
}
