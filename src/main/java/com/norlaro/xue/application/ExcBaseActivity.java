/*
 * Base activity that can hide the soft keyboard when the user presses outside a chosen set of
 * views. Subclasses opt in by returning those views from getClickOutCloseSoftInputViewList and can
 * react through onClickOutHideSoftInput. The touch is always passed on to normal dispatch
 * afterwards.
 */
package com.norlaro.xue.application;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.lormevan.base.app.BaseActivity;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.ViewUtils;

import java.util.List;

public abstract class ExcBaseActivity extends BaseActivity {


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 触摸事件分发
     *
     * @param ev 参数
     * @return 处理是否自行处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        List<View> closeSoftInputViewList = getClickOutCloseSoftInputViewList();
        //按下时点击在列表View外则关闭键盘
        if (closeSoftInputViewList != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View clickView = null;  //点击的view
            View focusedView = null;//获取焦点的view
            // Null entries are skipped. If the press lands in several listed views, the last one
            // in the list wins.
            for (View view : closeSoftInputViewList) {
                if (view == null) continue;
                if (ViewUtils.isInView(view, ev.getRawX(), ev.getRawY())) {
                    clickView = view;
                }
                if (view.hasFocus()) {
                    focusedView = view;
                }
            }
            // Example: inputs A and B are listed and A has focus. A press on a button outside both
            // hides the keyboard and clears A's focus; a press on B does nothing here.
            if (clickView == null && focusedView != null) {
                AppUtils.hideSoftInput(mContext);
                focusedView.clearFocus();
                onClickOutHideSoftInput();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 点击外部关闭键盘View列表
     */
    protected List<View> getClickOutCloseSoftInputViewList() {
        return null;
    }

    /**
     * 点击外部关闭了键盘
     */
    protected void onClickOutHideSoftInput() {
    }
}
