/*
 * Fixes the setup order for every screen: beforOnCreate runs before super.onCreate,
 * splashActivityIsTaskRoot may stop setup, and otherwise the layout is set, findView runs and init
 * gets the saved state. Each onResume reports type 1, and permission results are forwarded to
 * AppUtils.
 */
package com.lormevan.base.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lormevan.base.utils.AppUtils;

/**
 * Activity 基类：beforOnCreate → setContentView(getContentView()) → findView → init
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before beforOnCreate so that hook can already use mContext.
        mContext = this;
        beforOnCreate();
        super.onCreate(savedInstanceState);
        // 已在此处关闭了页面，不再初始化
        if (splashActivityIsTaskRoot()) {
            return;
        }
        setContentView(getContentView());
        findView();
        init(savedInstanceState);
    }

    /**
     * 页面布局
     */
    protected abstract int getContentView();

    /**
     * 查找控件
     */
    protected void findView() {
    }

    /**
     * 初始化页面
     */
    protected abstract void init(Bundle savedInstanceState);

    /**
     * super.onCreate 之前调用
     */
    protected void beforOnCreate() {
    }

    /**
     * @return true 在此处已经关闭了当前页面 false 继续初始化当前页面
     */
    protected boolean splashActivityIsTaskRoot() {
        return false;
    }

    /**
     * 页面生命周期回调，type 1 = 页面显示(onResume)
     */
    public void onActivityLifecycleCallback(int type) {
    }

    /**
     * 是否为首页(首页的标题栏不显示返回按钮)
     */
    public boolean isHomePage() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, so the activity is already resumed when subclasses receive
        // type 1.
        onActivityLifecycleCallback(1);
    }

    protected <T extends View> T $(int id) {
        return findViewById(id);
    }

    /**
     * 把权限申请结果交给 AppUtils.requestPermission 的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded without checking the request code; AppUtils drops any code that is not its
        // own.
        AppUtils.onRequestPermissionsResult(requestCode, grantResults);
    }
}
