// stubs/: the settings the small picker builders collect for their dialogs.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;

    public String cancelText = "取消";
    public String submitText = "确定";
    public String titleText = "";
    public int titleSize;
    public int titleColor = Color.BLACK;
    public int cancelColor = Color.BLACK;
    public int submitColor = Color.BLUE;
    public int titleBgColor = Color.WHITE;
    public int bgColor = Color.WHITE;
    public boolean outSideCancelable = true;
    public boolean[] cyclic = new boolean[3];

    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
}
