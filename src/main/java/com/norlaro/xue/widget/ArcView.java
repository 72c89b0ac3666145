/*
 * Draws an open stroked arc of 270 degrees, inset inside the view, with colour and stroke width
 * that can change at runtime. The constructor reads colour and scale from styled attributes, then
 * initView sets the paint to white and the stroke width to a 2dp dimension. setColor and setWidth
 * update the paint and post a redraw.
 */
package com.norlaro.xue.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lormevan.jxzp.R;

/**
 * 圆弧
 */

public class ArcView extends View {
    private RectF mRectF = new RectF();
    private int mColor;
    private int width;
    private float mScale;
    private Context context;
    Paint mPaint = new Paint();

    public ArcView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcView);
        mColor = typedArray.getColor(0, Color.WHITE);
        // Scale shrinks the arc's box toward the centre, and the default of 1 fills the view.
        mScale = typedArray.getFloat(1, 1F);
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mColor = Color.WHITE;
        mPaint.setColor(Color.WHITE);
        width = getResources().getDimensionPixelOffset(com.lormevan.base.R.dimen.dp_2);
        mPaint.setStrokeWidth(width);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        // The inset per side is half the unused width: scale 0.8 on a 100px-wide view gives 10px.
        // Only the width is used, so the vertical inset is the same amount.
        float space = ((1 - mScale) * getMeasuredWidth() / 2);
        // Adding the stroke width to the inset keeps the stroke inside the bounds. For example,
        // width 4 and space 10 on a 100x100 view give a rect from 14 to 86.
        mRectF.set(width + space, width + space, getMeasuredWidth() - width - space, getMeasuredHeight() - width - space);
        // Starts at the 3 o'clock position and sweeps 270 degrees clockwise, leaving a quarter
        // gap. useCenter false means no radii are drawn.
        canvas.drawArc(mRectF, 0, 270, false, mPaint);
    }

    public void setColor(int color) {
        mColor = color;
        mPaint.setColor(mColor);
        postInvalidate();
    }

    /**
     * The stroke width also feeds the inset in onDraw, so a wider stroke makes the arc smaller.
     */
    public void setWidth(int width) {
        this.width = width;
        mPaint.setStrokeWidth(width);
        postInvalidate();
    }
}
