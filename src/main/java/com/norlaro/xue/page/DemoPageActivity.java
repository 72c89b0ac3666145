/*
 * Blank page template: start() opens it, and init() makes the status bar transparent with dark
 * content. It then sets up a placeholder view in place of the status bar and calls an empty
 * initPageInfo() hook for page setup.
 */
package com.norlaro.xue.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lormevan.base.R;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.StatusBarUtils;
import com.norlaro.xue.application.ExcBaseActivity;

public class DemoPageActivity extends ExcBaseActivity {

    /**
     * Does nothing when activity is null, unlike SplashActivity.start, which falls back to the
     * application context.
     */
    public static void start(Activity activity){
        if(activity!=null) {
            Intent intent = new Intent(activity, DemoPageActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.transparencyBar(this);//设置状态栏透明
        StatusBarUtils.StatusBarLightMode(this);//设置状态栏内容颜色为深色
        AppUtils.initStatusBarBgView($(R.id.homeStatusBarView));//设置假的状态栏占位 提供修改背景色的时候使用
        initPageInfo();
    }

    /**
     * 初始化页面参数信息
     */
    private void initPageInfo(){
    }

    @Override
    protected int getContentView() {
        // The layout comes from the com.lormevan.jxzp R class; ids above come from com.lormevan.base.R.
        return com.lormevan.jxzp.R.layout.activity_demo;
    }
}
