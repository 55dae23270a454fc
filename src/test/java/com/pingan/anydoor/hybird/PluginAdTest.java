package com.pingan.anydoor.hybird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.anydoor.h5container.R;
import com.pingan.anydoor.hybird.activity.CacheableWebViewActivity;
import com.pingan.anydoor.hybird.model.pluginad.PluginAdInfo;
import com.pingan.anydoor.hybird.utils.AdDisplayTracker;
import com.pingan.anydoor.hybird.utils.PluginAdManager;
import com.pingan.anydoor.library.TestServer;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.sdk.common.eventbus.WebViewBusEvent;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/** Page ads and buoys: fetched from the server, kept in files, shown by their rules, opened by type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginAdTest {
    private static final String BUOYS = "/maam/buoy/getBuoyList.do";
    private static final String ADS = "/lottery/api/v2/getBannerListByAppId.do";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = H5Env.init();
        // A page's own check in an earlier test can end with that test's looper, before its answer
        // clears the in-flight flag of the (process-wide) manager.
        Field requesting = PluginAdManager.class.getDeclaredField("isRequesting");
        requesting.setAccessible(true);
        requesting.set(PluginAdManager.getInstance(), false);
    }

    private static long count(String path) {
        return H5Env.requests.stream().filter(r -> r.startsWith(path)).count();
    }

    @After
    public void tearDown() {
        H5Env.done();
    }

    @Test
    public void listsAreFetchedKeptAndShownOnTheirPluginsPage() throws Exception {
        H5Env.replies.put(BUOYS, body -> "{\"code\":\"0\",\"message\":\"\",\"body\":{\"data\":[{\"pluginId\":\"PA_AD\","
                + "\"targetId\":\"T1\",\"buoyId\":\"B1\",\"buoyName\":\"Buoy\",\"type\":\"3\",\"openURL\":\""
                + H5Env.base + "/buoy.html\"}]}}");
        H5Env.replies.put(ADS, body -> "{\"code\":\"0\",\"message\":\"\",\"body\":{\"data\":[{\"pluginId\":\"PA_AD\","
                + "\"adCode\":\"AD1\",\"displayRule\":\"1\",\"type\":\"txt\",\"context\":\"Hello ad\",\"position\":\"plugin_up\","
                + "\"openType\":\"webview\",\"openURL\":\"" + H5Env.base + "/ad.html\"}]}}");
        String route = "anydoorsdk://anydoor/h5Container/";
        PAAnydoorInternal.getInstance().getRymRoute().postEvent(route + "sendUpateTuCaoTime?param=T100", app, null);
        PAAnydoorInternal.getInstance().getRymRoute().postEvent(route + "sendUpateBannerTime?param=B100", app, null);
        PluginAdManager ads = PluginAdManager.getInstance();
        long before = count(BUOYS);
        ads.checkAndUpdatePluginTucaoList();
        H5Env.await("both lists", () -> ads.getmTucaoList() != null && ads.getmPluginAdList() != null
                && count(ADS) > 0 && count(BUOYS) > before);
        assertTrue(H5Env.requests.stream().anyMatch(r -> r.startsWith(BUOYS) && r.contains("appId=PA00000000000_01_TEST")));
        assertTrue(new File(app.getFilesDir(), "TUCAO_OBJ_FILE").length() > 0);
        assertTrue(new File(app.getFilesDir(), "AD_OBJ_FILE").length() > 0);
        H5Env.await("the stored times", () -> "T100".equals(PreferencesUtils.getString(app, "requestPluginTuCao_Time"))
                && "B100".equals(PreferencesUtils.getString(app, "requestPluginAd_Time")));
        ads.checkAndUpdatePluginTucaoList();
        assertEquals(before + 1, count(BUOYS));

        ActivityController<CacheableWebViewActivity> page = H5Env.open(H5Env.plugin("PA_AD", "/adpage.html"));
        CacheableWebViewActivity activity = page.get();
        WebView webView = activity.getWebview();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, H5Env.base + "/adpage.html", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webview_ad_container_top).getVisibility());
        assertEquals("Hello ad", ((TextView) activity.findViewById(R.id.cache_webview_txt_ad_top)).getText().toString());
        assertNull("shown once a day", activity.getPresenter().findPluginAd());

        activity.findViewById(R.id.webview_ad_container_top).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(H5Env.base + "/ad.html", ((PluginInfo) opened.getSerializableExtra("plugin")).url);

        View buoy = activity.findViewById(R.id.float_btn);
        assertEquals(View.VISIBLE, buoy.getVisibility());
        buoy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        buoy.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        opened = shadowOf(app).getNextStartedActivity();
        PluginInfo target = (PluginInfo) opened.getSerializableExtra("plugin");
        assertEquals(H5Env.base + "/buoy.html", target.url);
        assertEquals("T1", target.pluginUid);
        page.pause().stop().destroy();
    }

    @Test
    public void aBottomImageAdShowsItsImageAtTheBottomAndAListReplyKeepsIt() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        try (TestServer server = new TestServer()) {
            server.files.put("/ad.png", png.toByteArray());
            server.files.put(ADS, ("{\"code\":\"0\",\"message\":\"\",\"body\":{\"data\":[{\"pluginId\":\"PA_IMG\",\"adCode\":\"AD2\","
                    + "\"displayRule\":\"1\",\"type\":\"img\",\"imgUrl\":[\"http://127.0.0.1/ad.png\"],\"position\":\"plugin_down\"}]}}").getBytes("UTF-8"));
            PluginAdManager ads = PluginAdManager.getInstance();
            ads.checkAndUpdatePluginTucaoList();
            H5Env.await("the ad list", () -> ads.getmPluginAdList() != null && "AD2".equals(ads.getmPluginAdList().get(0).getAdCode()));
            ActivityController<CacheableWebViewActivity> page = H5Env.open(H5Env.plugin("PA_IMG", "/img.html"));
            CacheableWebViewActivity activity = page.get();
            WebView webView = activity.getWebview();
            shadowOf(webView).getWebViewClient().onPageStarted(webView, H5Env.base + "/img.html", null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            ViewGroup bottom = activity.findViewById(R.id.webview_ad_container_bottom);
            assertEquals(View.GONE, activity.findViewById(R.id.webview_ad_container_top).getVisibility());
            assertEquals(View.VISIBLE, bottom.getVisibility());
            ImageView image = (ImageView) bottom.getChildAt(1);
            H5Env.await("the ad image", () -> image.getDrawable() != null || image.getBackground() != null);
            assertNull("a PNG is no GIF background", image.getBackground());

            EventBus.getDefault().post(new WebViewBusEvent(153, null));
            H5Env.idle();
            assertEquals(View.VISIBLE, bottom.getVisibility());
            page.pause().stop().destroy();
        }
    }

    @Test
    public void displayRules() {
        PluginAdManager ads = PluginAdManager.getInstance();
        PluginInfo plugin = H5Env.plugin("PA_RULE", "/rule.html");
        PluginAdInfo once = ad("ONCE", "0");
        assertNotNull(ads.preDealPluginAd(once, plugin, app, null));
        AdDisplayTracker.saveDisplayTime(app, "ONCE", System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
        assertNull("once ever", ads.preDealPluginAd(once, plugin, app, null));

        PluginAdInfo daily = ad("DAILY", "1");
        AdDisplayTracker.saveDisplayTime(app, "DAILY", System.currentTimeMillis() - 2L * 24 * 3600 * 1000);
        assertNotNull(ads.preDealPluginAd(daily, plugin, app, null));
        AdDisplayTracker.saveDisplayTime(app, "DAILY", System.currentTimeMillis());
        assertNull("once a day", ads.preDealPluginAd(daily, plugin, app, null));

        PluginAdInfo elsewhere = ad("PAGE", "2");
        elsewhere.setDisplayUrl(H5Env.base + "/other.html");
        assertNull(ads.preDealPluginAd(elsewhere, plugin, app, H5Env.base + "/rule.html"));
        assertNotNull(ads.preDealPluginAd(elsewhere, plugin, app, H5Env.base + "/other.html"));

        PluginAdInfo image = ad("IMG", "2");
        image.setType("img");
        assertNull("an image ad without an image", ads.preDealPluginAd(image, plugin, app, null));
    }

    private static PluginAdInfo ad(String code, String rule) {
        PluginAdInfo info = new PluginAdInfo();
        info.setAdCode(code);
        info.setDisplayRule(rule);
        info.setType("txt");
        info.setContext("text");
        return info;
    }
}
