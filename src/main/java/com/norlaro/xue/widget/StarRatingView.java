/*
 * Draws five grey circles across the width, then clips the canvas to the rated fraction of the
 * width and draws the same circles again in amber, so a circle cut by the clip edge shows as half
 * lit.
 */
package com.norlaro.xue.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 评分：一排5颗圆点，按10分制点亮（每颗2分，奇数分点亮半颗）
 */
public class StarRatingView extends View {
    private static final int STAR_COUNT = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRate;

    public StarRatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param rate 0-10
     */
    public void setRate(int rate) {
        // Clamps the value, e.g. 13 becomes 10 and -2 becomes 0; invalidate schedules onDraw.
        mRate = Math.max(0, Math.min(10, rate));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStars(canvas, 0xFFE5E5E5);
        // 按分数比例裁剪后再画一遍点亮的颜色
        canvas.save();
        // With width 500 and rate 3 the clip ends at 150: circle one (10–90) lights fully and
        // circle two (110–190) lights half.
        canvas.clipRect(0, 0, getWidth() * mRate / 10f, getHeight());
        drawStars(canvas, 0xFFFFB400);
        canvas.restore();
    }

    private void drawStars(Canvas canvas, int color) {
        float cell = getWidth() / (float) STAR_COUNT;
        // 40% of the smaller of cell width and height, which leaves a gap between neighbouring
        // circles.
        float radius = Math.min(cell, getHeight()) * 0.4f;
        mPaint.setColor(color);
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, radius, mPaint);
        }
    }
}
