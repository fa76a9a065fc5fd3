/*
 * Persists a downloadable resource in Realm, keyed by id and holding its URL and a FileDownloader
 * task id. Its state is derived from the cache, the file system and the downloader. The static add
 * and get write and read rows, and saveUrl and saveDownloadId change one field inside a write
 * transaction. A download id of 0 means no task is recorded; the byte counters and the isDownload
 * methods then return 0 or false without asking the downloader. The file path is built from url,
 * so url must be set before the path or a status is queried.
 */
package com.bradevia.bianchengc.model.realm;

import android.os.Environment;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.File;

import max.main.UtilHolder;

import util.AppLauncher;

public class DownloadResourceModel extends RealmObject {

    @PrimaryKey
    String id;
    String url;
    int downloadId;

    /**
     * copyToRealmOrUpdate inserts the row or overwrites the existing row with the same primary key
     * id.
     */
    public static void add(DownloadResourceModel downloadResourceModel) {
        Realm mRealm = Realm.getDefaultInstance();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(downloadResourceModel);
            }
        });
        mRealm.close();
    }

    /**
     * The Realm instance is not closed here because the returned managed object can be read only
     * while its Realm is open. There is no row when the id matches nothing.
     */
    public static DownloadResourceModel get(String id) {
        Realm mRealm = Realm.getDefaultInstance();
        return mRealm.where(DownloadResourceModel.class).equalTo("id", id).findFirst();
    }

    public int getDownloadId() {
        return downloadId;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns null when the cache already holds the URL. Otherwise it returns a file under the
     * external storage directory in yipei/downloadfiles, named from AppLauncher's file name and
     * extension for the URL.
     */
    public String getPath() {
        if (UtilHolder.getInstance().getCacheUtil().isCached(getUrl()))
            return null;
        return Environment.getExternalStorageDirectory() + "/yipei/downloadfiles/" + AppLauncher.getFileName(getUrl()) + "." + AppLauncher.getFileExtension(url);
    }

    /**
     * Returns 0 when no task id has been saved. Otherwise it returns the downloader's byte count
     * for that task.
     */
    public long getSoFarBytes() {
        if (getDownloadId() == 0)
            return 0;
        return FileDownloader.getInstance().getSoFar(getDownloadId());
    }

    public long getTotalBytes() {
        if (getDownloadId() == 0)
            return 0;
        return FileDownloader.getInstance().getTotal(getDownloadId());
    }

    public String getUrl() {
        return url;
    }

    /**
     * A URL the cache already holds (no path) or an existing file at the path counts as finished
     * before the downloader's status is consulted.
     */
    public boolean isDownloadFinish() {
        // Without a recorded task, even a cached URL counts as unfinished.
        if (getDownloadId() == 0)
            return false;
        String path = getPath();
        if (path == null || new File(path).exists()) {
            return true;
        }
        return FileDownloader.getInstance().getStatus(getDownloadId(), getPath()) == FileDownloadStatus.completed;
    }

    public boolean isDownloadPause() {
        if (getDownloadId() == 0)
            return false;
        return FileDownloader.getInstance().getStatus(getDownloadId(), getPath()) == FileDownloadStatus.paused;
    }

    public boolean isDownloading() {
        if (getDownloadId() == 0)
            return false;
        return FileDownloader.getInstance().getStatus(getDownloadId(), getPath()) == FileDownloadStatus.progress;
    }

    /**
     * True when no task is in progress and none has finished. This includes a paused task and a
     * resource whose downloadId is 0.
     */
    public boolean isNeedDownload() {
        return !isDownloading() && !isDownloadFinish();
    }

    /**
     * Assigns the field inside a write transaction on the default Realm and closes that instance
     * afterwards. setDownloadId below assigns without a transaction.
     */
    public void saveDownloadId(int downloadId) {
        Realm mRealm = Realm.getDefaultInstance();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                DownloadResourceModel.this.downloadId = downloadId;
            }
        });
        mRealm.close();
    }

    public void saveUrl(String url) {
        Realm mRealm = Realm.getDefaultInstance();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                DownloadResourceModel.this.url = url;
            }
        });
        mRealm.close();
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
