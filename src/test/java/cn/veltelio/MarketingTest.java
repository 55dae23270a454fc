package cn.veltelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import cn.veltelio.common.util.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

public class MarketingTest extends SdkTestBase {

    @Before
    public void answerMarketing() {
        initQuietly();
        // One campaign for the key that was asked for.
        answers.put("/marketing/v2", body -> new JSONObject().put("code", 0).put("data", new JSONArray().put(new JSONObject()
                .put("k", body.optString("k", "none")).put("ak", "act-" + body.optString("k")).put("sy", "image"))).toString());
    }

    @Test
    public void updatePostsTheDeviceThenCachesBroadcastsAndTellsTheListener() {
        AtomicReference<Boolean> told = new AtomicReference<>();
        MWServiceManager.requestMarketingUpdate("win", told::set);
        await(() -> told.get() != null);

        assertTrue(told.get());
        JSONObject posted = calls("/marketing/v2").get(0).body;
        assertEquals("android", posted.optString("os"));
        assertEquals(app.getPackageName(), posted.optString("pn"));
        assertEquals("act-win", MarketingHelper.currentMarketing(app).getActivityKey("win"));
        assertEquals("image", ConfigCache.getMarketingSy("win"));
        assertEquals("cn.veltelio.marketing.update.MW_MESSAGE", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void aFailedUpdateTellsTheListenerAndKeepsTheCache() {
        answers.put("/marketing/v2", body -> {
            throw new IllegalStateException();
        });
        AtomicReference<Boolean> told = new AtomicReference<>();
        MWServiceManager.requestMarketingUpdate("win", told::set);
        await(() -> told.get() != null);

        assertFalse(told.get());
        assertEquals("", PreferenceStore.getInstance().getString("marketing_sp"));
    }

    @Test
    public void theRequestLeavesOutAnEmptyKeyAndALongitudeWithoutLatitude() {
        MWServiceManager.requestMarketingUpdate("", null);
        app.getSharedPreferences("veltelio", Context.MODE_PRIVATE).edit().putString("longitude", "121.4").commit();
        MWServiceManager.requestMarketingUpdate(null, null);
        app.getSharedPreferences("veltelio", Context.MODE_PRIVATE).edit().putString("latitude", "31.2").putString("u_id", "u9").commit();
        MWServiceManager.requestMarketingUpdate("win", null);
        flush();

        JSONObject noKey = calls("/marketing/v2").get(0).body;
        JSONObject noLatitude = calls("/marketing/v2").get(1).body;
        JSONObject full = calls("/marketing/v2").get(2).body;
        assertFalse(noKey.has("k") || noKey.has("uid"));
        assertFalse(noLatitude.has("lat") || noLatitude.has("lng"));
        assertEquals("win", full.optString("k"));
        assertEquals("u9", full.optString("uid"));
        assertEquals("31.2", full.optString("lat"));
        assertEquals("121.4", full.optString("lng"));
    }

    @Test
    public void theStalenessCheckRefreshesOnlyFromTheIntervalOnOrWhenItFails() {
        app.getSharedPreferences("veltelio", Context.MODE_PRIVATE).edit().putLong("dpt", 3600).commit();
        // The server is behind by as many seconds as the key's number.
        answers.put("/marketing/ts", body -> new JSONObject().put("code", 0)
                .put("data", new JSONObject().put("ts", -Long.parseLong(body.getString("k")))).toString());
        MarketingHelper helper = MarketingHelper.currentMarketing(app);

        helper.checkUpdate("3599");
        flush();
        assertTrue(calls("/marketing/v2").isEmpty());

        helper.checkUpdate("3600");
        flush();
        assertEquals("3600", calls("/marketing/v2").get(0).body.optString("k"));
        await(() -> app.getSharedPreferences("veltelio", Context.MODE_PRIVATE).getLong("ts", 0) == -3600);

        answers.put("/marketing/ts", body -> "{\"code\":1}");
        helper.checkUpdate("9999");
        flush();
        assertEquals(1, calls("/marketing/v2").size());

        answers.remove("/marketing/ts");
        helper.checkUpdate("1");
        flush();
        assertEquals("1", calls("/marketing/v2").get(1).body.optString("k"));
    }
}
