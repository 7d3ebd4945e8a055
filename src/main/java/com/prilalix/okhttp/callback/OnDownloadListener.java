package com.prilalix.okhttp.callback;

import java.io.File;

/** Progress and outcome of OkHttpUtils.download, on the main thread */
public interface OnDownloadListener {
    void onDownloadSuccess(File file);

    void onDownloading(int progress);

    void onDownloadFailed();
}
