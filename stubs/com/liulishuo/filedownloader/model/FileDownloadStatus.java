// Stands in for com.liulishuo.filedownloader.model.FileDownloadStatus (FileDownloader 1.7.x; see ../FileDownloader.java).
package com.liulishuo.filedownloader.model;

/**
 * Task states, with the library's values.
 */
public class FileDownloadStatus {
    public static final byte pending = 1;
    public static final byte connected = 2;
    public static final byte progress = 3;
    public static final byte completed = -3;
    public static final byte paused = -2;
    public static final byte error = -1;
    public static final byte INVALID_STATUS = 0;
}
