// Stand-in for OkGo (com.lzy.okgo): base request, self-typed chain; runs the call with OkHttp's enqueue and
// posts the callbacks to the main looper (onStart, then onSuccess for 2xx or onError, then onFinish).
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected int retryCount;
    protected long cacheTime;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    private volatile boolean canceled;
    private volatile Call call;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    /** Accepted and ignored: the stand-in keeps no cache. */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    /** Sets a header, replacing an earlier value of the same name; null names or values are skipped. */
    public R headers(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return (R) this;
    }

    public Object getTag() {
        return tag;
    }

    /** Sets the method and body on the builder. */
    protected abstract void method(okhttp3.Request.Builder builder);

    public void cancel() {
        canceled = true;
        Call c = call;
        if (c != null) c.cancel();
        OkGo.getInstance().track(this, false);
    }

    public void execute(final Callback<T> callback) {
        OkGo.getInstance().track(this, true);
        post(new Runnable() {
            public void run() {
                callback.onStart(Request.this);
            }
        });
        okhttp3.Request request;
        try {
            // The tag is never set on the OkHttp request, unlike OkGo, which tags the request so
            // that cancelling by tag can find the call in the client's dispatcher.
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
            for (Map.Entry<String, String> e : headers.entrySet()) builder.header(e.getKey(), e.getValue());
            method(builder);
            request = builder.build();
        } catch (RuntimeException e) {
            finish(callback, false, null, null, e);
            return;
        }
        enqueue(request, callback, retryCount);
    }

    private void enqueue(final okhttp3.Request request, final Callback<T> callback, final int retriesLeft) {
        if (canceled) return;
        call = OkGo.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            public void onFailure(Call c, IOException e) {
                if (canceled) return;
                if (retriesLeft > 0) enqueue(request, callback, retriesLeft - 1);
                else finish(callback, false, null, null, e);
            }

            public void onResponse(Call c, okhttp3.Response raw) {
                if (canceled) {
                    raw.close();
                    return;
                }
                // Any status outside 2xx goes to onError unconverted here, unlike OkGo, which
                // reports only 404 and 5xx as errors and passes other statuses to convertResponse.
                if (!raw.isSuccessful()) {
                    raw.close();
                    finish(callback, false, null, raw, null);
                    return;
                }
                try {
                    T body = callback.convertResponse(raw);
                    finish(callback, true, body, raw, null);
                } catch (Throwable t) {
                    finish(callback, false, null, raw, t);
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void finish(final Callback<T> callback, final boolean ok, T body, okhttp3.Response raw, Throwable error) {
        final Response<T> response = new Response<>(body, raw, error);
        post(new Runnable() {
            public void run() {
                if (canceled) return;
                OkGo.getInstance().track(Request.this, false);
                try {
                    if (ok) callback.onSuccess(response);
                    else callback.onError(response);
                } finally {
                    callback.onFinish();
                }
            }
        });
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
