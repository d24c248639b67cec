/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here one
 * downloader fetches one video at one bit rate from the backend stand-in: first its info
 * (GET <server>polyv/video/{vid}, kept next to the finished file as "<vid>_<bitrate>.json" so the
 * player can play it offline), then its bytes (GET <server>polyv/file/{vid}/{bitrate}) into
 * "<app files dir>/polyvdownload/<vid>_<bitrate>.mp4" (getExternalFilesDir(null), else
 * getFilesDir()). Bytes go to a ".part" file first, renamed when complete; stop() keeps the part
 * and a later start asks to resume it with a Range header (a full answer restarts it). The queue
 * lives in PolyvDownloaderManager; listeners are called on the main thread.
 */
package com.easefun.polyvsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.easefun.polyvsdk.PolyvDownloaderErrorReason.ErrorType;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStartListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Downloads one video at one bit rate. Get it from PolyvDownloaderManager.
 */
public class PolyvDownloader {

    private static final String FOLDER = "polyvdownload";
    private static final long PROGRESS_INTERVAL_MS = 200;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String vid;
    private final int bitrate;
    private Context context;
    private volatile IPolyvDownloaderProgressListener2 progressListener;
    private volatile IPolyvDownloaderStartListener startListener;

    /** The running job; null while not running. Guarded by PolyvDownloaderManager's lock. */
    private Job current;
    private Thread lastThread;

    PolyvDownloader(String vid, int bitrate) {
        this.vid = vid;
        this.bitrate = bitrate;
    }

    /**
     * Where the downloaded file of this video and bit rate is (or will be). Added for the app's
     * offline player, which checks that the file exists before playing.
     */
    public static File getDownloadFile(Context context, String vid, int bitrate) {
        return new File(folder(context), vid + "_" + bitrate + ".mp4");
    }

