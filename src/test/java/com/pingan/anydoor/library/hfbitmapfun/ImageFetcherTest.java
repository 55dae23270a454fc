package com.pingan.anydoor.library.hfbitmapfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.pingan.anydoor.library.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageFetcherTest {

    @Test
    public void loadHandsTheBitmapAndTheSecondLoadComesFromTheDiskCache() throws Exception {
        Bitmap image = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (TestServer server = new TestServer()) {
            server.files.put("/icon.png", png.toByteArray());
            ImageFetcher fetcher = new ImageFetcher(RuntimeEnvironment.getApplication());
            for (int i = 0; i < 2; i++) {
                List<Object> results = new CopyOnWriteArrayList<>();
                fetcher.loadImage("http://img.example/icon.png", new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingCompleteWithStream(String uri, Bitmap bitmap, FileInputStream stream) {
                        results.add(bitmap);
                        results.add(stream);
                    }
                });
                TestServer.waitFor(() -> results.size() == 2);
                Bitmap bitmap = (Bitmap) results.get(0);
                assertEquals(3, bitmap.getWidth());
                assertNotNull(results.get(1));
                ((FileInputStream) results.get(1)).close();
            }
            assertEquals(1, server.count("/icon.png"));

            List<FailReason> failures = new CopyOnWriteArrayList<>();
            fetcher.loadImage("http://img.example/none.png", new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String uri, FailReason reason) {
                    failures.add(reason);
                }
            });
            TestServer.waitFor(() -> failures.size() == 1);
            assertEquals(FailReason.FailType.IO_ERROR, failures.get(0).getType());
        }
    }
}
