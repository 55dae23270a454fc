package com.pingan.anydoor.library.hfcache.interfaces;

/**
 * 网页缓存 检查更新接口
 *
 */
public interface HFCacheCheckUpdateListener {

    /**
     * 有更新
     *
     * @param pluginId      插件id
     * @param newVersion    最新版本
     * @param versionOffset 版本偏移量
     * @param url           更新包下载的url
     * @param type          0普通网页类型，1发现网页类型
     */
    void onHasH5Update(String pluginId, String newVersion, long versionOffset, String url, int type);

    /**
     * 没有更新
     *
     * @param pluginId 插件id
     */
    void onNoH5Update(String pluginId);

    /**
     * 更新检测错误
     *
     * @param pluginId  插件id
     * @param errorCode 错误码 -1 参数错误 -2 客户端网络请求错误 -3 服务端 -4 包含此插件的 bundle都无法检测更新 -5 其他错误
     *                  -6 账号未登录 -7 当前不是 wifi环境，更新失败 -8 服务指示：强制使用新版本 -9 服务指示：无效设备 -10 包大小
     *                  超过限制 -11 包正在处理中 -12 包版本号无效 -13 加密加签，解签失败(本地有插件缓存log) -14 下载 zip失败
     *                  -15 下载 zip失败，且服务指示直接走在线 -16 zip包，解压失败 -17 插件被关闭，zip(加签校验用失败) 包数据异
     *                  常 -18正在安装 zip包，更新失败 -19正在下载  zip包，更新失败 -20 zip包的url地址为空
     */
    void onH5UpdateCheckFailure(String pluginId, int errorCode);

    /**
     * 检查结束，会调用多次
     */
    void onH5CheckUpdateFinish();

}
