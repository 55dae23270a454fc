/*
 * Stand-in for the GIF library's drawable (pl.droidsonroids.gif): the served AAR decodes in a
 * native library built for Android devices only, which can't load here. This one shows the
 * image's first frame, decoded by BitmapFactory; a file that is no image throws as the real one
 * does.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.FileDescriptor;
import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(String filePath) throws IOException {
        super(null, check(BitmapFactory.decodeFile(filePath), filePath));
    }

    public GifDrawable(FileDescriptor fd) throws IOException {
        super(null, check(BitmapFactory.decodeFileDescriptor(fd), fd));
    }

    private static Bitmap check(Bitmap bitmap, Object source) throws IOException {
        if (bitmap == null) {
            throw new IOException("Not an image: " + source);
        }
        return bitmap;
    }
}
