package com.pingan.anydoor.hybird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.pingan.anydoor.hybird.activity.CacheableWebViewActivity;
import com.pingan.anydoor.hybird.utils.ADWebCacheManager;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hfcache.PluginCacheUtils;
import com.pingan.anydoor.sdk.common.db.DBManager;
import com.pingan.anydoor.sdk.module.plugin.ADPluginCacheManager;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

/** Offline pages: the plugins that allow it are registered with the cache, updated and served from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebCacheTest {

    @Test
    public void cacheablePluginsAreRegisteredUpdatedAndServedFromTheCache() throws Exception {
        Application app = H5Env.init();
        DBManager.initializeInstance(app);
        // the process-wide manager may hold a cache made for an earlier test's application
        Field cache = ADWebCacheManager.class.getDeclaredField("mCache");
        cache.setAccessible(true);
        cache.set(ADWebCacheManager.getInstance(), null);
        ADWebCacheManager.getInstance().initWebCache(app, "TEST");
        PluginInfo pages = cacheable("PA_CY", "Y");
        PluginInfo zipped = cacheable("PA_CZ", "YZIP");
        PluginInfo online = cacheable("PA_CN", "N");
        ADPluginCacheManager.getInstance().cacheNetworkPlugins(List.of(pages, zipped, online));
        ADPluginCacheManager.getInstance().postQueryLoaclCacheEvent();
        H5Env.idle();
        List<String> registered = ADWebCacheManager.getInstance().getCache().getPluginIdList();
        assertTrue(registered.containsAll(List.of("PA_CY", "PA_CZ")));
        assertFalse(registered.contains("PA_CN"));

        EventBus.getDefault().post(new PluginBusEvent(34, null));
        String query = "/manifest_dmz/api/plugin/pluginQuery.do";
        H5Env.await("the update check", () -> H5Env.requests.stream().anyMatch(r -> r.startsWith(query)));
        String check = H5Env.requests.stream().filter(r -> r.startsWith(query)).findFirst().get();
        assertTrue(check, check.contains("PA_CZ"));
        assertFalse(check, check.contains("PA_CY"));

        File cached = new File(PluginCacheUtils.getPluginCacheDirPath(app, "PA_CY"), "index.html");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), "<html>offline</html>".getBytes("UTF-8"));
        ActivityController<CacheableWebViewActivity> page = H5Env.open(pages);
        WebView webView = page.get().getWebview();
        webView.loadUrl(pages.url);
        H5Env.call(webView, "ADH5IfCommon", "loadingControl", "{\"showOrNot\":0}");
        WebResourceResponse response = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, pages.url);
        assertNotNull(response);
        assertEquals("<html>offline</html>", new String(response.getData().readAllBytes(), "UTF-8"));
        assertFalse(H5Env.requests.stream().anyMatch(r -> r.startsWith("/cy/index.html")));
        page.pause().stop().destroy();
        H5Env.done();
    }

    private static PluginInfo cacheable(String uid, String kind) {
        PluginInfo info = H5Env.plugin(uid, "/" + uid.substring(3).toLowerCase() + "/index.html");
        info.h5Cacheable = kind;
        info.h5BaseUrl = H5Env.base + "/" + uid.substring(3).toLowerCase() + "/";
        return info;
    }
}
