package com.pingan.anydoor.anydoormain;

import static com.pingan.anydoor.anydoormain.AnydoorEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import com.pingan.anydoor.anydoorui.module.app.AnyDoorDownloadManager;
import com.pingan.anydoor.anydoorui.module.app.AnyDoorDownloadManagerFor26;
import com.pingan.anydoor.anydoorui.module.app.AppCompatDownloadManager;
import com.pingan.anydoor.anydoorui.module.app.model.AppInfo;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.library.hfendecrypt.MD5Coder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * A partner app of the left screen: its APK downloaded (Android 8.0 by the SDK's own downloader,
 * the others by the system's DownloadManager), installed through the file provider, launched once
 * installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PartnerAppTest {
    @After
    public void settle() throws Exception {
        AnydoorEnv.settle();
    }


    @Test
    public void downloadInstallAndLaunch() throws Exception {
        Application app = AnydoorEnv.init();
        AppInfo info = new AppInfo();
        info.appId = "PA09900000000_01_PARTNER";
        info.androidPkg = "com.example.partner";
        info.appName = "Partner";
        info.appSize = "1M";
        info.androidUrl = AnydoorEnv.base + "/partner.apk";
        AnydoorEnv.replies.put("/partner.apk", q -> "the partner's package");

        int sdk = Build.VERSION.SDK_INT;
        AnyDoorDownloadManager onOreo;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 26);
        try {
            onOreo = AnyDoorDownloadManager.getInstance();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertTrue(onOreo instanceof AnyDoorDownloadManagerFor26);
        AnyDoorDownloadManager manager = AnyDoorDownloadManager.getInstance();
        assertTrue(manager instanceof AppCompatDownloadManager);

        manager.startDownload(info);
        DownloadManager system = ReflectionHelpers.getField(manager, "mDownloadManager");
        assertEquals(Uri.parse(info.androidUrl), shadowOf(shadowOf(system).getRequest(info.downloadid)).getUri());

        onOreo.startDownload(info);
        File apk = new File(onOreo.apkFilePath(info.androidPkg));
        await(() -> !PreferencesUtils.getString(app, info.androidPkg + "md5", "").isEmpty());
        assertEquals(MD5Coder.getFileMD5(apk), PreferencesUtils.getString(app, info.androidPkg + "md5", ""));
        onOreo.startInstall(info.androidPkg);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.sysaren.linkme.anydoor.fileProvider", install.getData().getAuthority());

        ComponentName main = new ComponentName(info.androidPkg, info.androidPkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        manager.startLaunch(info.androidPkg);
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());

        // Downloads that the system no longer has are dropped, each one in the list.
        AppInfo second = new AppInfo();
        second.appId = "PA09900000000_01_SECOND";
        second.androidUrl = AnydoorEnv.base + "/second.apk";
        manager.startDownload(second);
        system.remove(info.downloadid, second.downloadid);
        manager.registerDownloadObserver();
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        AnydoorEnv.idle();
        assertEquals(-1, info.downloadid);
        assertEquals(-1, second.downloadid);
    }
}
