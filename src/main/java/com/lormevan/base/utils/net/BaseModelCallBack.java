/*
 * Adapts OkGo's AbsCallback to the project's RequestCallback. convertResponse turns the raw HTTP
 * body into the callback's declared type. When that type is neither String nor Void, the body must
 * parse into a BaseModel whose code is "1001" or "1002"; any other code throws. onError maps the
 * failure to a toast and an error code before forwarding it, and the remaining callbacks pass
 * straight through to the RequestCallback.
 */
package com.lormevan.base.utils.net;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.socks.library.KLog;
import com.lormevan.base.callback.SimpleReturnBooleanCallback;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.LogUtils;
import com.lormevan.base.utils.StringUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

/**
 * 封装项目中的回调
 **/
public class BaseModelCallBack<T> extends AbsCallback<T> {

    /**
     * May be null; every hook then skips forwarding, and convertResponse returns null without
     * parsing.
     */
    private RequestCallback<T> mRequestCallback;

    /**
     * Shared by all instances. When it returns true for a business error code, convertResponse
     * throws without showing the server message.
     */
    private static SimpleReturnBooleanCallback<String> sErrorCodeCallback;

    public static void setsErrorCodeCallback(SimpleReturnBooleanCallback<String> callback) {
        BaseModelCallBack.sErrorCodeCallback = callback;
    }

    public BaseModelCallBack(RequestCallback<T> callback) {
        this.mRequestCallback = callback;
    }

    @Override
    public void onSuccess(Response<T> response) {
        if (mRequestCallback != null) {
            mRequestCallback.onSuccess(response.body());
        }
    }

    @Override
    public void uploadProgress(Progress progress) {
        if (mRequestCallback != null) {
            // OkGo's fraction runs from 0 to 1 and is scaled to a whole percentage, truncated,
            // e.g. 0.457 gives 45.
            int fraction = (int) (progress.fraction * 100);
            mRequestCallback.uploadProgress(fraction);
        }
    }

    @Override
    public void onError(Response<T> response) {
        Throwable e = response.getException();
        if (e != null) {
            e.printStackTrace();
        }
        // True only for network-level failures (no host, no connection, timeout, SSL handshake).
        // These are reported as code "-1"; the other cases try to read a code from the exception
        // message.
        boolean shouldPromptRequestFailure;
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            AppUtils.showToastSafe("网络连接失败,请检查网络");
            shouldPromptRequestFailure = true;
        } else if (e instanceof SocketTimeoutException) {
            shouldPromptRequestFailure = true;
            AppUtils.showToastSafe("请求超时");
        } else if (e instanceof SSLHandshakeException) {
            AppUtils.showToastSafe("证书错误");
            shouldPromptRequestFailure = true;
        } else if (e instanceof HttpException) {
            shouldPromptRequestFailure = false;
            AppUtils.showToastSafe("请求失败!");
            LogUtils.d("请求失败");
        } else if (e instanceof NumberFormatException || e instanceof ClassCastException || e instanceof NullPointerException) {
            shouldPromptRequestFailure = false;
            AppUtils.showToastSafe("解析异常");
            LogUtils.d("解析异常");
        } else {
            shouldPromptRequestFailure = false;
        }
        if (mRequestCallback != null) {
            String errorCode = "";
            if(!shouldPromptRequestFailure) {
                try {
                    // Pulls the code out of the marker form thrown in convertResponse, e.g.
                    // "异常代码：-- 2001 -- ，异常信息：x" yields "-- 2001 --", then "2001". With no match or
                    // a null exception, this throws and the code stays empty.
                    List<String> messages = StringUtils.getStringMatcher(response.getException().getMessage(), "-- \\w+ --");
                    errorCode = messages.get(0).replaceAll("-", "").trim();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                errorCode = "-1";
            }
            mRequestCallback.onError(response.getException(), StringUtils.checkStrEmpty(errorCode));
        }
    }

    @Override
    public void onFinish() {
        if (mRequestCallback != null) {
            mRequestCallback.onFinish();
        }
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // Logs the request URL and params under the "http-log" tag after OkGo's own start
        // handling.
        super.onStart(request);
        KLog.d("http-log", "Request url -->  " + request.getUrl());
        KLog.d("http-log", "Request params -->  " + request.getParams().toString());
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        //检查null
        ResponseBody body = response.body();
        // An empty body yields a null result without consulting the callback type.
        if (body == null) {
            return null;
        }
        if(mRequestCallback == null) {
            response.close();
            return null;
        }
        // Reads the type argument from the generic superclass of the callback's concrete class.
        // The callback must therefore be a subclass that declares a concrete argument, e.g. new
        // RequestCallback<String>(){}; otherwise the ParameterizedType cast throws
        // ClassCastException.
        Type type = mRequestCallback.getClass().getGenericSuperclass();
        Type[] types = ((ParameterizedType) type).getActualTypeArguments();
        Type superType = types[0];
        // String callbacks receive the raw body text, unparsed and unchecked for a business code.
        if (superType == String.class) {
            String s = body.string();
            response.close();
            return (T) s;
        } else if (superType == Void.class) {
            response.close();
            return null;
        }

        JsonReader jsonReader = new JsonReader(body.charStream());
        Object t;
        // Any parse failure becomes an IllegalStateException, and the finally block closes the
        // response whether or not parsing succeeds.
        try {
            t = Convert.fromJson(jsonReader, superType);
        } catch (Exception e) {
            KLog.d("http-log", "解析错误");
            throw new IllegalStateException("解析错误");
        } finally {
            response.close();
        }
        // Only types that parse to a BaseModel are accepted past this point, since the business
        // code check needs getCode.
        if (!(t instanceof BaseModel)) {
            KLog.d("http-log", "解析错误");
            throw new IllegalStateException("解析错误");
        }
        BaseModel baseModel = (BaseModel) t;
        String errorCode = baseModel.getCode();
        // 只有 1001 和 1002 视为正常返回
        if (!"1001".equals(errorCode) && !"1002".equals(errorCode)) {
            KLog.d("http-log", "异常代码：" + errorCode + "，异常信息：" + baseModel.getMsg());
            // A global handler returning true consumes the code: no toast is shown, and the
            // message lacks the "-- code --" markers, so onError forwards an empty code.
            if (sErrorCodeCallback != null && sErrorCodeCallback.callback(errorCode)) {
                throw new IllegalStateException("异常代码：" + errorCode + "，异常信息：" + baseModel.getMsg());
            }
            // Every other code shows the server message as a toast and throws with the code
            // wrapped in "-- " markers, which onError later extracts.
            switch (errorCode) {
                default:
                    AppUtils.showToastSafe(baseModel.getMsg());
                    throw new IllegalStateException("异常代码：-- " + errorCode + " -- ，异常信息：" + baseModel.getMsg());
            }
        }
        return (T) baseModel;
    }
}
