/*
 * Runs the app's startup in a fixed order inside onCreate. It stores the static app reference,
 * preloads AsyncTask and ResponseTask, fills the framework's static build fields, activity classes
 * and scheme handler, and then sets up crash reporting, the map SDK, the database, image loading,
 * config, event reporting, hybrid packages, debugging, IM and push. Most of these steps catch
 * their own failures and print them, so one failing library does not stop the rest of startup.
 * Uploading cached logs is put off for ten seconds. The app also replaces a missing external cache
 * directory with its internal one.
 */
package com.garrinor.shijia.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.baidu.mapapi.SDKInit;
import com.baidu.mapapi.SDKInitializer;
import com.pridalin.utils.bitmap.BitmapManager;
import com.growingio.android.sdk.collection.GrowingIO;
import com.taobao.openim.AliIMHelper;
import com.draravel.thirdpart.report.ThirdPartEventRecord;
import com.garrinor.shijia.R;
import com.garrinor.shijia.common.activity.StartActivity;
import com.garrinor.shijia.common.utils.DebugHelper;
import com.garrinor.shijia.framework.bridge.ActivityClass;
import com.garrinor.shijia.framework.bridge.AppBuildConfig;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.bridge.DefaultSchemeHandler;
import com.garrinor.shijia.framework.common.event.EventModel;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.utils.AppCrashHelper;
import com.garrinor.shijia.framework.common.utils.AppLifeHelper;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.PushHelper;
import com.garrinor.shijia.framework.common.utils.log.LogModel;
import com.garrinor.shijia.framework.common.utils.log.LogToService;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.hybrid.manager.HybridPackageManager;
import com.garrinor.shijia.hybrid.model.WebBookmark;
import com.garrinor.shijia.hybrid.model.WebHistory;
import com.garrinor.shijia.user.account.LoginActivity;
import com.garrinor.shijia.user.account.UserLoginActivity;
import com.garrinor.shijia.user.home.FrameActivity;

import java.io.File;

public class MyApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
        //app必须要使用到得静态变量赋值
        MyAppUtils.myApp = this;
        //在app启动时候预先加载AsyncTask和ResponseTask类
        try {
            // Loading AsyncTask first on the main thread makes its static handler bind to the main
            // looper on older platform versions. Tasks started later from other threads then still
            // deliver results on the UI thread.
            Class.forName(AsyncTask.class.getName());
            Class.forName(ResponseTask.class.getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        //初始化此Framework
        initFrameWork();
        //程序crash报告
        AppCrashHelper.initCrash(this);
        // The if covers only the try statement, so the native map SDK is loaded only when cpuInfo
        // reports "ARM", in any case. An UnsatisfiedLinkError from a missing native library is
        // caught instead of crashing startup.
        if("ARM".equalsIgnoreCase(MyAppUtils.cpuInfo()))
        try {
            //百度地图初始化
            SDKInitializer.initialize(this);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        //主要的db文件初始化
        initDB();
        //图片加载初始化
        initBitmapManager();
        //获取AppConfig
        AppConfig.getAppConfig(this);
        //初始化第三方控件
        initThirdLib();
        //初始化app事件点击等记录
        EventRecorder.initEventReport(this);
        //初始化第三方事件统计等
        ThirdPartEventRecord.init(this);
        //app生命周期管理
        AppLifeHelper.regApp(this);
        //hybrid包管理
        HybridPackageManager.init(this);
        //debug调试初始化
        DebugHelper.init(this);
        //阿里im
        AliIMHelper.init(this);
        //push初始化
        PushHelper.initPush(this,null);

        //send cache logs to server
        sendCachedLogToServer();
        //growing io
        initGrowingIO();
	}

    /**
     * The build fields are set by hand here, and the framework reads these statics in place of
     * generated config. The root, start and login activity classes are registered the same way.
     */
    private void initFrameWork() {
        //主要是配置一些app框架的参数
        //1.配置AppBuildConfig参数
        AppBuildConfig.DEBUG = false;
        AppBuildConfig.APPLICATION_ID = "com.garrinor.shijia";
        AppBuildConfig.BUILD_TYPE = "release";
        AppBuildConfig.FLAVOR = "yingyongbao";
        AppBuildConfig.VERSION_CODE = 150;
        AppBuildConfig.VERSION_NAME = "2.6.0.150";
        //2.ActivityClass
        ActivityClass.rootActivity = FrameActivity.class;
        ActivityClass.startActivity = StartActivity.class;
        ActivityClass.loginActivity = LoginActivity.class;
        ActivityClass.userLoginActivity = UserLoginActivity.class;
        //3.DefaultSchemeHandler使用新的AppSchemeHandler
        DefaultSchemeHandler.addSchemeHandler(new DefaultSchemeHandler.SchemeHandler() {
            @Override
            public DefaultSchemeHandler.HandleResult handleUri(Context context, Fragment fragment, Intent intent) {
                // The registered handler passes every uri straight to AppSchemeHandler and returns
                // its result unchanged.
                return AppSchemeHandler.handleUri(context,fragment,intent);
            }
        });
    }


    //图片加载设置
    private void initBitmapManager() {
        // While an image loads, the shared loading drawable is shown, with no second drawable
        // given.
        BitmapManager.init(this,
                getResources().getDrawable(R.drawable.common_img_loading_image), null);
        // Every failed image load anywhere in the app is logged with its url and error text, and
        // successful loads are ignored.
        BitmapManager.addGlobalLoadingListener(new BitmapManager.GlobalLoadingListener() {
            @Override
            public void onBitmapLoadFinish(String url, Bitmap bitmap, boolean isLoadSuccess, String
                    errorInfo) {
                if (!isLoadSuccess)//失败加载时候
                    LogToService.logLoadImgError(url,errorInfo, MyApp.this);
            }
        });
    }

	/**
	 * Four model classes share one database file at version 4. If creating or initializing the
	 * configuration throws, the error is printed and startup goes on without the database.
	 */
	private void initDB() {
		try {
			Configuration.Builder builder = new Configuration.Builder(this);
			builder.setDatabaseName("xmsjApp.db")
					.setDatabaseVersion(4)
                    .addModelClass(LogModel.class)
                    .addModelClass(WebHistory.class)
                    .addModelClass(WebBookmark.class)
                    .addModelClass(EventModel.class);
			ActiveAndroid.initialize(builder.create());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initThirdLib() {
		try {
            SDKInit.init(this,false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Wrapped in try so that an analytics setup failure cannot abort onCreate.
     */
    private void initGrowingIO(){
        try{
            GrowingIO.startTracing(this, "YOUR_GROWINGIO_PROJECT_ID");
            GrowingIO.setScheme("growing.YOUR_GROWINGIO_URL_SCHEME");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void sendCachedLogToServer() {
        // The upload is posted to the app handler with a 10000 ms delay, so it runs about ten
        // seconds after startup rather than inside onCreate.
        MyAppUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogToService.trySendCacheLog();
            }
        }, 10000);

    }

    @Override
    public File getExternalCacheDir() {
        // The platform returns null when external storage is unavailable. Callers then get the
        // internal cache directory instead of null.
        File cacheDir = super.getExternalCacheDir();
        if(cacheDir == null)
            cacheDir = getCacheDir();
        return cacheDir;
    }
}
