/*
 * Gives fragments a fixed setup order and one "now visible" signal. onViewCreated keeps the root
 * view, runs findView and then init, and marks the fragment initialised. onResume, onPause and
 * onHiddenChanged all call checkShow, which fires onShow only on the change from not shown to
 * shown. The fragment stays registered on the default EventBus from onCreate until onDestroy, and
 * findViewById searches the kept root view.
 */
package com.lormevan.base.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lormevan.base.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment 基类：initLayoutId → findView → init，每次进入视野回调 onShow，存活期间接收 EventBus 事件
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mContext;
    private View mRootView;
    /**
     * Set only after init returns, so checkShow cannot fire onShow before the views are ready.
     */
    private boolean mIsInit;
    /**
     * Last visibility computed by checkShow, used to detect the change from not shown to shown.
     */
    private boolean mIsShow;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events also arrive while the fragment
        // is hidden or paused.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(initLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        findView(view);
        init();
        mIsInit = true;
    }

    protected abstract int initLayoutId();

    protected void findView(View rootView) {
    }

    protected abstract void init();

    /**
     * 每次进入视野时调用(首次显示、返回本页、由隐藏切换为显示)
     */
    protected void onShow() {
    }

    @Override
    public void onResume() {
        super.onResume();
        checkShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        checkShow();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 切换时会先隐藏再显示，延后判断以免重复回调
        AppUtils.post(this::checkShow);
    }

    private void checkShow() {
        // Shown requires all three: views initialised, fragment resumed, and not hidden by a
        // transaction.
        boolean show = mIsInit && isResumed() && !isHidden();
        // Example: a resumed fragment that is hidden and then shown again computes false and then
        // true, so onShow runs a second time; two checks in a row that both compute true fire it
        // once.
        if (show && !mIsShow) {
            mIsShow = true;
            onShow();
        }
        // Stored on every call, so a later false resets the state and the next true fires onShow
        // again.
        mIsShow = show;
    }

    /**
     * EventBus 事件，子类覆写
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent baseEvent) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public <T extends View> T findViewById(int id) {
        // Returns null until onViewCreated has stored the root view.
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    protected <T extends View> T $(int id) {
        return findViewById(id);
    }
}
