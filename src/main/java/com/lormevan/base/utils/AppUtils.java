/*
 * Static helpers that reach resources and system services through the Application instance kept by
 * BaseApplication, so called before its onCreate they get a null Context. Work meant for the UI is
 * moved to the main thread through a Handler on the main Looper. Static fields hold state across
 * calls: the pending permission callback, which requestPermission sets and
 * onRequestPermissionsResult consumes once when BaseActivity forwards the result, and the
 * activity, count and time that clickRepeatedly uses.
 */
package com.lormevan.base.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lormevan.base.BaseApplication;
import com.lormevan.base.callback.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用常用工具
 */
public class AppUtils {

    /**
     * Request code sent with every permission request; results that carry any other code are
     * ignored.
     */
    private static final int REQUEST_CODE_PERMISSION = 1001;
    /**
     * Only one request can be pending: a second requestPermission that needs a prompt replaces the
     * earlier callback before that callback's result arrives.
     */
    private static SimpleCallback<Integer> sPermissionCallback;
    private static Activity sClickActivity;
    private static int sClickCount;
    private static long sLastClickTime;

    public static Context getContext() {
        return BaseApplication.getInstance();
    }

    /**
     * 主线程Handler
     */
    public static Handler getHandler() {
        // Builds a new Handler on each call; runnables posted through it run on the main thread.
        return new Handler(Looper.getMainLooper());
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }

    public static void postOnNewThread(Runnable runnable) {
        // Starts a new, unpooled thread on each call.
        new Thread(runnable).start();
    }

    /**
     * 在主线程显示Toast
     */
    public static void showToastSafe(String msg) {
        // Null or empty text shows nothing, and so does a null context, which means the
        // Application has not been created yet.
        if (TextUtils.isEmpty(msg) || getContext() == null) {
            return;
        }
        // Off the main thread the method posts itself again, and that second call passes this
        // check on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            post(() -> showToastSafe(msg));
        }
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    /**
     * 尺寸(px)
     */
    public static int getDimens(int dimenRes) {
        // getDimensionPixelSize rounds to whole pixels and gives at least 1 for a non-zero size.
        return getContext().getResources().getDimensionPixelSize(dimenRes);
    }

    public static String getString(int stringRes) {
        return getContext().getString(stringRes);
    }

    /**
     * 屏幕高度(px)
     */
    public static int getMaxHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取TextView去除首尾空格的文字，regex为空时不校验，不匹配时返回""
     */
    public static String getStrByTextView(TextView textView, String regex) {
        if (textView == null || textView.getText() == null) {
            return "";
        }
        // matches() tests the whole trimmed string, e.g. regex "\\d+" accepts "  42 " as "42" but
        // rejects "4 2".
        String str = textView.getText().toString().trim();
        if (!TextUtils.isEmpty(regex) && !str.matches(regex)) {
            return "";
        }
        return str;
    }

    /**
     * 文字为空时提示tip并抖动控件
     *
     * @return true 为空
     */
    public static boolean checkStrByTextView(String str, TextView textView, String tip) {
        // Present text returns false at once, with no toast and no animation.
        if (!TextUtils.isEmpty(str)) {
            return false;
        }
        showToastSafe(tip);
        showShakeAnim(textView);
        return true;
    }

