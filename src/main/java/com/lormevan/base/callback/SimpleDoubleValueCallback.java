/*
 * Single-method callback receiving two values of independent types.
 */
package com.lormevan.base.callback;

/**
 * 双值回调
 */
public interface SimpleDoubleValueCallback<A, B> {
    void callback(A a, B b);
}
