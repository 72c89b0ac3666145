// stubs/: a small replacement of a pager tab title: a TextView that keeps the selected and the normal colour for its subclass.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.widget.TextView;

public class SimplePagerTitleView extends TextView {

    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context);
    }

    /**
     * Does nothing here. The real title sets mSelectedColor on select and mNormalColor on
     * deselect, so subclasses must colour the text themselves.
     */
    public void onSelected(int index, int totalCount) {
    }

    public void onDeselected(int index, int totalCount) {
    }

    /**
     * 离开 / 进入过程中的比例，子类用来渐变
     */
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }
}
