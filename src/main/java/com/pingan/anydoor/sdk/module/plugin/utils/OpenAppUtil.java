/*
 * Launches other Android apps for plugins in three ways: by URI, by explicit package and class, or
 * by a package's launcher activity. Each attempt is recorded through TDManager. startLaunch picks
 * the route and sends start, success and failure events. Before launching, the helpers check
 * through getRYMIntentByIntent and getRYMRedirectPage whether the target app answers a
 * '<package>://anydoor' VIEW intent; if it does, the launch goes there with a signed route query
 * from getRouteParam instead of the plain intent. URI launches also carry an AES-encrypted, Base64
 * loginInfo built from the current SSO session, and getUriParas plus the install and version
 * checks help callers choose what to open.
 */
package com.pingan.anydoor.sdk.module.plugin.utils;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pingan.anydoor.common.configure.HFConfigJNI;
import com.pingan.anydoor.library.hfendecrypt.AESCoder;
import com.pingan.anydoor.library.hfendecrypt.MD5Coder;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.route.IModuleCallback;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.PAAnydoorLogin;
import com.pingan.anydoor.sdk.PluginManagerModule;
import com.pingan.anydoor.sdk.common.configure.AnydoorConfigConstants;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.common.utils.StringUtil;
import com.pingan.anydoor.sdk.common.utils.Tools;
import com.pingan.anydoor.sdk.module.login.ADLoginManager;
import com.pingan.anydoor.sdk.module.login.model.LoginInfo;
import com.pingan.anydoor.sdk.module.pcenter.ADPersonalCenterManager;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调起APP 相关的工具类
 */
@NBSInstrumented
public class OpenAppUtil {

    public OpenAppUtil() {

    }

    /** app -> app bundel 透传参数标识符 */
    public final static String mBundlePars = "BundlePars";


    /**
     * 尝试用Uri打开目标APP
     *
     * @param context
     * @param uriStr
     * @return 是否打开成功标志位
     */
    public static boolean launchAppByUri(Context context, String uriStr) {
        // Same as the three-argument form, with no pass-through parameters.
        return launchAppByUri(context, uriStr, null);
    }

