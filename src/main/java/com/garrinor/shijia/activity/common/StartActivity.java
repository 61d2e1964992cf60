/*
 * Acts as the launch screen: it runs startup chores, then routes to a home screen. onCreate closes
 * at once for a push launch, opens the driver home for a logged-in driver, and otherwise shows a
 * fading-in splash. onResume then posts a start of FrameActivity after 1.5 seconds, followed by
 * IntroActivity when canRunOnce allows the app_intro_1.1 key. isStart keeps either home screen
 * from being started more than once per instance.
 */
package com.garrinor.shijia.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushManager;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.activity.driver.DriverHomeActivity;
import com.garrinor.shijia.activity.user.FrameActivity;
import com.garrinor.shijia.hybrid.HybridPackageHelper;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.utils.log.LogToService;

public class StartActivity extends AppActivity{

    private boolean isStart = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The chores run before any routing, so they also happen for push and driver launches.
        onAppStart();

        if (isStartFromPush()) {
            finish();
            return;
        }

		// A logged-in driver goes straight to the driver home. This activity then finishes, so the
		// delayed start in onResume cannot also open FrameActivity.
		if (AccountHelp.isDriverLogged()){
            startDriverActivity();
            finish();
            return;
        }

		View myView = View.inflate(this, R.layout.app_start, null);
        setContentView(myView);
        myView .startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
	}

    private void onAppStart() {
		//外部存储 不可用
        if (getExternalCacheDir() == null) {
            // Startup continues after the warning.
            Toast.makeText(this, "储存卡不可用，部分功能将不可用", Toast.LENGTH_LONG).show();
        }

        //检查缓存的 hybrid 包
        HybridPackageHelper.checkCachePackages(MyApp.getContext());

        //30秒后 尝试发送缓存的日志
        new Thread(delayRun).start();
    }

    /**
     * Static, so the sleeping thread holds no reference to the activity; if the thread is
     * interrupted, the cached logs are not sent.
     */
    private static Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(30000);
                LogToService.trySendCacheLog();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Posted on every resume; isStart stops a second FrameActivity from starting if the
        // activity resumes again before it finishes.
        getWeakHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startUserActivity();
                if(MyApp. canRunOnce("app_intro_1.1")){
                    startActivity(IntroActivity.class);
                }
            }
        }, 1500);

    }

    private boolean isStartFromPush() {
        // A non-null result from the push library is taken to mean that a push opened the
        // activity.
        return XGPushManager.onActivityStarted(this) != null;
    }

    private void startUserActivity() {
        if (!isStart) {
            isStart = true;
            // Starts FrameActivity with CLEAR_TOP and NEW_TASK, then finishes this screen.
            startActivity(new Intent(this, FrameActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        }
    }

    private void startDriverActivity() {
        if (!isStart) {
            isStart = true;
            startActivity(new Intent(this, DriverHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

}
