/*
 * Fetches a URL with one shared OkHttp client and streams the body into a file in 8 KB chunks.
 * Each stage goes to a DownloadListener: onStart runs on the caller's thread before the request is
 * queued, and progress, finish or failure come later from OkHttp's callback thread.
 */
package com.fennovo.baselibrary.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads baseUrl + relativeUrl into savePath on OkHttp's worker thread; the listener is called
 * on that thread.
 */
public class DownloadUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void download(String baseUrl, String relativeUrl, final String savePath, final DownloadListener listener) {
        listener.onStart();
        Request request = new Request.Builder().url(baseUrl + relativeUrl).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // An HTTP error status such as 404, or a missing body, ends the download with the
                // status code in the message. Closing the response frees its connection.
                if (!response.isSuccessful() || body == null) {
                    listener.onFail("下载失败：" + response.code());
                    response.close();
                    return;
                }
                File file = new File(savePath);
                long total = body.contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // When the server sends no length, contentLength is -1 and no progress is
                        // reported. Example: 40960 of 163840 bytes gives 40960*100/163840 = 25.
                        // The long arithmetic keeps done*100 from overflowing.
                        if (total > 0) {
                            listener.onProgress((int) (done * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    // The partly written file is removed, so no truncated file is left at
                    // savePath, and onFinish is skipped.
                    file.delete();
                    listener.onFail(e.getMessage());
                    return;
                }
                listener.onFinish(file.getAbsolutePath());
            }
        });
    }
}