    public static Activity contextToActivity(Context context) {
        // Unwraps wrapper contexts until an Activity is found; reaching a context that is not a
        // ContextWrapper, such as the Application's base context, ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 页面是否已关闭(非页面的Context返回false)
     */
    public static boolean isFinishing(Context context) {
        Activity activity = contextToActivity(context);
        // True once finishing has begun or onDestroy has run; false when no Activity is found.
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    public static Activity getCurrentShowActivity() {
        return BaseApplication.getCurrentShowActivity();
    }

    public static void finishPostDelayed(Activity activity, long delayMillis) {
        if (activity != null) {
            // The method reference binds this activity now, so it stays referenced until the delay
            // ends.
            postDelayed(activity::finish, delayMillis);
        }
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, because the view is used only for
        // its window token.
        hideSoftInput(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED toggles the keyboard, so calling this while the keyboard is open hides
            // it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * 复制到剪贴板
     */
    public static void copyText(String label, String text) {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // A null text is stored as an empty clip.
            cm.setPrimaryClip(ClipData.newPlainText(label, text == null ? "" : text));
        }
    }

    /**
     * 父布局中只显示child
     */
    public static void showViewByParent(ViewGroup parent, View child) {
        if (parent == null) {
            return;
        }
        // Every child other than child becomes GONE and takes no space; if child is not in parent,
        // all children are hidden.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            view.setVisibility(view == child ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 左右抖动
     */
    public static void showShakeAnim(View view) {
        if (view == null) {
            return;
        }
        // CycleInterpolator(4) turns the 0 to 10 pixel move into four swings between -10 and +10
        // pixels over 500 ms, ending back at 0.
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setInterpolator(new CycleInterpolator(4));
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    /**
     * 申请权限，回调 0 表示全部已授予，否则为未授予的个数
     */
    public static void requestPermission(Activity activity, SimpleCallback<Integer> callback, String... permissions) {
        if (activity == null) {
            return;
        }
        List<String> needList = new ArrayList<>();
        // Only permissions not yet granted are requested, e.g. asking for camera and storage with
        // camera already granted prompts for storage alone.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needList.add(permission);
            }
        }
        // When everything is granted, or permissions is empty, 0 is reported synchronously and no
        // prompt is shown.
        if (needList.isEmpty()) {
            if (callback != null) {
                callback.callback(0);
            }
            return;
        }
        // 结果由 BaseActivity.onRequestPermissionsResult 交回
        sPermissionCallback = callback;
        // grantResults will then cover only needList, so the reported count is out of the
        // permissions actually requested.
        ActivityCompat.requestPermissions(activity, needList.toArray(new String[0]), REQUEST_CODE_PERMISSION);
    }

    /**
     * 权限申请结果(BaseActivity调用)
     */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // Results for another request code, or with no pending callback, are dropped.
        if (requestCode != REQUEST_CODE_PERMISSION || sPermissionCallback == null) {
            return;
        }
        SimpleCallback<Integer> callback = sPermissionCallback;
        // Cleared before the callback runs, so it fires at most once and a new request started
        // from inside it keeps its own callback.
        sPermissionCallback = null;
        // An empty grantResults, as happens when the request is interrupted, counts as one denial
        // so it is never reported as all granted.
        int denied = grantResults.length == 0 ? 1 : 0;
        // Example: results GRANTED, DENIED, DENIED give 2.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                denied++;
            }
        }
        callback.callback(denied);
    }

    /**
     * 2秒内连续点击times次时返回true(如再按一次退出)
     */
    public static boolean clickRepeatedly(int times, Activity activity) {
        long now = System.currentTimeMillis();
        // The count restarts when a different activity calls or more than 2000 ms have passed
        // since the previous click. With times 2, clicks at 0 ms and 1500 ms return false then
        // true; clicks at 0 ms and 2500 ms both return false.
        if (activity != sClickActivity || now - sLastClickTime > 2000) {
            sClickActivity = activity;
            sClickCount = 0;
        }
        // Measured from the previous click, so a chain of clicks each less than 2000 ms apart
        // keeps counting.
        sLastClickTime = now;
        if (++sClickCount >= times) {
            // Reset after success, so the next press starts a new run.
            sClickCount = 0;
            return true;
        }
        return false;
    }

    /**
     * 状态栏占位View的高度设为状态栏高度
     */
    public static void initStatusBarBgView(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Skipped when the view has no layout params yet.
        if (params == null) {
            return;
        }
        params.height = StatusBarUtils.getStatusBarHeight(view.getContext());
        view.setLayoutParams(params);
    }
}
