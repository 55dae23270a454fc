package com.sysaren.linkme.loading;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;
import com.sysaren.linkme.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static com.sysaren.linkme.loading.SplashAdTest.waitOnMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash video is downloaded from a server on 127.0.0.1, one is kept, the activity plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashVideoTest {

    private static final byte[] VIDEO = new byte[300 * 1024];

    private HttpServer server;
    private String base;
    private LoadingActivity activity;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Arrays.fill(VIDEO, (byte) 7);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // one.mp4 comes chunked (no length), two.mp4 with its length.
        server.createContext("/v/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(3);
            exchange.sendResponseHeaders(200, name.equals("one.mp4") ? 0 : VIDEO.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(VIDEO);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/v/";
        activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void videoIsDownloadedKeptAloneAndPlayed() throws Exception {
        VideoDownLoader loader = VideoDownLoader.getInstance();
        LoadingPresenter presenter = new LoadingPresenter(activity, activity);

        presenter.loadLaunchVideo(base + "one.mp4");
        waitFor(() -> loader.isVideoExisted(base + "one.mp4"));
        presenter.loadLaunchVideo(base + "two.mp4");
        waitFor(() -> loader.isVideoExisted(base + "two.mp4"));
        assertFalse(loader.isVideoExisted(base + "one.mp4"));
        File two = new File(loader.getVideoDir(base + "two.mp4"));
        assertEquals(VIDEO.length, two.length());
        assertEquals(1, two.getParentFile().list().length);

        // The presenter hands the view the url that it was given; the view plays that video.
        presenter.loadLaunchVideo(base + "two.mp4");
        VideoView videoAd = activity.findViewById(R.id.video_ad);
        waitOnMain(() -> videoAd.getVisibility() == View.VISIBLE);
        assertEquals(two.getAbsolutePath(), shadowOf(videoAd).getVideoPath());
    }

    @Test
    public void brokenDownloadIsNotPromoted() throws Exception {
        // A server that promises the whole video and hangs up halfway.
        ServerSocket cutServer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread answer = new Thread(() -> {
            try (Socket socket = cutServer.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                while (!request.readLine().isEmpty()) {
                    // the request's headers
                }
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + VIDEO.length + "\r\n\r\n").getBytes());
                out.write(VIDEO, 0, VIDEO.length / 2);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        answer.start();
        String url = "http://127.0.0.1:" + cutServer.getLocalPort() + "/v/cut.mp4";
        VideoDownLoader.getInstance().download(url, null);
        answer.join();
        cutServer.close();
        assertFalse(VideoDownLoader.getInstance().isVideoExisted(url));
        assertNull(VideoDownLoader.getInstance().getVideoDir(url));
        // An error page of the length it declares is no video either.
        server.createContext("/gone/", exchange -> {
            exchange.sendResponseHeaders(404, 9);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("not found".getBytes());
            }
        });
        String gone = base.replace("/v/", "/gone/") + "ad.mp4";
        VideoDownLoader.getInstance().download(gone, null);
        assertFalse(VideoDownLoader.getInstance().isVideoExisted(gone));
        // An invalid url is only logged.
        VideoDownLoader.getInstance().download("not a url", null);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
