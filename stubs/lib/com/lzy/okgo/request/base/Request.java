// stubs/: the request base of the small OkGo replacement, run on OkHttp's dispatcher.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public abstract class Request<T, R extends Request> {

    protected final String url;
    private Object tag;
    private HttpParams params = new HttpParams();

    protected Request(String url) {
        this.url = url;
    }

    /**
     * 由子类按合并后的参数生成 OkHttp 请求；有请求体时，写完后调用 onBodySent
     */
    protected abstract okhttp3.Request.Builder generateRequest(Map<String, String> params, Runnable onBodySent);

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params) {
        this.params.put(params);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public HttpParams getParams() {
        return params;
    }

    public void execute(AbsCallback<T> callback) {
        OkGo okGo = OkGo.getInstance();
        // 公共参数在前，请求自己的同名参数覆盖它
        HttpParams allParams = new HttpParams();
        allParams.put(okGo.getCommonParams());
        allParams.put(params);
        params = allParams;
        callback.onStart(this);

        Headers.Builder headers = new Headers.Builder();
        for (Map.Entry<String, String> entry : okGo.getCommonHeaders().headersMap.entrySet()) {
            headers.addUnsafeNonAscii(entry.getKey(), valueOf(entry.getValue()));
        }
        okhttp3.Request request = generateRequest(params.urlParamsMap, () -> onMain(() -> {
            Progress progress = new Progress();
            // Sent once with only fraction set; the library reports Progress repeatedly while
            // writing, with sizes and speed.
            progress.fraction = 1f;
            callback.uploadProgress(progress);
        })).headers(headers.build()).tag(tag).build();

        okGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                // Every code outside 200 to 299 is an error here; the library treats only 404 and
                // 5xx so, passing others to convertResponse.
                if (!response.isSuccessful()) {
                    result = Response.error(new HttpException(response));
                    response.close();
                } else {
                    try {
                        result = Response.success(callback.convertResponse(response));
                    } catch (Throwable e) {
                        result = Response.error(e);
                    }
                }
                deliver(callback, result);
            }
        });
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void deliver(AbsCallback<T> callback, Response<T> result) {
        onMain(() -> {
            if (result.isSuccessful()) {
                callback.onSuccess(result);
            } else {
                callback.onError(result);
            }
            callback.onFinish();
        });
    }

    protected static String valueOf(String value) {
        return value == null ? "" : value;
    }

    /**
     * 表单整体写出后报告上传进度（表单很小，一次写完）
     */
    protected static class SentBody extends RequestBody {
        private final RequestBody body;
        private final Runnable onSent;

        public SentBody(RequestBody body, Runnable onSent) {
            this.body = body;
            this.onSent = onSent;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            body.writeTo(sink);
            onSent.run();
        }
    }
}
