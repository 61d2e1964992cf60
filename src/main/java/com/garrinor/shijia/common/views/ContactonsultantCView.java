/*
 * Shows a phone icon that opens a dialog of consultant numbers. Choosing a number passes it to
 * CommonUtil.call, and an unset or empty list shows a toast instead. The click listener is
 * attached in onFinishInflate, so the layout must be inflated with a phone_img view.
 */
package com.garrinor.shijia.common.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.common.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactonsultantCView extends RelativeLayout implements
        View.OnClickListener {

    private List<String> mPhoneList;

    public ContactonsultantCView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public ContactonsultantCView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactonsultantCView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If phone_img is missing from the inflated layout, findViewById returns null and this
        // line throws.
        findViewById(R.id.phone_img).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.phone_img) {
            showPhoneChoiceDialog();
        }
    }

    /**
     * A null list becomes an empty list. A non-null list is kept by reference, so changes the
     * caller makes later show up in the next dialog.
     */
    public void setPhoneList(List<String> phoneList) {
        if (phoneList == null) {
            mPhoneList = new ArrayList<String>();
        } else {
            mPhoneList = phoneList;
        }
    }

    private void showPhoneChoiceDialog() {
        // This check also covers setPhoneList never having been called.
        if (mPhoneList == null || mPhoneList.isEmpty()) {
            Toast.makeText(getContext(), "暂无顾问电话", Toast.LENGTH_SHORT).show();
            return;
        }
        // The list is copied into an array when the dialog is built, so the index a tap reports
        // matches the numbers that were shown.
        final String[] phoneArray = mPhoneList.toArray(new String[mPhoneList.size()]);
        // 选择拨打电话对话框
        new AlertDialog.Builder(getContext())
                .setTitle("选择拨打电话")
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // Cancel only dismisses; the dialog is also set to close on a
                                // touch outside it.
                                dialog.dismiss();
                            }
                        })
                .setItems(phoneArray, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The number is read from the array the dialog shows.
                        CommonUtil.call(getContext(),
                                phoneArray[which]);

                    }
                }).show().setCanceledOnTouchOutside(true);
    }
}
