/*
 * Prepares a WebView for web content by turning on JavaScript and DOM storage and installing a
 * plain WebViewClient; a null webView is left alone.
 */
package com.lormevan.base.utils;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView 设置
 */
public class WebViewUtil {

    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebViewSetting(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 链接在当前页面内打开
        webView.setWebViewClient(new WebViewClient());
    }
}
