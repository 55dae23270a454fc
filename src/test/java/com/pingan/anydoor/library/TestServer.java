package com.pingan.anydoor.library;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pingan.anydoor.library.http.NetAPI;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * A server on 127.0.0.1 for the library's HTTP tests; NetAPI's setting points every request at it.
 * Files are served whole or from a "bytes=N-" Range; handlers answer from the request.
 */
public class TestServer implements AutoCloseable {
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Map<String, Function<HttpExchange, byte[]>> handlers = new ConcurrentHashMap<>();
    /** "path range", one per request. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public TestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty(NetAPI.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        requests.add(path + " " + range);
        int status = 200;
        byte[] body;
        Function<HttpExchange, byte[]> handler = handlers.get(path);
        if (handler != null) {
            body = handler.apply(exchange);
        } else if (!files.containsKey(path)) {
            status = 404;
            body = new byte[0];
        } else {
            body = files.get(path);
            if (range != null) {
                body = Arrays.copyOfRange(body, Integer.parseInt(range.replaceAll("\\D", "")), body.length);
                status = 206;
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public long count(String path) {
        return requests.stream().filter(r -> r.startsWith(path + " ")).count();
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty(NetAPI.SERVER_PROPERTY);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
