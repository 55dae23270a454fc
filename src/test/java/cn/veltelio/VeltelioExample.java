package cn.veltelio;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The host's part of the SDK (see README): starts it, shows a marketing image and, for a link that
 * another app sent, the return button. Requests go to -Dveltelio.server when it is set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VeltelioExample {

    public static class HostActivity extends Activity {
        MWImageView banner;
        MWFloatView returnButton;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            MWConfiguration.init(this);
            if (getIntent().getData() != null) {
                MLink.getInstance(this).router(getIntent().getData());
            }
            banner = new MWImageView(this);
            banner.setImageDrawable(new ColorDrawable(Color.LTGRAY));
            banner.setWindowKey("home_banner");
            setContentView(banner);
            returnButton = new MWFloatView(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            returnButton.show();
        }
    }

    @Test
    public void run() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("linkme://home?mw_k=home&mw_dt=origin%3A%2F%2Fback"));
        HostActivity host = Robolectric.buildActivity(HostActivity.class, link).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println("banner: " + host.banner + " showing " + host.banner.getDrawable());
        System.out.println("return button shown: " + host.returnButton.isShow + " over " + host.returnButton.mView.getParent());
    }
}
