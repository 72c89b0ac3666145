/*
 * Generic web page screen. start puts a SimpleH5PageInfoModel into the intent under "h5Info", and
 * init reads it back, sets the title bar, sets up the WebView and loads the URL. When the model's
 * isShowWebViewTitle is true, a WebChromeClient replaces the title with each non-empty page title
 * the WebView reports.
 */
package com.norlaro.xue.page.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.lormevan.base.R;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.StatusBarUtils;
import com.lormevan.base.utils.StringUtils;
import com.lormevan.base.utils.WebViewUtil;
import com.norlaro.xue.application.ExcBaseActivity;
import com.norlaro.xue.bean.SimpleH5PageInfoModel;

/***
 * 简单的h5页面
 */
public class SimpleH5PageActivity extends ExcBaseActivity {
    TextView tvTitle;
    WebView webView;

    @Override
    protected void findView() {
        tvTitle = findViewById(R.id.tvTitle);
        webView = findViewById(com.lormevan.jxzp.R.id.webView);
    }

    public static void start(Activity activity, SimpleH5PageInfoModel h5Info) {
        if (activity != null) {
            Intent intent = new Intent(activity, SimpleH5PageActivity.class);
            intent.putExtra("h5Info", h5Info);
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getContentView() {
        return com.lormevan.jxzp.R.layout.activity_simple_h5;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.StatusBarLightMode(this);
        AppUtils.initStatusBarBgView($(R.id.homeStatusBarView));

        // Without the model, the screen shows a toast and stays open with no title or content.
        SimpleH5PageInfoModel h5Info = (SimpleH5PageInfoModel) getIntent().getSerializableExtra("h5Info");
        if (h5Info == null) {
            AppUtils.showToastSafe("页面信息丢失");
            return;
        }
        WebViewUtil.initWebViewSetting(webView);
        // Sets the model's title first, so a title from the page can replace it later.
        tvTitle.setText(StringUtils.checkStrEmpty(h5Info.getTitle()));

        // An empty URL skips loading and leaves the WebView blank.
        if (!TextUtils.isEmpty(h5Info.getUrl())) {
            webView.loadUrl(h5Info.getUrl());
        }
        if(h5Info.isShowWebViewTitle()){
            webView.setWebChromeClient(new WebChromeClient() {
                //获取网页标题
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    // Empty page titles are ignored, so the title set earlier stays.
                    if (!TextUtils.isEmpty(title) && tvTitle != null) {
                        tvTitle.setText(StringUtils.checkStrEmpty(title));
                    }
                }
            });
        }



    }
}
