/*
 * Adjusts the window's status bar. transparencyBar lets content draw under a transparent bar, and
 * StatusBarLightMode switches its icons to dark where the platform supports it. getStatusBarHeight
 * reads the system dimension that AppUtils.initStatusBarBgView uses to size a placeholder view.
 */
package com.lormevan.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarUtils {

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        // A translucent status flag would add its own tinted background, and
        // DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // Existing flags are ORed in; LAYOUT_FULLSCREEN lays content out beneath the status bar
        // and LAYOUT_STABLE keeps the insets steady.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 状态栏文字及图标为深色
     */
    public static void StatusBarLightMode(Activity activity) {
        // The light status bar flag exists from API 23; on older versions nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 状态栏高度(px)，没有时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, which gives a height of 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
