// stubs/: the small list picker: a dialog with up to three linked android NumberPickers.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * 第二列跟随第一列的选中项，第三列跟随前两列
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker[] mWheels = new NumberPicker[3];
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        LinearLayout row = new LinearLayout(options.context);
        for (int i = 0; i < mWheels.length; i++) {
            final int column = i;
            NumberPicker wheel = new NumberPicker(options.context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> refreshAfter(column));
            wheel.setVisibility(View.GONE);
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mWheels[i] = wheel;
        }
        initDialog(row);
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        mOptions2 = options2;
        mOptions3 = options3;
        fill(0, options1);
        refreshAfter(0);
    }

    /**
     * 某一列变了，重填它后面的列
     */
    private void refreshAfter(int column) {
        int first = mWheels[0].getValue();
        if (column < 1) {
            fill(1, mOptions2 == null || first >= mOptions2.size() ? null : mOptions2.get(first));
        }
        int second = mWheels[1].getValue();
        if (column < 2) {
            List<List<T>> thirds = mOptions3 == null || first >= mOptions3.size() ? null : mOptions3.get(first);
            fill(2, thirds == null || second >= thirds.size() ? null : thirds.get(second));
        }
    }

    private void fill(int column, List<T> items) {
        NumberPicker wheel = mWheels[column];
        wheel.setVisibility(items == null ? View.GONE : View.VISIBLE);
        String[] names = new String[items == null || items.isEmpty() ? 1 : items.size()];
        names[0] = "";
        for (int i = 0; items != null && i < items.size(); i++) {
            // Each label is String.valueOf(item); the library first uses getPickerViewText() of
            // items implementing its IPickerViewData.
            names[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        // Refilling selects index 0, so a later column restarts at its first item; the library by
        // default keeps its old index, clamped to the last.
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(mOptions.cyclic[column]);
    }

    @Override
    protected void onSubmit(View v) {
        if (mOptions.optionsSelectListener != null) {
            mOptions.optionsSelectListener.onOptionsSelect(mWheels[0].getValue(), mWheels[1].getValue(), mWheels[2].getValue(), v);
        }
    }
}
