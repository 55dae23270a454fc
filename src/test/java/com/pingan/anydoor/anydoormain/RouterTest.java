package com.pingan.anydoor.anydoormain;

import static com.pingan.anydoor.anydoormain.AnydoorEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.pingan.anydoor.anydoorui.nativeui.UIManager;
import com.pingan.anydoor.dynamic.manager.ADAnydoorRoute;
import com.pingan.anydoor.route.IModule;
import com.pingan.anydoor.route.IModuleCallback;
import com.pingan.anydoor.route.IRoute;
import com.pingan.anydoor.sdk.AnyDoorViewConfig;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.module.plugin.ViewConfig;
import com.pingan.anydoor.sdk.module.plugin.utils.OpenAppUtil;
import com.sysaren.linkme.loading.LoadingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Deep links through RouterActivity and RouterActivity2, and module broadcasts through
 * StaticBroadcastReceiver, as Android delivers them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTest {
    @After
    public void settle() throws Exception {
        AnydoorEnv.settle();
    }


    private static Activity open(Class<? extends Activity> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void signedLinkLaunchesUnverifiedLinkEndsThereRouterActivity2Routes() throws Exception {
        Application app = AnydoorEnv.init();
        Activity host = open(Activity.class, new Intent());
        PAAnydoor.getInstance().createAnydoorView(host, new AnyDoorViewConfig(), null);
        await(() -> UIManager.getInstance().getAnydoorView().getWidth() > 0);

        // A link that the SDK signs for this app passes the router's check and launches the app.
        TDManager.rymID = "L5";
        TDManager.no = 4;
        assertTrue(OpenAppUtil.openAppLaunchPage(app.getPackageName()));
        Intent signed = shadowOf(app).getNextStartedActivity();
        TDManager.rymID = null;
        TDManager.no = 1;
        open(RouterActivity.class, signed);
        assertEquals("L5", TDManager.rymID);
        assertEquals(4, TDManager.no);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        TDManager.rymID = null;

        // A wrong signature ends the link there.
        String uri = "com.sysaren.linkme://anydoor/ui/goToSceen?param=left&rymLinkId=L7&rymLinkNo=3&sign=0f0f";
        Activity router = open(RouterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        assertTrue(router.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(TDManager.rymID);
        assertEquals(2, ViewConfig.getInstance().getCurrentScreen());

        Intent routed = new Intent(app, RouterActivity2.class).putExtra("uri", uri);
        assertTrue(open(RouterActivity2.class, routed).isFinishing());
        assertEquals(1, ViewConfig.getInstance().getCurrentScreen());
    }

    @Test
    public void moduleBroadcastGoesToTheModuleThatListsIt() throws Exception {
        Application app = AnydoorEnv.init();
        final List<String> routed = new ArrayList<>();
        ADAnydoorRoute.getInstance().addModule(new IModule() {
            @Override
            public boolean init(Context context, IRoute route) {
                return true;
            }

            @Override
            public void postEvent(Uri uri, Context context, IModuleCallback callback) {
                routed.add(uri.toString());
            }

            @Override
            public String getModuleName() {
                return "m7";
            }
        });
        com.pingan.anydoor.library.module.ModuleInfo module = new com.pingan.anydoor.library.module.ModuleInfo();
        module.moduleName = "m7";
        module.broadcastActionList = "com.x.A,com.x.B";
        com.pingan.anydoor.dynamic.manager.ModuleInstallerImpl.saveModuleInfo(app,
                java.util.Collections.singletonMap("m7", module));
        app.sendBroadcast(new Intent("com.x.C").setClass(app, StaticBroadcastReceiver.class));
        app.sendBroadcast(new Intent("com.x.B").setClass(app, StaticBroadcastReceiver.class));
        AnydoorEnv.idle();
        assertEquals("[anydoorsdk://anydoor/m7/broadcast?param=com.x.B]", routed.toString());
    }
}
