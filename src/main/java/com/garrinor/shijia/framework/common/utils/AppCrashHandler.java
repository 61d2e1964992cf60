package com.garrinor.shijia.framework.common.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps each uncaught exception as a local file crash-yyyyMMdd-HHmmss.txt (UTF-8) in getCrashDir,
 * then hands it on to the handler that was there before (which ends the process).
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final AppCrashHandler instance = new AppCrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static AppCrashHandler getInstance() {
        return instance;
    }

    /**
     * Installs the handler once; later calls only replace the context.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public static File getCrashDir(Context context) {
        File dir = new File(context.getCacheDir(), "crash");
        dir.mkdirs();
        return dir;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A failure while saving must not hide the crash itself.
        try {
            saveCrash(thread, ex);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrash(Thread thread, Throwable ex) throws Exception {
        Date now = new Date();
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(now) + ".txt";
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(
                new FileOutputStream(new File(getCrashDir(mContext), name)), "UTF-8"));
        writer.println("time: " + now);
        writer.println("thread: " + thread.getName());
        writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
        writer.println();
        ex.printStackTrace(writer);
        writer.close();
    }
}
