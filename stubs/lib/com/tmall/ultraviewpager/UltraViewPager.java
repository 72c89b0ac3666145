// stubs/: a small replacement of a banner view (a ViewPager with dots, endless paging and auto-scroll), on androidx ViewPager.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 轮播图：内部一个 ViewPager，可选的圆点指示器、无限循环和自动翻页
 */
public class UltraViewPager extends FrameLayout {

    /**
     * The library's ScrollMode and Orientation also have VERTICAL; here each has only HORIZONTAL,
     * and the setters that take them do nothing.
     */
    public enum ScrollMode {HORIZONTAL}

    public enum Orientation {HORIZONTAL}

    /**
     * 无限循环时，包装后的页数是真实页数的这么多倍，从中间开始
     */
    private static final int LOOP_TIMES = 100;

    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PagerAdapter mAdapter;
    private boolean mInfiniteLoop;
    private int mAutoScrollMs;
    private Indicator mIndicator;

    /**
     * Keeps paging while a finger is down; the library stops its timer on touch down and restarts
     * it on release.
     */
    private final Runnable mAutoScrollTask = new Runnable() {
        @Override
        public void run() {
            int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
            if (count > 0) {
                int next = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(next >= count ? 0 : next, true);
            }
            mHandler.postDelayed(this, mAutoScrollMs);
        }
    };

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mIndicator != null) {
                    mIndicator.invalidate();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 循环时停在两端附近就悄悄跳回中间的同一页
                int realCount = getRealCount();
                int current = mViewPager.getCurrentItem();
                if (state == ViewPager.SCROLL_STATE_IDLE && mInfiniteLoop && realCount > 0
                        && (current < realCount || current >= realCount * (LOOP_TIMES - 1))) {
                    mViewPager.setCurrentItem(realCount * LOOP_TIMES / 2 + current % realCount, false);
                }
            }
        });
    }

    /**
     * 只有横向翻页
     */
    public void setScrollMode(ScrollMode scrollMode) {
    }

    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        applyAdapter();
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        if (mInfiniteLoop != infiniteLoop) {
            mInfiniteLoop = infiniteLoop;
            applyAdapter();
        }
    }

    private void applyAdapter() {
        if (mAdapter == null) {
            return;
        }
        if (mInfiniteLoop) {
            mViewPager.setAdapter(new LoopAdapter());
            mViewPager.setCurrentItem(getRealCount() * LOOP_TIMES / 2, false);
        } else {
            mViewPager.setAdapter(mAdapter);
        }
        if (mIndicator != null) {
            mIndicator.requestLayout();
            mIndicator.invalidate();
        }
    }

    private int getRealCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    /**
     * 当前页在原始 adapter 中的位置
     */
    public int getCurrentItem() {
        int realCount = getRealCount();
        return realCount <= 0 ? 0 : mViewPager.getCurrentItem() % realCount;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * 每隔 ms 毫秒翻到下一页（只在挂到窗口上时进行）
     */
    public void setAutoScroll(int ms) {
        mAutoScrollMs = ms;
        mHandler.removeCallbacks(mAutoScrollTask);
        if (ms > 0 && isAttachedToWindow()) {
            mHandler.postDelayed(mAutoScrollTask, ms);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoScroll(mAutoScrollMs);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mAutoScrollTask);
        super.onDetachedFromWindow();
    }

    /**
     * 新建指示器（替换旧的），用 getIndicator() 设置后 build()
     */
    public void initIndicator() {
        if (mIndicator != null) {
            removeView(mIndicator);
        }
        mIndicator = new Indicator(getContext());
    }

    public Indicator getIndicator() {
        return mIndicator;
    }

    /**
     * 把真实页重复 LOOP_TIMES 次
     */
    private class LoopAdapter extends PagerAdapter {
        /**
         * Only count, instantiateItem, destroyItem and isViewFromObject reach the wrapped adapter;
         * startUpdate, finishUpdate and setPrimaryItem keep PagerAdapter's empty defaults, while
         * the library's loop wrapper passes them on.
         */
        @Override
        public int getCount() {
            return getRealCount() * LOOP_TIMES;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return mAdapter.instantiateItem(container, position % getRealCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mAdapter.destroyItem(container, position % getRealCount(), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mAdapter.isViewFromObject(view, object);
        }
    }

    /**
     * 一排圆点，每页一个，当前页用 focusColor
     */
    public class Indicator extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int mFocusColor;
        private int mNormalColor;
        private int mRadius;
        private int mPadding;
        private int mGravity;
        private final int[] mMargins = new int[4];

        Indicator(Context context) {
            super(context);
        }

        /**
         * 只有横排
         */
        public Indicator setOrientation(Orientation orientation) {
            return this;
        }

        public Indicator setFocusColor(int focusColor) {
            mFocusColor = focusColor;
            return this;
        }

        public Indicator setNormalColor(int normalColor) {
            mNormalColor = normalColor;
            return this;
        }

        public Indicator setRadius(int radius) {
            mRadius = radius;
            return this;
        }

        public Indicator setMargin(int left, int top, int right, int bottom) {
            mMargins[0] = left;
            mMargins[1] = top;
            mMargins[2] = right;
            mMargins[3] = bottom;
            return this;
        }

        /**
         * 圆点之间的间距
         */
        public Indicator setIndicatorPadding(int padding) {
            mPadding = padding;
            return this;
        }

        public Indicator setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public void build() {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mGravity);
            params.setMargins(mMargins[0], mMargins[1], mMargins[2], mMargins[3]);
            if (getParent() == null) {
                UltraViewPager.this.addView(this, params);
            } else {
                setLayoutParams(params);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int count = getRealCount();
            int width = count <= 0 ? 0 : count * mRadius * 2 + (count - 1) * mPadding;
            setMeasuredDimension(width, mRadius * 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = getRealCount();
            int current = getCurrentItem();
            for (int i = 0; i < count; i++) {
                mPaint.setColor(i == current ? mFocusColor : mNormalColor);
                canvas.drawCircle(mRadius + i * (mRadius * 2 + mPadding), mRadius, mRadius, mPaint);
            }
        }
    }
}
