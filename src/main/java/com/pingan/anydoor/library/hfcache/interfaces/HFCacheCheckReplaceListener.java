package com.pingan.anydoor.library.hfcache.interfaces;

/**
 * 检查出更新后对图片的替换检测的监听
 *
 */
public interface HFCacheCheckReplaceListener {

    /**
     * 需要图片替换
     *
     * @param pluginID 插件id
     */
    void onH5UpdateNeedReplace(String pluginID);

    /**
     * 不需要图片替换
     *
     * @param pluginID 插件id
     */
    void onH5UpdateNoNeedReplace(String pluginID);

    /**
     * 图片替换错误
     *
     * @param pluginID  插件id
     * @param errorCode 错误码 -1 参数错误 -2 客户端网络请求错误 -3 服务端代码错误或服务端网络K问题
     */
    void onH5UpdateReplaceFailure(String pluginID, int errorCode);

    /**
     * 图片替换成功
     *
     * @param pluginID 插件id
     */
    void onH5UpdateReplaceSuccess(String pluginID);

}
