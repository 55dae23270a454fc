package com.sysaren.linkme.loading;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.sysaren.linkme.R;
import com.sysaren.linkme.immutable.SPRecord;
import com.sysaren.linkme.volley.ImageCacheManager;
import com.sysaren.linkme.volley.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash ad image comes from a server on 127.0.0.1 through Volley into LoadingActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashAdTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/ad/red.png");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        Application app = RuntimeEnvironment.getApplication();
        // What SmallApplication.onCreate does, with the cache in this test's files dir.
        RequestManager.init(app);
        ImageCacheManager.getInstance().init(app, new File(app.getFilesDir(), "imgs").getPath() + "/",
                10485760, ImageCacheManager.ImageCacheType.COMPLEX);
    }

    @After
    public void tearDown() {
        RequestManager.getRequestQueue().stop();
        server.stop(0);
    }

    @Test
    public void adImageShowsOrHidesAndIsRecorded() throws Exception {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        final ImageView imgAd = activity.findViewById(R.id.img_ad);
        View tvCount = activity.findViewById(R.id.tv_count);
        LoadingPresenter presenter = new LoadingPresenter(activity, activity);
        SharedPreferences record = activity.getSharedPreferences(SPRecord.PREF_NAME, 0);

        presenter.loadLaunchAd(base + "/ad/missing.png", "https://linkme.example/ad");
        waitOnMain(() -> imgAd.getVisibility() == View.GONE);
        assertFalse(record.getBoolean(SPRecord.KEY_AD_SUCCESS, true));
        assertEquals("pic download error", record.getString(SPRecord.KEY_AD_FAIL_REASON, null));

        presenter.loadLaunchAd(base + "/ad/red.png", "https://linkme.example/ad");
        waitOnMain(() -> imgAd.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) imgAd.getDrawable()).getBitmap() != null);
        Bitmap shown = ((BitmapDrawable) imgAd.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(5, 5));
        assertEquals(View.VISIBLE, imgAd.getVisibility());
        assertEquals(View.VISIBLE, tvCount.getVisibility());
        assertTrue(record.getBoolean(SPRecord.KEY_AD_SUCCESS, false));
        assertFalse(record.contains(SPRecord.KEY_AD_FAIL_REASON));

        // No ad url: the ad and the countdown are hidden.
        presenter.loadLaunchAd("", "https://linkme.example/ad");
        assertEquals(View.GONE, imgAd.getVisibility());
        assertEquals(View.GONE, tvCount.getVisibility());
    }

    static void waitOnMain(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