    private static File folder(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, FOLDER);
    }

    /** Starts the download, or queues it when the maximum number already runs. */
    public void start(Context context) {
        this.context = context.getApplicationContext();
        PolyvDownloaderManager.enqueue(this);
    }

    /** Stops the download (or takes it out of the queue), keeping what was written so far. */
    public void stop() {
        synchronized (PolyvDownloaderManager.class) {
            if (current != null) {
                current.cancelled = true;
                current = null;
            }
            PolyvDownloaderManager.remove(this);
        }
    }

    public boolean isDownloading() {
        synchronized (PolyvDownloaderManager.class) {
            return current != null;
        }
    }

    /**
     * Stops the download and deletes the video's file, its part and its info. True when none of
     * them is left.
     */
    public boolean deleteVideo() {
        stop();
        Context ctx = context != null ? context : currentApplication();
        if (ctx == null) {
            return false;
        }
        File file = getDownloadFile(ctx, vid, bitrate);
        boolean deleted = true;
        for (File f : new File[]{file, partFile(file), infoFile(file)}) {
            if (f.exists() && !f.delete()) {
                deleted = false;
            }
        }
        return deleted;
    }

    public void setPolyvDownloadProressListener2(IPolyvDownloaderProgressListener2 listener) {
        this.progressListener = listener;
    }

    public void setPolyvDownloadStartListener(IPolyvDownloaderStartListener listener) {
        this.startListener = listener;
    }

    /** Called by the manager, under its lock, when the download leaves the queue. */
    void begin() {
        final Job job = new Job(lastThread);
        current = job;
        lastThread = new Thread(job, "polyv-download-" + vid + "_" + bitrate);
        lastThread.start();
        MAIN.post(() -> {
            IPolyvDownloaderStartListener listener = startListener;
            if (!job.cancelled && listener != null) {
                listener.onStart();
            }
        });
    }

    /** Ends the job (unless it was stopped) and lets the next queued download run. */
    private void finish(Job job) {
        synchronized (PolyvDownloaderManager.class) {
            if (current == job) {
                current = null;
                PolyvDownloaderManager.remove(this);
            }
        }
    }

    private static File partFile(File file) {
        return new File(file.getPath() + ".part");
    }

    private static File infoFile(File file) {
        String name = file.getName();
        return new File(file.getParentFile(), name.substring(0, name.length() - ".mp4".length()) + ".json");
    }

    /**
     * The application when no context was given to this instance (a downloader returned by
     * clearPolyvDownload in a process that never started it).
     */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** One run of the download on its own thread. */
    private class Job implements Runnable {
        volatile boolean cancelled;
        private final Thread previous;
        private long lastProgressAt;
        private String videoInfo;

        Job(Thread previous) {
            this.previous = previous;
        }

        @Override
        public void run() {
            try {
                // A stopped run of the same file may still be closing it.
                if (previous != null) {
                    previous.join();
                }
                download();
            } catch (InterruptedException e) {
                fail(ErrorType.STORAGE_ERROR);
            } catch (StorageException e) {
                fail(ErrorType.STORAGE_ERROR);
            } catch (IOException e) {
                fail(ErrorType.NETWORK_ERROR);
            }
        }

        private void download() throws IOException {
            File file = getDownloadFile(context, vid, bitrate);
            File dir = file.getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new StorageException();
            }
            String info = PolyvSDKUtil.httpGetText(PolyvSDKUtil.server() + "polyv/video/" + vid);
            if (info == null) {
                fail(ErrorType.VIDEO_NOT_FOUND);
                return;
            }
            videoInfo = info;

            File part = partFile(file);
            long have = part.exists() ? part.length() : 0;
            HttpURLConnection conn = (HttpURLConnection) new URL(PolyvSDKUtil.server() + "polyv/file/" + vid + "/" + bitrate).openConnection();
            conn.setConnectTimeout(PolyvSDKUtil.TIMEOUT_MS);
            conn.setReadTimeout(PolyvSDKUtil.TIMEOUT_MS);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            try {
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                    fail(ErrorType.VIDEO_NOT_FOUND);
                    return;
                }
                if (code == 416 && have > 0) {
                    // The part already holds the whole file.
                    complete(part, file, have);
                    return;
                }
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    fail(ErrorType.SERVER_ERROR);
                    return;
                }
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                if (!append) {
                    have = 0;
                }
                long length = contentLength(conn);
                long total = length >= 0 ? have + length : -1;
                long done = have;
                OutputStream out;
                try {
                    out = new FileOutputStream(part, append);
                } catch (FileNotFoundException e) {
                    throw new StorageException();
                }
                try (InputStream in = conn.getInputStream()) {
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (cancelled) {
                            return;
                        }
                        try {
                            out.write(buffer, 0, n);
                        } catch (IOException e) {
                            throw new StorageException();
                        }
                        done += n;
                        if (total > 0) {
                            progress(done, total, false);
                        }
                    }
                } finally {
                    out.close();
                }
                if (!cancelled) {
                    complete(part, file, done);
                }
            } finally {
                conn.disconnect();
            }
        }

        private void complete(File part, File file, long size) throws IOException {
            if (file.exists() && !file.delete() || !part.renameTo(file)) {
                throw new StorageException();
            }
            write(infoFile(file), videoInfo.getBytes(StandardCharsets.UTF_8));
            progress(size, size, true);
            finish(this);
            MAIN.post(() -> {
                IPolyvDownloaderProgressListener2 listener = progressListener;
                if (!cancelled && listener != null) {
                    listener.onDownloadSuccess(bitrate);
                }
            });
        }

        /** Posts progress at most every PROGRESS_INTERVAL_MS, and always when forced. */
        private void progress(final long done, final long total, boolean force) {
            long now = SystemClock.uptimeMillis();
            if (!force && now - lastProgressAt < PROGRESS_INTERVAL_MS) {
                return;
            }
            lastProgressAt = now;
            MAIN.post(() -> {
                IPolyvDownloaderProgressListener2 listener = progressListener;
                if (!cancelled && listener != null) {
                    listener.onDownload(done, total);
                }
            });
        }

        private void fail(ErrorType type) {
            if (cancelled) {
                return;
            }
            finish(this);
            final PolyvDownloaderErrorReason reason = new PolyvDownloaderErrorReason(type);
            MAIN.post(() -> {
                IPolyvDownloaderProgressListener2 listener = progressListener;
                if (!cancelled && listener != null) {
                    listener.onDownloadFail(reason);
                }
            });
        }
    }

    private static long contentLength(HttpURLConnection conn) {
        try {
            return Long.parseLong(conn.getHeaderField("Content-Length"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void write(File file, byte[] data) throws StorageException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            throw new StorageException();
        }
    }

    /** A failure of the local storage, told apart from network failures. */
    private static class StorageException extends IOException {
    }
}
