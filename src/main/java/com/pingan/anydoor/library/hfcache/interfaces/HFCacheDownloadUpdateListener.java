package com.pingan.anydoor.library.hfcache.interfaces;

/**
 * 下载更新包，与解压的回调接口
 *
 */
public interface HFCacheDownloadUpdateListener {

    /**
     * 下载进度
     *
     * @param pluginId       插件id
     * @param completedBytes 已下载字节数
     * @param totalBytes     总字节数
     */
    void onH5UpdateDownloadProgress(String pluginId, long completedBytes, long totalBytes);

    /**
     * 下载失败
     *
     * @param pluginId  插件id
     * @param errorCode 错误码 -1 参数错误 -2 客户端网络请求错误 -3 服务端代码错误或服务端网络问题 -4 更新包校验错误 -5 其他错误  -6压缩文件转存失败  -7解压失败  -8 解压参数异常(等待安装) -9 获取 manifest 失败
     */
    void onH5UpdateDownloadFailure(String pluginId, int errorCode);

    /**
     * 重试回调
     *
     * @param pluginId 插件id
     * @param retryNum 重试次数
     */
    void onH5UpdateDownloadRetry(String pluginId, int retryNum);

    /**
     * pluginId 对应的插件更新包下载成功，主要是告诉应用层，对应插件可以使用了，这个回调不保证成功解压
     *
     * @param pluginId 插件id
     */
    public void onH5UpdateDownloadSuccess(String pluginId);

    /**
     * pluginId 对应的插件没有需要下载的更新包
     *
     * @param pluginId 插件id
     */
    void onH5UpdateNoUndownload(String pluginId);
}
