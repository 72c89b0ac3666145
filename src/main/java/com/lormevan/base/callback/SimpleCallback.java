/*
 * Single-method callback for one value; AppUtils uses it for denied-permission counts.
 */
package com.lormevan.base.callback;

/**
 * 单值回调
 */
public interface SimpleCallback<T> {
    void callback(T t);
}
