/*
 * Stand-in for the GIF library's drawable (pl.droidsonroids.gif): the served AAR decodes in a
 * native library built for Android devices only, which can't load here. This one shows the
 * image's first frame, decoded by BitmapFactory; data that is no GIF throws as the real one does.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(String filePath) throws IOException {
        super(null, check(BitmapFactory.decodeFile(gif(filePath)), filePath));
    }

    public GifDrawable(FileDescriptor fd) throws IOException {
        super(null, check(BitmapFactory.decodeFileDescriptor(gif(fd)), fd));
    }

    private static String gif(String filePath) throws IOException {
        try (FileInputStream in = new FileInputStream(filePath)) {
            gif(in.getFD());
        }
        return filePath;
    }

    /** The data from the descriptor's position must start with a GIF header; the position stays. */
    private static FileDescriptor gif(FileDescriptor fd) throws IOException {
        FileChannel channel = new FileInputStream(fd).getChannel();
        ByteBuffer header = ByteBuffer.allocate(6);
        channel.read(header, channel.position());
        if (!new String(header.array(), "ISO-8859-1").matches("GIF8[79]a")) {
            throw new IOException("Not a GIF: " + fd);
        }
        return fd;
    }

    private static Bitmap check(Bitmap bitmap, Object source) throws IOException {
        if (bitmap == null) {
            throw new IOException("Not an image: " + source);
        }
        return bitmap;
    }
}
