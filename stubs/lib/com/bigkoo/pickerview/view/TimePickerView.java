// stubs/: the small date picker: a dialog with android's DatePicker, bounded by the range.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private final DatePicker mDatePicker;

    public TimePickerView(PickerOptions options) {
        super(options);
        mDatePicker = new DatePicker(options.context);
        if (options.startDate != null) {
            mDatePicker.setMinDate(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null) {
            mDatePicker.setMaxDate(options.endDate.getTimeInMillis());
        }
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        mDatePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        initDialog(mDatePicker);
    }

    @Override
    protected void onSubmit(View v) {
        if (mOptions.timeSelectListener != null) {
            Calendar date = Calendar.getInstance();
            // Only the date is picked, at midnight after clear(); the library can also show hour,
            // minute and second wheels.
            date.clear();
            date.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
            mOptions.timeSelectListener.onTimeSelect(date.getTime(), v);
        }
    }
}
