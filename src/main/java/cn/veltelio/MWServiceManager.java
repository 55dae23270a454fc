/*
 * Sends two POST requests through the shared request manager, a marketing update and a service
 * configuration fetch, and applies what comes back. Request bodies are JSON objects built from the
 * app key, a fixed sdk version string and device details read from DeviceInfo and the preference
 * store. Replies go to callback objects, and the code that applies results writes them into the
 * preference store and the config cache.
 */
package cn.veltelio;

import android.content.Intent;
import android.text.TextUtils;

import cn.veltelio.common.domain.response.Marketing;
import cn.veltelio.common.domain.response.MarketingResponse;
import cn.veltelio.common.domain.response.ServiceConfig;
import cn.veltelio.common.domain.response.ServiceConfigResponse;
import cn.veltelio.common.http.JsonRequest;
import cn.veltelio.common.http.Request;
import cn.veltelio.common.http.RequestManager;
import cn.veltelio.common.log.MWLog;
import cn.veltelio.common.util.CheckUtils;
import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.util.DeviceInfo;
import cn.veltelio.common.util.JsonUtils;
import cn.veltelio.common.util.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class MWServiceManager {
    private static MWServiceManager instance = null;

    private MWServiceManager() {
    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static MWServiceManager getInstance() {
        if (instance == null) {
            instance = new MWServiceManager();
        }
        return instance;
    }

    /**
     * The optional fields k, uid and lat/lng are added only when their source is non-empty, and
     * every other field is always put. If a put throws, the stack trace is printed and the request
     * is still sent with the fields added so far.
     */
    public static void requestMarketingUpdate(String key, UpdateMarketingListener listener) {
        MWLog.error("get Marketing update start");
        JSONObject params = new JSONObject();
        PreferenceStore sp = PreferenceStore.getInstance();
        try {
            params.put("ak", CommonUtils.getAppKey());
            params.put("av", DeviceInfo.getAppVersion(MWConfiguration.getContext()));
            params.put("sv", "4.0.170606");
            if (!TextUtils.isEmpty(key)) {
                params.put("k", key);
            }
            if (!TextUtils.isEmpty(sp.getUid())) {
                params.put("uid", sp.getUid());
            }
            // Only latitude is checked, so lng is sent with whatever longitude holds, even when
            // that is empty.
            if (!TextUtils.isEmpty(sp.getString("latitude"))) {
                params.put("lat", sp.getString("latitude"));
                params.put("lng", sp.getString("longitude"));
            }
            params.put("fp", DeviceInfo.getFingerprint(MWConfiguration.getContext()));
            params.put("d", DeviceInfo.getDeviceId(MWConfiguration.getContext()));
            params.put("os", DeviceInfo.getOs());
            params.put("sr", DeviceInfo.getScreenResolution(MWConfiguration.getContext()));
            params.put("re", sp.getRe());
            params.put("t", DeviceInfo.getDeviceType(MWConfiguration.getContext()));
            params.put("pn", DeviceInfo.getPackageName(MWConfiguration.getContext()));
            params.put("dt", DeviceInfo.getDeviceType(MWConfiguration.getContext()));
            params.put("osv", DeviceInfo.getOsVersion());
            params.put("m", DeviceInfo.getModel());
            params.put("mf", DeviceInfo.getManufacturer());
            params.put("im", DeviceInfo.getDeviceId(MWConfiguration.getContext()));
            params.put("nw", DeviceInfo.getNetworkType(MWConfiguration.getContext()));
            params.put("c", DeviceInfo.getChannel(MWConfiguration.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Added to the shared request manager, with the reply going to MarketingUpdateCallback
        // along with the key and listener.
        Request request = new JsonRequest(Request.HttpMethod.POST, "https://stats.sdk-service.example/marketing/v2", new MarketingUpdateCallback(key, listener));
        request.setParams(params);
        RequestManager.getInstance(MWConfiguration.getContext()).add(request);
    }

    /**
     * Broadcasts the update action first, then stores the whole response as JSON under
     * marketing_sp, then caches each marketing entry's sy value under its k. With empty data, only
     * the broadcast and the save happen.
     */
    static void handleMarketingResponse(MarketingResponse response) {
        MWConfiguration.getContext().sendBroadcast(new Intent("cn.veltelio.marketing.update.MW_MESSAGE"));
        String update = JsonUtils.toJson(response);
        PreferenceStore.getInstance().save("marketing_sp", update);
        if (CheckUtils.isNotEmpty(response.getData())) {
            for (Marketing marketing : response.getData()) {
                ConfigCache.putMarketingSy(marketing.k, marketing.getSy());
            }
        }
    }

    /**
     * Sends only the app key, app version, sdk version and package name, and the reply goes to
     * ServiceConfigCallback, which is given this instance.
     */
    public void requestServiceConfig() {
        MWLog.info("ServiceConfigHelper:prepare to init Service Config");
        JSONObject config = new JSONObject();
        try {
            config.put("ak", CommonUtils.getAppKey());
            config.put("av", DeviceInfo.getAppVersion(MWConfiguration.getContext()));
            config.put("sv", "4.0.170606");
            config.put("pn", DeviceInfo.getPackageName(MWConfiguration.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request request = new JsonRequest(Request.HttpMethod.POST, "https://stats.sdk-service.example/config/v2", new ServiceConfigCallback(this));
        request.setParams(config);
        RequestManager.getInstance(MWConfiguration.getContext()).add(request);
    }

    /**
     * Expects a response whose data is present. dpt, ce, jcn, sp and st are always written, while
     * abas values go to the config cache and dynpt ids go to the store only when those sub-objects
     * are non-null.
     */
    final void applyServiceConfig(ServiceConfigResponse response) {
        PreferenceStore sp = PreferenceStore.getInstance();
        ServiceConfig config = response.getData();
        PreferenceStore.getInstance().setDpt(config.dpt);
        PreferenceStore.getInstance().setCe(config.ce);
        PreferenceStore.getInstance().save(config.jcn);
        if (config.abas != null) {
            ConfigCache.setAbasBc(config.abas.bc);
            ConfigCache.setAbasTc(config.abas.tc);
        }
        sp.save(config.getSp());
        sp.save(config.getSt());
        if (config.dynpt != null) {
            PreferenceStore.getInstance().save("u_id", config.dynpt.u_id);
            PreferenceStore.getInstance().save("c_id", config.dynpt.c_id);
        }
    }
}
