package cn.veltelio;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class EventTrackerTest extends SdkTestBase {

    @Before
    public void storeACampaign() {
        initQuietly();
        app.getSharedPreferences("veltelio", Context.MODE_PRIVATE).edit().putString("marketing_sp",
                "{\"code\":0,\"data\":[{\"k\":\"win\",\"ak\":\"act-win\",\"t\":\"Sale\",\"g\":\"glob\"}]}")
                .putString("aba_p", "origin://back").commit();
    }

    @Test
    public void eventsAreStoredThenUploadedAndRemoved() throws Exception {
        answers.put("/track/v2", body -> "{\"code\":0}");
        EventTracker.trackMLink("win", new JSONObject().put("from", "mail"));
        EventTracker.trackClick("win");
        EventTracker.trackSocial("win", "wechat");
        EventTracker.trackImpression("win");
        EventTracker.onPageResume(app, "win");
        EventTracker.onPagePause(app, "win");
        EventTracker.trackWindowKey("win");
        EventTracker.trackWindowKey("other");
        AbaEventReporter.saveAbaEvent("abab");
        assertEquals(7, storedEvents());

        TrackManager.getInstance().sendEvents();
        await(() -> storedEvents() == 0);

        Map<String, JSONObject> sent = new HashMap<>();
        for (Call call : calls("/track/v2")) {
            sent.put(call.body.getString("n"), call.body.getJSONObject("e"));
        }
        assertEquals(7, sent.size());
        assertEquals("mail", sent.get("MLinkEvent").getJSONObject("ps").getString("from"));
        assertEquals("glob,,,,", sent.get("MLinkEvent").getString("p"));
        assertEquals("act-win", sent.get("ClickEvent").getString("ak"));
        assertEquals("wechat", sent.get("SocialEvent").getString("sa"));
        assertEquals("win", sent.get("ImpressionEvent").getString("l"));
        assertEquals("Sale", sent.get("ActionViewEvent").getString("t"));
        assertEquals(true, sent.get("ActionViewEvent").has("st") && sent.get("ActionViewEvent").has("et"));
        assertEquals("other", sent.get("WindowKeyEvent").getString("p"));
        assertEquals("origin://back", sent.get("AbaEvent").getString("p"));
    }

    @Test
    public void aFailedUploadIsRetriedThreeTimesThenKeptForTheNextStart() {
        answers.put("/track/v2", body -> {
            throw new IllegalStateException();
        });
        EventTracker.trackClick("win");
        TrackManager.getInstance().sendEvents();
        await(() -> calls("/track/v2").size() == 1 + EventRetryHandler.MAX_RETRIES);
        flush();
        flush();

        assertEquals(4, calls("/track/v2").size());
        assertEquals(1, storedEvents());
    }

    @Test
    public void aRetryThatSucceedsRemovesTheEvent() {
        AtomicInteger tries = new AtomicInteger();
        answers.put("/track/v2", body -> {
            if (tries.incrementAndGet() == 1) {
                throw new IllegalStateException();
            }
            return "ok";
        });
        EventTracker.trackClick("win");
        TrackManager.getInstance().sendEvents();
        await(() -> storedEvents() == 0);

        assertEquals(2, calls("/track/v2").size());
    }
}
