package com.pingan.anydoor.library.http.easyretrofit.download.db;

/**
 * One download for DownLoadManager: where from, and the file path to save to.
 */
public class DownLoadEntity {
    public String url;
    public String saveName;
}
