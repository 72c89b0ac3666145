/*
 * String helpers that tolerate null: null-to-empty conversion, date formatting and parsing with
 * the default locale, and collecting every regex match in a text.
 */
package com.lormevan.base.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null 转为 ""
     */
    public static String checkStrEmpty(String str) {
        return str == null ? "" : str;
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static String date2Str(Date date, String format) {
        if (date == null) {
            return "";
        }
        // A new formatter on each call means no formatter state is shared between threads; an
        // invalid pattern throws IllegalArgumentException to the caller.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * 解析失败返回 null
     */
    public static Date str2Date(String str, String format) {
        try {
            // parse reads from the start and ignores trailing characters, so extra text after a
            // valid value still parses; a null str or an invalid pattern ends in the catch and
            // returns null.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * text 中所有匹配 regex 的片段
     */
    public static List<String> getStringMatcher(String text, String regex) {
        List<String> list = new ArrayList<>();
        if (text == null) {
            return list;
        }
        // Matches do not overlap, e.g. regex "\\d+" on "a12b3" gives "12" and "3"; an invalid
        // regex throws PatternSyntaxException to the caller.
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            list.add(matcher.group());
        }
        return list;
    }
}
