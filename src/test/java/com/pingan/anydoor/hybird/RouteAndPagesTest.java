package com.pingan.anydoor.hybird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.pingan.anydoor.h5container.R;
import com.pingan.anydoor.hybird.activity.CacheableWebViewActivity;
import com.pingan.anydoor.hybird.activity.ProtocolWebViewActivity;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.module.plugin.ADPluginLoginManager;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

/** The h5Container route, the protocol page and the hijack warning. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteAndPagesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = H5Env.init();
    }

    private String[] post(String method, String param) throws Exception {
        String[] answer = new String[2];
        PAAnydoorInternal.getInstance().getRymRoute().postEvent("anydoorsdk://anydoor/h5Container/" + method + "?param="
                + URLEncoder.encode(param, "UTF-8"), app, (ok, text) -> {
            answer[0] = String.valueOf(ok);
            answer[1] = text;
        });
        return answer;
    }

    @After
    public void tearDown() {
        H5Env.done();
    }

    @Test
    public void routeStartsPagesAndAnswersTheCurrentPlugin() throws Exception {
        JSONObject plugin = new JSONObject().put("pluginUid", "PA_ROUTE").put("url", H5Env.base + "/route.html")
                .put("navigationVersion", "2");
        post("startWebview", new JSONObject().put("plugin", plugin.toString())
                .put("redirectUrl", H5Env.base + "/redirect.html").put("isFromHost", true).toString());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CacheableWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("PA_ROUTE", ((PluginInfo) started.getSerializableExtra("plugin")).pluginUid);

        assertEquals("false", post("getCurrentPluginInfo", "")[0]);
        ActivityController<CacheableWebViewActivity> page = Robolectric.buildActivity(CacheableWebViewActivity.class, started).setup();
        assertEquals(H5Env.base + "/redirect.html", H5Env.js(page.get().getWebview()));
        String[] current = post("getCurrentPluginInfo", "");
        assertEquals("true", current[0]);
        assertEquals("PA_ROUTE", current[1]);
        page.pause().stop().destroy();

        post("openUrl", H5Env.base + "/open.html");
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(H5Env.base + "/open.html", ((PluginInfo) started.getSerializableExtra("plugin")).url);
    }

    @Test
    public void protocolPageLoadsAndTimesOutToTheNoNetworkLayout() {
        Intent intent = new Intent(app, ProtocolWebViewActivity.class).putExtra("url", H5Env.base + "/protocol.html");
        ActivityController<ProtocolWebViewActivity> page = Robolectric.buildActivity(ProtocolWebViewActivity.class, intent).setup();
        ProtocolWebViewActivity activity = page.get();
        WebView webView = activity.findViewById(R.id.main_web_view);
        assertEquals(H5Env.base + "/protocol.html", H5Env.js(webView));

        shadowOf(webView).getWebViewClient().onPageStarted(webView, H5Env.base + "/protocol.html", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        View noNetwork = activity.findViewById(R.id.rl_nowifi);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());

        activity.findViewById(R.id.btn_setting).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.btn_retry).performClick();
        assertEquals(View.GONE, noNetwork.getVisibility());
        page.pause().stop().destroy();

        intent = new Intent(app, ProtocolWebViewActivity.class).putExtra("url", "file:///sdcard/protocol.html");
        page = Robolectric.buildActivity(ProtocolWebViewActivity.class, intent).setup();
        assertNull(H5Env.js(page.get().findViewById(R.id.main_web_view)));
        page.pause().stop().destroy();
    }

    @Test
    public void leavingTheLoginPageForAnotherAppWarns() {
        ActivityController<CacheableWebViewActivity> page = H5Env.open(H5Env.plugin("PA_LOGIN", "/index.html"));
        WebView webView = page.get().getWebview();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, ADPluginLoginManager.getH5LoginURL() + "?appId=1", null);
        H5Env.idle();
        ActivityManager.RunningAppProcessInfo covered = new ActivityManager.RunningAppProcessInfo(app.getPackageName(),
                Process.myPid(), null);
        covered.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(covered));

        page.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("您的登录页面已经被覆盖，请确认登陆环境是否安全！", ShadowToast.getTextOfLatestToast());
        page.stop().destroy();
    }
}
