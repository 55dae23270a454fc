package com.pingan.anydoor.sdk;

import static com.pingan.anydoor.sdk.SdkTestEnv.await;
import static com.pingan.anydoor.sdk.SdkTestEnv.count;
import static com.pingan.anydoor.sdk.SdkTestEnv.last;
import static com.pingan.anydoor.sdk.SdkTestEnv.replies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.pingan.anydoor.dynamic.manager.ADAnydoorRoute;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hfendecrypt.AESCoder;
import com.pingan.anydoor.library.hfendecrypt.SHACoder;
import com.pingan.anydoor.route.IModule;
import com.pingan.anydoor.route.IModuleCallback;
import com.pingan.anydoor.route.IRoute;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.common.talkingdata.TalkingDataLogic;
import com.pingan.anydoor.sdk.extramodule.shake.ADShakeManager;
import com.pingan.anydoor.sdk.module.bizmsg.ADCommonBusinessManager;
import com.pingan.anydoor.sdk.module.login.ADLoginManager;
import com.pingan.anydoor.sdk.module.login.model.LoginConstant;
import com.pingan.anydoor.sdk.module.login.model.LoginInfo;
import com.pingan.anydoor.sdk.module.pcenter.ADPersonalCenterManager;
import com.pingan.anydoor.sdk.module.plugin.ADPluginDBManager;
import com.pingan.anydoor.sdk.module.plugin.ADPluginManager;
import com.pingan.anydoor.sdk.module.plugin.ADPluginUpdateManager;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;
import com.pingan.anydoor.sdk.module.push.PushEntity;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * The SDK's jobs through its public calls, as a host app makes them, against the local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnydoorSdkTest {
    private static final String PLUGIN_LIST = "/maam/getPluginListV2.do";
    private static final String PCENTER = "/pcenter/getuserInfo_center.do";
    private static final String BIZ = "/maam/bizmsg/getMessage.do";
    /** The H5 container's place in the router: it records what it is asked to open. */
    private static final List<Uri> h5Routes = Collections.synchronizedList(new ArrayList<>());
    private static final IModule H5_CONTAINER = new IModule() {
        public String getModuleName() {
            return "h5Container";
        }

        public boolean init(Context context, IRoute route) {
            return true;
        }

        public void postEvent(Uri uri, Context context, IModuleCallback callback) {
            h5Routes.add(uri);
        }
    };

    private Application app;
    private final List<PluginBusEvent> busEvents = new ArrayList<>();

    public void onEventMainThread(PluginBusEvent event) {
        busEvents.add(event);
    }

    @Before
    public void setUp() throws Exception {
        replies.put(PLUGIN_LIST, p -> pluginList());
        replies.put(PCENTER, this::personalCenter);
        replies.put(BIZ, p -> "{\"code\":\"0\",\"body\":[{\"resultCode\":\"0\",\"pluginUid\":\"P_H5\","
                + "\"bizData\":{\"title\":\"积分\",\"msgCount\":\"3\"}}]}");
        app = SdkTestEnv.init();
        ADAnydoorRoute.getInstance().addModule(H5_CONTAINER);
        h5Routes.clear();
        ADLoginManager.getInstance().clearLoginInfo();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        SdkTestEnv.awaitRequests();
        // the router is process-wide: the H5 container's own tests route to the real module
        com.pingan.anydoor.library.module.ModuleInfo info = new com.pingan.anydoor.library.module.ModuleInfo();
        info.moduleName = H5_CONTAINER.getModuleName();
        ADAnydoorRoute.getInstance().removeModuleRoute(info);
    }

    private static String plugin(String uid, String url, String more) {
        return "{\"pluginUid\":\"" + uid + "\",\"title\":\"" + uid + "\",\"url\":\"" + url + "\"" + more + "}";
    }

    private static String pluginList() {
        String data = "[" + plugin("P_H5", "https://h5.example/page.html",
                ",\"needLogin\":\"N\",\"hasMessage\":\"Y\",\"messageUrl\":\"https://msg.example" + BIZ + "\"")
                + "," + plugin("P_LOGIN", "https://h5.example/secure.html", ",\"needLogin\":\"Y\"")
                + "," + plugin("P_APP", "app://scanCode", "")
                + "," + plugin("P_ROUTE", "anydoorsdk://anydoor/h5Container/startWebview?param=route", "")
                + "," + plugin("P_JUMP", "https://h5.example/fallback.html", ",\"isJumpingApp\":\"Y\","
                + "\"jumpAppPackageAndroid\":\"com.other.app\",\"jumpingLink\":\"otherapp://home?from=anydoor\"")
                + "," + plugin("P_HOST", "https://h5.example/host.html", ",\"displayScenarios\":\"U\"") + "]";
        return "{\"code\":\"0\",\"body\":{\"dataVersion\":\"7\",\"appId\":\"" + SdkTestEnv.APP_ID + "\",\"data\":" + data + "}}";
    }

    /** The personal centre server: reads the AES key sent RSA-encrypted, answers AES-encrypted. */
    private String personalCenter(Map<String, String> params) {
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, SdkTestEnv.rsa.getPrivate());
            String aesKey = new String(rsa.doFinal(android.util.Base64.decode(params.get("access_k"), 0)), "UTF-8");
            JSONObject request = new JSONObject(AESCoder.decrypt(params.get("access_t"), aesKey).trim());
            String reply = "{\"code\":\"0\",\"data\":{\"isTOAUser\":\"Y\",\"clientNo\":\"C-" + request.getString("ssoTicket") + "\"}}";
            return "{\"code\":\"0\",\"data\":\"" + AESCoder.encrypt(reply, aesKey) + "\"}";
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static LoginInfo login(String ticket) {
        LoginInfo info = new LoginInfo();
        info.mamcSsoTicket = ticket;
        info.key = "signkey";
        info.mamcID = "M12345";
        info.status = 1;
        return info;
    }

    private static void syncPlugins() throws Exception {
        // fetched for each test: the ten-minute wait is process-wide, and other tests replace the cached list
        setField(ADPluginUpdateManager.getInstance(), "mLastReqTime", 0L);
        ADPluginManager.updatePlugins();
        await("plugin list", () -> ADPluginManager.getPluginById("P_H5") != null);
        // the list's own task may still be storing it, and then asks for business messages when logged in
        SdkTestEnv.awaitRequests();
    }

    @Test
    public void loginIsStoredEncryptedSignedAndCleared() throws Exception {
        assertTrue(PAAnydoorLogin.getInstance().setLoginInfo(login("TICKET-1")));
        String stored = app.getSharedPreferences(LoginConstant.PREFERENCE_LOGIN_NAME, Context.MODE_PRIVATE)
                .getString(LoginConstant.MAMC_SSO_TICKET, "");
        assertFalse(stored.isEmpty());
        assertFalse(stored.contains("TICKET-1"));

        HashMap<String, String> sso = PAAnydoorLogin.getInstance().getSSOSHA1("TICKET-1", "signkey");
        assertEquals(SHACoder.encodeHmacSHA1toString("TICKET-1" + sso.get("timestamp"), "signkey"), sso.get("SHA1Value"));

        // read back from storage, as after a restart
        setField(ADLoginManager.getInstance(), "mLoginInfo", null);
        assertEquals("TICKET-1", ADLoginManager.getInstance().getLoginInfo().mamcSsoTicket);

        assertTrue(PAAnydoorLogin.getInstance().clearLoginInfo());
        assertEquals("", ADLoginManager.getInstance().getLoginInfo().mamcSsoTicket);
        assertFalse(ADLoginManager.getInstance().isLogin());
    }

    @Test
    public void loginMissingTheKeyIsRefused() {
        LoginInfo info = login("TICKET-2");
        info.key = "";
        assertFalse(PAAnydoorLogin.getInstance().setLoginInfo(info));
        assertEquals("", ADLoginManager.getInstance().getLoginInfo().mamcSsoTicket);
    }

    @Test
    public void pluginListIsFetchedCachedAndAnnouncedOnceInTenMinutes() throws Exception {
        setField(ADPluginUpdateManager.getInstance(), "mLastReqTime", 0L);
        int before = count(PLUGIN_LIST);
        ADPluginManager.updatePlugins();
        await("plugin list", () -> count(PLUGIN_LIST) == before + 1 && ADPluginManager.getPluginById("P_LOGIN") != null);
        assertEquals(SdkTestEnv.APP_ID, last(PLUGIN_LIST).get("appId"));
        await("bus", () -> busEvents.stream().anyMatch(e -> e.getType() == PluginBusEvent.EVENT_PLUGIN_DATA_UPDATED));
        await("database", () -> ADPluginDBManager.getAllPlugins() != null && ADPluginDBManager.getAllPlugins().size() == 6);
        assertEquals("P_HOST", PAAnydoorPlugin.getInstance().getPluginListForHostApp().get(0).pluginUid);

        ADPluginManager.updatePlugins();
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before + 1, count(PLUGIN_LIST));
    }

    @Test
    public void pluginsOpenByTheirKindOfTarget() throws Exception {
        syncPlugins();
        List<String> appCalls = new ArrayList<>();
        PAAnydoorInternal.getInstance().setOnCallAppFunctionListener(appCalls::add);

        // a page's redirect goes with its own open only
        assertTrue(com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager.getInstance()
                .openPlugin(ADPluginManager.getPluginById("P_H5"), "https://h5.example/next.html"));
        assertEquals("https://h5.example/next.html",
                new JSONObject(h5Routes.remove(0).getQueryParameter("param")).getString("redirectUrl"));
        assertTrue(PAAnydoorPlugin.getInstance().openPlugin("P_H5", "v1"));
        Uri h5 = h5Routes.get(0);
        assertEquals("/h5Container/startWebview", h5.getPath());
        assertFalse(new JSONObject(h5.getQueryParameter("param")).has("redirectUrl"));
        JSONObject plugin = new JSONObject(new JSONObject(h5.getQueryParameter("param")).getString("plugin"));
        assertEquals("https://h5.example/page.html?pluginId=P_H5&extraParamValue=v1", plugin.getString("url"));
        // the next open carries its own value once
        assertTrue(PAAnydoorPlugin.getInstance().openPlugin("P_H5", "v2"));
        plugin = new JSONObject(new JSONObject(h5Routes.remove(1).getQueryParameter("param")).getString("plugin"));
        assertEquals("https://h5.example/page.html?pluginId=P_H5&extraParamValue=v2", plugin.getString("url"));

        assertTrue(PAAnydoorPlugin.getInstance().openPlugin("P_APP", ""));
        assertEquals(Collections.singletonList("app://scanCode"), appCalls);

        // a route URL is posted to the router as it stands
        assertTrue(com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager.getInstance().openPlugin("P_ROUTE"));
        assertEquals("route", h5Routes.get(1).getQueryParameter("param"));

        PluginInfo pax = new PluginInfo();
        pax.url = "redirecttosdknativeplugin://pax";
        assertTrue(com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager.getInstance().openPlugin(pax));
        assertEquals(2, h5Routes.size());
        assertFalse(PAAnydoorPlugin.getInstance().openPlugin("NO_SUCH_PLUGIN", ""));
    }

    @Test
    public void pluginNeedingLoginAsksTheHostFirstThenOpens() throws Exception {
        syncPlugins();
        int[] asked = {0};
        PAAnydoorLogin.getInstance().setIPAADLoginListener(() -> asked[0]++);

        assertTrue(PAAnydoorPlugin.getInstance().openPlugin("P_LOGIN", ""));
        assertEquals(1, asked[0]);
        assertTrue(h5Routes.isEmpty());

        PAAnydoorLogin.getInstance().setLoginInfo(login("TICKET-3"));
        assertEquals(1, h5Routes.size());
        assertTrue(h5Routes.get(0).getQueryParameter("param").contains("secure.html"));
        assertNull(com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager.getInstance().getRecordePlugin());
    }

    @Test
    public void jumpPluginLaunchesTheOtherAppWithTheEncryptedLogin() throws Exception {
        syncPlugins();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PAAnydoorInternal.getInstance().setActivity(host);
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.other.app"));
        ComponentName other = new ComponentName("com.other.app", "com.other.app.Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("otherapp");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, filter);
        PAAnydoorLogin.getInstance().setLoginInfo(login("TICKET-4"));

        assertTrue(PAAnydoorPlugin.getInstance().openPlugin("P_JUMP", ""));
        Intent started = shadowOf(host).getNextStartedActivity();
        Uri uri = started.getData();
        assertEquals("otherapp", uri.getScheme());
        String blob = new String(android.util.Base64.decode(uri.getQueryParameter("loginInfo"), 0), "UTF-8");
        JSONObject sso = new JSONObject(AESCoder.decrypt(blob, SdkTestEnv.YZT_KEY).trim());
        assertEquals("TICKET-4", sso.getString("ssoTicket"));
        assertEquals("M12345", sso.getString("mamcId"));
        assertTrue(h5Routes.isEmpty());
    }

    private static android.content.pm.PackageInfo packageInfo(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        return info;
    }

    @Test
    public void loginBringsPersonalCentreAndBusinessMessages() throws Exception {
        syncPlugins();
        PAAnydoorLogin.getInstance().setLoginInfo(login("TICKET-5"));
        await("personal centre", () -> ADPersonalCenterManager.getInstance().getPersonalCenterInfo() != null);
        assertEquals("C-TICKET-5", ADPersonalCenterManager.getInstance().getPersonalCenterInfo().clientNo);
        assertTrue(new File(app.getFilesDir(), "PersonalCenterInfoFile").exists());
        await("business message", () -> ADCommonBusinessManager.getInstance().getBizDataById("P_H5") != null);
        assertEquals("3", ADCommonBusinessManager.getInstance().getBizDataById("P_H5").getMsgCount());
        assertEquals("TICKET-5", last(BIZ).get("ssoTicket"));
        JSONObject signed = new JSONArray(last(BIZ).get("pluginList")).getJSONObject(0).getJSONObject("extParam");
        assertEquals(SHACoder.encodeHmacSHA1toString("TICKET-5" + signed.getString("timestamp"), "signkey"),
                signed.getString("signature"));

        // a reply that can't be decrypted with the request's key drops the cached data
        replies.put(PCENTER, p -> "{\"code\":\"0\",\"data\":\"" + AESCoder.encrypt("{\"code\":\"0\"}", "fedcba9876543210") + "\"}");
        int sent = count(PCENTER);
        ADPersonalCenterManager.getInstance().requestPCenterInfo();
        await("second reply", () -> count(PCENTER) == sent + 1);
        PAAnydoorLogin.getInstance().clearLoginInfo();
        assertNull(ADPersonalCenterManager.getInstance().getPersonalCenterInfo());
    }

    @Test
    public void businessMessagesWaitTenMinutes() throws Exception {
        syncPlugins();
        PAAnydoorLogin.getInstance().setLoginInfo(login("TICKET-6"));
        await("business message", () -> count(BIZ) > 0 && ADCommonBusinessManager.getInstance().getBizDataById("P_H5") != null);
        int sent = count(BIZ);
        PreferencesUtils.putLong(app, "commonBusinessReqTime", System.currentTimeMillis());
        ADCommonBusinessManager.getInstance().checkAndUpdateBizData();
        Thread.sleep(300);
        assertEquals(sent, count(BIZ));
        PreferencesUtils.putLong(app, "commonBusinessReqTime", System.currentTimeMillis() - 11 * 60 * 1000);
        ADCommonBusinessManager.getInstance().checkAndUpdateBizData();
        await("refresh", () -> count(BIZ) == sent + 1);

        // a reply for another message URL puts its own plugin and keeps the others'
        SdkTestEnv.awaitRequests();
        replies.put(BIZ, p -> "{\"code\":\"0\",\"body\":[{\"resultCode\":\"0\",\"pluginUid\":\"P_HOST\","
                + "\"bizData\":{\"title\":\"券\",\"msgCount\":\"1\"}}]}");
        ADCommonBusinessManager.getInstance().updateBizData("P_H5");
        await("other plugin's messages", () -> ADCommonBusinessManager.getInstance().getBizDataById("P_HOST") != null);
        assertEquals("3", ADCommonBusinessManager.getInstance().getBizDataById("P_H5").getMsgCount());
    }

    @Test
    public void hostLocationAndShareReachTheSdk() {
        assertEquals("4.9E-324", "" + PAAnydoorLocationManager.getInstance().getLocationInfo().latitude);
        int[] updates = {0};
        PAAnydoorLocationManager.getInstance().setUpdateLocationListener(() -> updates[0]++);
        PAAnydoorLocationManager.getInstance().setLocationInfo(121.5, 31.2);
        assertEquals(1, updates[0]);
        assertEquals(31.2, PAAnydoorLocationManager.getInstance().getLocationInfo().latitude, 0);

        com.pingan.anydoor.sdk.extramodule.share.PAAnydoorShare share =
                com.pingan.anydoor.sdk.extramodule.share.PAAnydoorShare.getInstance();
        share.setShareResData(null);
        assertFalse(share.isShareEnable());
        share.setShareResData(Collections.singletonList(new com.pingan.anydoor.sdk.extramodule.share.shareDB.ShareItem("wechat", null)));
        assertTrue(share.isShareEnable());
    }

    @Test
    public void analyticsEventsReachTheAgentWithTheCommonFields() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("PluginId", "P1");
        TDManager.setTalkingData("测试组件", "测试按钮", params);
        await("agent row", () -> agentRow("测试组件") != null);
        JSONObject content = new JSONObject(agentRow("测试组件"));
        assertEquals("P1", content.getString("PluginId"));
        assertEquals(SdkTestEnv.APP_ID, content.getString("AppId"));
        assertEquals("Android", content.getString("RYMOSType"));
    }

    @Test
    public void pluginExposureIsReportedOnceInThirtyMinutes() throws Exception {
        PluginInfo p = new PluginInfo();
        p.pluginUid = "P_EXPOSED";
        p.title = "t";
        p.loc = "1";
        TalkingDataLogic.setTalkingData(Collections.singletonList(p), "主页面");
        String times = PreferencesUtils.getString(app, "plugin_talkingdata", "");
        assertTrue(times.contains("P_EXPOSED"));
        TalkingDataLogic.setTalkingData(Collections.singletonList(p), "主页面");
        assertEquals(times, PreferencesUtils.getString(app, "plugin_talkingdata", ""));
    }

    @Test
    public void eachExposedPluginIsReportedWithItsOwnScreen() throws Exception {
        PluginInfo right = new PluginInfo();
        right.pluginUid = "P_RIGHT";
        right.loc = "99";
        PluginInfo main = new PluginInfo();
        main.pluginUid = "P_MAIN";
        main.loc = "1";
        TalkingDataLogic.setTalkingData(java.util.Arrays.asList(right, main), "主页面");
        await("agent rows", () -> agentRow("右屏") != null && agentRow("主页面") != null);
        assertEquals("P_RIGHT", new JSONObject(agentRow("右屏")).getString("PluginId"));
        assertEquals("P_MAIN", new JSONObject(agentRow("主页面")).getString("PluginId"));
    }

    @Test
    public void shakingOpensTheShakePluginOnceItsConfigIsOn() throws Exception {
        syncPlugins();
        replies.put("/maam/yaoyiyao/getYaoyiyaoServiceCfg.do",
                p -> "{\"code\":\"0\",\"body\":{\"appServiceOpen\":\"Y\",\"pluginUid\":\"P_H5\",\"showIcon\":\"Y\"}}");
        android.hardware.SensorManager sm = (android.hardware.SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        android.hardware.Sensor accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);
        ADShakeManager shake = ADShakeManager.getInstance();
        shake.init(app);
        assertFalse(shake.isOpenShake());

        shake.getShakeDate("2026-12-01");
        await("shake config", shake::isOpenShake);
        await("shake view told", () -> busEvents.stream().anyMatch(e -> e.getType() == PluginBusEvent.EVENT_SHAKE_VIEW_ADD));
        shadowOf(sm).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{2f, 1f, 9.8f}).build());
        assertTrue(h5Routes.isEmpty());
        shadowOf(sm).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{22f, 1f, 9.8f}).build());
        assertEquals(1, h5Routes.size());
        assertTrue(h5Routes.get(0).getQueryParameter("param").contains("page.html"));

        // the same update time fetches nothing again
        int sent = count("/maam/yaoyiyao/getYaoyiyaoServiceCfg.do");
        shake.getShakeDate("2026-12-01");
        assertEquals(sent, count("/maam/yaoyiyao/getYaoyiyaoServiceCfg.do"));
        shake.closeShake();
    }

    /** The content of the agent's stored event of that name, or null. */
    private String agentRow(String eventId) {
        File db = app.getDatabasePath("SkyEyeRYM.db");
        if (!db.exists()) {
            return null;
        }
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = sql.rawQuery("SELECT content FROM records WHERE name = ?", new String[]{eventId})) {
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (android.database.sqlite.SQLiteException notYetCreated) {
            return null;
        } finally {
            sql.close();
        }
    }

    @Test
    public void pushMessageOpensItsPluginOrWaitsWhenTheAppIsNotRunning() throws Exception {
        syncPlugins();
        String msg = "{\"action\":{\"tp\":\"2\"},\"ex\":{\"adrType\":\"0\",\"adrPid\":\"P_H5\"}}";
        Intent push = new Intent(PushEntity.ACTION_PUSH_MESSAGE).putExtra(PushEntity.EXTRA_PUSH_MESSAGE_STRING, msg);
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(app, Activity.class);
        android.app.ActivityManager am = (android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        app.sendBroadcast(push);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, h5Routes.size());
        assertEquals("", PreferencesUtils.getString(app, "msg", ""));

        shadowOf(am).setTasks(Collections.emptyList());
        app.sendBroadcast(push);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(msg, PreferencesUtils.getString(app, "msg", ""));
        assertEquals(1, h5Routes.size());
    }

    static void setField(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
