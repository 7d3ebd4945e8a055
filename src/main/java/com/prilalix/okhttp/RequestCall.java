/*
 * Wraps one okhttp Request and sends it on the shared client. The reply is parsed on OkHttp's
 * worker thread, and only the final onResponse or onError is posted to the main thread, with id 0.
 */
package com.prilalix.okhttp;

import com.pelrolix.camera.BaseApplication;
import com.prilalix.okhttp.callback.GenericsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/** A built request; execute sends it and hands the outcome to the callback on the main thread */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final GenericsCallback<T> callback) {
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException carrying the code, so it reaches
                    // onError just like a network failure.
                    if (!response.isSuccessful())
                        throw new IOException("request failed, response's code is : " + response.code());
                    // Parse errors, such as a body that is not valid JSON for T, are caught below
                    // and also go to onError.
                    final T result = callback.parseNetworkResponse(response.body().string());
                    BaseApplication.mainHandler.post(() -> callback.onResponse(result, 0));
                } catch (Exception e) {
                    fail(call, e, callback);
                } finally {
                    // Closes the response on every path, including the throw on a failed status.
                    response.close();
                }
            }
        });
    }

    private static void fail(Call call, Exception e, GenericsCallback<?> callback) {
        BaseApplication.mainHandler.post(() -> callback.onError(call, e, 0));
    }
}
