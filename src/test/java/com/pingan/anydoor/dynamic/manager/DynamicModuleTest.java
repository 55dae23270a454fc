package com.pingan.anydoor.dynamic.manager;

import static com.pingan.anydoor.sdk.SdkTestEnv.await;
import static com.pingan.anydoor.sdk.SdkTestEnv.count;
import static com.pingan.anydoor.sdk.SdkTestEnv.files;
import static com.pingan.anydoor.sdk.SdkTestEnv.replies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.pingan.anydoor.route.IModule;
import com.pingan.anydoor.route.IModuleCallback;
import com.pingan.anydoor.route.IRoute;
import com.pingan.anydoor.sdk.SdkTestEnv;
import com.pingan.oneplug.anydoor.ProxyEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The router and the dynamic modules: downloaded, signature-checked, installed (a jar through its
 * own class loader, an apk through the plugin loader) and their routes registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicModuleTest {
    private static final String MODULE_LIST = "/manifest_dmz/api/compont/compontUpdate.do";

    /** A module as a module jar holds it; the JVM finds it through the module's class loader. */
    public static class JarModule implements IModule {
        static final List<Uri> events = new ArrayList<>();
        private static final JarModule INSTANCE = new JarModule();

        public static JarModule getInstance() {
            return INSTANCE;
        }

        public String getModuleName() {
            return "jarmodule";
        }

        public boolean init(Context context, IRoute route) {
            return true;
        }

        public void postEvent(Uri uri, Context context, IModuleCallback callback) {
            events.add(uri);
            callback.callback(true, uri.getQueryParameter("param"));
        }
    }

    /** The same, held by a plugin apk. */
    public static class ApkModule extends JarModule {
        private static final ApkModule INSTANCE = new ApkModule();

        public static ApkModule getInstance() {
            return INSTANCE;
        }

        @Override
        public String getModuleName() {
            return "apkmodule";
        }
    }

    private Application app;
    private final List<String> results = new ArrayList<>();
    private final IModuleCallback callback = (ok, msg) -> results.add(ok + ":" + msg);

    @Before
    public void setUp() throws Exception {
        app = SdkTestEnv.init();
    }

    private static String module(String name, String type, String cls, byte[] file, boolean signed) throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(file)));
        Signature sign = Signature.getInstance("SHA1withRSA");
        sign.initSign(SdkTestEnv.rsa.getPrivate());
        sign.update((signed ? md5 : "other").getBytes("UTF-8"));
        String path = "/modules/" + name + "." + type;
        files.put(path, file);
        return "{\"moduleName\":\"" + name + "\",\"type\":\"" + type + "\",\"apkName\":\"" + name + "\",\"clsPath\":\""
                + cls + "\",\"version\":\"1\",\"md5Value\":\"" + md5 + "\",\"signature\":\""
                + Base64.encodeToString(sign.sign(), Base64.NO_WRAP) + "\",\"downloadUrl\":\"https://cdn.example" + path + "\"}";
    }

    private static byte[] zip(String entry) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(entry.getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }

    @Test
    public void downloadedModulesAreCheckedInstalledAndRouted() throws Exception {
        String list = "[" + module("jarmodule", "jar", JarModule.class.getName(), zip("jar.txt"), true)
                + "," + module("apkmodule", "apk", ApkModule.class.getName(), zip("AndroidManifest.xml"), true)
                + "," + module("forged", "jar", JarModule.class.getName(), zip("forged.txt"), false) + "]";
        replies.put(MODULE_LIST, p -> "{\"code\":\"000000\",\"body\":{\"moduleList\":" + list + "}}");

        ModuleDownloadManager.getInstance().requestOnlineModuleData(app);
        await("modules installed", () -> ModuleInstaller.getInstance().getModuleInfo("jarmodule") != null
                && ModuleInstaller.getInstance().getModuleInfo("apkmodule") != null);
        assertTrue(ADAnydoorRoute.getInstance().postEvent("anydoorsdk://anydoor/jarmodule/hello?param=a", app, callback));
        assertTrue(ADAnydoorRoute.getInstance().postEvent("anydoorsdk://anydoor/apkmodule/hello?param=b", app, callback));
        assertEquals("[true:a, true:b]", results.toString());
        assertTrue(ProxyEnvironment.isEnterProxy("apkmodule"));
        assertEquals(0, count("/modules/forged.jar"));
        assertEquals(1, count(MODULE_LIST));
        assertTrue(ModuleInstaller.getInstance().getModuleInfo("jarmodule").classLoader
                instanceof dalvik.system.DexClassLoader);
    }

    @Test
    public void routerRejectsWhatItCannotDeliver() {
        assertFalse(ADAnydoorRoute.getInstance().postEvent("anydoorsdk://other/jarmodule/x", app, callback));
        assertFalse(ADAnydoorRoute.getInstance().postEvent("anydoorsdk://anydoor/pluginmanager", app, callback));
        assertFalse(ADAnydoorRoute.getInstance().postEvent("anydoorsdk://anydoor/nosuchmodule/x", app, callback));
        // a registered module that has no such method answers through the callback
        assertTrue(ADAnydoorRoute.getInstance().postEvent("anydoorsdk://anydoor/pluginmanager/nosuch?param=", app, callback));
        assertEquals(4, results.size());
        for (String r : results) {
            assertTrue(r, r.startsWith("false:"));
        }
        assertTrue(results.get(3).contains("NoSuchMethodException"));
    }
}
