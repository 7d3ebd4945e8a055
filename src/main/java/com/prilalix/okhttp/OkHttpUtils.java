/*
 * Holds one lazily created OkHttpUtils whose OkHttpClient, with a 10 s connect and a 30 s read
 * timeout, sends every RequestCall and download. get() and postString() only create builders; the
 * RequestCall they build later sends through getInstance(). download streams a body to a file on
 * OkHttp's worker thread and posts each report to BaseApplication.mainHandler.
 */
package com.prilalix.okhttp;

import com.pelrolix.camera.BaseApplication;
import com.prilalix.okhttp.builder.GetBuilder;
import com.prilalix.okhttp.builder.PostStringBuilder;
import com.prilalix.okhttp.callback.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The app's HTTP client: request builders over one shared OkHttpClient, and file downloads */
public class OkHttpUtils {
    /**
     * volatile, so a thread that reads it outside the lock in getInstance sees a fully built
     * object.
     */
    private static volatile OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null)
                    instance = new OkHttpUtils();
            }
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Writes url to dir/fileName, creating dir, and reports the percentage done as it goes */
    public void download(String url, String dir, String fileName, final OnDownloadListener listener) {
        // enqueue runs these callbacks on OkHttp's dispatcher threads, not the main thread, so
        // each listener call is posted to the main handler.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BaseApplication.mainHandler.post(listener::onDownloadFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File folder = new File(dir);
                File file = new File(folder, fileName);
                // try-with-resources closes the body on every path, including the throw on a
                // failed status.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful())
                        throw new IOException("download failed, response's code is : " + response.code());
                    folder.mkdirs();
                    // contentLength is -1 when the size is unknown; then every progress report is
                    // 0 until success.
                    long total = body.contentLength();
                    long done = 0;
                    int reported = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            // Whole percent, e.g. 8192 of 200000 bytes gives 4. Only a changed
                            // value is posted, so there is one post per distinct percentage rather
                            // than one per chunk.
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != reported) {
                                reported = progress;
                                BaseApplication.mainHandler.post(() -> listener.onDownloading(progress));
                            }
                        }
                    }
                    // Posted only after the output stream has closed, so the file is complete when
                    // the listener sees it.
                    BaseApplication.mainHandler.post(() -> listener.onDownloadSuccess(file));
                } catch (IOException e) {
                    // Removes a partly written file; the listener gets no detail of the exception.
                    file.delete();
                    BaseApplication.mainHandler.post(listener::onDownloadFailed);
                }
            }
        });
    }
}
