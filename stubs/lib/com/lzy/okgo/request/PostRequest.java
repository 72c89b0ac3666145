// stubs/: a form POST of the small OkGo replacement.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest(Map<String, String> params, Runnable onBodySent) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), valueOf(entry.getValue()));
        }
        // Upload progress comes once, after the whole body is written. The real OkGo reports it as
        // bytes go out.
        return new okhttp3.Request.Builder().url(url).post(new SentBody(form.build(), onBodySent));
    }
}
