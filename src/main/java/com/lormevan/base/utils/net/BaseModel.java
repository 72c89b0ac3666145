/*
 * Response envelope holding a code string, a message and a payload of type T, exposed through
 * getters only.
 */
package com.lormevan.base.utils.net;

/**
 * 接口返回数据 {"code": "...", "msg": "...", "data": ...}
 */
public class BaseModel<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
