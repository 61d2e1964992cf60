/*
 * Downloads a hybrid package archive and checks its MD5 against the value the HybridPackage
 * expects. On a match, it unzips the archive into the version directory given by HybridPackageUri
 * and saves that MD5. Every task is given one shared single-thread executor, so downloads and
 * unpacking run one at a time. A failed download is tried once more after two seconds, and a
 * mismatched MD5 is rechecked up to four times before a toast reports the failure.
 */
package com.garrinor.shijia.hybrid.manager;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.pridalin.utils.task.DownloadTask;
import com.garrinor.shijia.framework.common.utils.CommonUtil;
import com.garrinor.shijia.framework.common.utils.MD5Util;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.ZipUtil;
import com.garrinor.shijia.framework.common.utils.log.DebugLogger;
import com.garrinor.shijia.hybrid.model.HybridPackage;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.client.methods.HttpGet;

public class HybridPackageDownloadTask extends DownloadTask {
    /**
     * A single thread, so queued package tasks run strictly one after another.
     */
    public static final Executor THREAD_POOL_EXECUTOR=Executors.newFixedThreadPool(1);

    HybridPackage hybridPackage;

    HybridPackageDownloadTask(HybridPackage hybridPackage,Context context){
        // With no file given, a temporary file made from the download URL is the target, and the
        // download starts fresh instead of resuming.
        this(hybridPackage,context,createTempDownFile(context,hybridPackage.getDownloadUrl()),false);
    }

    HybridPackageDownloadTask(HybridPackage hybridPackage,Context context, File downFile){
        this(hybridPackage,context,downFile,false);
    }
    HybridPackageDownloadTask(HybridPackage hybridPackage,Context context, File downFile,boolean isContiue) {
        super(context, new HttpGet(hybridPackage.getDownloadUrl()), downFile, isContiue);

        this.hybridPackage = hybridPackage;
        setToast(false,true);
        setTaskExecutor(THREAD_POOL_EXECUTOR);
    }

    @Override
    protected boolean isActivityLifeRelative() {
        return false;
    }

    @Override
    protected File doInBackground(Object... params) {
        File file = super.doInBackground(params);
        // A null result from the parent download gets one more try after a two-second pause; a
        // second null is returned as is.
        if(file==null){
            SystemClock.sleep(2000);
            file = super.doInBackground(params);
        }
        if(file==null){
            file = null;
        }else{
            boolean pass = false;
            int i=0;
            String md5 = null;
            try {
                // retry the md5 check a few times with growing delays
                while (i<4&&!pass){
                    // The waits are 0, 1, 2 and 3 seconds, so a persistent mismatch costs about
                    // six seconds in all; the loop stops at the first match.
                    SystemClock.sleep(1000*i);
                    md5 = MD5Util.getFileMD5String(file);
                    pass=TextUtils.equals(md5,hybridPackage.getMd5());
                    i++;
                }
                if(pass){
                    HybridPackageUri hybridPackageUri=new HybridPackageUri(MyAppUtils.getContext(),hybridPackage);
                    try {
                        // If unzipping fails, the partly filled version directory is deleted and
                        // the exception rethrown to the outer catch, so no MD5 is saved.
                        ZipUtil.unzip(file,hybridPackageUri.getPackageVersionDir());
                    } catch (Exception e) {
                        CommonUtil.deleteDir(new File(hybridPackageUri.getPackageVersionDir()));
                        throw e;
                    }
                    DebugLogger.d(HybridPackageManager.class.getName(),"unpack hybrid zip to "+hybridPackageUri.getPackageVersionDir());
                    // Reached only after a complete unzip, so the saved MD5 always matches
                    // unpacked files.
                    hybridPackageUri.saveCurrentVersionMD5(md5);
                }else {
                    DebugLogger.e(HybridPackageManager.class.getSimpleName(),"check md5 fail, want:"+hybridPackage.getMd5()+",real:"+md5+",length:"+file.length()+",file:"+file.getPath());
                    // The toast is posted through the handler because doInBackground runs off the
                    // main thread; it is skipped when there is no progress dialog to supply a
                    // context.
                    if(getProgressDialog()!=null)
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getProgressDialog().getContext(),"文件校验失败,请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception e) {
                // Errors from hashing or unpacking are only printed, and the file is still
                // returned.
                e.printStackTrace();
            }
        }

        // A non-null file does not mean the package was installed, because the file is returned
        // even when the MD5 check or the unzip failed.
        return file;
    }

    @Override
    protected void onPostExecuteSuc(File file) {

    }
}