    /**
     * 尝试用Uri打开目标APP
     *
     * @param context
     * @param uriStr
     * @param bundlePars
     * @return 是否打开成功标志位
     */
    public static boolean launchAppByUri(Context context, String uriStr, String bundlePars) {
        // Starts true and is cleared on every failing branch and on any Exception, so this method
        // reports failure instead of throwing.
        boolean b = true;
        try {
            if (uriStr == null || context == null) {
                return false;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Null unless a user is logged in with an SSO ticket; when it is null the URI is left
            // unchanged.
            String loginInfoStr = getLoginInfo();
            if (loginInfoStr != null) {
                if (uriStr.contains("?")) {
                    uriStr = uriStr + "&loginInfo=" + loginInfoStr;
                } else {
                    uriStr = uriStr + "?loginInfo=" + loginInfoStr;
                }
            }
            intent.setData(Uri.parse(uriStr));
            // Non-null only when the first activity resolving the VIEW intent belongs to an app
            // that also answers '<package>://anydoor'; the launch then goes through that redirect
            // page.
            Intent targetIntent = getRYMIntentByIntent(context, intent);
            if (targetIntent != null) {
                // The redirect URI is '<package>://anydoor' plus the route query, whose target is
                // the URL-encoded full uriStr with loginInfo already included; another loginInfo
                // parameter follows it.
                String url = targetIntent.getData()
                        .toString()
                        + getRouteParam("openApp", uriStr);
                targetIntent.setData(Uri.parse(url + "&loginInfo=" + loginInfoStr));
                // bundlePars is attached only on this redirect path; the direct VIEW intent in the
                // next branch is started without extras.
                if (!TextUtils.isEmpty(bundlePars)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(mBundlePars, bundlePars);
                    targetIntent.putExtras(bundle);
                }
                context.startActivity(targetIntent);
            } else if (isIntentAvailable(context, intent)) {
                context.startActivity(intent);
            } else {
                b = false;
            }
        } catch (Exception e) {
            b = false;
            Logger.e(e);
        }
        return b;
    }

    /**
     * 打开APP的启动界面
     *
     * @param packageName app的包名
     * @return 是否打开成功标志位
     */
    public static boolean openAppLaunchPage(String packageName) {
        Intent mLaunchIntent = null;
        if (PAAnydoorInternal.getInstance().getContext() != null) {
            // The package's anydoor redirect page takes priority over its launcher activity; its
            // URI gets a route query with target 'startLaunch'.
            mLaunchIntent = getRYMRedirectPage(packageName);
            if (mLaunchIntent != null) {
                mLaunchIntent.setData(Uri.parse(mLaunchIntent.getData()
                        .toString()
                        + getRouteParam("openApp", "startLaunch")));
            } else if (PAAnydoorInternal.getInstance().getContext().getPackageManager() != null) {
                mLaunchIntent =
                        PAAnydoorInternal.getInstance().getContext().getPackageManager().getLaunchIntentForPackage(packageName);
            }
        }
        // Returns false when the SDK context is null or neither intent exists. A startActivity
        // exception is not caught here.
        if (mLaunchIntent != null) {
            PAAnydoorInternal.getInstance().getContext().startActivity(mLaunchIntent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 通过包名 类名 调起Activity
     *
     * @param context
     * @param packageName 包名
     * @param className  类名
     * @param bundlePars 透传参数
     * @return
     */
    public static boolean openAppClass(Context context, String packageName, String className,
            String bundlePars) {
        boolean b = true;
        Intent intent = new Intent();
        // Explicit component intent; it resolves only if that exact activity exists in the
        // installed package.
        ComponentName cn = new ComponentName(packageName, className);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cn);
        Intent targetIntent = getRYMIntentByIntent(context, intent);
        if (targetIntent != null) {
            // On the redirect path the route query goes into the 'uristr' extra instead of the
            // data URI, with class and package appended unencoded after the sign, e.g.
            // '?action=openApp&target=startClass&rymLinkId=...&sign=...&class=com.x.Main&package=com.x'.
            targetIntent.putExtra(
                    "uristr",
                    getRouteParam("openApp", "startClass") + "&class=" + className + "&package="
                            + packageName);
            if (!TextUtils.isEmpty(bundlePars)) {
                Bundle bundle = new Bundle();
                bundle.putString(mBundlePars, bundlePars);
                targetIntent.putExtras(bundle);
            }
            context.startActivity(targetIntent);
        } else if (isIntentAvailable(context, intent)) {
            if (!TextUtils.isEmpty(bundlePars)) {
                Bundle bundle = new Bundle();
                bundle.putString(mBundlePars, bundlePars);
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        } else {
            b = false;
        }

        // Unlike launchAppByUri there is no try/catch here, so a failing startActivity reaches the
        // caller.
        return b;
    }

    /**
     * Builds the query appended to the redirect URI. It holds the action, the URL-encoded target,
     * TDManager's link id and number, optional plugin link fields and a sign. Example: action
     * 'openApp' with target 'a b' starts '?action=openApp&target=a+b&rymLinkId=...'.
     */
    private static String getRouteParam(String action, final String target) {
        final StringBuilder sb = new StringBuilder();
        try {
            sb.append("?action=" + action + "&target="
                    + URLEncoder.encode(target, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            Logger.e(e);
            sb.append("?action=" + action + "&target=" + target);
        }
        sb.append("&rymLinkId=" + TDManager.rymID + "&rymLinkNo=" + TDManager.no);
        // The callback appends to sb. Its plugin link fields appear in the result only if
        // postEvent calls back before the sign is appended and the string is returned; a later
        // callback changes nothing that is returned.
        PluginManagerModule.getInstance().getRymRoute()
                .postEvent("anydoorsdk://anydoor/h5Container/getCurrentPluginInfo?param=",
                        PAAnydoorInternal.getInstance().getContext(), new IModuleCallback() {
                            @Override
                            public void callback(boolean success, String backEndForwardMsg) {
                                // Added when the route returned any message, or when
                                // TDManager.pluginStep is 2 even without one.
                                if (backEndForwardMsg != null || TDManager.pluginStep == 2) {
                                    sb.append("&rymPluginLinkId=" + TDManager.pluginLinkId + "&rymPluginStep=" + TDManager.pluginStep);
                                }
                            }
                        });
        // The first 16 characters of the environment's public key serve as the AES key. A key
        // shorter than 16 characters makes substring throw, and nothing in this method catches it.
        String mamcPubKey = HFConfigJNI.getPcenterSRAPubKey(AnydoorInfoInternal.getInstance().environment).substring(0, 16);
        // sign is the MD5 of AES(key + rymID + no + key) encrypted under that same key.
        sb.append("&sign=" + MD5Coder.encodeToString(AESCoder.encrypt(mamcPubKey + TDManager.rymID + TDManager.no + mamcPubKey, mamcPubKey)));
        return sb.toString();
    }

    private static Intent getRYMRedirectPage(String packageName) {
        Intent redirectIntent = new Intent(Intent.ACTION_VIEW, Uri
                .parse(packageName + "://anydoor"));
        redirectIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isIntentAvailable(PAAnydoorInternal.getInstance().getContext(), redirectIntent)) {
            return redirectIntent;
        } else {
            return null;
        }
    }

    /**
     * True only for non-null arguments with at least one matching activity under
     * MATCH_DEFAULT_ONLY, which limits matches to default-category activities.
     */
    @SuppressLint("InlinedApi")
    public static boolean isIntentAvailable(Context context, Intent intent) {
        boolean b = false;
        if (context != null && intent != null) {
            List<ResolveInfo> list =
                    context.getPackageManager().queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
            if (list != null && list.size() != 0) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Looks only at the first resolved activity, because the loop breaks after one pass either
     * way. If that activity is com.pingan.anydoor.anydoormain.RouterActivity, the result is null.
     * Otherwise the result is that package's anydoor redirect intent, or null when the package has
     * none; null tells callers to use the plain intent.
     */
    public static Intent getRYMIntentByIntent(Context context, Intent intent) {
        Intent appIntent = null;
        if (context != null && intent != null) {
            List<ResolveInfo> list =
                    context.getPackageManager().queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
            if (list != null && list.size() > 0) {
                for (ResolveInfo ri : list) {
                    if (ri.activityInfo.name.equals("com.pingan.anydoor.anydoormain.RouterActivity")) {
                        break;
                    } else {
                        appIntent = getRYMRedirectPage(ri.activityInfo.packageName);
                    }
                    break;
                }

            }
        }
        return appIntent;
    }

    /**
     * Chooses the launch route and wraps it in TDManager events: an attempt event first, then
     * exactly one success or failure event. A non-empty uriStr always wins. Otherwise an empty
     * className opens the package's launch page and a set one opens that class. plugin may be
     * null, and its ids are then reported as empty strings.
     */
    public static boolean startLaunch(String packageName, String uriStr, String className, String bundlePars, PluginInfo plugin) {
        boolean openSucc = false;
        jumpAppTD("尝试调起app对应位置", packageName, uriStr, (plugin != null) ? plugin.getPluginUid() : "", (plugin != null) ? plugin.getIdeaId() : "", (plugin != null) ? plugin.getCategory() : "");
        // Without an SDK context nothing can be started, so the failure event is sent at once.
        if (PAAnydoorInternal.getInstance().getContext() == null) {
            jumpAppTD("未成功调起app对应位置", packageName, uriStr, (plugin != null) ? plugin.getPluginUid() : "", (plugin != null) ? plugin.getIdeaId() : "", (plugin != null) ? plugin.getCategory() : "");
            return false;
        } else if (TextUtils.isEmpty(packageName) && TextUtils.isEmpty(uriStr))
        {
            // With both package and URI empty there is nothing to open.
            jumpAppTD("未成功调起app对应位置", packageName, uriStr, (plugin != null) ? plugin.getPluginUid() : "", (plugin != null) ? plugin.getIdeaId() : "", (plugin != null) ? plugin.getCategory() : "");
            return false;
        } else {
            if (!TextUtils.isEmpty(uriStr)) {
                // URI launches start from the SDK's activity, while class launches below use its
                // context.
                openSucc = OpenAppUtil.launchAppByUri(PAAnydoorInternal.getInstance().getActivity(), uriStr, bundlePars);
            } else {
                if (TextUtils.isEmpty(className)) {
                    openSucc = OpenAppUtil.openAppLaunchPage(packageName);
                } else {
                    openSucc = OpenAppUtil.openAppClass(PAAnydoorInternal.getInstance().getContext(), packageName, className, bundlePars);
                }
            }
            Logger.d("AnyDownloadManager", "启动App:" + packageName + "  uri:" + uriStr); 
            if (openSucc) {
                jumpAppTD("成功调起app对应位置", packageName, uriStr, (plugin != null) ? plugin.getPluginUid() : "", (plugin != null) ? plugin.getIdeaId() : "", (plugin != null) ? plugin.getCategory() : "");
                return true;
            } else {
                jumpAppTD("未成功调起app对应位置", packageName, uriStr, (plugin != null) ? plugin.getPluginUid() : "", (plugin != null) ? plugin.getIdeaId() : "", (plugin != null) ? plugin.getCategory() : "");
                return false;
            }
        }
    }

    /**
     * Unlike isIntentAvailable, this queries with flags 0, so matches outside the default category
     * also count.
     */
    private boolean isIntentAvaileble(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, 0);
        if (resolveInfo.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns null unless a login with a non-empty SSO ticket exists. The JSON holds ssoTicket,
     * plus signature and timestamp from getSSOSHA1, clientNo (empty without personal center info)
     * and mamcId. It is then AES-encrypted with the key from HFConfigJNI.getYZTKey() and
     * Base64-encoded.
     */
    private static String getLoginInfo() {
        String loginInfo = null;
        LoginInfo login = ADLoginManager.getInstance().getLoginInfo();
        String clientNo = "";
        if (ADPersonalCenterManager.getInstance().getPersonalCenterInfo() != null) {
            clientNo = ADPersonalCenterManager.getInstance().getPersonalCenterInfo().clientNo;
        }
        if (null != login && !TextUtils.isEmpty(login.mamcSsoTicket)) {
            HashMap<String, String> map = PAAnydoorLogin
                    .getInstance()
                    .getSSOSHA1(
                            login.mamcSsoTicket,
                            login.key);
            // A missing timestamp or SHA1Value yields null, and JSONObject.put with a null value
            // leaves that key out of the JSON.
            String timestamp = map.get("timestamp");
            String sHA1Value = map.get("SHA1Value");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ssoTicket", login.mamcSsoTicket);
                jsonObject.put("signature", sHA1Value);
                jsonObject.put("timestamp", timestamp);
                jsonObject.put("clientNo", clientNo);
                jsonObject.put("mamcId", login.mamcID);
            } catch (JSONException e) {
                Logger.e("AnyDoorDownloadManager", e.toString());
            }
            Logger.i("anydoorsso", "&loginInfo built");
            loginInfo =
                    Tools.base64Encode(AESCoder.encrypt(jsonObject.toString(), HFConfigJNI.getYZTKey()));

        }
        return loginInfo;
    }


    /**
     *
     * 根据运营信息发布的跳转链接组装参数
     *
     * @param pInfo
     * @return
     */
    public static String getUriParas(PluginInfo pInfo) {
        if (pInfo == null) {
            return "";
        }
        String uri = pInfo.getJumpingLink();
        if (PluginConstant.PLUGIN_DISPLAY_HOSTAPP.equals(pInfo.getDisplayScenarios())) {
            uri = "";
            return uri;
        }
        String packageName = pInfo.getJumpAppPackageAndroid();
        if (TextUtils.isEmpty(uri) && TextUtils.isEmpty(packageName)) {
            uri = "";
        } else if (TextUtils.isEmpty(uri) && !TextUtils.isEmpty(packageName) && !isAppInstalled(pInfo.getJumpAppPackageAndroid())) {
            uri = "";
        } else {
            JSONObject json = new JSONObject();
            try {
                JSONObject objectFail = new JSONObject();
                JSONObject objectSuccess = new JSONObject();
                objectFail.put("PluginId", pInfo.getPluginUid());
                objectFail.put("param", "");
                json.put("success", objectSuccess);
                json.put("fail", objectFail);
                uri += "&extra=" + json.toString();
                return uri;
            } catch (Exception e) {
                Logger.e("ADPluginOpenAppManager", "");
            }
        }

        return uri;

    }

    /**
     * Sends one TDManager link event under '插件调起APP'. JumpTo is uriStr when non-empty, else
     * defaultUrl (startLaunch passes the package name), else ''. Category is read from
     * AnydoorConfigConstants.getClassTypeStr().
     */
    public static void jumpAppTD(String eventTypeName, String defaultUrl, String uriStr, String ID, String ideaId, String category) {
        Map<String, String> pluginLinkTalkDataInfo = new HashMap<String, String>();
        pluginLinkTalkDataInfo.put(PluginConstant.PLUGIN_ID, ID);
        pluginLinkTalkDataInfo.put("IdeaId", ideaId);
        pluginLinkTalkDataInfo.put("Category", AnydoorConfigConstants.getClassTypeStr());
        if (TextUtils.isEmpty(uriStr)) {
            if (defaultUrl == null) {
                pluginLinkTalkDataInfo.put("JumpTo", "");
            } else {
                pluginLinkTalkDataInfo.put("JumpTo", defaultUrl);
            }
        } else {
            pluginLinkTalkDataInfo.put("JumpTo", uriStr);
        }
        // 插件调起APP 埋点
        TDManager.setSDKLinkTalkData("插件调起APP", eventTypeName, pluginLinkTalkDataInfo);
    }


    /**
     * 默认比较版本大小，如果版本A大于等于版本B返回true，否则返回false
     *
     * @param versionA , formatVersion
     * @param versionB ,formatVersion
     * @return True or false
     */
    public static boolean isCompareVersion(String versionA, String versionB) {
        int compare = StringUtil.compare(versionA, versionB);
        // True only when StringUtil.compare returns 1 or 0; any other value gives false.
        return !(compare != 1 && compare != 0);
    }
    /**
     * 判断App是否安装了
     *
     * @param packageName
     * @return
     */
    public static boolean isAppInstalled(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = PAAnydoorInternal.getInstance().getContext().getPackageManager().getPackageInfo(
                    packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // NameNotFoundException is treated as not installed, which leaves packageInfo null and the
        // result false.
        return packageInfo != null;
    }
    /**
     * 获取App本地版本号
     *
     * @param packageName
     * @return
     */
    public static String getAppInstalledVersionName(String packageName) {
        // Returns '' when the package is not installed or any lookup error occurs; otherwise it
        // returns the package's versionName.
        String versionName = "";
        PackageInfo packageInfo = null;
        try {
            packageInfo = PAAnydoorInternal.getInstance().getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }

        return versionName;
    }
}
