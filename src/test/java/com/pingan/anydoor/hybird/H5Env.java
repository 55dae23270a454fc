package com.pingan.anydoor.hybird;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.pingan.anydoor.dynamic.manager.ADAnydoorRoute;
import com.pingan.anydoor.hybird.activity.CacheableWebViewActivity;
import com.pingan.anydoor.hybird.bridge.ADH5IfManager;
import com.pingan.anydoor.library.http.NetAPI;
import com.pingan.anydoor.library.module.ModuleInfo;
import com.pingan.anydoor.library.hybrid.HFWebView;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * The host's side for the H5 container's tests: a server on 127.0.0.1 that the SDK's requests go
 * to (NetAPI's setting), the SDK context, the router with the h5Container module and the bridge
 * registered as PAAnydoor does, and a page's prompt() calls.
 */
final class H5Env {
    /** Replies by request path, from the request body; a path without one gets a 404. */
    static final Map<String, Function<String, String>> replies = new ConcurrentHashMap<>();
    /** Path, query and body of each request, in order. */
    static final List<String> requests = new CopyOnWriteArrayList<>();
    static String base;
    private static HttpServer server;
    private static boolean registered;
    private static String otherServer;

    static Application init() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
                requests.add(path + "?" + exchange.getRequestURI().getQuery() + "&" + body);
                Function<String, String> reply = replies.get(path);
                byte[] out = reply == null ? new byte[0] : reply.apply(body).getBytes("UTF-8");
                exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            });
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        otherServer = System.getProperty(NetAPI.SERVER_PROPERTY);
        System.setProperty(NetAPI.SERVER_PROPERTY, base);
        Application app = RuntimeEnvironment.getApplication();
        PAAnydoorInternal.getInstance().setContext(app);
        AnydoorInfoInternal.getInstance().appId = "PA00000000000_01_TEST";
        AnydoorInfoInternal.getInstance().environment = "stg";
        NetAPI.getInstance().init(app);
        ADAnydoorRoute.getInstance().init(app);
        ADAnydoorRoute.getInstance().addModule(H5ContainerModule.getInstance());
        if (!registered) {
            registered = true;
            ADH5IfManager.initNativeFun();
        }
        return app;
    }

    /** Leaves the process-wide router, server setting and location as other tests expect them. */
    static void done(String... modules) {
        for (String name : modules) {
            ModuleInfo info = new ModuleInfo();
            info.moduleName = name;
            ADAnydoorRoute.getInstance().removeModuleRoute(info);
        }
        ModuleInfo info = new ModuleInfo();
        info.moduleName = H5ContainerModule.getInstance().getModuleName();
        ADAnydoorRoute.getInstance().removeModuleRoute(info);
        if (otherServer == null) {
            System.clearProperty(NetAPI.SERVER_PROPERTY);
        } else {
            System.setProperty(NetAPI.SERVER_PROPERTY, otherServer);
        }
    }

    static PluginInfo plugin(String uid, String path) {
        PluginInfo info = new PluginInfo();
        info.pluginUid = uid;
        info.title = "Plugin " + uid;
        info.url = base + path;
        info.navigationVersion = "2";
        return info;
    }

    static ActivityController<CacheableWebViewActivity> open(PluginInfo info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CacheableWebViewActivity.class);
        intent.putExtra("plugin", info);
        ActivityController<CacheableWebViewActivity> page = Robolectric.buildActivity(CacheableWebViewActivity.class, intent).setup();
        idle();
        return page;
    }

    /** What the page's prompt() sends for Cls.method(ok, err, args...); the prompt's answer. */
    static String call(WebView webView, String cls, String method, Object... args) {
        String message = new JSONObject(Map.of("class", cls, "method", method, "success", "ok", "fail", "err",
                "args", new JSONArray(List.of(args)))).toString();
        JsPromptResult result = new JsPromptResult(r -> { });
        ((HFWebView) webView).getMChromeClient().onJsPrompt(webView, base + "/page.html", message, "", result);
        idle();
        return result.getStringResult();
    }

    /** The last URL the web view was given, once the main looper has run. */
    static String js(WebView webView) {
        idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
