/*
 * Edit page for a free-text "other requirements" note. The field is pre-filled with a String
 * passed in the fragment's arguments. Back asks before discarding non-empty text. Confirm returns
 * the text as the activity result only when it has at most 200 characters.
 */
package com.garrinor.shijia.activity.user.order.buycar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppFragment;

public class BuyCarExtraOtherInputFragment extends AppFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_input_page, container, false);
        final EditText editText = (EditText) view.findViewById(android.R.id.edit);
        editText.setHint("填写更详细准确的需求，有助于购车顾问为您提供更好的服务。");
        // Pre-fills the text passed in, so reopening the page shows the earlier note for editing.
        editText.setText(getSerializableExtra(String.class));
        return new TopBarContain(context).setTitle("其他需求").setLeftBtn("返回", R.drawable.topbar_ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The discard dialog appears only when the field has text; an empty field goes
                // back at once, and Cancel in the dialog keeps the page open.
                if (editText.getText().length() > 0) {
                    new AlertDialog.Builder(v.getContext()).setTitle(android.R.string.dialog_alert_title).setMessage("确定放弃输入的内容并返回？").setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            performBack();
                        }
                    }).show();
                } else {
                    performBack();
                }

            }
        }).setContentView(view).setRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String six = editText.getText().toString();
                // Length counts Java chars, so 201 characters keeps the page open with a toast and
                // 200 is accepted; the result intent comes from createIntent with the raw text.
                if (six.length() > 200) {
                    Toast.makeText(v.getContext(), "字数最多200字", Toast.LENGTH_SHORT).show();
                } else {
                    getActivity().setResult(Activity.RESULT_OK, createIntent(six));
                    getActivity().finish();
                }
            }
        });
    }
}
