package com.sysaren.linkme;

import android.app.Application;
import android.os.Bundle;

import com.sysaren.linkme.immutable.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The statement page follows the environment that the manifest's LINKME_ENV names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppConfigTest {

    private static void initEnvironment(Application app, String env) {
        Bundle metaData = new Bundle();
        metaData.putString("LINKME_ENV", env);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        Environment.init(app);
    }

    @Test
    public void statementUrlByEnvironment() {
        Application app = RuntimeEnvironment.getApplication();
        initEnvironment(app, "stg");
        assertEquals("http://test.linkme.example:10080/m/xk_linkme/app/agreement/release/statement.html",
                AppConfig.getWiFiShareStatementUrl());
        initEnvironment(app, "prd");
        assertEquals("https://linkme.example/m/xk_linkme/app/agreement/release/statement.html",
                AppConfig.getWiFiShareStatementUrl());
    }
}
