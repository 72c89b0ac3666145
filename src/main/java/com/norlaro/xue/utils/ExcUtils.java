/*
 * Collects app helpers for several tasks: turning strings and dates into Calendar values, and
 * showing date and list pickers from a wheel picker library with shared styling. It also checks
 * login with an optional jump to the phone login page, and picks the token for request headers.
 * The remaining helpers keep strings in SharedPreferences and read the current user id.
 * showBirthdayTimePicker only computes a date range and then delegates to showTimePicker. The
 * single-column showListPicker wraps its Integer callback into the multi-column overload.
 */
package com.norlaro.xue.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.lormevan.base.R;
import com.lormevan.base.callback.SimpleCallback;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.CodeUtils;
import com.lormevan.base.utils.DevicesUtils;
import com.lormevan.base.utils.FileUtils;
import com.lormevan.base.utils.StringUtils;
import com.norlaro.xue.application.App;
import com.norlaro.xue.bean.UserBean;
import com.norlaro.xue.page.common.LoginByPhonePageActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 业务处理类
 */
public class ExcUtils {
    /**
     * An empty or null format falls back to yyyy-MM-dd. If parsing yields null, for example text
     * that does not match the format, the returned Calendar holds the current time instead.
     */
    public static Calendar getCalenderByStr(String dateStr, String formatStr) {
        Date date = StringUtils.str2Date(dateStr, TextUtils.isEmpty(formatStr) ? "yyyy-MM-dd" : formatStr);
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    public static Calendar getCalenderByDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
    

    /**
     * 显示datePicker
     */
    public static TimePickerView showTimePicker(Context context, Calendar startDate, Calendar endDate, Calendar selectDate, SimpleCallback<Date> callback) {
        // Flags for the year, month, day, hour, minute and second columns; only the three date
        // columns are shown.
        boolean[] type = {true, true, true, false, false, false};//显示类型
        // Runs on confirm with the chosen date; a null callback is allowed and the selection is
        // then ignored.
        TimePickerView pvTime = new TimePickerBuilder(context, (date, v1) -> {
            if (callback != null) {
                callback.callback(date);
            }
        }).setType(type)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleText("")
                .setTitleSize(AppUtils.getDimens(R.dimen.dp_12))
                .setSubCalSize(AppUtils.getDimens(R.dimen.dp_12))
                .setContentTextSize(AppUtils.getDimens(R.dimen.dp_12))
                .setTitleColor(AppUtils.getColor(R.color.color_3b3b3b))
                .setCancelColor(AppUtils.getColor(R.color.color_3b3b3b))
                .setSubmitColor(AppUtils.getColor(R.color.color_7d79e6))
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleBgColor(AppUtils.getColor(R.color.white))
                .setBgColor(AppUtils.getColor(R.color.white))
                .isCenterLabel(false)
                .isDialog(true)
                //弹出框底部横线
                .setDividerColor(AppUtils.getColor(R.color.color_line))
                //滚轮选中文字
                .setTextColorCenter(AppUtils.getColor(R.color.color_3b3b3b))
                //滚轮未选中文字颜色
                .setTextColorOut(AppUtils.getColor(R.color.color_aaaaaa))
                .setDate(selectDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "", "", "")
                .setLineSpacingMultiplier(2.0f)
                .setItemVisibleCount(7)
                .isAlphaGradient(true)
                .setDividerType(WheelView.DividerType.FILL)
                .build();
        // Shown immediately and returned so the caller can dismiss it or adjust it.
        pvTime.show();
        return pvTime;
    }

    //生日选择器
    public static TimePickerView showBirthdayTimePicker(Context context, SimpleCallback<Date> callback) {
        // The picker opens on, and cannot go past, the day 18 years and one day before today. For
        // example, someone whose 18th birthday was yesterday is the youngest who can be picked.
        Calendar selectDate = Calendar.getInstance();
        selectDate.add(Calendar.DAY_OF_MONTH, -1);
        selectDate.add(Calendar.YEAR, -18);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.DAY_OF_MONTH, -1);
        endDate.add(Calendar.YEAR, -18);
        // The earliest pickable date is exactly 80 years before today.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -80);
        return showTimePicker(context, startDate, endDate, selectDate, callback);
    }

