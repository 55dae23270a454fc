package cn.veltelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.veltelio.common.util.PreferenceStore;

import org.json.JSONObject;
import org.junit.Test;

public class StartupTest extends SdkTestBase {

    /** The server's config for the app that asked: its package name comes back as the user id. */
    private void answerConfig(boolean launchEvent) {
        answers.put("/config/v2", body -> new JSONObject().put("code", 0).put("data", new JSONObject()
                .put("dpt", 120).put("ce", launchEvent)
                .put("abas", new JSONObject().put("bc", "#112233").put("tc", "#ffffff"))
                .put("sp", new JSONObject().put("re", "r-" + body.getString("sv")))
                .put("dynpt", new JSONObject().put("u_id", "u-" + body.getString("pn")).put("c_id", "c1"))).toString());
        answers.put("/track/v2", body -> "{\"code\":0}");
    }

    @Test
    public void initFetchesAndStoresTheConfigThenSavesAndUploadsTheLaunchEvent() {
        answerConfig(true);
        MWConfiguration.init(app);
        await(() -> !calls("/track/v2").isEmpty() && storedEvents() == 0);

        JSONObject launch = calls("/track/v2").get(0).body;
        assertEquals("AppLaunchEvent", launch.optString("n"));
        assertEquals(launch.optJSONObject("e").optString("st"), launch.optJSONObject("e").optString("et"));

        await(() -> !PreferenceStore.getInstance().getUid().isEmpty());
        assertEquals("u-" + app.getPackageName(), PreferenceStore.getInstance().getUid());
        assertEquals("r-4.0.170606", PreferenceStore.getInstance().getRe());
        assertEquals(120, PreferenceStore.getInstance().getUpdateInterval());
        assertEquals("#112233", ConfigCache.abasBc);
    }

    @Test
    public void aConfigThatSwitchesTheLaunchEventOffStopsItOnTheNextStart() {
        answerConfig(false);
        MWConfiguration.init(app);
        await(() -> !PreferenceStore.getInstance().isLaunchEventEnabled());
        flush();
        calls.clear();

        MWConfiguration.init(app);
        flush();
        assertTrue(calls("/track/v2").isEmpty());
        assertEquals(0, storedEvents());
    }
}
