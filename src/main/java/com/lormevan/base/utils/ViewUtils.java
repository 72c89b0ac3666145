/*
 * View helpers: a press-scale effect layered on a normal click listener, a hit test in screen
 * coordinates, and a Scroller that forces one duration on every ViewPager page scroll once
 * reflection has swapped it into the pager.
 */
package com.lormevan.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * View 工具
 */
public class ViewUtils {

    /**
     * 点击事件，按下时缩小
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setScaleClickCallback(View view, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        // Replaces any touch listener the view already has.
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Shrinks the view to 90% on press and restores it to 100% on release or
                    // cancel; moving outside keeps it shrunk until one of those arrives.
                    v.setScaleX(0.9f);
                    v.setScaleY(0.9f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                    break;
            }
            // 不消费事件，点击照常触发
            return false;
        });
        view.setOnClickListener(listener);
    }

    /**
     * 屏幕坐标是否在View内
     */
    public static boolean isInView(View view, float rawX, float rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Edges count as inside, so a point exactly at the left edge plus the width is a hit.
        return rawX >= location[0] && rawX <= location[0] + view.getWidth()
                && rawY >= location[1] && rawY <= location[1] + view.getHeight();
    }

    /**
     * 设置ViewPager的翻页时长
     */
    public static class ViewPagerScroller extends Scroller {
        /**
         * Duration in milliseconds applied to every scroll; 250 unless setScrollDuration changes
         * it.
         */
        private int mScrollDuration = 250;

        public ViewPagerScroller(Context context) {
            super(context);
        }

        public void setScrollDuration(int duration) {
            mScrollDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration passed in by ViewPager is discarded and mScrollDuration is used
            // instead.
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }

        public void initViewPagerScroll(ViewPager viewPager) {
            try {
                // Replaces the ViewPager's private mScroller field; if the field is missing or
                // cannot be set, the error is logged and the pager keeps its own scroller.
                Field field = ViewPager.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                field.set(viewPager, this);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }
}
