package cn.veltelio.common.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import cn.veltelio.common.log.MWLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests one after another on a background thread over HttpURLConnection and delivers the
 * results on the main looper. The system property {@value #SERVER} (e.g. http://127.0.0.1:8080),
 * when it names an address on this machine, takes the place of each URL's scheme, host and port.
 */
public class RequestManager {
    public static final String SERVER = "veltelio.server";

    private static RequestManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "veltelio-http");
        thread.setDaemon(true);
        return thread;
    });

    private RequestManager() {
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public <T> void add(Request<T> request) {
        executor.execute(() -> {
            try {
                String body = request.params == null ? null : request.params.toString();
                T result = request.parse(new String(fetch(request.method, request.url, body), StandardCharsets.UTF_8));
                deliver(() -> request.callback.onSuccess(result));
            } catch (Exception e) {
                deliver(() -> request.callback.onFailure(e));
            }
        });
    }

    /** Loads an image; a reply that does not decode gives a container without a bitmap. */
    public void getImage(String url, ImageListener listener) {
        executor.execute(() -> {
            try {
                byte[] bytes = fetch(Request.HttpMethod.GET, url, null);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                deliver(() -> listener.onResponse(new ImageContainer(bitmap), false));
            } catch (Exception e) {
                deliver(() -> listener.onFailure(e));
            }
        });
    }

    private static void deliver(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static byte[] fetch(Request.HttpMethod method, String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(target(url)).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod(method.name());
        try {
            if (body != null && method == Request.HttpMethod.POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }

    static String target(String url) throws IOException {
        String server = System.getProperty(SERVER);
        if (server == null || server.isEmpty()) {
            return url;
        }
        URI serverUri = URI.create(server);
        if (!InetAddress.getByName(serverUri.getHost()).isLoopbackAddress()) {
            MWLog.error(SERVER + " is no address on this machine, ignored: " + server);
            return url;
        }
        URI uri = URI.create(url);
        String path = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        return serverUri.getScheme() + "://" + serverUri.getRawAuthority() + path;
    }
}
