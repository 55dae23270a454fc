package com.pingan.anydoor.library.hfcache.model;

/**
 * How far one plugin's package download has come.
 */
public class PluginDownloadProgress {
    private long bytesWritten;
    private int downloadNum;
    private long totalSize;

    public long getBytesWritten() {
        return bytesWritten;
    }

    public void setBytesWritten(long bytesWritten) {
        this.bytesWritten = bytesWritten;
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
