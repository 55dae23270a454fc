package com.pingan.anydoor.library.hfcache.interfaces;

/**
 * 解压各种类型包的结果回调接口回调多次接口
 *
 */
public interface HFCacheUnzipCacheListener {

    /**
     * 全部解压缩成功
     */
    void onAllUnzipSuccess();

    /**
     * 有一个或多个包解压失败
     *
     * @param pluginId 插件id
     */
    void onUnzipFailure(String pluginId);

    /**
     * 单个包解压成功
     *
     * @param pluginId 插件id
     */
    void onUnzipSuccess(String pluginId);
}
