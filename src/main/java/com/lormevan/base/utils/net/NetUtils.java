/*
 * Sends form-parameter GET or POST requests through OkGo, labels each with the caller's tag, and
 * delivers the reply to the given RequestCallback through a BaseModelCallBack wrapper.
 */
package com.lormevan.base.utils.net;

import com.lzy.okgo.OkGo;

import java.util.Map;

/**
 * 网络请求，callback 为 null 时忽略返回
 */
public class NetUtils {

    public static <T> void post(String url, Object tag, Map<String, String> params, RequestCallback<T> callback) {
        OkGo.<T>post(url).tag(tag).params(params).execute(new BaseModelCallBack<>(callback));
    }

    public static <T> void get(String url, Object tag, Map<String, String> params, RequestCallback<T> callback) {
        OkGo.<T>get(url).tag(tag).params(params).execute(new BaseModelCallBack<>(callback));
    }
}
