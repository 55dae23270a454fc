package com.pingan.anydoor.anydoormain;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.pingan.anydoor.dynamic.manager.ADAnydoorRoute;
import com.pingan.anydoor.library.http.NetAPI;
import com.pingan.anydoor.route.IModule;
import com.pingan.anydoor.sdk.AnydoorInfo;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.utils.ThreadPoolUtil;
import com.pingan.anydoor.sdk.extramodule.shake.ADShakeManager;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * The host's side for the bar's tests: a server on 127.0.0.1 that every request of the SDK goes
 * to (NetAPI's setting), the keys that the native stand-in hands out, and one initAnydoorInfo per
 * test run, as a host makes it once per process.
 */
final class AnydoorEnv {
    /**
     * Replies by request path, from the request's query: text, or bytes as they are; a path
     * without one gets a 404.
     */
    static final Map<String, Function<String, Object>> replies = new ConcurrentHashMap<>();
    /** Paths of the requests, in order. */
    static final List<String> requests = new CopyOnWriteArrayList<>();
    private static final AtomicInteger inFlight = new AtomicInteger();
    static String base;
    static boolean initResult;
    static Application app;
    /** The router's modules before the test's init added its own. */
    private static int routeModules;

    /**
     * The host's start in the test's application (Robolectric makes one per test): the server and
     * keys once, then initAnydoorInfo.
     */
    static Application init() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The host app's version, which the SDK sends with every request.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        if (base == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                inFlight.incrementAndGet();
                requests.add(path);
                Function<String, Object> reply = replies.get(path);
                Object answer = reply == null ? "" : reply.apply(String.valueOf(exchange.getRequestURI().getQuery()));
                byte[] out = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes("UTF-8");
                exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
                inFlight.decrementAndGet();
            });
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        // Other tests of the process may have set their own.
        System.setProperty(NetAPI.SERVER_PROPERTY, base);
        String key = UUID.randomUUID().toString().replace("-", "");
        for (String method : new String[]{"getTalkingDataAppId", "getPcenterSRAPubKey", "getPcenterSRAPrikey",
                "getVerifySignSRAPrikey", "getYZTKey"}) {
            System.setProperty("cofigjni." + method, key);
        }
        routeModules = modules().size();
        ADShakeManager.getInstance().closeShake(); // another test's listener
        initResult = initSdk();
        return app;
    }

    /** The host's initAnydoorInfo in the test's application, then the SDK's pool has run. */
    static boolean initSdk() throws Exception {
        // Another test may have handed the SDK a context already.
        PAAnydoorInternal.getInstance().setContext(null);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        boolean result = PAAnydoor.getInstance().initAnydoorInfo(app, info());
        awaitPool();
        // The SDK's crash handler ends the process, which a test run must not do.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        return result;
    }

    static AnydoorInfo info() {
        AnydoorInfo info = new AnydoorInfo();
        info.appId = "PA00000000000_01_HOST";
        info.environment = "stg";
        info.logState = "open";
        return info;
    }

    /** Runs the main looper until the condition holds, for at most 5 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        await(null, condition);
    }

    /** Same, drawing the view at each step as the screen would (scrollers move as it draws). */
    static void await(View view, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            idle();
            if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 5 s");
    }

    /** Runs the main looper until the SDK's pool has nothing to do. */
    static void awaitPool() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolUtil.getThreadPool();
        // A task that a worker has just taken off the queue is counted nowhere until the worker
        // starts it, so the pool must look idle with the same count twice, 50 ms apart.
        long seen = -1;
        while (seen != pool.getTaskCount()) {
            await(() -> pool.getCompletedTaskCount() == pool.getTaskCount());
            seen = pool.getTaskCount();
            Thread.sleep(50);
        }
    }

    /**
     * Waits until the SDK's requests have been answered and their callbacks have run, so that
     * no request of this test is left in flight for the next one.
     */
    static void settle() throws InterruptedException {
        quiet();
        replies.clear();
        // The host leaves: its activity finishes; the router, and the shake service without this
        // test's config, are left as they were found.
        PAAnydoor.getInstance().onActivityFinish();
        ADShakeManager.getInstance().closeShake();
        ReflectionHelpers.setField(ADShakeManager.getInstance(), "shakeBean", null);
        List<IModule> modules = modules();
        while (modules.size() > routeModules) {
            modules.remove(modules.size() - 1);
        }
    }

    /** Runs the main looper until no request is in flight and nothing new has come for a while. */
    static void quiet() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolUtil.getThreadPool();
        int seen = -1;
        for (int i = 0, quiet = 0; i < 250 && quiet < 5; i++) {
            idle();
            Thread.sleep(20);
            boolean still = inFlight.get() == 0 && pool.getCompletedTaskCount() == pool.getTaskCount() && requests.size() == seen;
            quiet = still ? quiet + 1 : 0;
            seen = requests.size();
        }
    }

    private static List<IModule> modules() {
        ADAnydoorRoute route = ADAnydoorRoute.getInstance();
        if (ReflectionHelpers.getField(route, "modules") == null) {
            ReflectionHelpers.setField(route, "modules", new ArrayList<IModule>());
        }
        return ReflectionHelpers.getField(route, "modules");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
