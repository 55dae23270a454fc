package com.pingan.anydoor.anydoormain;

import static com.pingan.anydoor.anydoormain.AnydoorEnv.await;
import static com.pingan.anydoor.anydoormain.AnydoorEnv.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pingan.anydoor.anydoorui.module.app.ADAppManager;
import com.pingan.anydoor.dynamic.manager.ADAnydoorRoute;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.db.DBManager;
import com.pingan.anydoor.sdk.module.plugin.ADPluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * PAAnydoor's jobs as a host calls them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PAAnydoorTest {
    private static final String MONITOR = "/maam/monitornotice/getMonitorNoticeTime.do";

    @Test
    public void initSetsEverythingGoingOnce() throws Exception {
        Application app = AnydoorEnv.init();
        assertTrue(AnydoorEnv.initResult);
        int asked = count(MONITOR);
        assertTrue(AnydoorEnv.initSdk());
        assertFalse(PAAnydoor.getInstance().initAnydoorInfo(app, AnydoorEnv.info()));
        PAAnydoorInternal.getInstance().setContext(null);
        assertFalse(PAAnydoor.getInstance().initAnydoorInfo(null, AnydoorEnv.info()));
        assertFalse(PAAnydoor.getInstance().initAnydoorInfo(app, null));
        PAAnydoorInternal.getInstance().setContext(app);

        // Route and modules, database, plugins, app list, monitor notice, connectivity receiver.
        for (String module : new String[]{"ui", "h5Container", "pluginmanager"}) {
            assertTrue(module, ADAnydoorRoute.getInstance().postEvent("anydoorsdk://anydoor/" + module + "/none", app, null));
        }
        assertNotNull(DBManager.getInstance());
        assertFalse(ADPluginManager.getStandandPlugins().isEmpty());
        assertFalse(ADAppManager.getInstance().getAppInfos().isEmpty());
        await(() -> count(MONITOR) > asked);
        int again = count(MONITOR);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> count(MONITOR) > again);
    }

    private static int count(String path) {
        int n = 0;
        for (String r : requests) {
            n += r.equals(path) ? 1 : 0;
        }
        return n;
    }
}
