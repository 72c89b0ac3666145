/*
 * Detects repeated clicks with static timestamps shared by all callers, either per widget id with
 * a caller-given interval or globally with a fixed 600 ms window.
 */
package com.lormevan.base.utils;

public class ClickUtil {

    private static long lastClickTime;
    private static long mFirstClick;
    private static int mWidgetId;

    /**
     * 判断事件是否重复点击
     *
     * @param widgetId 控件id号(用于标识控件)
     * @param interval 时间间隔
     * @return true 可能重复点击,false 不可能重复点击
     */
    public static boolean isFastDoubleClick(int widgetId, int interval) {
        // A different widget resets the timer. On the same widget the timer moves on every call,
        // so steady rapid clicks keep returning true. Example: interval 500 and clicks at 0, 300
        // and 900 ms give true at 300 and false at 900.
        if (ClickUtil.mWidgetId != widgetId) {
            ClickUtil.mWidgetId = widgetId;
            mFirstClick = System.currentTimeMillis();
            return false;
        }
        if (System.currentTimeMillis() - mFirstClick > interval) {
            mFirstClick = System.currentTimeMillis();
            return false;
        }
        mFirstClick = System.currentTimeMillis();
        return true;
    }

    /**
     * 防止按钮重复点击
     *
     * @return true是重复点击，false不是重复点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // lastClickTime moves only on clicks that are not repeats, so the window counts from the
        // last accepted click; a zero or negative gap counts as not repeated.
        if ( 0 < timeD && timeD < 600) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
