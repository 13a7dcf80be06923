// Stand-in for OkGo (com.lzy.okgo): entry point; requests run on OkHttp through getOkHttpClient().
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private Application context;
    private OkHttpClient client;
    private final Set<Request<?, ?>> running = new HashSet<>();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** Keeps the application; a client set before stays. */
    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Application getContext() {
        return context;
    }

    public synchronized OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        // Built on first use with OkHttp's defaults; OkGo builds its client up front with
        // 60-second timeouts.
        if (client == null) client = new OkHttpClient();
        return client;
    }

    /** Cancels every running request made with this tag; they deliver nothing more. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        ArrayList<Request<?, ?>> hit = new ArrayList<>();
        synchronized (running) {
            for (Request<?, ?> r : running) if (tag.equals(r.getTag())) hit.add(r);
        }
        for (Request<?, ?> r : hit) r.cancel();
    }

    /** Called by Request when it starts and when it ends. */
    public void track(Request<?, ?> request, boolean start) {
        synchronized (running) {
            if (start) running.add(request); else running.remove(request);
        }
    }
}
