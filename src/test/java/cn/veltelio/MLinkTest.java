package cn.veltelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import cn.veltelio.common.util.PreferenceStore;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class MLinkTest extends SdkTestBase {
    private MLink mLink;

    @Before
    public void registerTheAppsLinks() throws Exception {
        initQuietly();
        ComponentName target = new ComponentName(app, Activity.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("linkme");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);
        mLink = MLink.getInstance(app);
    }

    @Test
    public void theDeferredLinkIsKeptOpenedAndRecorded() {
        answers.put("/mlink/dpl", body -> new JSONArray().put("linkme://goods?mw_k=" + body.getString("pn")).toString());
        mLink.deferredRouter();
        await(() -> mLink.deferredUri != null);

        Uri expected = Uri.parse("linkme://goods?mw_k=" + app.getPackageName());
        assertEquals(expected, mLink.deferredUri);
        assertEquals(expected, shadowOf(app).getNextStartedActivity().getData());
        assertEquals(1, storedEvents());
    }

    @Test
    public void noContentBadContentOrAFailureLeaveAnEmptyDeferredLink() {
        for (String reply : new String[]{" ", "{not json", null}) {
            answers.put("/mlink/dpl", body -> reply.toString());
            mLink.deferredUri = null;
            mLink.deferredRouter();
            await(() -> mLink.deferredUri != null);
            assertEquals(Uri.EMPTY, mLink.deferredUri);
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theAppStoreLinkOpensAndKeepsTheWayBack() {
        answers.put("/mlink/yyb", body -> "{\"dp\":\"linkme://yyb?mw_dt=origin%3A%2F%2Fback&mw_k=" + body.getString("pn") + "\"}");
        mLink.checkYYB(context -> {
            throw new AssertionError("failed");
        });
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals("yyb", shadowOf(app).getNextStartedActivity().getData().getHost());
        assertTrue(mLink.floatViewEnable);
        assertEquals("origin://back", PreferenceStore.getInstance().getAbaP());
        assertEquals(app.getPackageName(), PreferenceStore.getInstance().getAbaL());
    }

    @Test
    public void theAppStoreCallbackHearsOfNoLinkBadJsonOrAFailure() {
        AtomicInteger failed = new AtomicInteger();
        String[] replies = {"", "{not json", "{\"dp\":\"\"}", null};
        for (String reply : replies) {
            answers.put("/mlink/yyb", body -> reply.toString());
            mLink.checkYYB(context -> failed.incrementAndGet());
        }
        mLink.checkYYB(null);
        flush();

        assertEquals(replies.length, failed.get());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
