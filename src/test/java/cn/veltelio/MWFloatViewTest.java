package cn.veltelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

public class MWFloatViewTest extends SdkTestBase {
    private Activity activity;
    private MWFloatView floatView;

    @Before
    public void openALinkFromAnotherApp() {
        initQuietly();
        MLink.getInstance(app).router(Uri.parse("linkme://goods?mw_k=k1&mw_dt=origin%3A%2F%2Fback"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        floatView = new MWFloatView(activity);
        floatView.show();
    }

    @Test
    public void returnGoesBackToTheOriginAppAndRecordsIt() {
        assertNotNull(floatView.mView.getParent());

        ((ViewGroup) floatView.mView).getChildAt(0).performClick();

        assertEquals(Uri.parse("origin://back"), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());
        assertEquals(2, storedEvents());
        MWFloatView again = new MWFloatView(activity);
        again.show();
        assertFalse(again.isShow);
    }

    @Test
    public void hideAnimatesTheButtonAwayAndRemovesIt() {
        ((ViewGroup) floatView.mView).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(floatView.isShow);
        assertNull(floatView.mView.getParent());
        assertEquals(1, storedEvents());
    }

    @Test
    public void aLaterLinkWithoutAWayBackTurnsTheButtonOff() {
        MLink.getInstance(app).router(Uri.parse("linkme://goods?mw_k=k2"));
        MWFloatView later = new MWFloatView(activity);
        later.show();
        assertFalse(later.isShow);
    }

    @Test
    public void theExampleHostKeepsOneButtonOverPauseAndResume() {
        ActivityController<VeltelioExample.HostActivity> host = Robolectric.buildActivity(
                VeltelioExample.HostActivity.class, new Intent(Intent.ACTION_VIEW,
                        Uri.parse("linkme://home?mw_k=home&mw_dt=origin%3A%2F%2Fback"))).setup();
        host.pause().resume();
        ShadowWindowManagerImpl windows = Shadow.extract(host.get().getWindowManager());
        int bars = 0;
        for (View view : windows.getViews()) {
            bars += view instanceof LinearLayout && view.getContext() == host.get() ? 1 : 0;
        }
        assertEquals(1, bars);
    }
}
