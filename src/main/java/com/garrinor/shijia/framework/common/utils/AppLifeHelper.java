package com.garrinor.shijia.framework.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Tells listeners when the app comes back to the front: an activity starts while none of the
 * app's activities was started (every start after the first one).
 */
public class AppLifeHelper {

    private static final ArrayList<SimpleLifeListener> lifeListeners = new ArrayList<>();
    private static int startedCount;
    private static boolean wasInBack;
    private static boolean registered;

    /**
     * Called once from the Application's onCreate; later calls do nothing.
     */
    public static void regApp(Application app) {
        if (registered) {
            return;
        }
        registered = true;
        app.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);
                startedCount++;
                if (startedCount == 1 && wasInBack) {
                    wasInBack = false;
                    for (SimpleLifeListener listener : new ArrayList<>(lifeListeners)) {
                        listener.onAppResume(activity);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                super.onActivityStopped(activity);
                startedCount--;
                if (startedCount <= 0) {
                    startedCount = 0;
                    wasInBack = true;
                }
            }
        });
    }

    public static void addAppLifeListener(SimpleLifeListener listener) {
        lifeListeners.add(listener);
    }

    public static class SimpleLifeListener {
        /**
         * The app came back to the front with this activity.
         */
        public void onAppResume(Activity activity) {
        }
    }

    /**
     * ActivityLifecycleCallbacks that do nothing; subclasses override what they need.
     */
    public static class SimpleActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
