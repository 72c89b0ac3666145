/*
 * An EditText that drops the extra font padding, keeps its cursor shown and tells an optional
 * callback when the back key is released, before the input method sees the key; each constructor
 * runs the same setup.
 */
package com.lormevan.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.lormevan.base.callback.SimpleCallback;

/**
 * <p>文件描述：可监听返回键的EditView<p>
 */
public class BaseEditTextView extends AppCompatEditText {

    public BaseEditTextView(Context context) {
        super(context);
        initBaseEditTextView();
    }

    public BaseEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBaseEditTextView();
    }

    public BaseEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBaseEditTextView();
    }

    public void initBaseEditTextView() {
		/* 去掉字体的上下内边距 */
        setIncludeFontPadding(false);
		/* 使EditText正常显示光标 */
        setCursorVisible(true);
    }

    private SimpleCallback<View> listener;

    /**
     * 设置返回键监听器
     */
    public void setBackListener(SimpleCallback<View> listener) {
        this.listener = listener;
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release fires the callback, so one press reports once; returning false leaves
        // the event unconsumed, so normal back handling such as closing the keyboard still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
            if (listener != null) listener.callback(this);
        return false;
    }
}
