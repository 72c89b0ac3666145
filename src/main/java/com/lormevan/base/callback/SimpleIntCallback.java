/*
 * Single-method callback taking a primitive int, so the value is not boxed.
 */
package com.lormevan.base.callback;

/**
 * int 回调
 */
public interface SimpleIntCallback {
    void callback(int value);
}
