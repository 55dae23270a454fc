/*
 * Routes a request to open a plugin to one of several targets: an in-SDK route event, an Android
 * VIEW intent, a third-party app launch, a host-app callback, a native page, or the H5 web
 * container. The public openPlugin entries wrap the PluginInfo in an OpenedPlugin tagged as
 * host-started or not, and the private openPlugin chooses the target from the jump flag and the
 * URL prefix. When an H5 plugin needs login and the user is not logged in, it is held in
 * mRecordePlugin so openPluginAfterLogin can resume it. mRedirectUrl is held until the next web
 * container launch reads and clears it, and both fields live on one shared singleton.
 */
package com.pingan.anydoor.sdk.module.plugin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.http.converter.JsonUtil;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.PluginManagerModule;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;
import com.pingan.anydoor.sdk.module.plugin.utils.NativePluginOpenUtil;
import com.pingan.anydoor.sdk.module.plugin.utils.OpenAppUtil;

import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 任意门打开插件的总接口
 */
@NBSInstrumented
public class ADOpenPluginManager {
    private static final String TAG = ADOpenPluginManager.class.getSimpleName();
    private static final String HEADSTRING = "app://";

    /**
     * Plugin waiting for login. Set by setRecordePlugin or openH5Plugin, and cleared by
     * openPluginAfterLogin or by openPluginForHost when it falls back to it.
     */
    private OpenedPlugin mRecordePlugin;
    /**
     * Used once: openWebview sends it and then nulls it, and the unknown-state branch of
     * openPluginAfterLogin nulls it after passing it on.
     */
    private String mRedirectUrl;

    private ADOpenPluginManager() {
    }

    public static ADOpenPluginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * @param pluginInfo 打开插件的类
     * @return true 打开成功, false 打开失败
     */
    public boolean openPlugin(PluginInfo pluginInfo) {
        return openPlugin(pluginInfo, null);
    }

