/*
 * Fragment version of the demo page: init() sets up the status bar placeholder and then calls an
 * empty setClickEvent() hook, reusing the activity_demo layout.
 */
package com.norlaro.xue.page;

import com.lormevan.base.R;
import com.lormevan.base.utils.AppUtils;
import com.norlaro.xue.application.ExcBaseFragment;

public class DemoPageFragment extends ExcBaseFragment {

    @Override
    protected void init() {
        AppUtils.initStatusBarBgView($(R.id.homeStatusBarView));//设置假的状态栏占位
        setClickEvent();
    }

    /**
     * 初始化点击事件
     */
    private void setClickEvent(){
    }

    @Override
    protected int initLayoutId() {
        return com.lormevan.jxzp.R.layout.activity_demo;
    }
}
