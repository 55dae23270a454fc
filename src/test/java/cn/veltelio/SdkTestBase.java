package cn.veltelio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import cn.veltelio.common.http.HttpCallback;
import cn.veltelio.common.http.Request;
import cn.veltelio.common.http.RequestManager;
import cn.veltelio.common.http.StringRequest;
import cn.veltelio.common.storage.EventStore;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * Runs the SDK against a server on 127.0.0.1 (the veltelio.server setting points at it). Each path
 * answers from the request's JSON body; an answer that throws gives HTTP 500, a path without one 404.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class SdkTestBase {

    /** A reply: a String goes as UTF-8, a byte[] as it is. */
    interface Answer {
        Object answer(JSONObject body) throws Exception;
    }

    static final class Call {
        final String path;
        final JSONObject body;

        Call(String path, JSONObject body) {
            this.path = path;
            this.body = body;
        }
    }

    final Map<String, Answer> answers = new HashMap<>();
    final List<Call> calls = new CopyOnWriteArrayList<>();
    Application app;
    String server;
    private HttpServer httpServer;

    @Before
    public void startServer() throws Exception {
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        httpServer.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int code = 404;
            byte[] reply = new byte[0];
            try {
                JSONObject body = raw.isEmpty() ? new JSONObject() : new JSONObject(raw);
                calls.add(new Call(path, body));
                Answer answer = answers.get(path);
                if (answer != null) {
                    Object answered = answer.answer(body);
                    reply = answered instanceof byte[] ? (byte[]) answered : answered.toString().getBytes(StandardCharsets.UTF_8);
                    code = 200;
                }
            } catch (Exception e) {
                code = 500;
            }
            exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        httpServer.start();
        server = "http://127.0.0.1:" + httpServer.getAddress().getPort();
        System.setProperty(RequestManager.SERVER, server);
        app = RuntimeEnvironment.getApplication();
        // no page is in front at a start; an earlier test's resumed activity stays in this static
        cn.veltelio.common.util.TrackUtils.setCurrentPage(null);
    }

    @After
    public void stopServer() {
        httpServer.stop(0);
        System.clearProperty(RequestManager.SERVER);
    }

    /** The SDK's start, with the launch event switched off so that it sends no event of its own. */
    void initQuietly() {
        app.getSharedPreferences("veltelio", Context.MODE_PRIVATE).edit().putBoolean("ce", false).commit();
        MWConfiguration.init(app);
    }

    /** Runs the main looper until the condition holds. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until every request sent so far, and every request its callback sent, is answered. */
    void flush() {
        for (int i = 0; i < 2; i++) {
            AtomicBoolean done = new AtomicBoolean();
            RequestManager.getInstance(app).add(new StringRequest(Request.HttpMethod.GET, server + "/flush", new HttpCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    done.set(true);
                }

                @Override
                public void onFailure(Exception e) {
                    done.set(true);
                }
            }));
            await(done::get);
        }
    }

    List<Call> calls(String path) {
        List<Call> matching = new ArrayList<>();
        for (Call call : calls) {
            if (call.path.equals(path)) {
                matching.add(call);
            }
        }
        return matching;
    }

    int storedEvents() {
        return EventStore.keys(app).size();
    }
}
