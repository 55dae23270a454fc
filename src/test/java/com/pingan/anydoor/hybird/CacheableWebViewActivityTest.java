package com.pingan.anydoor.hybird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pingan.anydoor.h5container.R;
import com.pingan.anydoor.hybird.activity.CacheableWebViewActivity;
import com.pingan.anydoor.hybird.utils.CurrentPluginManager;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheableWebViewActivityTest {

    @Before
    public void setUp() throws Exception {
        H5Env.init();
    }

    @Test
    public void pluginPageLoadsWithItsTitleAndGoesBackBeforeItCloses() {
        PluginInfo info = H5Env.plugin("PA_PAGE", "/page.html");
        ActivityController<CacheableWebViewActivity> page = H5Env.open(info);
        CacheableWebViewActivity activity = page.get();
        WebView webView = activity.getWebview();

        assertEquals(info.url, H5Env.js(webView));
        assertEquals("Plugin PA_PAGE", ((TextView) activity.findViewById(R.id.rym_title_textview)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webview_title).getVisibility());
        assertEquals("PA_PAGE", CurrentPluginManager.getCurrentPlugin().pluginUid);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(50, ((com.pingan.anydoor.hybird.activity.view.RYMProgressBar) activity.findViewById(R.id.webview_pro)).getProgress());

        shadowOf(webView).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        page.pause().stop().destroy();
    }
}
