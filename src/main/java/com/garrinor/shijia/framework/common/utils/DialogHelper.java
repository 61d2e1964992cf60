/*
 * Shows a view in a dialog and returns the dialog already shown, so callers can dismiss it. The
 * view appears either as a full-width sheet pinned to the bottom of the screen or stretched to the
 * full screen. Both dialogs close when the user touches outside them.
 */
package com.garrinor.shijia.framework.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garrinor.shijia.framework.R;

public class DialogHelper {

  public static Dialog showDataSheetDialog(Context context, View dataSheetView) {
    final Dialog dlg = new Dialog(context, R.style.DataSheetDialog);
    // The minimum width equals the screen width, so the sheet spans the display however narrow its
    // content is.
    dataSheetView.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
    final Window w = dlg.getWindow();
    final WindowManager.LayoutParams lp = w.getAttributes();
    // The horizontal offset is reset and gravity set to the bottom before the content is attached.
    lp.x = 0;
    lp.gravity = Gravity.BOTTOM;
    w.setAttributes(lp);
    dlg.setContentView(dataSheetView);
    dlg.setCanceledOnTouchOutside(true);
    dlg.show();
    return dlg;
  }

  public static Dialog showFullDialog(Context context, View dataSheetView) {
    final Dialog dlg = new Dialog(context, R.style.FullDialog);
    dataSheetView.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
    dataSheetView.setMinimumHeight(context.getResources().getDisplayMetrics().heightPixels);
    dlg.setContentView(dataSheetView);
    dlg.setCanceledOnTouchOutside(true);
    dlg.show();
    // Tapping the content view itself dismisses the full-screen dialog.
    dataSheetView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dlg.dismiss();
      }
    });
    return dlg;
  }

}
