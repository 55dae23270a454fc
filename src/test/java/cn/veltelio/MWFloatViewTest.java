package cn.veltelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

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
}
