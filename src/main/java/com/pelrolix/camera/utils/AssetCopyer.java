/*
 * Copies an assets folder or file, with everything beneath it, into a target path on a new thread.
 * It then posts onSuccess or onFailed to the main thread. getInstance makes a new object each
 * time, so the callback belongs to that one copy. Because the result is posted to the main looper,
 * a callback set on the main thread right after copyAssetsToSD is in place before it runs.
 */
package com.pelrolix.camera.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 复制 assets 目录到 SD 卡: copies on a worker thread and reports on the main thread, so the
 * callback set right after copyAssetsToSD still hears the result.
 */
public class AssetCopyer {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the caller writes it and the posted result reads it when it runs.
     */
    private volatile FileOperateCallback callback;

    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String error);
    }

    private AssetCopyer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AssetCopyer getInstance(Context context) {
        return new AssetCopyer(context);
    }

    public AssetCopyer copyAssetsToSD(final String assetDir, final String targetDir) {
        new Thread(() -> {
            try {
                copy(assetDir, new File(targetDir));
                handler.post(() -> {
                    if (callback != null) callback.onSuccess();
                });
            } catch (IOException e) {
                handler.post(() -> {
                    if (callback != null) callback.onFailed(e.getMessage());
                });
            }
        }).start();
        return this;
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
    }

    private void copy(String assetPath, File target) throws IOException {
        String[] names = context.getAssets().list(assetPath);
        // The asset manager lists nothing for a file, so that case is copied byte by byte.
        // Anything with entries is a folder and is copied entry by entry under its own path.
        if (names == null || names.length == 0) {
            target.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(assetPath); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                // read gives -1 at the end of the stream, which ends the loop.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return;
        }
        target.mkdirs();
        for (String name : names) {
            copy(assetPath + "/" + name, new File(target, name));
        }
    }
}
