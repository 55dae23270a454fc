package com.sysaren.linkme.volley;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.sysaren.linkme.immutable.utils.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Bitmaps go to PNG files under the given folder, keyed by FileCache or by MD5. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiskCacheTest {

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void bitmapsArePutAndGotUnderBothKeys() {
        Application app = RuntimeEnvironment.getApplication();
        // A folder that doesn't exist yet: the cache makes it.
        String path = new File(app.getCacheDir(), "imgs").getPath() + "/";
        DiskCache cache = new DiskCache(path);
        String red = "http://linkme.example/ad/red.png?w=8";
        String blue = "http://linkme.example/ad/blue.png";

        cache.putBitmap(red, solid(Color.RED));
        cache.putBitmapCache(blue, solid(Color.BLUE));

        assertTrue(new File(path + "http_3a_2f_2flinkme_2eexample_2fad_2fred_2epng_3fw_3d8.png").isFile());
        assertTrue(new File(path + MD5Util.getMD5Code(blue) + ".png").isFile());
        assertEquals(Color.RED, cache.getBitmap(red).getPixel(1, 1));
        assertEquals(8, cache.getBitmap(red).getWidth());
        assertEquals(Color.BLUE, cache.getBitmapCache(blue).getPixel(1, 1));
        // Each pair finds only what it wrote; a url never put is a miss.
        assertNull(cache.getBitmapCache(red));
        assertNull(cache.getBitmap(blue));
        assertNull(cache.getBitmap("http://linkme.example/none.png"));
        assertNotEquals(FileCache.decodeKey("a/b"), FileCache.decodeKey("a_b"));
    }
}
