/*
 * Single-line text view that scrolls its text as an endless marquee without needing real focus.
 * isFocused always returns true, which lets the marquee run. init sets a single line, unlimited
 * repeats and no fading edge, then schedules startMarquee. After the 300ms delay, one window-focus
 * change is passed through, and later ones are dropped.
 */
package com.norlaro.xue.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 *  跑马灯效果
 */
public class ExcMarqueeTextView extends ExcTextView{


    public ExcMarqueeTextView(Context context) {
        super(context);
        init();
    }

    public ExcMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExcMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSingleLine(true);
        setFocusable(true);
        // A limit of -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
        setFocusableInTouchMode(true);
        setHorizontalFadingEdgeEnabled(false);
        setFadingEdgeLength(0);
        requestFocus();
        try {
            startMarquee(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    private boolean isStart;
    /**
     * The field is set only after the delayed forward, so that call still reaches super. With
     * true, every later window-focus change is ignored. With false, the field stays false and
     * changes keep passing through.
     */
    public void startMarquee(boolean isStart) {
        //延时300毫秒后触发窗口焦点变化，之后忽略窗口焦点变化
        postDelayed(() -> {
            onWindowFocusChanged(isStart);
            this.isStart = isStart;
        }, 300);

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (!isStart) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
