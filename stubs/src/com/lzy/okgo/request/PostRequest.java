/*
 * Stand-in for OkGo's POST request builder (see com.lzy.okgo.OkGo): form parameters sent as a
 * multipart body through OkHttp, the callback told on the main thread.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PostRequest<T> {
    private static final Set<Call> ACTIVE = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;
    private int retryCount;
    private OkHttpClient client;

    public PostRequest(String url) {
        this.url = url;
    }

    public static Set<Call> activeCalls() {
        return ACTIVE;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Responses are never cached by this stand-in, whatever the mode. */
    public PostRequest<T> cacheMode(CacheMode cacheMode) {
        return this;
    }

    public PostRequest<T> retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /** The body is always sent as multipart/form-data. */
    public PostRequest<T> isMultipart(boolean multipart) {
        return this;
    }

    public PostRequest<T> params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest<T> client(OkHttpClient client) {
        this.client = client;
        return this;
    }

    /**
     * Only onSuccess or onError ever reaches the callback here, while OkGo also calls onStart
     * before the request and onFinish after it. The common params and headers set on OkGo are not
     * added to this request either.
     */
    public void execute(final StringCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) body.addFormDataPart(e.getKey(), e.getValue());
        Request request = new Request.Builder().url(url).tag(tag).post(body.build()).build();
        OkHttpClient http = client != null ? client : OkGo.getInstance().getOkHttpClient();
        enqueue(http.newCall(request), retryCount, callback);
    }

    private void enqueue(final Call call, final int retriesLeft, final StringCallback callback) {
        ACTIVE.add(call);
        final Handler main = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                ACTIVE.remove(call);
                if (c.isCanceled()) return;
                if (retriesLeft > 0) {
                    enqueue(call.clone(), retriesLeft - 1, callback);
                    return;
                }
                final Response<String> response = Response.error(e);
                main.post(() -> callback.onError(response));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                ACTIVE.remove(call);
                Response<String> response;
                try (okhttp3.Response r = raw) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    response = Response.success(r.body() == null ? null : r.body().string());
                } catch (IOException e) {
                    response = Response.error(e);
                }
                final Response<String> result = response;
                if (c.isCanceled()) return;
                main.post(() -> {
                    if (result.getException() == null) callback.onSuccess(result);
                    else callback.onError(result);
                });
            }
        });
    }
}
