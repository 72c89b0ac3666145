/*
 * Single-method callback for one value that returns a boolean result.
 */
package com.lormevan.base.callback;

/**
 * 单值回调，返回处理结果
 */
public interface SimpleReturnBooleanCallback<T> {
    boolean callback(T t);
}
