package com.pingan.anydoor.hybird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pingan.anydoor.h5container.R;
import com.pingan.anydoor.hybird.activity.CacheableWebViewActivity;
import com.pingan.anydoor.hybird.utils.CurrentPluginManager;
import com.pingan.anydoor.sdk.module.login.ADLoginManager;
import com.pingan.anydoor.sdk.module.login.model.LoginInfo;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheableWebViewActivityTest {

    @Before
    public void setUp() throws Exception {
        H5Env.init();
    }

    @After
    public void tearDown() {
        H5Env.done();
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
        pressBack(activity);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        pressBack(activity);
        assertTrue(activity.isFinishing());
        page.pause().stop().destroy();
    }

    @Test
    public void aFailedLoadShowsItsCauseAndATapRetriesThePage() {
        PluginInfo info = H5Env.plugin("PA_ERR", "/slow.html");
        ActivityController<CacheableWebViewActivity> page = H5Env.open(info);
        CacheableWebViewActivity activity = page.get();
        WebView webView = activity.getWebview();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        client.onPageStarted(webView, info.url, null);
        client.onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, "timeout", info.url);
        H5Env.idle();
        View error = activity.findViewById(R.id.webview_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.rym_web_time_out),
                ((TextView) activity.findViewById(R.id.webview_err_txt)).getText().toString());

        error.performClick();
        client.onPageStarted(webView, info.url, null);
        H5Env.idle();
        assertEquals(info.url, H5Env.js(webView));
        assertEquals(View.GONE, error.getVisibility());
        page.pause().stop().destroy();
    }

    @Test
    public void theMoreMenuOpensTheSharePopupAndTheFloatingButtonCloses() {
        ActivityController<CacheableWebViewActivity> page = H5Env.open(H5Env.plugin("PA_MORE", "/more.html"));
        page.get().findViewById(R.id.rym_kitchen_right_menu_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_cancel_share).performClick();
        page.pause().stop().destroy();

        PluginInfo info = H5Env.plugin("PA_FLOAT", "/float.html");
        info.navigationVersion = "1";
        page = H5Env.open(info);
        View close = page.get().findViewById(R.id.webview_close);
        assertEquals(View.GONE, page.get().findViewById(R.id.webview_title).getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
    }

    /** A whole press: the key goes down and comes up again. */
    private static void pressBack(CacheableWebViewActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Records the POST a page makes (the shadow web view keeps only GETs). */
    @Implements(WebView.class)
    public static class PostRecorder extends ShadowWebView {
        static String url;
        static String body;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            PostRecorder.url = url;
            PostRecorder.body = new String(postData);
        }
    }

    @Test
    @Config(shadows = PostRecorder.class)
    public void aPluginThatNeedsLoginIsPostedTheSignedTicket() {
        LoginInfo login = new LoginInfo();
        login.mamcSsoTicket = "TICKET1";
        login.key = "signkey";
        login.mamcID = "M1";
        login.status = 1;
        ADLoginManager.getInstance().setLoginInfo(login);
        PluginInfo info = H5Env.plugin("PA_LOGIN", "/login.html");
        info.needLogin = "Y";
        ActivityController<CacheableWebViewActivity> page = H5Env.open(info);

        assertEquals(info.url, PostRecorder.url);
        assertTrue(PostRecorder.body, PostRecorder.body.matches("SSOTicket=TICKET1&timestamp=\\d+&signature=.+"));
        ADLoginManager.getInstance().clearLoginInfo();
        page.pause().stop().destroy();

        PostRecorder.url = null;
        page = H5Env.open(info);
        WebView webView = page.get().getWebview();
        assertNull("logged out: no post", PostRecorder.url);
        assertEquals(info.url, H5Env.js(webView));
        shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", info.url);
        H5Env.idle();
        assertTrue("a login page that fails while logged out closes", page.get().isFinishing());
        page.pause().stop().destroy();
    }
}