    //显示单列滚轮选择器
    public static OptionsPickerView showListPicker(Context context, List<String> listData, SimpleCallback<Integer> callback) {
        // With data2 and data3 null, the picker has one column, and only the first column's index
        // reaches the callback.
        return showListPicker(context, listData, null, null, (options1, option2, options3, v) -> {
            if (callback != null) {
                callback.callback(options1);
            }
        });
    }

    //显示多列滚轮选择器
    public static OptionsPickerView showListPicker(Context context, List<String> data1, List<List<String>> data2, List<List<List<String>>> data3, OnOptionsSelectListener listener) {
        // Uses the same texts, sizes and colours as showTimePicker, so both kinds of picker look
        // alike.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, listener)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleText("")
                .setTitleSize(AppUtils.getDimens(R.dimen.dp_12))
                .setSubCalSize(AppUtils.getDimens(R.dimen.dp_12))
                .setContentTextSize(AppUtils.getDimens(R.dimen.dp_12))
                .setTitleColor(AppUtils.getColor(R.color.color_3b3b3b))
                .setCancelColor(AppUtils.getColor(R.color.color_3b3b3b))
                .setSubmitColor(AppUtils.getColor(R.color.color_7d79e6))
                .setOutSideCancelable(true)
                .setCyclic(false, false, false)
                .setTitleBgColor(AppUtils.getColor(R.color.white))
                .setBgColor(AppUtils.getColor(R.color.white))
                .isCenterLabel(false)
                .isDialog(true)
                //底部横线
                .setDividerColor(AppUtils.getColor(R.color.color_line))
                //滚轮选中文字颜色
                .setTextColorCenter(AppUtils.getColor(R.color.color_3b3b3b))
                //滚轮未选中文字颜色
                .setTextColorOut(AppUtils.getColor(R.color.color_aaaaaa))
                .setLabels("", "", "")
                .setLineSpacingMultiplier(2.0f)
                .setItemVisibleCount(7)
                .isAlphaGradient(true)
                .setDividerType(WheelView.DividerType.FILL)
                .build();
        // The column count follows which lists are non-null; data3 is used only when data2 is also
        // given. With data1 null, no data is set and the picker is returned without being shown.
        if (data1 != null) {
            if (data2 != null) {
                if (data3 != null) {
                    pvOptions.setPicker(data1, data2, data3);
                } else {
                    pvOptions.setPicker(data1, data2);
                }

            } else {
                pvOptions.setPicker(data1);
            }
            pvOptions.show();
        }
        return pvOptions;
    }


    /**
     * 检查是否登录
     *
     * @param showPage 未登录是否显示登录页面
     */
    public static boolean checkLoginStatus(Context context, boolean showPage) {
        // Returns false whenever the user is not logged in, even after the login page is opened,
        // so the caller should stop its action.
        if (App.isLogin()) {
            return true;
        } else {
            if (showPage) {
                LoginByPhonePageActivity.start(AppUtils.contextToActivity(context));
            }
            return false;
        }
    }

    public static String checkRequestHeader(String encodeToken) {
        // A null or empty token falls back to the device id; in both cases the value is
        // URL-encoded.
        return CodeUtils.encodeUrl(TextUtils.isEmpty(encodeToken) ? DevicesUtils.getDevicesId() : encodeToken);
    }

    public static SharedPreferences getSharedPreferences() {
        return FileUtils.getSharedPreferences();
    }

    public static void putStrBySP(String key, String value) {
        // apply() writes to disk in the background, but getStrBySP sees the new value at once.
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public static String getStrBySP(String key) {
        // A missing key reads as an empty string, never null.
        return getSharedPreferences().getString(key, "");
    }

    public static void removeStrBySP(String key) {
        getSharedPreferences().edit().remove(key).apply();
    }


    public static String getUserId(){
        // Returns an empty string when no user is logged in; otherwise returns the stored user's
        // id.
        UserBean userInfo = App.getUserInfo();
        if (userInfo==null) {
            return "";
        }else{
            return userInfo.getUserId();
        }

    }

}
