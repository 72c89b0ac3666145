/*
 * Hosts the three bottom tabs and swaps the home, message and mine fragments into one container
 * through ChooseFragmentByTagManager. The manager maps each tab view to a tag and gets new
 * fragments from the factory lambda. On start the activity schedules the closing of other
 * activities, turns off swipe-back, and sets a transparent light status bar and a fade-in. It then
 * selects the first tab and posts a first-run request with device data. A static callback set from
 * outside fires once, with 0, after lifecycle event type 1, and leaving by back takes two presses.
 */
package com.norlaro.xue.page.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.lormevan.base.callback.SimpleCallback;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.ChooseFragmentByTagManager;
import com.lormevan.base.utils.DevicesUtils;
import com.lormevan.base.utils.StatusBarUtils;
import com.lormevan.base.utils.net.NetUtils;
import com.lormevan.base.utils.net.RequestParams;
import com.lormevan.jxzp.R;
import com.norlaro.xue.application.App;
import com.norlaro.xue.application.BaseConst;
import com.norlaro.xue.application.ExcBaseActivity;
import com.norlaro.xue.utils.ExcUtils;

import java.util.HashMap;
import java.util.Map;

public class HomePageActivity extends ExcBaseActivity {
    /**
     * These tags identify each tab's fragment in the manager, so the three values must stay
     * distinct.
     */
    private static final String PAGE_TAG_MAINPAGE1 = "PAGE_TAG_MAINPAGE1";
    private static final String PAGE_TAG_MAINPAGE2 = "PAGE_TAG_MAINPAGE2";
    private static final String PAGE_TAG_MINE = "PAGE_TAG_MINE";

    /**
     * The field is static, so it can be set before this activity exists. It is cleared after its
     * one call, so each value set runs at most once.
     */
    private static SimpleCallback<Integer> sOutsideStartTask;

    private View mBtTab1;
    private View mBtTab2;
    private View mBtTab3;
    private ChooseFragmentByTagManager mChooseFragmentByTagManager;

    public static void start(Activity context) {
        if (context != null) {
            Intent intent = new Intent(context, HomePageActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void beforOnCreate() {
        super.beforOnCreate();
        // This runs 400 ms later, after this activity has gone through its own creation.
        AppUtils.postDelayed(() -> {
            App.finishAllActivity(mContext);
        }, 400);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected void findView() {
        mBtTab1 = findViewById(R.id.btTab1);
        mBtTab2 = findViewById(R.id.btTab2);
        mBtTab3 = findViewById(R.id.btTab3);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // This is the root page, so swiping back to close it is turned off.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.StatusBarLightMode(this);
        overridePendingTransition(R.anim.alpha_0_1_350, R.anim.alpha_1_1_350);
        initPageInfo();
        initRequestHeadersAndParams();
    }

    /**
     * 初始化用户头部信息请求参数
     */
    private void initRequestHeadersAndParams() {
        Map<String, String> requestParams = RequestParams.baseParams();
        requestParams.put("appid", "");
        requestParams.put("idfa", DevicesUtils.getDevicesId());
        requestParams.put("appname", AppUtils.getString(R.string.app_name));
        // The request passes no tag and no callback, so its response is not read here.
        NetUtils.post(BaseConst.userFirstInit(), null, requestParams, null);
    }

    private void initPageInfo() {
        Map<View, String> viewTagMap = new HashMap<>();
        viewTagMap.put(mBtTab1, PAGE_TAG_MAINPAGE1);
        viewTagMap.put(mBtTab2, PAGE_TAG_MAINPAGE2);
        viewTagMap.put(mBtTab3, PAGE_TAG_MINE);
        mChooseFragmentByTagManager = new ChooseFragmentByTagManager(viewTagMap,
                R.id.contentHolderLayout, getSupportFragmentManager(), view -> {
            // The clicked tab's id picks the fragment, and any other id falls back to a new
            // HomeFragment.
            switch (view.getId()) {
            case R.id.btTab1:
                return new HomeFragment();
            case R.id.btTab2:
                return new MessageFragment();
            case R.id.btTab3:
                return new MinePageFragment();
            default:
                break;
            }

            return new HomeFragment();
        }, null);

        // The message tab is only chosen when ExcUtils.checkLoginStatus returns true. Otherwise
        // the current tab stays.
        mBtTab2.setOnClickListener(view -> {
            if (ExcUtils.checkLoginStatus(mContext, true)) {
                mChooseFragmentByTagManager.chooseTag(mBtTab2);
            }
        });

        // The first tab is selected at startup.
        mChooseFragmentByTagManager.chooseTag(mBtTab1);
    }

    @Override
    public void finish() {
        super.finish();
        // The fade-out is applied after super.finish() so that it replaces the default exit
        // animation.
        overridePendingTransition(R.anim.alpha_0_1_350, R.anim.alpha_1_0_350);
    }

    @Override
    public void onBackPressed() {
        // The first back press only shows the toast. Back goes through only when
        // AppUtils.clickRepeatedly reports the repeat.
        if (AppUtils.clickRepeatedly(2, this)) {
            super.onBackPressed();
        } else {
            AppUtils.showToastSafe("再次点击返回退出");
        }
    }

    public static void setsOutsideStartTask(SimpleCallback<Integer> sOutsideStartTask) {
        HomePageActivity.sOutsideStartTask = sOutsideStartTask;
    }

    @Override
    public void onActivityLifecycleCallback(int type) {
        if (type == 1) {
            // The callback runs 500 ms after event type 1 and is then cleared, so later events of
            // the same type do nothing.
            AppUtils.postDelayed(() -> {
                if (sOutsideStartTask != null) {
                    sOutsideStartTask.callback(0);
                    sOutsideStartTask = null;
                }
            }, 500);
        }
    }

    @Override
    public boolean isHomePage() {
        return true;
    }
}
