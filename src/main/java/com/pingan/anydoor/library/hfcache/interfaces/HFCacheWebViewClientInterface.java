package com.pingan.anydoor.library.hfcache.interfaces;

import com.pingan.anydoor.library.hfcache.HFCache;

/**
 * 网页 WebView适配器对外开放的接口
 *
 */
public interface HFCacheWebViewClientInterface {

    /**
     * 设置网页缓存的类
     *
     * @param hfcache 网页缓存类
     */
    void setHFCache( HFCache hfcache );

    /**
     * 取得网页缓存的类
     *
     * @return 返回网页缓存类
     */
    HFCache getHFCache();

}
