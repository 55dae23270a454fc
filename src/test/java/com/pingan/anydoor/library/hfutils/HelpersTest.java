package com.pingan.anydoor.library.hfutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.pingan.anydoor.library.hfcache.bean.CacheFile;
import com.pingan.anydoor.library.hfcache.bean.CachePlugin;
import com.pingan.anydoor.library.hfcache.bean.PluginConfig;
import com.pingan.anydoor.library.hfendecrypt.AESCoder;
import com.pingan.anydoor.library.hfendecrypt.Base64Coder;
import com.pingan.anydoor.library.hfendecrypt.DESCoder;
import com.pingan.anydoor.library.hfendecrypt.MD5Coder;
import com.pingan.anydoor.library.hfendecrypt.RSACoder;
import com.pingan.anydoor.library.hfendecrypt.SHACoder;
import com.pingan.anydoor.library.http.converter.JsonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpersTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void cryptoHelpersRoundTrip() throws Exception {
        String key = "0123456789abcdef";
        String cipher = AESCoder.encrypt("登录 token", key);
        assertEquals("登录 token", AESCoder.decrypt(cipher, key).trim());
        assertNull(AESCoder.encrypt("x", "short"));

        byte[] desKey = DESCoder.initKey();
        assertEquals("data", new String(DESCoder.decode(DESCoder.encode("data".getBytes(), desKey), desKey)));

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String signed = RSACoder.sign("abc", Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP),
                "UTF-8", "BC", "SHA1withRSA");
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        assertTrue(RSACoder.verifySign("abc", signed, publicKey, "BC", "SHA1withRSA", "UTF-8"));
        assertFalse(RSACoder.verifySign("abd", signed, publicKey, "BC", "SHA1withRSA", "UTF-8"));

        assertEquals("3nybhbi3iqa8ino29wqQcBydtNk=",
                SHACoder.encodeHmacSHA1toString("The quick brown fox jumps over the lazy dog", "key"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Coder.encodeToString("abc"));
        File file = tmp.newFile();
        HFFileUtils.writeUtf8(file, "abc");
        assertEquals("3cd24fb0d6963f7d", MD5Coder.shortMd5(file));
        byte[] bytes = {0, -1, 42};
        assertArrayEquals(bytes, Base64Coder.decode(Base64Coder.encodeToString(bytes, Base64Coder.NO_WRAP), Base64Coder.NO_WRAP));
    }

    @Test
    public void jsonUtilMapsObjectsWithNestedListsBothWays() throws Exception {
        CachePlugin plugin = new CachePlugin();
        plugin.id = "p";
        plugin.size = 12L;
        plugin.increment = true;
        plugin.files = new ArrayList<>();
        CacheFile file = new CacheFile();
        file.path = "a/b.js";
        file.encrypted = true;
        plugin.files.add(file);
        plugin.configs = new PluginConfig();
        plugin.configs.root = "r";
        // root and type only: the class's constants are no part of the object
        assertEquals(2, JsonUtil.objectToJsonObject(plugin).getJSONObject("configs").length());
        CachePlugin back = JsonUtil.jsonToObjectByClass(JsonUtil.objectToJsonString(plugin), CachePlugin.class);
        assertEquals("p", back.id);
        assertEquals(12L, back.size);
        assertTrue(back.increment);
        assertEquals("a/b.js", back.files.get(0).path);
        assertTrue(back.files.get(0).encrypted);
        assertEquals("v", ((List<?>) JsonUtil.fromJson("[\"v\"]").get("fakelist")).get(0));
    }

    @Test
    public void missingPermissionsAreRequestedAndTheResultReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] camera = {Manifest.permission.CAMERA};
        List<String> results = new ArrayList<>();
        PermissionUtil.ResultListener listener = new PermissionUtil.ResultListener() {
            @Override
            public void success(int requestCode, String[] permissions) {
                results.add("success " + requestCode);
            }

            @Override
            public void failed(int requestCode, String[] permissions) {
                results.add("failed " + permissions[0]);
            }
        };
        PermissionUtil.checkPermission(activity, camera, 101, null,
                (code, permissions) -> results.add("granted " + code), new RequestResult(listener));
        assertArrayEquals(camera, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        PermissionUtil.handlePermissions(101, camera, new int[]{PackageManager.PERMISSION_DENIED});
        PermissionUtil.handlePermissions(101, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, results.size());
        assertEquals("failed " + Manifest.permission.CAMERA, results.get(0));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionUtil.checkPermission(activity, camera, 102, null, (code, permissions) -> results.add("granted " + code));
        assertEquals("granted 102", results.get(1));
    }

    @Test
    public void zipRoundTripsAndKeepsEntriesInsideTheTarget() throws Exception {
        File folder = tmp.newFolder("site");
        HFFileUtils.writeUtf8(HFFileUtils.newFileWithPath(folder + "/css/a.css"), "body{}");
        File zip = new File(tmp.getRoot(), "site.zip");
        HFZipUtils.zipFolder(folder.getPath(), zip.getPath());
        File out = tmp.newFolder("out");
        assertTrue(HFZipUtils.unzipInputStream(new FileInputStream(zip), out.getPath()));
        assertEquals("body{}", HFFileUtils.readUtf8(new File(out, "site/css/a.css")));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bytes)) {
            zos.putNextEntry(new ZipEntry("../evil.txt"));
            zos.write("x".getBytes(StandardCharsets.UTF_8));
        }
        File evil = new File(tmp.getRoot(), "evil.txt");
        HFZipUtils.unzipInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()), out.getPath());
        assertFalse(evil.exists());

        // an archive cut off inside an entry is no success
        ByteArrayOutputStream cut = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(cut)) {
            zos.putNextEntry(new ZipEntry("noise.bin"));
            byte[] noise = new byte[8192];
            new Random(1).nextBytes(noise);
            zos.write(noise);
        }
        assertFalse(HFZipUtils.unzipInputStream(new ByteArrayInputStream(Arrays.copyOf(cut.toByteArray(), cut.size() / 2)), out.getPath()));
        HFFileUtils.deleteFile(out);
        assertFalse(out.exists());
    }

    @Test
    public void timerRunsOnceAndAStoppedOneDoesNot() throws Exception {
        CountDownLatch once = new CountDownLatch(1);
        new HFTimerUtils(10, 0, new HFTimerProcessor() {
            @Override
            public void process() {
                once.countDown();
            }
        }).startTimerOnce();
        assertTrue(once.await(5, TimeUnit.SECONDS));

        CountDownLatch stopped = new CountDownLatch(1);
        HFTimerUtils timer = new HFTimerUtils(200, 0, new HFTimerProcessor() {
            @Override
            public void process() {
                stopped.countDown();
            }
        });
        timer.startTimerOnce();
        timer.stopTimer();
        assertFalse(stopped.await(400, TimeUnit.MILLISECONDS));
    }
}
