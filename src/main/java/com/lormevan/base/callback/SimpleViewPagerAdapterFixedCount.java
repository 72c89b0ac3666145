/*
 * Adapter whose page count is fixed at construction; getCount returns it unchanged.
 */
package com.lormevan.base.callback;

/**
 * 固定页数的SimpleViewPagerAdapter
 */
public abstract class SimpleViewPagerAdapterFixedCount extends SimpleViewPagerAdapter {
    private final int mCount;

    public SimpleViewPagerAdapterFixedCount(int count) {
        mCount = count;
    }

    @Override
    public int getCount() {
        return mCount;
    }
}
