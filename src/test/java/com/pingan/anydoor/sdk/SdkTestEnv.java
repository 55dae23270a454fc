package com.pingan.anydoor.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.pingan.anydoor.dynamic.manager.ADAnydoorRoute;
import com.pingan.anydoor.library.http.NetAPI;
import com.pingan.anydoor.sdk.common.db.DBManager;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.common.utils.ThreadPoolUtil;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * The host's side for the SDK's tests: keys made here (RSA pair, AES key) and handed to the
 * cofigjni stand-in, a server on 127.0.0.1 that every SDK request goes to (NetAPI's setting), and
 * the SDK set up as PAAnydoor.initAnydoorInfo does.
 */
public final class SdkTestEnv {
    public static final String APP_ID = "PA00000000000_01_TEST";
    public static final String YZT_KEY = "0123456789abcdef";
    public static KeyPair rsa;
    /** Replies by request path; a request with no reply gets a 404. */
    public static final Map<String, Function<Map<String, String>, String>> replies = new ConcurrentHashMap<>();
    /** Files served as they are, by request path. */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Parameters of each request, by path. */
    public static final Map<String, List<Map<String, String>>> requests = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static Application init() throws Exception {
        if (server == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            rsa = generator.generateKeyPair();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                Map<String, String> params = new HashMap<>();
                parse(exchange.getRequestURI().getRawQuery(), params);
                parse(new String(readAll(exchange.getRequestBody()), "UTF-8"), params);
                requests.computeIfAbsent(path, p -> new ArrayList<>()).add(params);
                Function<Map<String, String>, String> reply = replies.get(path);
                byte[] body = files.containsKey(path) ? files.get(path)
                        : reply == null ? new byte[0] : reply.apply(params).getBytes("UTF-8");
                boolean found = reply != null || files.containsKey(path);
                exchange.sendResponseHeaders(found ? 200 : 404, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            });
            server.start();
        }
        // set on each start: each Robolectric sandbox has its own keys and server
        String pub = Base64.encodeToString(rsa.getPublic().getEncoded(), Base64.NO_WRAP);
        System.setProperty("cofigjni.getPcenterSRAPubKey", pub);
        System.setProperty("cofigjni.getVerifySignSRAPrikey", pub);
        System.setProperty("cofigjni.getPcenterSRAPrikey", Base64.encodeToString(rsa.getPrivate().getEncoded(), Base64.NO_WRAP));
        System.setProperty("cofigjni.getTalkingDataAppId", "TDTEST");
        System.setProperty("cofigjni.getYZTKey", YZT_KEY);
        System.setProperty(NetAPI.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        Application app = RuntimeEnvironment.getApplication();
        // as PAAnydoor.initAnydoorInfo does
        try {
            System.loadLibrary("cofigjni");
        } catch (UnsatisfiedLinkError loadedByAnotherSandbox) {
            // a JVM links one library file to one class loader: each Robolectric sandbox gets a copy
            File copy = File.createTempFile("cofigjni", ".so");
            copy.deleteOnExit();
            java.nio.file.Files.copy(new File("target/native/libcofigjni.so").toPath(), copy.toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            System.load(copy.getAbsolutePath());
        }
        AnydoorInfo info = new AnydoorInfo();
        info.appId = APP_ID;
        info.environment = "stg1";
        TDManager.initTalkingData(app, info.appId, AnydoorInfoInternal.SDK_VERSION, info.environment);
        AnydoorInfoInternal.getInstance().init(app, info);
        NetAPI.getInstance().init(app);
        PAAnydoorInternal.getInstance().setContext(app);
        ADAnydoorRoute.getInstance().init(app);
        ADAnydoorRoute.getInstance().addModule(PluginManagerModule.getInstance());
        com.pingan.anydoor.library.hflog.Logger.init(info.logState);
        DBManager.initializeInstance(app);
        return app;
    }

    /** Runs the main looper until the condition holds (SDK callbacks arrive there). */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /**
     * Runs the main looper until the SDK's thread pool, its HTTP client and the main looper are all
     * idle (replies and pool tasks post to the main looper, which may start more), so no late
     * request or reply of a test reaches the next, and no in-flight flag is left set.
     */
    public static void awaitRequests() throws InterruptedException {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) ThreadPoolUtil.getThreadPool();
        okhttp3.Dispatcher dispatcher = NetAPI.getClient().dispatcher();
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pool.getActiveCount() == 0 && dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the background work to end");
            }
            Thread.sleep(20);
        }
    }

    public static int count(String path) {
        List<Map<String, String>> list = requests.get(path);
        return list == null ? 0 : list.size();
    }

    public static Map<String, String> last(String path) {
        List<Map<String, String>> list = requests.get(path);
        return list.get(list.size() - 1);
    }

    private static void parse(String query, Map<String, String> into) throws java.io.IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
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
