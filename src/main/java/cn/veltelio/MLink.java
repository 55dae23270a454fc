package cn.veltelio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.veltelio.common.http.HttpCallback;
import cn.veltelio.common.http.Request;
import cn.veltelio.common.http.RequestManager;
import cn.veltelio.common.http.StringRequest;
import cn.veltelio.common.log.MWLog;
import cn.veltelio.common.util.CheckUtils;
import cn.veltelio.common.util.PreferenceStore;
import cn.veltelio.mlink.MLinkIntentBuilder;
import cn.veltelio.mlink.YYBCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deep links: opens a link in the activity that registers it, fetches the deferred link (a link
 * clicked before the app was installed, from the server or the app-store channel), and takes the
 * user back to the app that sent a link. A link from another app carries its way back as the query
 * parameter mw_dt and its key as mw_k.
 */
public class MLink {
    static final String DPL_URL = "https://stats.sdk-service.example/mlink/dpl";
    static final String YYB_URL = "https://stats.sdk-service.example/mlink/yyb";

    private static MLink instance;

    final Context context;
    Uri deferredUri;
    boolean floatViewEnable;

    private MLink(Context context) {
        this.context = context;
    }

    public static synchronized MLink getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new MLink(app);
        }
        return instance;
    }

    /** Fetches the deferred links (a JSON array of links) and opens the first. */
    public void deferredRouter() {
        send(DPL_URL, new MLinkDplCallback(this));
    }

    /** Fetches the app-store channel's deferred link ({"dp": link}) and opens it; else the callback hears. */
    public void checkYYB(YYBCallback callback) {
        send(YYB_URL, new MLinkYYBCallback(this, callback));
    }

    private void send(String url, HttpCallback<String> callback) {
        Request<String> request = new StringRequest(Request.HttpMethod.POST, url, callback);
        request.setParams(MWConfiguration.deviceParams());
        RequestManager.getInstance(context).add(request);
    }

    void saveMLinks(String content) {
        Uri uri = Uri.EMPTY;
        try {
            JSONArray links = new JSONArray(content);
            if (links.length() > 0) {
                uri = Uri.parse(links.getString(0));
            }
        } catch (JSONException e) {
            MWLog.error("mlink getDPLs bad content: " + e.getMessage());
        }
        setDeferredUri(uri);
    }

    /** Keeps the deferred link, Uri.EMPTY for none, and opens it. */
    void setDeferredUri(Uri uri) {
        deferredUri = uri;
        if (!Uri.EMPTY.equals(uri)) {
            router(uri);
        }
    }

    void saveYYB(JSONObject json, YYBCallback callback) {
        String link = json.optString("dp");
        if (CheckUtils.isNotBlank(link)) {
            router(Uri.parse(link));
        } else if (callback != null) {
            callback.onFailed(context);
        }
    }

    /**
     * Opens a link: keeps the way back when another app sent it (for the return button and its
     * event; a link without one turns the button off), records the link and starts the activity
     * that registers it.
     */
    public void router(Uri uri) {
        String key = uri.getQueryParameter("mw_k");
        String dt = uri.getQueryParameter("mw_dt");
        floatViewEnable = CheckUtils.isNotEmpty(dt);
        if (floatViewEnable) {
            PreferenceStore store = PreferenceStore.getInstance();
            store.save("aba_p", dt);
            store.save("aba_pp", uri.toString());
            store.save("aba_l", key == null ? "" : key);
        }
        JSONObject params = new JSONObject();
        try {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        } catch (JSONException e) {
            MWLog.error(e.getMessage());
        }
        EventTracker.trackMLink(key, params);
        try {
            MLinkIntentBuilder.buildIntent(context, uri);
        } catch (ActivityNotFoundException e) {
            MWLog.error(e.getMessage());
        }
    }

    void setFloatViewEnable(boolean enable) {
        floatViewEnable = enable;
    }

    /** Opens the way back to the app that sent the link, and closes this page. */
    void returnOriginApp(Activity activity, String dt) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dt)));
        } catch (ActivityNotFoundException e) {
            MWLog.error("no app for " + dt);
        }
        activity.finish();
    }
}
