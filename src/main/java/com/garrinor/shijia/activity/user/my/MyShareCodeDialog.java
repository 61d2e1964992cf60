/*
 * Shows a title-less dialog whose body is built by AppDialogBuilder around a ContainFrameLayout
 * and hosts a MyShareCodeFragment as a child fragment. The businessInfo string travels from
 * createInstance through the fragment arguments into onCreateView, which passes it on to the child
 * fragment. A close icon in the title bar dismisses the dialog.
 */
package com.garrinor.shijia.activity.user.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrinor.shijia.R;
import com.garrinor.shijia.utils.AppDialogBuilder;
import com.garrinor.shijia.views.ContainFrameLayout;

public class MyShareCodeDialog extends DialogFragment {

    private static final String Extra_BusinessInfo = "businessInfo";
    /**
     * Stores businessInfo in the arguments Bundle, taken from an Intent's extras, so the value is
     * still there when the fragment is re-created; a null businessInfo is stored as a null extra.
     */
    public static MyShareCodeDialog createInstance(String businessInfo) {
        MyShareCodeDialog myShareCodeFragment = new MyShareCodeDialog();
        myShareCodeFragment.setArguments(new Intent().putExtra(Extra_BusinessInfo, businessInfo).getExtras());
        return myShareCodeFragment;
    }
    /**
     * setStyle has to run before the dialog is created, and the constructor guarantees that.
     */
    public MyShareCodeDialog() {
        setStyle(STYLE_NO_TITLE, R.style.Theme_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        AppDialogBuilder builder = new AppDialogBuilder(getActivity());
        builder.setTitle("分享礼")
                .setView(new ContainFrameLayout(getActivity()))
                .setFillContent(true)
                .addTitleRightMore(R.drawable.common_ic_close_dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                });
        View contentView = builder.createView();

        // A missing arguments Bundle, as when the no-arg constructor is used instead of
        // createInstance, makes the child receive null.
        String businessInfo = getArguments() == null ? null : getArguments().getString(Extra_BusinessInfo);
        // commitAllowingStateLoss lets the child be added even after state has been saved, but
        // that addition may then be lost on restore.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.contain, MyShareCodeFragment.createInstence(businessInfo))
                .commitAllowingStateLoss();
        return contentView;
    }

}
