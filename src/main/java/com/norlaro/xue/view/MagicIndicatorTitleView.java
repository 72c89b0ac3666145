/*
 * Pager title that blends its text colour and scale between normal and selected values as the
 * pager scrolls, driven only by the progress fractions passed to onEnter and onLeave. onSelected
 * and onDeselected do nothing. Both scales stay 0 until their setters run, which would draw the
 * title at zero size, so set them before the first scroll.
 */
package com.norlaro.xue.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MagicIndicatorTitleView extends SimplePagerTitleView {
    private float mSelectedScale;
    private float mNormalScale;

    public MagicIndicatorTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {

    }


    @Override
    public void onDeselected(int index, int totalCount) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Colour goes from selected at leavePercent 0 to normal at 1, using the colour fields
        // inherited from the base title view.
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor));

        // Linear blend from selected to normal: with selected 1.2, normal 1.0 and leavePercent
        // 0.25, the result is 1.2 - 0.2 * 0.25 = 1.15.
        float deltaScale = mSelectedScale - (mSelectedScale - mNormalScale) * leavePercent;
        setScaleX(deltaScale);
        setScaleY(deltaScale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor));

        // This is the same line run the other way: with normal 1.0, selected 1.2 and enterPercent
        // 0.5, the scale is 1.0 + 0.2 * 0.5 = 1.1.
        float deltaScale = mSelectedScale - mNormalScale;
        setScaleX(mNormalScale + deltaScale * enterPercent);
        setScaleY(mNormalScale + deltaScale * enterPercent);
    }

    public void setSelectedScale(float mSelectedScale) {
        this.mSelectedScale = mSelectedScale;
    }

    public void setNormalScale(float mNormalScale) {
        this.mNormalScale = mNormalScale;
    }
}