    /**
     * @param pluginInfo  插件信息
     * @param redirectUrl redirectUrl
     * @return true 打开成功, false 打开失败
     */
    public boolean openPlugin(PluginInfo pluginInfo, String redirectUrl) {
        if (null == pluginInfo || TextUtils.isEmpty(pluginInfo.url)) {
            return false;
        }

        Logger.i(TAG, "url = " + pluginInfo.url);
        Uri uri = Uri.parse(pluginInfo.url);
        if (null != uri && "anydoor".equals(uri.getHost())) {
            Logger.i(TAG, "是任意门协议");
            if ("anydoorsdk".equals(uri.getScheme())) {
                PluginManagerModule.getInstance().getRymRoute().postEvent(uri.toString(), PAAnydoorInternal.getInstance().getContext(), null);
                return true;
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Starting an activity from a non-Activity context requires NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PAAnydoorInternal.getInstance().getContext().startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    // Failures such as no matching activity or a null context are swallowed here,
                    // and the method then falls through to return false.
                    Logger.i(TAG, e.toString());
                }
            }
        } else {
            //记录需要重定向的URL
            OpenedPlugin openedPlugin = new OpenedPlugin();
            openedPlugin.info = pluginInfo;
            openedPlugin.isFromHost = false;
            // Stored even when null, which clears any redirect left over from an earlier call.
            setmRedirectUrl(redirectUrl);
            return openPlugin(openedPlugin);
        }
        return false;
    }

    public boolean openPlugin(String pluginId) {
        // An unknown id yields null, which the null check in openPlugin(PluginInfo, String) turns
        // into false.
        return openPlugin(ADPluginManager.getPluginById(pluginId));
    }

    public boolean openPluginForHost(PluginInfo pluginInfo) {
        // A null argument resumes the recorded plugin and consumes it, so a second null call
        // returns false.
        if (pluginInfo == null && mRecordePlugin != null) {
            pluginInfo = mRecordePlugin.info;
            mRecordePlugin = null;
        }
        if (pluginInfo == null) {
            return false;
        }
        OpenedPlugin openedPlugin = new OpenedPlugin();
        openedPlugin.info = pluginInfo;
        openedPlugin.isFromHost = true;
        return openPlugin(openedPlugin);
    }


    /**
     * 记录宿主调起的标志, 登录成功后, 还会回到该插件
     */
    public void setRecordePlugin(PluginInfo pluginInfo) {
        // isFromHost stays false, so a plugin resumed through openPluginAfterLogin is treated as
        // not started by the host.
        OpenedPlugin openedPlugin = new OpenedPlugin();
        openedPlugin.info = pluginInfo;
        mRecordePlugin = openedPlugin;
    }

    /**
     * 得到记录的打开插件
     */
    public PluginInfo getRecordePlugin() {
        // null when none is recorded: mRecordePlugin becomes null again once
        // openPluginAfterLogin or openPluginForHost consumes it.
        return mRecordePlugin == null ? null : mRecordePlugin.info;
    }

    /**
     * @param loginState 登录传回的状态 1 成功 -1 失败
     */
    public void openPluginAfterLogin(int loginState) {
        // Does nothing when no plugin is recorded. Otherwise the record is dropped at the end for
        // every state, including -1.
        if (mRecordePlugin != null) {
            if (loginState == 1) {//登录成功
                // Goes back through openH5Plugin, so the login check runs again before the web
                // container opens.
                openH5Plugin(mRecordePlugin);
            } else if (loginState == -1) {
                Logger.d("ADPluginLoginManager", "LOGIN FAILED");
            } else {//防止不是1和-1的不传的情况默认都是登录成功
                // Any other value, such as 0, opens the web container directly without a login
                // check. It uses the plugin's own url, or the pending redirect URL when one
                // exists.
                if (TextUtils.isEmpty(mRedirectUrl)) {
                    openWebview(ADPluginLoginManager.getRYMLoginPlugin(mRecordePlugin.info, mRecordePlugin.info.url), mRecordePlugin.isFromHost);
                } else {
                    PluginInfo ryRYMLoginPlugin = ADPluginLoginManager.getRYMLoginPlugin(mRecordePlugin.info, mRedirectUrl);
                    // Cleared first, so openWebview puts a null redirectUrl; JSONObject.put with
                    // null removes the key, and the redirect reaches the container only through
                    // the plugin built here.
                    mRedirectUrl = null;
                    openWebview(ryRYMLoginPlugin, mRecordePlugin.isFromHost);
                }
            }
            mRecordePlugin = null;
        }
    }

    public void setmRedirectUrl(String mRedirectUrl) {
        this.mRedirectUrl = mRedirectUrl;
    }

    private boolean openPlugin(OpenedPlugin pluginInfo) {
        PluginInfo info = pluginInfo.info;

        // With the jump flag "Y", a third-party app is tried first, and a failed launch falls
        // through to the URL routing below.
        if ("Y".equals(info.getIsJumpingApp()) && openApp(info)) {
            return true;
        }

        // A null url leaves this empty, which matches no prefix and ends in openH5Plugin.
        String schemeURL = "";
        if (info.url != null) {
            // The URL is lowercased with a fixed locale so the prefix checks ignore case; the host
            // callback receives the URL as given.
            schemeURL = info.url.toLowerCase(Locale.CHINA);
        }
        if (schemeURL.startsWith(HEADSTRING)) {
            return openHostApp(info.url);
        } else if (schemeURL.equals("redirecttosdknativeplugin://pax")) {
            //开启pax页面
            NativePluginOpenUtil.openPAX(pluginInfo.info);
            return true;
        } else {
            return openH5Plugin(pluginInfo);
        }
    }

    private boolean openApp(PluginInfo info) {
        // getUriParas is given a clone of the info. An empty result records the "tried" and
        // "failed" TalkingData events back to back, then returns false.
        String url = OpenAppUtil.getUriParas(info.clone());
        if (TextUtils.isEmpty(url)) {
            OpenAppUtil.jumpAppTD("尝试调起app对应位置", info.getJumpAppPackageAndroid(), info.getJumpingLink(),
                info.getPluginUid(),info.getIdeaId(),info.getCategory());
            OpenAppUtil.jumpAppTD("未成功调起app对应位置", info.getJumpAppPackageAndroid(), info.getJumpingLink(),
                info.getPluginUid(),info.getIdeaId(),info.getCategory());
        }
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(info.getJumpingLink())) {
                // With a jumping link the built URL is launched; otherwise only the package is
                // launched.
                return OpenAppUtil.startLaunch(info.getJumpAppPackageAndroid(), url, null, null, info);
            } else {
                return OpenAppUtil.startLaunch(info.getJumpAppPackageAndroid(), null, null, null, info);
            }
        }
        return false;
    }

    /**
     * Returns false when the host has registered no listener, so the caller reports failure.
     */
    private boolean openHostApp(String schemeURL) {
        PAAnydoorInternal.OnCallAppFunctionListener onCallAppFunctionListener = PAAnydoorInternal.getInstance().getOnCallAppFunctionListener();
        if (onCallAppFunctionListener != null) {
            onCallAppFunctionListener.onCallAppFunction(schemeURL);
            return true;
        }
        return false;
    }

    /**
     * 打开h5插件 H5插件的打开逻辑
     *
     * @param pluginInfo
     */
    public boolean openH5Plugin(OpenedPlugin pluginInfo) {
        if (pluginInfo == null) {
            return false;
        }
        Logger.i(TAG, "openH5Plugin");
        PluginInfo plugin = pluginInfo.info;
        /**
         * Y：当前插件需要登录，打开前要校验微金融的登录；
         * N：当前插件不需要登录，打开前不用校验微金融的登录；
         * 为空：与不需要登录一样处理；
         */
        String needLogin = plugin.needLogin == null ? "" : plugin.needLogin;

        // Only an exact "Y" requires login. Null, "N" or any other value opens the page directly.
        if (needLogin.equals("Y")) {
            if (ADPluginLoginManager.isLogin(plugin)) {
                if (openWebview(plugin, pluginInfo.isFromHost)) {
                    return true;
                }
            } else {
                // Recorded before login starts so openPluginAfterLogin can resume this plugin. The
                // result is whatever login returns.
                mRecordePlugin = pluginInfo;
                //处理登录
                return ADPluginLoginManager.login(pluginInfo);
            }
        } else {
            if (openWebview(plugin, pluginInfo.isFromHost)) {
                return true;
            }
        }
        return false;
    }

    private boolean openWebview(PluginInfo pluginInfo, boolean isFromHost) {
        // A null context or plugin returns false and leaves mRedirectUrl in place for a later
        // launch.
        if (PAAnydoorInternal.getInstance().getContext() == null || pluginInfo == null) {
            if (PAAnydoorInternal.getInstance().getContext() == null) {
                Logger.i(TAG, "context == null");
            }
            return false;
        }
        JSONObject param = new JSONObject();
        try {
            // The plugin is nested as a JSON string, and the whole object is URL-encoded as the
            // single param query value.
            param.put("plugin", JsonUtil.objectToJsonString(pluginInfo));
            param.put("redirectUrl", mRedirectUrl);
            // Cleared right after use so the next launch does not carry this redirect.
            mRedirectUrl = null;
            param.put("isFromHost", isFromHost);
            Logger.d("h5container", "param111=" + param.toString());
            PAAnydoorInternal.getInstance().getRymRoute().postEvent("anydoorsdk://anydoor/h5Container/startWebview?param=" + URLEncoder.encode(param.toString(), "utf-8"), PAAnydoorInternal.getInstance().getContext(), null);
            Logger.d("h5container", "paramuristring=anydoor://h5Container/startWebview?param=" + param.toString());
            return true;
        } catch (Exception e) {
            Logger.i(TAG, "openWebview出错:" + e.toString());
        }
        return false;
    }

    /**
     * 打开插件信息类
     */
    public static class OpenedPlugin {
        public PluginInfo info;
        /**
         * 是否是宿主发起的插件
         */
        public boolean isFromHost;

        public void setPluginInfo(PluginInfo info) {
            this.info = info;
        }
    }

    /**
     * The holder is loaded on first getInstance, and class initialization creates exactly one
     * instance.
     */
    private static class SingletonHolder {
        private static final ADOpenPluginManager INSTANCE = new ADOpenPluginManager();
    }
}
