// Stands in for com.liulishuo.filedownloader.BaseDownloadTask (FileDownloader 1.7.x; see FileDownloader.java).
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download of a URL into a file path, run on its own thread.
 */
public class BaseDownloadTask {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final int id;
    final String url;
    String path;
    FileDownloadListener listener;
    volatile byte status = FileDownloadStatus.INVALID_STATUS;
    volatile long soFar;
    volatile long total;

    BaseDownloadTask(int id, String url) {
        this.id = id;
        this.url = url;
    }

    public BaseDownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public int getId() {
        return id;
    }

    /**
     * Starts the download and returns the task id: pending, connected, progress..., blockComplete,
     * completed, or error on any failure.
     */
    public int start() {
        status = FileDownloadStatus.pending;
        post(() -> listener.pending(this, 0, 0));
        new Thread(this::run, "file-download-" + id).start();
        return id;
    }

    private void run() {
        File file = new File(path);
        File tmp = new File(path + ".temp");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                int code = conn.getResponseCode();
                if (code / 100 != 2) {
                    throw new java.io.IOException("HTTP " + code + " for " + url);
                }
                total = conn.getContentLength();
                status = FileDownloadStatus.connected;
                int totalBytes = (int) total;
                post(() -> listener.connected(this, conn.getHeaderField("ETag"), false, 0, totalBytes));
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                status = FileDownloadStatus.progress;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        soFar += n;
                        int so = (int) soFar;
                        post(() -> listener.progress(this, so, totalBytes > 0 ? totalBytes : so));
                    }
                }
            } finally {
                conn.disconnect();
            }
            if (total <= 0) {
                total = soFar;
            }
            if (!tmp.renameTo(file)) {
                throw new java.io.IOException("Cannot write " + path);
            }
            if (listener != null) {
                listener.blockComplete(this);
            }
            status = FileDownloadStatus.completed;
            post(() -> listener.completed(this));
        } catch (Throwable e) {
            tmp.delete();
            status = FileDownloadStatus.error;
            post(() -> listener.error(this, e));
        }
    }

    private void post(Runnable callback) {
        if (listener != null) {
            MAIN.post(callback);
        }
    }
}
