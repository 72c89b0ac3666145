/*
 * No-op TextWatcher, so a listener overrides only the text-change methods it needs instead of
 * implementing all three.
 */
package com.lormevan.base.callback;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文字变化监听，按需覆写
 */
public class SimpleTextChangeListener implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
