/*
 * Acts on push messages and wakes push services in other apps. doPushAction forwards to openH5,
 * which tries a plugin looked up by adrPid and then a plugin built from adrUrl. It stops at the
 * first one ADOpenPluginManager reports as opened. startPushSdks is separate from that path: it
 * starts the PushService class in other packages that register a receiver for the SHOW action,
 * unless this app declares that service itself.
 */
package com.pingan.anydoor.sdk.module.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.text.TextUtils;

import com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager;
import com.pingan.anydoor.sdk.module.plugin.ADPluginManager;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PushUtil {

    /**
     * 执行Push动作
     *
     * @param msgInfo
     */
    public static void doPushAction(final Context context, final PushMsgInfo msgInfo) {
        openH5(msgInfo);
    }


    public static void openH5(PushMsgInfo msgInfo) {
        String adrPid = msgInfo.ex.adrPid;
        String adrUrl = msgInfo.ex.adrUrl;

        // Control falls through to the URL when the id is empty, unknown to ADPluginManager, or
        // openPlugin returns false.
        if (!TextUtils.isEmpty(adrPid)) {
            PluginInfo pluginInfo = ADPluginManager.getPluginById(adrPid);
            if (pluginInfo != null) {
                if (ADOpenPluginManager.getInstance().openPlugin(pluginInfo)) {
                    return;
                }
            }
        }
        // For example, with adrPid "" and adrUrl set, a new PluginInfo carrying only that URL is
        // opened. If both attempts fail, nothing further happens.
        if (!TextUtils.isEmpty(adrUrl)) {
            PluginInfo pluginBean = new PluginInfo();
            pluginBean.setUrl(adrUrl);
            if (ADOpenPluginManager.getInstance().openPlugin(pluginBean)) {
                return;
            }
        }

    }


    public static void startPushSdks(Context context) {
        if (context == null) {
            return;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return;
        }

        try {
            // If this app's own manifest declares PushService, nothing is started.
            // NameNotFoundException means it does not, so the scan continues.
            ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context,
                    "com.mrocker.push.service.PushService"), PackageManager.GET_META_DATA);
            if (null != serviceInfo) {
                return;
            }
        } catch (PackageManager.NameNotFoundException ex) {
            // do nothing
        }

        // Any package with a receiver for the SHOW action is treated as a candidate for hosting
        // PushService.
        List<ResolveInfo> infos
                = packageManager.queryBroadcastReceivers(new Intent("android.mpushservice.action.notification.SHOW"), 0);
        if (infos == null || infos.isEmpty()) {
            return;
        }

        // The set drops repeat packages, since one package can have several matching receivers,
        // and it counts the starts.
        Set<String> pkgSet = new HashSet<>();
        String currPkg = context.getPackageName();
        for (ResolveInfo info : infos) {
            if (info == null || info.activityInfo == null || info.activityInfo.packageName == null) {
                continue;
            }

            if (!currPkg.equals(info.activityInfo.packageName)) {
                if (pkgSet.add(info.activityInfo.packageName)) {
                    //start PushService
                    try {
                        Intent intent = new Intent();
                        if (Build.VERSION.SDK_INT >= 12) {
                            // This flag lets the intent reach packages that are in the stopped
                            // state.
                            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        }
                        intent.setClassName(info.activityInfo.packageName, "com.mrocker.push.service.PushService");
                        // A failed start for one package is ignored, and the loop moves on.
                        context.startService(intent);
                    } catch (Throwable e) {

                    }
                    // The size reaches 3 on the third distinct package, so at most three services
                    // are started.
                    if (pkgSet.size() > 2) {
                        return;
                    }
                }
            }

        }
    }
}
