/*
 * Downloads a URL to a file with one shared OkHttp client and reports back through a Handler on
 * the main looper. download builds and enqueues the request, and OkHttp's callback thread streams
 * the body into a sibling ".tmp" file. Progress goes out through postProgress, and the temp file
 * is renamed onto the target only after the download completes. Both static fields are shared by
 * every call.
 */
package com.brivivo.dmapp.mydatabase;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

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
 * File downloads over HTTP (the question banks of the subjects).
 */
public class MyHttpRequest {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Downloads url into target on a background thread and reports to the callback on the main
     * thread. The bytes go to a temporary file next to the target, which replaces the target only
     * when the download is complete, so a failed download leaves no partial file.
     */
    public static void download(String url, final File target, final FileDownloadCallback callback) {
        // onStart runs on the caller's thread, before any request is built.
        callback.onStart();
        Request request;
        try {
            // A null, malformed or non-http(s) url makes the builder throw. The failure is posted,
            // and no call is made.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            // No http(s) address.
            mainHandler.post(callback::onFailure);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(callback::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // With a target of "a/b.json", the temp file is "a/b.json.tmp".
                File temp = new File(target.getPath() + ".tmp");
                boolean done = false;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // Returning here still runs the finally block with done false, so the temp
                        // file is deleted and onFailure is posted.
                        return;
                    }
                    File parent = target.getAbsoluteFile().getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    // contentLength is -1 when the server sends no length. In that case no
                    // progress is posted during the loop, and the length check after it is
                    // skipped.
                    long total = body.contentLength();
                    long received = 0;
                    long startTime = SystemClock.elapsedRealtime();
                    int lastProgress = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            received += read;
                            if (total > 0) {
                                // With total 1,000,000 and received 250,000, progress is 25. Only
                                // changes in the percent are posted, so at most about 101 posts
                                // are made.
                                int progress = (int) (received * 100 / total);
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    postProgress(callback, progress, received, startTime);
                                }
                            }
                        }
                    }
                    // A body that ended short of its declared length counts as a failure.
                    if (total > 0 && received != total) {
                        return;
                    }
                    // This posts 100 when the length was unknown or when the last step was never
                    // reached.
                    if (lastProgress != 100) {
                        postProgress(callback, 100, received, startTime);
                    }
                    // The old target is removed first because renameTo onto an existing file can
                    // fail on some platforms. If the delete fails, the download is reported as
                    // failed.
                    if (target.exists() && !target.delete()) {
                        return;
                    }
                    done = temp.renameTo(target);
                } catch (IOException e) {
                    done = false;
                } finally {
                    if (done) {
                        mainHandler.post(callback::onDone);
                    } else {
                        temp.delete();
                        mainHandler.post(callback::onFailure);
                    }
                }
            }
        });
    }

    /**
     * The speed is the average since the start, not the current rate. For example, 500,000 bytes
     * in 2,000 ms gives 250,000 bytes per second. When elapsed is 0, the speed is the received
     * count itself, which avoids dividing by zero.
     */
    private static void postProgress(final FileDownloadCallback callback, final int progress, long received,
                                     long startTime) {
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        final long speed = elapsed > 0 ? received * 1000 / elapsed : received;
        mainHandler.post(() -> callback.onProgress(progress, speed));
    }
}
