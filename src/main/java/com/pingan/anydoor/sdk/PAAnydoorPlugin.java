/*
 * Host-facing plugin facade that lists plugins, refreshes the list, and opens a plugin either by
 * id or the one ADOpenPluginManager has recorded. The public open methods need a context from
 * PAAnydoorInternal, and the by-id form also saves the extra value in preferences. Both end in the
 * private openPlugin. It looks the plugin up, adds pluginId and extraParamValue query parameters
 * to a copy's URL when a value is given, sends a tracking event, and returns ADOpenPluginManager's
 * result for the plugin.
 */
package com.pingan.anydoor.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.common.configure.AnydoorConfigConstants;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.common.utils.Tools;
import com.pingan.anydoor.sdk.module.plugin.ADOpenPluginManager;
import com.pingan.anydoor.sdk.module.plugin.ADPluginManager;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class PAAnydoorPlugin {
    /**
     * Preference key under which openPlugin(pluginId, value) stores its value before opening.
     */
    public static final String EXPARAMETERID = "exParameterId_F";
    private static final PAAnydoorPlugin instance = new PAAnydoorPlugin();

    public static PAAnydoorPlugin getInstance() {
        return instance;
    }

    public ArrayList<PluginInfo> getPluginListForHostApp() {
        ArrayList<PluginInfo> plugins = ADPluginManager.getHostPlugin();
        // A null or empty list only starts a refresh; the reference read before it is returned, so
        // callers may still get null or an empty list.
        if (plugins == null || plugins.size() == 0) {
            ADPluginManager.updatePlugins();
        }
        return plugins;
    }

    public boolean openPlugin() {
        if (PAAnydoorInternal.getInstance().getContext() == null) {
            return false;
        }
        // A null id is passed so the recorded plugin is reopened.
        return openPlugin(PAAnydoorInternal.getInstance().getContext(), null, null);
    }

    public boolean openPlugin(String pluginId, String value) {
        if (PAAnydoorInternal.getInstance().getContext() == null) {
            Logger.i("PAAnydoorPlugin", "anydoor is not initial");
            return false;
        }
        Context context = PAAnydoorInternal.getInstance().getContext();
        Logger.d("PAAnydoorPlugin", "openPlugin===>" + pluginId + ", content = " + (context == null));
        if (context != null) {
            // Stored before opening, even when the plugin is later not found or the open fails.
            PreferencesUtils.putString(context, EXPARAMETERID, value);
            return openPlugin(context, pluginId, value);
        }
        return false;
    }

    public void checkAndUpdatePluginList() {
        ADPluginManager.updatePlugins();
    }

    private void openPluginTD(PluginInfo pluginInfo) {
        if (pluginInfo != null)
            TDManager.resetPLuginLinkId(pluginInfo.getPluginUid());
        //加上统计
        HashMap<String, String> tags = new HashMap<String, String>();
        tags.put("PluginId", pluginInfo.pluginUid);
        tags.put("Category", AnydoorConfigConstants.getClassTypeStr());
        tags.put("PluginTitle", pluginInfo.title);
        tags.put("Loc", pluginInfo.loc);
        tags.put("DataFrom", pluginInfo.dataFrom);
        tags.put("PluginTitle", pluginInfo.title);
        TDManager.setSDKPluginLinkTalkData("宿主调用", "插件点击", tags);
    }

    private boolean openPlugin(final Context context, final String pluginId, String value) {
        boolean result = false;
        if (context != null) {
            PluginInfo p = null;
            // No id selects ADOpenPluginManager's recorded plugin. A lookup by id may find none,
            // and then false is returned without opening.
            if (pluginId == null) {
                p = ADOpenPluginManager.getInstance().getRecordePlugin();
            } else {
                p = ADPluginManager.getPluginById(pluginId);
            }

            Logger.d("BeanClickLogin", "openPlugin===>" + "p = " + (p == null));
            if (p != null) {
                // Parameters are added only when both the URL and the value are non-empty. For
                // example, url h/p with uid 7 and value v becomes
                // h/p?pluginId=7&extraParamValue=v. h/p?a=1 gets &pluginId=7 and the rest
                // appended, and h/p? gets no extra separator.
                if (!TextUtils.isEmpty(p.url) && !TextUtils.isEmpty(value)) {
                    StringBuilder newUrl = new StringBuilder();
                    newUrl.append(p.url);
                    if (p.url.contains("?")) {
                        if (!p.url.endsWith("?")) {
                            newUrl.append("&");
                        }
                    } else {
                        newUrl.append("?");
                    }
                    newUrl.append("pluginId=" + Tools.urlEncode(p.pluginUid));
                    newUrl.append("&extraParamValue=" + Tools.urlEncode(value));
                    // A copy carries this open's URL; the cached plugin keeps its own.
                    p = p.clone();
                    p.url = newUrl.toString();
                }
                // The tracking event is sent before the open is attempted, so it is recorded even
                // if openPluginForHost returns false.
                openPluginTD(p);
                result = ADOpenPluginManager.getInstance().openPluginForHost(p);
            }
        }
        return result;
    }
}
