/*
 * Writes error and debug logs under one tag, printing the full stack trace for a Throwable and
 * String.valueOf for anything else, so null logs as "null".
 */
package com.lormevan.base.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void e(Object msg) {
        Log.e(TAG, toStr(msg));
    }

    public static void d(Object msg) {
        Log.d(TAG, toStr(msg));
    }

    private static String toStr(Object msg) {
        return msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
    }
}
