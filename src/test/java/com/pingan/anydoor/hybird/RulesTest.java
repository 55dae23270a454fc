package com.pingan.anydoor.hybird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.anydoor.hybird.activity.CacheableWebViewActivity;
import com.pingan.anydoor.hybird.bridge.ADH5IfManager;
import com.pingan.anydoor.library.hybrid.HFJsCallbackParam;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

/** The rules under the jobs: how replies reach a page, and which links the page hands on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RulesTest {
    private Application app;
    private ActivityController<CacheableWebViewActivity> page;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        app = H5Env.init();
        page = H5Env.open(H5Env.plugin("PA_RULES", "/rules.html"));
        webView = page.get().getWebview();
    }

    @After
    public void tearDown() {
        page.pause().stop().destroy();
        H5Env.done();
    }

    private HFJsCallbackParam param(String webviewId) {
        HFJsCallbackParam param = new HFJsCallbackParam("ok", "err");
        param.setmWebview(webviewId);
        return param;
    }

    @Test
    public void replyCodesAndReturnTypes() {
        String id = "" + webView.hashCode();
        ADH5IfManager.postEvent(param(id), 1001, "{\"a\":1}", "Object");
        assertEquals("javascript:ok({\"a\":1})", H5Env.js(webView));
        ADH5IfManager.postEvent(param(id), 1002, "{\"a\":2}", "Json");
        assertEquals("javascript:err('{\"a\":2}')", H5Env.js(webView));
        ADH5IfManager.postEvent(param(id), 1001, "{\"a\":3}", "");
        assertEquals("javascript:ok('{\"a\":3}')", H5Env.js(webView));

        ADH5IfManager.postEvent(param(id), 1001, "{\"a\":4}", "object");
        ADH5IfManager.postEvent(param("12345"), 1001, "{\"a\":5}", "Json");
        ADH5IfManager.postEventJson(param(id), 1001, null);
        assertEquals("neither an unknown type, another page's reply nor no result reaches the page",
                "javascript:ok('{\"a\":3}')", H5Env.js(webView));
    }

    @Test
    public void linksThePageHandsOn() throws Exception {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(webView, H5Env.base + "/next.html"));

        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent other = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("tel:10086", other.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(webView, "anydoorsdk://anydoor/h5Container/openUrl?param="
                + URLEncoder.encode(H5Env.base + "/routed.html", "UTF-8")));
        Intent routed = shadowOf(app).getNextStartedActivity();
        assertEquals(H5Env.base + "/routed.html", ((PluginInfo) routed.getSerializableExtra("plugin")).url);

        client.shouldOverrideUrlLoading(webView, H5Env.base + "/terms.pdf");
        assertEquals(H5Env.base + "/terms.pdf", H5Env.js(webView));
    }
}
