/*
 * Sets up crash handling and offers a dialog for browsing crash logs written to disk. initCrash
 * always installs AppCrashHandler; only outside debug builds does it start the CrashReport SDK
 * with the channel and version, recording that in buglyInit. setCrashUserId checks that flag, so
 * it does nothing in debug builds or before initCrash. showLocalCrashLog lists the crash files in
 * a dialog where each one can be read and deleted.
 */
package com.garrinor.shijia.framework.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.pridalin.utils.list.ObjectXAdapter;
import com.pridalin.utils.list.ObjectXListView;
import com.pridalin.utils.task.DownloadTask;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrinor.shijia.framework.R;
import com.garrinor.shijia.framework.bridge.AppBuildConfig;
import com.garrinor.shijia.framework.common.utils.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppCrashHelper {

  private static boolean buglyInit = false;

  public static void initCrash(Context ctx) {
    Context context = ctx.getApplicationContext();
    AppCrashHandler.getInstance().init(context);
    if (!AppBuildConfig.DEBUG) {
      CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(context);
      userStrategy.setAppChannel(MyAppUtils.getAppChannel());
      userStrategy.setAppVersion(MyAppUtils.getVersionName());
      CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", AppBuildConfig.DEBUG, userStrategy);
      buglyInit = true;
    }
  }

  /**
   * AccountHelp calls this with the phone number, or with an empty string when the account is
   * cleared.
   */
  public static void setCrashUserId(String userPhone) {
    if (buglyInit) {
      CrashReport.setUserId(userPhone);
    }
  }

  public static void showLocalCrashLog(final Context context) {
    final ObjectXListView listView = new ObjectXListView(context);
    listView.setOverScrollLoadEnable(false);
    listView.setAdapter(new ObjectXAdapter.SingleLocalPageAdapter<File>() {
      @Override
      public View bindView(final File object, int position, View convertView) {
        if (convertView == null) {
          convertView = View.inflate(context, R.layout.common_title_summary_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(android.R.id.title);
        textView.setText(object.getName());
        TextView textView2 = (TextView) convertView.findViewById(android.R.id.summary);
        textView2.setText(TimeUtils.getSecEndFormat().format(new Date(object.lastModified())));
        textView = (TextView) convertView.findViewById(android.R.id.hint);
        textView.setText(DownloadTask.sizeToString(object.length()));
        return convertView;
      }

      @Override
      public List<File> instanceNewList() throws Exception {
        ArrayList<File> arrayList = new ArrayList<File>();
        File[] files = AppCrashHandler.getCrashDir(context).listFiles();
        for (File file : files) {
          if (!file.getName().startsWith("crash-") ||
              !file.getName().endsWith(".txt")) {
            continue;
          }
          arrayList.add(file);
        }
        return arrayList;
      }

      @Override
      public void onItemClick(final File file, View parent, int i, long id) {
        super.onItemClick(file, parent, i, id);
        try {
          new AppDialogBuilder(context).setTitle(file.getName())
              .setMessage(IOUtils.toString(new FileInputStream(file), "UTF-8"))
              .setPositiveButton(android.R.string.ok, null)
              .setNegativeButton("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  file.delete();
                  listView.notifyDataSetChanged();
                }
              }).show();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    });
    // The delete-all button deletes every File the list currently holds, which are exactly the
    // filtered crash files.
    new AlertDialog.Builder(context).setTitle("Crash记录").setView(listView)
        .setNegativeButton("删除所有", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            for (Object object : listView.getListObjects()) {
              if (object instanceof File) {
                ((File) object).delete();
              }
            }
          }
        }).setPositiveButton(android.R.string.ok, null).show();
  }
}
