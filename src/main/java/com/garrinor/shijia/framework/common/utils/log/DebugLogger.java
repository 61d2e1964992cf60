/*
 * A singleton logger that prefixes each message with the calling thread and source position and
 * prints it to Logcat only in debug builds. It also appends the message, with a timestamp and tag,
 * to a file under the app's external cache directory whenever that directory is available. In
 * debug builds it keeps an in-memory list of recent entries, which showDebugLogList displays in a
 * filterable dialog that can copy, clear or share logs. Static shortcuts route through the one
 * instance, and writes to the list and the file are serialized on that instance's lock. The file
 * rotates to a single .bak copy once it grows past one megabyte.
 */
package com.garrinor.shijia.framework.common.utils.log;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinor.shijia.framework.R;
import com.garrinor.shijia.framework.bridge.AppBuildConfig;
import com.garrinor.shijia.framework.common.utils.AppCrashHelper;
import com.garrinor.shijia.framework.common.utils.AppDialogBuilder;
import com.garrinor.shijia.framework.common.utils.CommonUtil;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.views.ClearEditText;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class DebugLogger {
    /**
     * Computed once when the class loads, so the application context must already be available at
     * that point.
     */
    private static final String ROOT = MyAppUtils.getContext().getExternalCacheDir() + "/log/";
    private static String FILE_NAME = "logger.log";
    private static boolean debug = AppBuildConfig.DEBUG;
    /**
     * Full path of the log file; getLogger(String) can change it, which redirects later writes,
     * sharing and deletion for every caller, because the instance is shared.
     */
    private static String logFile = ROOT + FILE_NAME;
    private static final DebugLogger instance = new DebugLogger();
    /**
     * Shared SimpleDateFormat, used only inside writeLog's synchronized block; this matters
     * because SimpleDateFormat is not thread-safe.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Recent entries with the newest at the end; guarded by the instance lock.
     */
    private ArrayList<String> inAppRunLogs = new ArrayList<String>();

    private DebugLogger() {
    }

    /**
     * Copies the list under the lock, then reverses and converts the copy outside it so writers
     * are not blocked; the result lists the newest entry first.
     */
    public String[] getInAppLogsReverse() {
        ArrayList<String> logs;
        synchronized (instance) {
            logs = new ArrayList<>(inAppRunLogs);
        }
        Collections.reverse(logs);
        return logs.toArray(new String[logs.size()]);
    }

    public static void showDebugLogList(final Context context) {
        // A snapshot taken when the dialog opens: entries logged afterwards do not appear, and
        // item clicks index into this same array.
        final String[] logs = DebugLogger.getLogger().getInAppLogsReverse();
        final ClearEditText filterEt = new ClearEditText(context);
        filterEt.setHint("日志过滤");
        filterEt.setBackgroundResource(R.drawable.common_input_bord_bg);
        filterEt.setMinimumWidth((int) MyAppUtils.convertToDp(120));
        final AppDialogBuilder builder = new AppDialogBuilder(context)
                .addTitleRightMore(filterEt, null)
                .setItems(new AppDialogBuilder.ItemArrayAdapter(logs) {
                    @Override
                    public TextView getView(int position, View convertView, ViewGroup parent) {
                        TextView tv = super.getView(position, convertView, parent);
                        CharSequence itemLog = tv.getText();
                        // Long entries are cut to 300 characters in the list; the full text
                        // appears in the detail dialog opened on click.
                        if (itemLog.length() > 300) {
                            itemLog = itemLog.subSequence(0, 300);
                        }
                        tv.setText(itemLog);
                        tv.setTextColor(context.getResources().getColor(R.color.dialog_item_color));
                        tv.setPadding((int) MyAppUtils.convertToDp(6), (int) MyAppUtils.convertToDp(6),
                                        0, (int) MyAppUtils.convertToDp(6)
                        );
                        tv.setTextSize(12);
                        tv.setMaxLines(5);
                        String filter = filterEt.getText().toString().trim();
                        // Rows that don't match are greyed out rather than removed, so positions
                        // stay aligned with logs[] used by the click handler.
                        if (filter.length() > 0 && !tv.getText().toString().contains(filter)) {
                            tv.setTextColor(context.getResources().getColor(R.color.btn_enable_false));
                        }
                        return tv;
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String log = logs[which];
                        new AppDialogBuilder(context)
                                .setTitle("详细").setMessage(log)
                                .setNeutralButton("复制", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        CommonUtil.copyTextToClipboard(context, log, null);
                                    }
                                }).setPositiveButton(null).show();
                    }
                }).setDismissOnClick(false).setNegativeButton("清空", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        synchronized (instance) {
                            // Clears the live list under the same lock that writers use, then
                            // closes the dialog.
                            DebugLogger.getLogger().inAppRunLogs.clear();
                        }
                        dialog.dismiss();
                    }
                }).setNeutralButton("发送日志", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Shares only the current log file as a file URI; the .bak rotation copy
                        // is not attached.
                        File file = new File(logFile);

                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        sendIntent.setType("*/*");
                        context.startActivity(Intent.createChooser(sendIntent, "发送日志"));

                    }
                }).setPositiveButton("Crash日志", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppCrashHelper.showLocalCrashLog(context);
                    }
                });
        builder.show();
        filterEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Notifying the adapter makes getView run again, so the grey-out reflects the
                    // new filter text; a failure to reach the adapter is swallowed.
                    BaseAdapter adapter = (BaseAdapter) ((ListView) builder.getContentView()).getAdapter();
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
    }

    public static DebugLogger getLogger() {
        return instance;
    }

    /**
     * Changes the file name for every user of the shared instance; the root directory stays fixed.
     */
    public static DebugLogger getLogger(String fileName) {
        FILE_NAME = fileName;
        logFile = ROOT + FILE_NAME;
        return instance;
    }

    /**
     * Walks the current stack from the top and returns the first frame that is not native, not in
     * Thread and not in DebugLogger, formatted like [main(1): Foo.java:42], or null if no frame
     * qualifies. Calls through wrappers such as VolleyLog therefore report the wrapper's position.
     */
    private String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        final String s = null;

        if (sts == null) {
            return s;
        }

        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }

            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }

            if (st.getClassName().equals(this.getClass().getName())) {
                continue;
            }

            return "[" + Thread.currentThread().getName()
                    + "(" + Thread.currentThread().getId()
                    + "): " + st.getFileName()
                    + ":" + st.getLineNumber()
                    + "]";
        }

        return s;
    }

    private String createMessage(String msg) {
        String functionName = getFunctionName();
        // Without a caller frame, the message is logged without a prefix.
        String message = (functionName == null) ? msg
                : (functionName + " - " + msg);
        return message;
    }

    /**
     * Renders the full printed stack trace, causes included, as text.
     */
    private static String toString(Exception e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        String s = sw.toString();
        return s;
    }

    public void info(String tag, String msg) {
        String message = createMessage(msg);
        // Logcat output depends on the build flag, but writeLog runs in every build, so release
        // builds still write the file.
        if (debug) {
            Log.i(tag, message);
        }
        writeLog(tag, message);
    }

    public static void i(String tag, String msg) {
        getLogger().info(tag, msg);
    }

    public static void i(String tag, Exception e) {
        // A null exception is logged as the text "null", and only the exception's toString is
        // recorded, not its stack trace.
        getLogger().info(tag, e != null ? e.toString() : "null");
    }

    public void verbose(String tag, String msg) {
        String message = createMessage(msg);
        if (debug) {
            Log.v(tag, message);
        }
        writeLog(tag, message);
    }

    public static void v(String tag, String msg) {
        getLogger().verbose(tag, msg);
    }

    public static void v(String tag, Exception e) {
        getLogger().verbose(tag, e != null ? e.toString() : "null");
    }

    public void debug(String tag, String msg) {
        String message = createMessage(msg);
        if (debug) {
            Log.d(tag, message);
        }
        getLogger().writeLog(tag, message);
    }

    public static void d(String tag, String msg) {
        getLogger().debug(tag, msg);
    }

    public static void d(String tag, Exception e) {
        getLogger().debug(tag, e != null ? e.toString() : "null");
    }

    public void error(String tag, String msg) {
        String message = createMessage(msg);
        if (debug) {
            Log.e(tag, message);
        }
        getLogger().writeLog(tag, message);
    }

    /**
     * Unlike the Exception overloads of the other levels, this one records the full stack trace.
     */
    public void error(String tag, Exception e) {
        String message = createMessage(toString(e));
        if (debug) {
            Log.e(tag, message);
        }
        getLogger().writeLog(tag, message);
    }

    public static void e(String tag, String msg) {
        getLogger().error(tag, msg);
    }

    public static void e(String tag, Exception e) {
        getLogger().error(tag, e);
    }

    public void warn(String tag, String msg) {
        String message = createMessage(msg);
        if (debug) {
            Log.w(tag, message);
        }
        getLogger().writeLog(tag, message);
    }

    public static void w(String tag, String msg) {
        getLogger().warn(tag, msg);
    }

    public static void w(String tag, Exception e) {
        getLogger().warn(tag, e != null ? e.toString() : "null");
    }

    /**
     * Deletes only the current log file; the .bak copy and the in-memory list are kept.
     */
    public static void resetLogFile() {
        new File(logFile).delete();
    }

    /**
     * Both outputs use the same layout, timestamp-tab-tag-tab-content followed by a blank line,
     * but only the file copy has its content trimmed.
     */
    private void writeLog(String tag, String content) {
        synchronized (instance) {
            //inApp log
            if (AppBuildConfig.DEBUG) {
                // The oldest entry is dropped before adding once more than 200 are held, so the
                // list peaks at 201 entries.
                if (inAppRunLogs.size() > 200) {
                    inAppRunLogs.remove(0);
                }
                inAppRunLogs.add(format.format(new Date()) + " \t" + tag + "\t" + content + "\n\n");
            }

            //防止内容太长
            if (content.length() > 8000) {
                // e.g. a 9000-character message keeps its first 8000 characters plus this suffix.
                content = content.substring(0, 8000) + "...content to long";
            }

            String log = format.format(new Date()) + " \t" + tag + "\t" + content + "\n\n";

            FileWriter write = null;

            try {
                // With no external cache directory, for example while external storage is
                // unmounted, nothing goes to the file; Logcat and the in-memory list are
                // unaffected.
                if (MyAppUtils.getContext().getExternalCacheDir() != null) {
                    File file = new File(logFile);
                    // A file over 1 MB replaces any earlier .bak and a fresh file is started, so
                    // disk use stays around two rotations' worth.
                    if (file.length() > 1024 * 1024) {
                        File backFile = new File(file.getPath() + ".bak");
                        backFile.delete();
                        file.renameTo(backFile);
                        file = new File(logFile);
                    }

                    if (file.getParentFile() != null) {
                        // Creates the log folder on first use, since nothing else creates it.
                        file.getParentFile().mkdirs();
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    write = new FileWriter(file, true);
                    write.write(log);
                    write.flush();
                    // Closed here and again in finally; closing a writer that is already closed
                    // has no effect.
                    write.close();
                }
            } catch (IOException e) {
                // An I/O failure is printed and swallowed, so it does not reach the code that
                // logged the message.
                e.printStackTrace();
            } finally {
                if (write != null) {
                    try {
                        write.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
