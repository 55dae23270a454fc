package com.pingan.anydoor.library.hfcache.interfaces;

/**
 * 单个解压包成功/失败的结果回调
 *
 */
public interface HFUnzipCacheListener {
    /**
     * 解压成功
     */
    void onSuccess();

    /**
     * 解压失败
     */
    void onFailure();
}
