package com.pingan.anydoor.anydoormain;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingan.anydoor.anydoorui.nativeui.AnydoorView;
import com.pingan.anydoor.anydoorui.nativeui.ICreateAnydoorViewCallback;
import com.pingan.anydoor.sdk.AnyDoorViewConfig;
import com.pingan.anydoor.sdk.AnydoorInfo;
import com.pingan.anydoor.sdk.common.utils.ThreadPoolUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the anydoor bar: it sets the keys that the native stand-in hands out, its
 * activity calls initAnydoorInfo and createAnydoorView, the main looper runs, and the activity's
 * view tree is printed and drawn to target/screens/anydoor.png. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class StartAnydoor {

    /** A host screen with the bar at its bottom. */
    public static class HostActivity extends Activity {
        AnydoorView bar;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView content = new TextView(this);
            content.setText("Host app");
            setContentView(content);
            AnydoorInfo info = new AnydoorInfo();
            info.appId = "PA00000000000_01_HOST";
            info.environment = "stg";
            info.logState = "open";
            PAAnydoor.getInstance().initAnydoorInfo(this, info);
            AnyDoorViewConfig config = new AnyDoorViewConfig();
            config.setmPosition("bottom");
            config.setmTopPadding(200);
            PAAnydoor.getInstance().createAnydoorView(this, config, new ICreateAnydoorViewCallback() {
                @Override
                public void callback(AnydoorView view) {
                    bar = view;
                }
            });
        }
    }

    @Test
    public void start() throws Exception {
        // The host makes its own keys; the stand-in of the native library hands them out.
        String key = UUID.randomUUID().toString().replace("-", "");
        System.setProperty("cofigjni.getTalkingDataAppId", "HOST-TD-APP");
        System.setProperty("cofigjni.getPcenterSRAPubKey", key);
        System.setProperty("cofigjni.getPcenterSRAPrikey", key);
        System.setProperty("cofigjni.getVerifySignSRAPrikey", key);
        System.setProperty("cofigjni.getYZTKey", key);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolUtil.getThreadPool();
        for (int i = 0; i < 100 && (i < 10 || pool.getActiveCount() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Thread.setDefaultUncaughtExceptionHandler(handler);

        View root = activity.getWindow().getDecorView();
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "anydoor.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("bar created: " + (activity.bar != null));
        System.out.println("wrote target/screens/anydoor.png");
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID || view.getId() < 0x7f000000 ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + " " + view.getWidth() + "x"
                + view.getHeight() + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
