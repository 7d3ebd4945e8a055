/*
 * Keeps process-wide state in statics: the running instance, a thread pool for background work, a
 * Handler on the main looper, and a stack of open screens. onCreate sets instance and mainHandler,
 * so getContext and any post to mainHandler only work after it has run. It also registers
 * lifecycle callbacks that add each created activity to the stack and drop it when destroyed, and
 * AppExit finishes whatever the stack holds.
 */
package com.pelrolix.camera;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.huawei.android.hms.agent.HMSAgent;

import java.util.List;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseApplication extends Application {

    private static BaseApplication instance;
    /**
     * A cached pool starts a new thread when none is idle and reuses idle ones, with no upper
     * bound on their number.
     */
    public static ExecutorService threadPool = Executors.newCachedThreadPool();
    public static Handler mainHandler;
    public static boolean isDown = false;
    public ActivityStack mCropActivityStack = new ActivityStack();

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        // Every screen goes on the stack, so that AppExit also closes those that do not add themselves
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mCropActivityStack.addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mCropActivityStack.removeActivity(activity);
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
        });
    }

    /** true in the app's main process, where the push services are set up */
    public boolean shouldInit() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        // With no process list from the system, the process is taken to be the main one, so setup
        // still runs.
        if (processInfos == null) return true;
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // The main process runs under the package name itself; other processes of the app
            // carry other names.
            if (info.pid == myPid && getPackageName().equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /** The screens that are open, so that the app can close them all at once */
    public static class ActivityStack {
        private final Stack<Activity> activities = new Stack<>();

        public void addActivity(Activity activity) {
            // The contains check keeps an activity from being stacked twice.
            if (!activities.contains(activity)) activities.add(activity);
        }

        public void removeActivity(Activity activity) {
            activities.remove(activity);
        }

        public void finishAllActivity() {
            // finish only asks for the close; the destroy callback that removes an activity comes
            // later, so the loop does not change the stack, and clear empties it right after.
            for (Activity activity : activities) {
                if (!activity.isFinishing()) activity.finish();
            }
            activities.clear();
        }

        public void AppExit() {
            finishAllActivity();
        }
    }

    /** Sets up Huawei's push agent (on Huawei phones, before HMSAgent.connect) */
    public void HuaWeiInit() {
        HMSAgent.init(this);
    }
}
