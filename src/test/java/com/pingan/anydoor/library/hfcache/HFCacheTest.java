package com.pingan.anydoor.library.hfcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.webkit.WebResourceResponse;

import com.pingan.anydoor.library.TestServer;
import com.pingan.anydoor.library.hfcache.bean.CacheFile;
import com.pingan.anydoor.library.hfcache.bean.CachePlugin;
import com.pingan.anydoor.library.hfcache.interfaces.HFCacheCheckReplaceListener;
import com.pingan.anydoor.library.hfcache.interfaces.HFCacheCheckUpdateListener;
import com.pingan.anydoor.library.hfcache.interfaces.HFCacheDownloadUpdateListener;
import com.pingan.anydoor.library.hfcache.interfaces.HFCacheUnzipCacheListener;
import com.pingan.anydoor.library.hfcache.manager.HFUpdateManager;
import com.pingan.anydoor.library.hfcache.model.HFCachePlugin;
import com.pingan.anydoor.library.hfendecrypt.AESCoder;
import com.pingan.anydoor.library.hfendecrypt.RSACoder;
import com.pingan.anydoor.library.hfutils.HFAnydoorUtils;
import com.pingan.anydoor.library.hfutils.HFFileUtils;
import com.pingan.anydoor.library.hfutils.HFIOUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HFCacheTest {
    private static final String ID = "plug";
    private static final String KEY = "0123456789abcdef";
    private static final String ROOT = "http://h5.example/plug/";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private String privateKey;
    private HFCachePlugin plugin;
    private HFCache cache;
    private HFCacheWebView view;

    @Before
    public void setUp() throws Exception {
        clearCacheDir();
        ReflectionHelpers.setStaticField(CacheUnzipManager.class, "initialized", false);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        RSACoder.verifySignKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);
        network(ConnectivityManager.TYPE_WIFI);

        plugin = new HFCachePlugin.Builder(ID, KEY, ROOT).build();
        cache = new HFCache(app, "app");
        cache.addHFCachePlugin(plugin);
        cache.setDownloadUpdateListener(new Listener());
        cache.setCheckUpdateListener(new Listener());
        cache.setCheckReplaceListener(new Listener());
        view = new HFCacheWebView(app);
        view.setHFCache(cache);
    }

    @After
    public void tearDown() {
        RSACoder.verifySignKey = null;
        clearCacheDir();
    }

    private void clearCacheDir() {
        HFFileUtils.deleteFile(HFAnydoorUtils.getPluginRootCacheDir(RuntimeEnvironment.getApplication()));
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static byte[] zip(String... nameAndText) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < nameAndText.length; i += 2) {
                out.putNextEntry(new ZipEntry(nameAndText[i]));
                out.write(nameAndText[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    /** The middle 16 hex digits of the MD5, the manifest's checksum. */
    private static String checksum(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.substring(8, 24);
    }

    private String sign(String content) throws Exception {
        return RSACoder.sign(content, privateKey, "UTF-8", "BC", "SHA1withRSA");
    }

    private String serve(String url) throws Exception {
        WebResourceResponse response = cache.shouldInterceptRequest(view, url);
        return response == null ? null : response.getMimeType() + " "
                + new String(HFIOUtils.readAllBytesAndClose(response.getData()), StandardCharsets.UTF_8).trim();
    }

    private File pluginDir() {
        return HFAnydoorUtils.getPluginCacheDir(app, ID);
    }

    /** Answers the plugin's manifest request with version 2 of the package. */
    private void manifestServer(TestServer server, byte[] zip, String signature) {
        server.handlers.put("/hypmf/manifest", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            events.add("manifest " + query);
            String id = query.replaceAll(".*pluginId=([^&]*).*", "$1");
            return ("{\"code\":\"0\",\"body\":{\"resultCode\":0,\"plugins\":{\"id\":\"" + id + "\",\"version\":\"2\","
                    + "\"checksum\":\"" + signedChecksum(zip) + "\",\"signature\":\"" + signature + "\","
                    + "\"downloadURL\":\"http://zip-host.example/pkg/" + id + "-2.zip\",\"pluginFileName\":\""
                    + id + "-2.zip\",\"size\":" + zip.length + ",\"increment\":0}}}").getBytes(StandardCharsets.UTF_8);
        });
        server.files.put("/pkg/" + ID + "-2.zip", zip);
    }

    private static String signedChecksum(byte[] zip) {
        try {
            return checksum(zip);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void checkUpdateFetchesAVerifiedPackageThatCheckReplaceAppliesAndTheCacheServes() throws Exception {
        byte[] zip = zip("index.html", "<html>v2</html>", "js/app.js", "run()");
        try (TestServer server = new TestServer()) {
            manifestServer(server, zip, sign(checksum(zip)));
            cache.checkUpdate(cache.getPluginIdList());
            TestServer.waitFor(() -> events.contains("downloaded " + ID));
            assertTrue(events.contains("manifest pluginVersion=0&pluginId=plug")
                    || events.contains("manifest pluginId=plug&pluginVersion=0"));

            cache.checkReplace(cache.getPluginIdList());
            assertTrue(events.contains("need " + ID));
            assertTrue(events.contains("replaced " + ID));
            assertEquals("2", plugin.rawInfo(app).version);

            view.loadUrl(ROOT + "index.html");
            assertEquals("text/html <html>v2</html>", serve(ROOT + "index.html?from=app#top"));
            assertEquals("text/javascript run()", serve("https://h5.example/plug/js/app.js"));
            assertNull(serve("http://other.example/plug/index.html"));
        }
    }

    @Test
    public void updateIsOnlyDownloadedOnWifi() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        byte[] zip = zip("index.html", "v2");
        try (TestServer server = new TestServer()) {
            manifestServer(server, zip, sign(checksum(zip)));
            cache.checkUpdate(cache.getPluginIdList());
            TestServer.waitFor(() -> events.contains("finish"));
            assertTrue(PluginCacheUtils.getManifestTmpFile(app, plugin).exists());
            assertEquals(0, server.count("/pkg/" + ID + "-2.zip"));
        }
    }

    @Test
    public void aManifestWithABadSignatureIsDropped() throws Exception {
        byte[] zip = zip("index.html", "v2");
        try (TestServer server = new TestServer()) {
            manifestServer(server, zip, sign("something else"));
            cache.checkUpdate(cache.getPluginIdList());
            TestServer.waitFor(() -> server.count("/hypmf/manifest") == 1);
            Thread.sleep(300);
            shadowOf(app.getMainLooper()).idle();
            assertFalse(PluginCacheUtils.getManifestTmpFile(app, plugin).exists());
            assertEquals(0, server.count("/pkg/" + ID + "-2.zip"));
        }
    }

    /** A zip already on disk (a download from an earlier run) is reused only when it verifies. */
    @Test
    public void localPackageIsUnzippedWhenItsSignatureHoldsAndDeletedWhenNot() throws Exception {
        byte[] zip = zip("index.html", "local");
        File root = HFAnydoorUtils.getPluginRootCacheDir(app);
        File zipFile = new File(root, "local.zip");
        CachePlugin info = new CachePlugin();
        info.id = ID;
        info.version = "3";
        info.pluginFileName = zipFile.getName();
        info.size = zip.length;
        info.checksum = checksum(zip);
        for (String signature : new String[]{sign("tampered"), sign(info.checksum)}) {
            HFFileUtils.writeBytes(zipFile, zip);
            info.signature = signature;
            PluginCacheUtils.writeManifest(info, plugin, PluginCacheUtils.getManifestTmpFile(app, plugin));
            cache.queryLocalCache(cache.getPluginIdList());
        }
        assertEquals(Collections.singletonList("downloaded " + ID), events);
        assertTrue(new File(root, ID + "_tmp/index.html").exists());
    }

    @Test
    public void initCacheAppliesAPendingPackageAndMarksTheCacheCopied() throws Exception {
        CachePluginManager manager = new CachePluginManager(app, cache);
        manager.addPlugin(plugin);
        CachePlugin info = new CachePlugin();
        info.id = ID;
        info.version = "4";
        HFUpdateManager.getInstance().writePluginManifest(info, app, manager);
        File zipFile = new File(app.getCacheDir(), "p.zip");
        HFFileUtils.writeBytes(zipFile, zip("index.html", "pending"));
        CacheUnzipManager.unzipUpdatedPackages(app, manager, null, plugin, zipFile.getPath(), false, true, true,
                new Listener(), null);
        assertTrue(PluginCacheUtils.hasUnAppliedUpdate(app));

        cache.initCache(new Listener());
        assertEquals("pending", HFFileUtils.readUtf8(new File(pluginDir(), "index.html")));
        assertTrue(events.contains("unzipped " + ID));
        assertTrue(events.contains("all unzipped"));
        assertFalse(PluginCacheUtils.isFirstLaunch(app));
        assertFalse(PluginCacheUtils.hasUnAppliedUpdate(app));
    }

    @Test
    public void encryptedFilesAreDecryptedAndAMissingOneIsFetchedAndStoredEncrypted() throws Exception {
        CachePlugin info = new CachePlugin();
        info.id = ID;
        info.version = "1";
        info.files = new ArrayList<>();
        for (String path : new String[]{"js/secret.js", "js/fetched.js"}) {
            CacheFile file = new CacheFile();
            file.path = path;
            file.encrypted = true;
            info.files.add(file);
        }
        PluginCacheUtils.writeManifest(info, plugin, PluginCacheUtils.getManifestFile(app, plugin));
        File plain = new File(app.getCacheDir(), "plain.js");
        HFFileUtils.writeUtf8(plain, "secret()");
        new File(pluginDir(), "js").mkdirs();
        AESCoder.encrypt(plain, new File(pluginDir(), "js/secret.js"), KEY);

        view.loadUrl(ROOT + "index.html");
        assertEquals("text/javascript secret()", serve(ROOT + "js/secret.js"));
        try (TestServer server = new TestServer()) {
            server.files.put("/plug/js/fetched.js", "fetched()".getBytes(StandardCharsets.UTF_8));
            assertEquals("text/javascript fetched()", serve(ROOT + "js/fetched.js"));
        }
        File stored = new File(pluginDir(), "js/fetched.js");
        assertFalse(HFFileUtils.readUtf8(stored).contains("fetched()"));
        assertEquals("text/javascript fetched()", serve(ROOT + "js/fetched.js"));
    }

    private class Listener implements HFCacheCheckUpdateListener, HFCacheDownloadUpdateListener,
            HFCacheCheckReplaceListener, HFCacheUnzipCacheListener {
        @Override
        public void onHasH5Update(String pluginId, String newVersion, long versionOffset, String url, int type) {
        }

        @Override
        public void onNoH5Update(String pluginId) {
        }

        @Override
        public void onH5UpdateCheckFailure(String pluginId, int errorCode) {
            events.add("check failed " + errorCode);
        }

        @Override
        public void onH5CheckUpdateFinish() {
            events.add("finish");
        }

        @Override
        public void onH5UpdateDownloadProgress(String pluginId, long completedBytes, long totalBytes) {
        }

        @Override
        public void onH5UpdateDownloadFailure(String pluginId, int errorCode) {
            events.add("download failed " + errorCode);
        }

        @Override
        public void onH5UpdateDownloadRetry(String pluginId, int retryNum) {
        }

        @Override
        public void onH5UpdateDownloadSuccess(String pluginId) {
            events.add("downloaded " + pluginId);
        }

        @Override
        public void onH5UpdateNoUndownload(String pluginId) {
        }

        @Override
        public void onH5UpdateNeedReplace(String pluginID) {
            events.add("need " + pluginID);
        }

        @Override
        public void onH5UpdateNoNeedReplace(String pluginID) {
            events.add("no need " + pluginID);
        }

        @Override
        public void onH5UpdateReplaceFailure(String pluginID, int errorCode) {
            events.add("replace failed " + errorCode);
        }

        @Override
        public void onH5UpdateReplaceSuccess(String pluginID) {
            events.add("replaced " + pluginID);
        }

        @Override
        public void onAllUnzipSuccess() {
            events.add("all unzipped");
        }

        @Override
        public void onUnzipFailure(String pluginId) {
            events.add("unzip failed " + pluginId);
        }

        @Override
        public void onUnzipSuccess(String pluginId) {
            events.add("unzipped " + pluginId);
        }
    }
}
