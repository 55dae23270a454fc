/*
 * Startup work run as one task: it initialises device info, requests the service config, prepares
 * tracking, records a launch event when enabled, and then sends the tracked events.
 */
package cn.veltelio;

import cn.veltelio.common.domain.trackEvent.AppLaunchEvent;
import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.util.DeviceInfo;
import cn.veltelio.common.util.PreferenceStore;

final class StartupTask implements Runnable {

    @Override // java.lang.Runnable
    public void run() {
        // Comes first so DeviceInfo is set up before the config request reads the app version and
        // package name through it.
        DeviceInfo.init(MWConfiguration.getContext());
        MWServiceManager.getInstance().requestServiceConfig();
        TrackManager.getInstance().prepare();
        if (PreferenceStore.getInstance().isLaunchEventEnabled()) {
            AppLaunchEvent appLaunchEvent = new AppLaunchEvent();
            appLaunchEvent.st = CommonUtils.now();
            appLaunchEvent.et = CommonUtils.now();
            appLaunchEvent.save();
        }
        TrackManager.getInstance().sendEvents();
    }
}
