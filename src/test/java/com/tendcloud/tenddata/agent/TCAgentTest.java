package com.tendcloud.tenddata.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.zip.CRC32;
import java.util.zip.Inflater;

/**
 * The agent's jobs through TCAgent, as a host calls it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TCAgentTest {
    private Application app;
    private HttpServer server;
    private String reply;
    private final List<JSONObject> received = new ArrayList<JSONObject>();

    @Before
    public void setUp() throws Exception {
        // other test classes reach the agent through the SDK: let their work end, and drop the
        // events they left waiting in memory for a session
        settle();
        ((List<?>) ReflectionHelpers.getField(EventCache.getInstance(), "cachedEvents")).clear();
        app = RuntimeEnvironment.getApplication();
        SdkConfig.appId = "";
        SdkConfig.channelId = "Default";
        SdkConfig.pendingParams.clear();
        SdkConfig.userId = null;
        SdkConfig.deviceId = null;
        SdkConfig.flushIntervalMs = 30000L;
        GlobalConfig.appId = "";
        GlobalConfig.channelId = "Default";
        GlobalConfig.configMap.clear();
        TCAgent.RUNTIME_PERMISSION_ON = false;
        ReportCore.sending = false;
    }

    @After
    public void tearDown() {
        System.clearProperty(Settings.SERVER_URL_PROPERTY);
        if (server != null) {
            server.stop(0);
        }
    }

    // --- helpers ---

    private static void drain(Consumer<Runnable> queue) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        queue.accept(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    /** Waits for the agent's background executor, processing thread and TD dispatcher. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            drain(StringUtils::execute);
            drain(r -> ProcessingThreadHolder.getHandler().post(r));
            drain(r -> Dispatcher.getHandler().post(r));
        }
    }

    private static List<Records.BatchItem> rows(String type) {
        List<Records.BatchItem> out = new ArrayList<Records.BatchItem>();
        for (Records.BatchItem row : ReportCore.ReportTracker.getStore(1).loadAll()) {
            if (row.type.equals(type)) {
                out.add(row);
            }
        }
        return out;
    }

    private static Records.BatchItem row(String type, String name) {
        for (Records.BatchItem row : rows(type)) {
            if (name.equals(row.name)) {
                return row;
            }
        }
        return null;
    }

    /** A server on 127.0.0.1 that decodes the request as NetworkSender makes it and answers {@link #reply}. */
    private void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/g/d", exchange -> {
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> query = new HashMap<String, String>();
            for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv[1]);
            }
            CRC32 crc = new CRC32();
            crc.update(body);
            byte[] answer;
            try {
                assertEquals(Long.toHexString(crc.getValue()), query.get("crc"));
                byte[] key = query.get("appId").getBytes("UTF-8");
                for (int i = 0; i < body.length; i++) {
                    body[i] ^= key[i % key.length];
                }
                Inflater inflater = new Inflater();
                inflater.setInput(body);
                ByteArrayOutputStream plain = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                while (!inflater.finished()) {
                    plain.write(buf, 0, inflater.inflate(buf));
                }
                synchronized (received) {
                    received.add(new JSONObject(plain.toString("UTF-8")));
                }
                answer = reply.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
            } catch (Throwable e) {
                answer = String.valueOf(e).getBytes("UTF-8");
                exchange.sendResponseHeaders(400, answer.length);
            }
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        System.setProperty(Settings.SERVER_URL_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/g/d");
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Records one event, then starts the agent again, which uploads; waits until the rows are gone. */
    private JSONObject uploadOneEvent(String eventId) throws Exception {
        TCAgent.init(app, "APP", "chan");
        settle();
        TCAgent.onEvent(app, eventId);
        settle();
        assertNotNull(row(SqliteEventStore.TYPE_CUSTOM, eventId));
        TCAgent.init(app);
        long end = System.currentTimeMillis() + 10000;
        while ((received.isEmpty() || !ReportCore.ReportTracker.getStore(1).loadAll().isEmpty())
                && System.currentTimeMillis() < end) {
            settle();
            Thread.sleep(20);
        }
        assertEquals(1, received.size());
        return received.get(0);
    }

    // --- jobs ---

    @Test
    public void initStoresTheIdsStartsASessionAndImplicitInitReadsThemBack() throws Exception {
        TCAgent.init(app, "prefix-APP1", "chanA");
        settle();
        assertEquals("APP1", PrefsHelper.getString(app, "SkyEyeRYM_app_pefercen_profile", "SkyEyeRYM_appId", null));
        assertEquals("chanA", PrefsHelper.getString(app, "SkyEyeRYM_app_pefercen_profile", "SkyEyeRYM_channelId", null));
        assertEquals("APP1", PrefsHelper.getString(app, "TDRYM_app_pefercen_profile", "TDRYM_appId", null));
        String session = PrefStore.getSessionKey();
        assertFalse(StringUtils.isEmpty(session));

        // a restart: the ids come back from the stored settings, and a new session starts
        SdkConfig.appId = "";
        SdkConfig.channelId = "Default";
        TCAgent.init(app);
        settle();
        assertEquals("APP1", SdkConfig.appId);
        assertEquals("chanA", SdkConfig.channelId);
        assertFalse(session.equals(PrefStore.getSessionKey()));
    }

    @Test
    public void implicitInitReadsTheManifestIdsWhenNoneAreStored() throws Exception {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        Bundle meta = new Bundle();
        meta.putString("RYM_APP_ID", "METAAPP");
        meta.putString("RYM_CHANNEL_ID", "metaChannel");
        info.applicationInfo.metaData = meta;
        TCAgent.init(app);
        settle();
        assertEquals("METAAPP", SdkConfig.appId);
        assertEquals("metaChannel", SdkConfig.channelId);
    }

    @Test
    public void customEventsAreStoredWithTheGlobalKeyValues() throws Exception {
        TCAgent.init(app, "APP", "chan");
        TCAgent.setGlobalKV("g", "global");
        TCAgent.setGlobalKV("k", "kept");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("g", "own");
        params.put("a", 1);
        TCAgent.onEvent(app, "e1", "l1", params);
        settle();
        TCAgent.removeGlobalKV("k");
        TCAgent.onEvent(app, "e2");
        TCAgent.onEvent(app, "__sys", "l");
        settle();

        Records.BatchItem e1 = row(SqliteEventStore.TYPE_CUSTOM, "e1");
        assertEquals("l1", e1.label);
        assertEquals(PrefStore.getSessionKey(), e1.session);
        JSONObject m1 = new JSONObject(e1.content);
        assertEquals("own", m1.getString("g"));
        assertEquals(1, m1.getInt("a"));
        assertEquals("kept", m1.getString("k"));
        JSONObject m2 = new JSONObject(row(SqliteEventStore.TYPE_CUSTOM, "e2").content);
        assertEquals("global", m2.getString("g"));
        assertFalse(m2.has("k"));
        assertFalse(new JSONObject(row(SqliteEventStore.TYPE_CUSTOM, "__sys").content).has("g"));
        assertEquals(3, rows(SqliteEventStore.TYPE_CUSTOM).size());
    }

    @Test
    public void eventsBeforeTheFirstSessionAreHeldThenWrittenUnderIt() throws Exception {
        TCAgent.onEvent(app, "early", "before");
        settle();
        assertNull(row(SqliteEventStore.TYPE_CUSTOM, "early"));

        TCAgent.init(app, "APP", "chan");
        settle();
        Records.BatchItem early = row(SqliteEventStore.TYPE_CUSTOM, "early");
        assertNotNull(early);
        assertEquals(PrefStore.getSessionKey(), early.session);
    }

    @Test
    public void pagesAndActivitiesRecordTheirDurations() throws Exception {
        TCAgent.init(app, "APP", "chan");
        TCAgent.onPageStart(app, "PageA");
        settle();
        Thread.sleep(30);
        TCAgent.onPageEnd(app, "PageA");
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause();
        settle();

        Records.BatchItem page = row(SqliteEventStore.TYPE_SESSION, "PageA");
        assertEquals(7, page.category);
        assertTrue(page.duration >= 30);
        Records.BatchItem activity = row(SqliteEventStore.TYPE_SESSION, controller.get().getLocalClassName());
        assertEquals(3, activity.category);
        assertEquals(controller.get().getLocalClassName(), PrefStore.getLastActivity());
    }

    @Test
    public void onErrorRecordsTheThrowable() throws Exception {
        TCAgent.init(app, "APP", "chan");
        TCAgent.onError(app, new IllegalStateException("boom"));
        settle();
        Records.BatchItem error = row(SqliteEventStore.TYPE_EVENT, IllegalStateException.class.getName());
        assertEquals(5, error.category);
        assertEquals("boom", error.label);
        assertTrue(error.content.contains("TCAgentTest"));
    }

    @Test
    public void uncaughtExceptionsAreStoredWhileTheSwitchIsOnThenPassedOn() throws Exception {
        TCAgent.init(app, "APP", "chan");
        settle();
        List<Integer> rowsWhenPassedOn = new ArrayList<Integer>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> rowsWhenPassedOn.add(rows(SqliteEventStore.TYPE_EVENT).size()));
        try {
            TCAgent.setReportUncaughtExceptions(true);
            die(new IllegalStateException("on"));
            TCAgent.setReportUncaughtExceptions(false);
            die(new IllegalArgumentException("off"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(java.util.Arrays.asList(1, 1), rowsWhenPassedOn);
        Records.BatchItem error = row(SqliteEventStore.TYPE_EVENT, IllegalStateException.class.getName());
        assertEquals(5, error.category);
        assertEquals("on", error.label);
    }

    private static void die(RuntimeException e) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw e;
        });
        thread.start();
        thread.join();
    }

    @Test
    public void storedRowsAreUploadedAndTheReplySetsThePolicy() throws Exception {
        reply = "{\"up_to_where\":1,\"https\":2,\"next_time\":90}";
        startServer();
        JSONObject request = uploadOneEvent("up1");

        assertEquals("APP", request.getString("appKey"));
        assertEquals("chan", request.getString("channel"));
        assertEquals(TCAgent.getDeviceId(app), request.getString("deviceId"));
        JSONArray events = request.getJSONArray("events");
        assertEquals("up1", events.getJSONObject(events.length() - 1).getString("name"));
        assertEquals(90, PrefStore.getNextTime());
        assertTrue(DataPolicy.isShortTimePolicy());
        assertFalse(SdkConfig.isHttpsEnabled());
    }

    @Test
    public void storedRowsAreSentWhileTheAppRunsButNotBeforeNextTime() throws Exception {
        reply = "{\"up_to_where\":1,\"https\":2,\"next_time\":3600}";
        startServer();
        SdkConfig.flushIntervalMs = 50;
        TCAgent.init(app, "APP", "chan");
        settle();
        TCAgent.onEvent(app, "tick1");
        tick(1);
        assertEquals(1, received.size());
        TCAgent.onEvent(app, "tick2");
        tick(10);
        assertEquals(1, received.size());
        PrefStore.setResponseTime(PrefStore.getResponseTime() - 3600 * 1000L);
        tick(1);
        assertEquals(2, received.size());
        JSONArray events = received.get(1).getJSONArray("events");
        assertEquals("tick2", events.getJSONObject(events.length() - 1).getString("name"));
    }

    /** Moves the clock on by the flush interval, each time waiting for the upload it starts to end. */
    private static void tick(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(SdkConfig.flushIntervalMs));
            settle();
            drain(r -> ((android.os.Handler) ReflectionHelpers.getField(NetworkSender.getInstance(), "handler")).post(r));
            settle();
        }
    }

    @Test
    public void setVersionGivesTheUploadsVersionAndChannel() throws Exception {
        reply = "{\"up_to_where\":1,\"https\":2,\"next_time\":0}";
        startServer();
        TCAgent.setVersion("9.9.9", "verChan");
        JSONObject request = uploadOneEvent("v1");
        assertEquals("9.9.9", request.getString("versionName"));
        assertEquals("verChan", request.getString("channel"));
    }

    @Test
    public void theServersPolicyStopsTdReportsAndSwitchesToHttps() throws Exception {
        reply = "{\"up_to_where\":2,\"https\":1,\"next_time\":0}";
        startServer();
        ShadowLog.clear();
        uploadOneEvent("allowed");
        assertTrue(tdLogged("allowed"));

        assertFalse(DataPolicy.isShortTimePolicy());
        assertTrue(SdkConfig.isHttpsEnabled());
        assertTrue(Settings.serverUrl(app).startsWith("https://127.0.0.1:"));
        TCAgent.onEvent(app, "blocked");
        settle();
        assertFalse(tdLogged("blocked"));
        assertNotNull(row(SqliteEventStore.TYPE_CUSTOM, "blocked"));
    }

    private static boolean tdLogged(String eventId) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TDRYMLog")) {
            if (item.msg.startsWith("event#") && item.msg.contains("eventId=" + eventId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void setUserIdBindsTheStableDeviceId() throws Exception {
        TCAgent.init(app, "APP", "chan");
        String deviceId = TCAgent.getDeviceId(app);
        assertFalse(StringUtils.isEmpty(deviceId));
        assertEquals(deviceId, TCAgent.getDeviceId(app));
        assertEquals(deviceId, PrefsHelper.getString(app, "SkyEyeRYMpref_longtime", "SkyEyeRYMdevice.id", null));

        TCAgent.setUserId(app, "user7");
        settle();
        Records.BatchItem bind = row(SqliteEventStore.TYPE_CUSTOM, "$BindEvent$UserId$DeviceId");
        assertEquals("$BindEvent", bind.label);
        JSONObject map = new JSONObject(bind.content);
        assertEquals(deviceId, map.getString("deviceId"));
        assertEquals("user7", map.getString("userId"));
    }

    @Test
    public void theSandboxSwitchAsksForStorageWhenAnActivityIsCreated() throws Exception {
        TCAgent.init(app, "APP", "chan");
        Robolectric.buildActivity(Activity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        TCAgent.RUNTIME_PERMISSION_ON = true;
        TCAgent.init(app, "APP", "chan");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
    }
}
