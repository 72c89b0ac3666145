/*
 * Percent-encodes text for URLs in UTF-8, form-style, so a space becomes "+".
 */
package com.lormevan.base.utils;

import java.net.URLEncoder;

/**
 * 编码工具
 */
public class CodeUtils {

    /**
     * URL 编码(UTF-8)，null 为 ""
     */
    public static String encodeUrl(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            // Falls back to the unencoded input if encoding throws.
            return str;
        }
    }
}
