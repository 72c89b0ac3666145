/*
 * A NestedScrollView whose height can be capped by a maxHeight XML attribute, read once in the
 * constructor and applied on every measure pass; an absent or zero value leaves measuring
 * unchanged.
 */
package com.lormevan.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.lormevan.base.R;

/**
 * <p>文件描述：NestedScrollView设置最大高度<p>
 * <p>使用说明：只需要在xml中配置maxHeight自定义属性即可<p>
 */
public class MaxHeightScrollView extends NestedScrollView {
    /* 最大高度 */
    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //获取自定义属性
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        //获取最大高度
        maxHeight = mTypedArray.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, 0);
        //回收
        mTypedArray.recycle();

    }

    /**
     * With a cap, the parent's height spec is replaced by an AT_MOST spec: for maxHeight 300px,
     * 500px of content gives a 300px view that scrolls, while 200px of content gives 200px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设置了最大高度时，以AT_MOST模式限制测量高度
        super.onMeasure(widthMeasureSpec, maxHeight != 0
                ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                : heightMeasureSpec);
    }
}
