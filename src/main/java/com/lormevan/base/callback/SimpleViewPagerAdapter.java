/*
 * Base adapter for a ViewPager whose pages are plain Views. The object returned by instantiateItem
 * must be the page View itself, because destroyItem casts it to View and removes it from the
 * container, and isViewFromObject compares by identity.
 */
package com.lormevan.base.callback;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * 以View为页面的PagerAdapter，子类实现getCount与instantiateItem
 */
public abstract class SimpleViewPagerAdapter extends PagerAdapter {

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
