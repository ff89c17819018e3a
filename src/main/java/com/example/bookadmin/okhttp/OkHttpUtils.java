/*
 * Builds one form-encoded POST per instance and runs it asynchronously on a shared OkHttpClient,
 * handing the body or the error to a StringCallback on the main thread. Call post(), url(), any
 * number of addParams(), build(), then execute(); build() adds nothing. Every request ends in
 * exactly one callback: onResponse for a 2xx body, onError otherwise.
 */
package com.example.bookadmin.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.example.bookadmin.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表单 POST 请求：OkHttpUtils.post().url(..).addParams(..).build().execute(callback)
 */
public class OkHttpUtils {

    /**
     * One client for all instances, so every request shares its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private String url;
    /**
     * Parameters accumulate in call order; a name added twice is sent twice.
     */
    private final FormBody.Builder form = new FormBody.Builder();

    private OkHttpUtils() {
    }

    public static OkHttpUtils post() {
        return new OkHttpUtils();
    }

    public OkHttpUtils url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpUtils addParams(String name, String value) {
        form.add(name, value);
        return this;
    }

    /**
     * Returns the same builder unchanged; it only ends the chain before execute.
     */
    public OkHttpUtils build() {
        return this;
    }

    public void execute(final StringCallback callback) {
        // Callbacks are posted to the main looper, so they never run on OkHttp's background
        // threads.
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).post(form.build()).build();
        // enqueue returns at once; exactly one of the paths below posts a callback for the
        // request.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures, such as a port with no listener, arrive here; the id passed
                // is always 0.
                main.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read in full before the status check, so error responses are
                    // drained too; a read failure lands in the catch below.
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        main.post(() -> callback.onResponse(body, 0));
                    } else {
                        // A non-2xx status becomes an IOException carrying its code, e.g. a 404
                        // reaches onError as "HTTP 404" and the body is dropped.
                        IOException e = new IOException("HTTP " + response.code());
                        main.post(() -> callback.onError(call, e, 0));
                    }
                } catch (IOException e) {
                    main.post(() -> callback.onError(call, e, 0));
                } finally {
                    // Releases the connection on every path, including after string() has consumed
                    // the body.
                    response.close();
                }
            }
        });
    }
}
