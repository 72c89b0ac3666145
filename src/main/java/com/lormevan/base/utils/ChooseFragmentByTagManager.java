/*
 * Switches one container between fragments, each tied to a tag and a clickable view. The
 * constructor sends every mapped view's clicks to chooseTag. chooseTag finds the view's fragment
 * by tag in the FragmentManager, or creates it through the callback. It then updates the views'
 * selected states, hides all fragments, shows the chosen one and remembers it in
 * currentChooseFragment. getFragmentByTagView can create and add a fragment hidden ahead of time,
 * and isInit reports whether one exists.
 */
package com.lormevan.base.utils;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lormevan.base.callback.SimpleDoubleValueCallback;
import com.lormevan.base.callback.SimpleIntCallback;

import java.util.Map;

/**
 * 用于切换指定View的选中状态,并根据被点击的View显示其Tag对应的Fragment
 */
public class ChooseFragmentByTagManager {

    /**
     * Keys are the clickable views and values their fragment tags; the passed map is stored as is,
     * not copied.
     */
    private Map<View, String> tagViewMap;
    private int frameLayoutId;
    private FragmentManager fragmentManager;
    private CreateFragmentCallback createFragmentCallback;
    private SimpleDoubleValueCallback<Boolean, View> selectStateCallback;
    private SimpleIntCallback changeCallBack;
    /**
     * Fragment last shown by chooseTag; null until the first switch, and never set by
     * getFragmentByTagView.
     */
    private Fragment currentChooseFragment;

    /**
     * 初始化
     *
     * @param viewTagMaps          View 和 Tag 的映射关系
     * @param frameLayoutId        主Fragment 的 布局Id
     * @param fragmentManager      Fragment管理者关系
     * @param createFragmentCallback    创建Fragment的回调
     */
    public ChooseFragmentByTagManager(Map<View, String> viewTagMaps, int frameLayoutId,
                                      FragmentManager fragmentManager,
                                      CreateFragmentCallback createFragmentCallback,
                                      SimpleDoubleValueCallback<Boolean, View> selectStateCallback) {
        this.tagViewMap = viewTagMaps;
        this.frameLayoutId = frameLayoutId;
        this.fragmentManager = fragmentManager;
        this.createFragmentCallback = createFragmentCallback;
        this.selectStateCallback = selectStateCallback;
        // The listener field is initialized before the constructor body runs, so every key view
        // gets the same non-null listener here.
        for (Map.Entry<View, String> viewEntry : viewTagMaps.entrySet()) {
            viewEntry.getKey().setOnClickListener(clickListener);
        }
    }

    public void setChangeCallBack(SimpleIntCallback changeCallBack) {
        this.changeCallBack = changeCallBack;
    }

    private View.OnClickListener clickListener = this::chooseTag;

    /**
     * 根据View选中Tag
     *
     * @param targetView 目标View
     * @return true 表示未执行或新创建了Fragment，false 表示已是当前选中或Fragment已存在
     */
    public boolean chooseTag(View targetView) {
        // Any missing configuration makes the call do nothing and still return true, the same
        // value as the creation case.
        if (tagViewMap == null || tagViewMap.size() <= 0 || frameLayoutId <= 0 || fragmentManager == null || createFragmentCallback == null)
            return true;

        if (targetView == null) return true;
        String tag = tagViewMap.get(targetView);
        Fragment chooseFragment = fragmentManager.findFragmentByTag(tag);
        // 选中的就是之前选中的
        if (currentChooseFragment != null && currentChooseFragment == chooseFragment) return false;
        Fragment show = fragmentManager.findFragmentByTag(tag);
        boolean changeFlag = false;
        // A fragment is only created when none has the tag yet, so changeFlag is true exactly when
        // a new fragment is added here.
        if (show == null) {
            changeFlag = true;
            show = createFragmentCallback.createFragment(targetView);
            // When the callback returns null nothing is added, and the selection and
            // currentChooseFragment are left unchanged.
            if (show == null) return true;
            // Existing arguments are kept and the tag is added under requestTag, so the fragment
            // can tell which tag it was created for.
            Bundle args = show.getArguments();
            if (args == null) args = new Bundle();
            args.putString("requestTag", tag);
            show.setArguments(args);
            // Committing now makes the new fragment findable by tag at once, before the hide and
            // show pass below.
            fragmentManager.beginTransaction().add(frameLayoutId, show, tag).commitNowAllowingStateLoss();
        }
        // Example: with views A, B and C and target B, B receives true and A and C receive false,
        // through selectStateCallback when it is set and otherwise through setSelected.
        for (Map.Entry<View, String> viewStringEntry : tagViewMap.entrySet()) {
            View tempView = viewStringEntry.getKey();
            if (tempView == targetView) {
                if (selectStateCallback != null)
                    selectStateCallback.callback(true, tempView);
                else
                    tempView.setSelected(true);
                continue;
            }
            if (selectStateCallback != null)
                selectStateCallback.callback(false, tempView);
            else
                tempView.setSelected(false);
        }
        if (changeCallBack != null) {
            // Listeners receive the clicked view's id, not its tag.
            changeCallBack.callback(targetView.getId());
        }
        currentChooseFragment = show;
        // Every fragment in the manager is hidden, including ones this class did not add, and then
        // only the chosen one is shown.
        if (fragmentManager.getFragments() != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment != null)
                    fragmentManager.beginTransaction().hide(fragment).commitNowAllowingStateLoss();
            }
            fragmentManager.beginTransaction().show(show).commitNowAllowingStateLoss();
        }
        return changeFlag;
    }

    public Fragment getCurrentChooseFragment() {
        return currentChooseFragment;
    }

    /**
     * 根据View获取Fragment
     *
     * @param targetView 目标View
     */
    public Fragment getFragmentByTagView(View targetView) {
        if (fragmentManager == null || tagViewMap == null || tagViewMap.size() <= 0 || targetView == null)
            return null;
        String tag = tagViewMap.get(targetView);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // Unlike chooseTag, a created fragment is added already hidden, and neither the selection
        // states nor currentChooseFragment change.
        if (fragment == null) {
            fragment = createFragmentCallback.createFragment(targetView);
            if (fragment == null) return null;
            Bundle args = fragment.getArguments();
            if (args == null) args = new Bundle();
            args.putString("requestTag", tag);
            fragment.setArguments(args);
            fragmentManager.beginTransaction().add(frameLayoutId, fragment, tag).hide(fragment).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * 判断某个View对应的Fragment是否初始化
     *
     * @param targetView 目标View
     */
    public boolean isInit(View targetView) {
        // True once a fragment with the view's tag has been added, whether by chooseTag or by
        // getFragmentByTagView.
        return tagViewMap != null && fragmentManager.findFragmentByTag(tagViewMap.get(targetView)) != null;
    }

    public interface CreateFragmentCallback {
        Fragment createFragment(View targetView);
    }

}
