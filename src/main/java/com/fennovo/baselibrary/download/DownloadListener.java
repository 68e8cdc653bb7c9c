/*
 * Callbacks of one download: start, percent done, saved path, error.
 */
package com.fennovo.baselibrary.download;

public interface DownloadListener {
    void onStart();

    void onProgress(int progress);

    void onFinish(String filePath);

    void onFail(String errorInfo);
}
