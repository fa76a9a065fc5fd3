// Stands in for com.liulishuo.filedownloader.FileDownloader 1.7.x. The served AAR downloads through a
// bound service in another process, which Robolectric does not run; this one downloads on a plain thread
// with HttpURLConnection and keeps the tasks it started in memory.
package com.liulishuo.filedownloader;

import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates download tasks and answers their progress and status by id.
 */
public class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();

    private final Map<Integer, BaseDownloadTask> tasks = new ConcurrentHashMap<>();

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * Ids are positive, so 0 can mean "no download".
     */
    public synchronized BaseDownloadTask create(String url) {
        BaseDownloadTask task = new BaseDownloadTask(tasks.size() + 1, url);
        tasks.put(task.getId(), task);
        return task;
    }

    public long getSoFar(int downloadId) {
        BaseDownloadTask task = tasks.get(downloadId);
        return task == null ? 0 : task.soFar;
    }

    public long getTotal(int downloadId) {
        BaseDownloadTask task = tasks.get(downloadId);
        return task == null ? 0 : task.total;
    }

    public byte getStatus(int downloadId, String path) {
        BaseDownloadTask task = tasks.get(downloadId);
        return task == null ? FileDownloadStatus.INVALID_STATUS : task.status;
    }
}
