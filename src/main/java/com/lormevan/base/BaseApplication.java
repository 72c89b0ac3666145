/*
 * Keeps process-wide state: the Application instance, the list of live activities and the activity
 * now in the foreground. onCreate stores the instance and registers lifecycle callbacks before it
 * calls the subclass's initApp. Those callbacks add an activity when it is created, remove it when
 * it is destroyed, and set or clear the foreground one on resume and pause. The static getters and
 * finishAllActivity read this state from anywhere, so they only see activities created after
 * onCreate has run.
 */
package com.lormevan.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Application 基类：保存全局 Context、已打开的页面及当前显示的页面
 */
public abstract class BaseApplication extends Application {

    private static BaseApplication sInstance;
    /**
     * Activities created and not yet destroyed, in creation order; it holds strong references
     * until onActivityDestroyed removes them.
     */
    private static List<Activity> sActivityList = new ArrayList<>();
    /**
     * The activity between onResume and onPause, or null while none is in that state.
     */
    private static Activity sCurrentShowActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Reset here so the list and the foreground activity start empty each time the Application
        // is created.
        sActivityList = new ArrayList<>();
        sCurrentShowActivity = null;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sActivityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sCurrentShowActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Compared by identity, so a late pause from a different activity cannot clear the
                // one that has since resumed.
                if (sCurrentShowActivity == activity) {
                    sCurrentShowActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sActivityList.remove(activity);
                if (sCurrentShowActivity == activity) {
                    sCurrentShowActivity = null;
                }
            }
        });
        // Any Throwable from initApp, Errors included, goes to onError instead of escaping
        // onCreate; the lifecycle callbacks are already registered by then.
        try {
            initApp();
        } catch (Throwable throwable) {
            onError(throwable);
        }
    }

    /**
     * 初始化应用
     */
    protected abstract void initApp();

    /**
     * 初始化出错
     */
    protected void onError(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static BaseApplication getInstance() {
        return sInstance;
    }

    /**
     * 当前显示的页面，没有时为 null
     */
    public static Activity getCurrentShowActivity() {
        return sCurrentShowActivity;
    }

    /**
     * 关闭除 keep 以外的全部页面
     */
    public static void finishAllActivity(Activity keep) {
        finishAllActivity(keep, null);
    }

    /**
     * 关闭除 keep 及 keepClass 类页面以外的全部页面
     */
    public static void finishAllActivity(Activity keep, Class<?> keepClass) {
        // Iterates over a copy, so the loop does not fail if sActivityList changes while it runs.
        for (Activity activity : new ArrayList<>(sActivityList)) {
            // keepClass is matched by exact class, so subclasses of it are still finished, and a
            // null keepClass matches nothing; activities already finishing are skipped.
            if (activity != keep && activity.getClass() != keepClass && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
