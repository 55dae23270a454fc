package cn.veltelio;

import android.content.Context;
import android.net.Uri;

import cn.veltelio.common.domain.response.Marketing;
import cn.veltelio.common.domain.response.MarketingResponse;
import cn.veltelio.common.http.JsonRequest;
import cn.veltelio.common.http.Request;
import cn.veltelio.common.http.RequestManager;
import cn.veltelio.common.http.StringRequest;
import cn.veltelio.common.log.MWLog;
import cn.veltelio.common.util.CheckUtils;
import cn.veltelio.common.util.JsonUtils;
import cn.veltelio.common.util.LocalStore;
import cn.veltelio.common.util.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stored marketing data, looked up by window key, and what a campaign does: its click, its
 * refresh and the check whether it is stale.
 */
public class MarketingHelper {
    static final String TIMESTAMP_URL = "https://stats.sdk-service.example/marketing/ts";
    static final String CLICK_URL = "https://stats.sdk-service.example/marketing/click";

    private static String cachedJson;
    private static List<Marketing> cached = Collections.emptyList();

    private final Context context;

    private MarketingHelper(Context context) {
        this.context = context;
    }

    public static MarketingHelper currentMarketing(Context context) {
        return new MarketingHelper(context);
    }

    /** The entries of the stored reply, parsed again only when it changed. */
    private static synchronized List<Marketing> entries() {
        String json = PreferenceStore.getInstance().getString("marketing_sp");
        if (!json.equals(cachedJson)) {
            cachedJson = json;
            cached = Collections.emptyList();
            try {
                MarketingResponse response = json.isEmpty() ? null
                        : JsonUtils.fromJson(new JSONObject(json), MarketingResponse.class);
                if (response != null && CheckUtils.isNotEmpty(response.getData())) {
                    cached = response.getData();
                }
            } catch (JSONException e) {
                MWLog.error("stored marketing data is no JSON: " + e.getMessage());
            }
            List<String> keys = new ArrayList<>();
            for (Marketing marketing : cached) {
                keys.add(marketing.k);
                ConfigCache.putMarketingSy(marketing.k, marketing.getSy());
            }
            LocalStore.getInstance().setWindowKeys(keys);
        }
        return cached;
    }

    Marketing entry(String windowKey) {
        for (Marketing marketing : entries()) {
            if (marketing.k != null && marketing.k.equals(windowKey)) {
                return marketing;
            }
        }
        return null;
    }

    public String getActivityKey(String windowKey) {
        Marketing marketing = entry(windowKey);
        return marketing == null ? null : marketing.ak;
    }

    public String getMLinkGlobalKey(String windowKey) {
        Marketing marketing = entry(windowKey);
        return marketing == null ? null : marketing.g;
    }

    public String getTitle(String windowKey) {
        Marketing marketing = entry(windowKey);
        return marketing == null ? null : marketing.t;
    }

    public String getDisplayType(String windowKey) {
        entries();
        return ConfigCache.getMarketingSy(windowKey);
    }

    String getImageUrl(String windowKey) {
        Marketing marketing = entry(windowKey);
        return marketing == null ? null : marketing.i;
    }

    /**
     * Opens the campaign of the window: a web link in WebViewActivity, any other link through
     * MLink. The click is recorded and reported to the marketing server.
     */
    public void clickWithParams(ClickParamsBuilder builder) {
        Marketing marketing = entry(builder.windowKey);
        if (marketing == null || !CheckUtils.isNotEmpty(marketing.u)) {
            MWLog.error("no campaign for window key " + builder.windowKey);
            return;
        }
        EventTracker.trackClick(builder.windowKey);
        send(new StringRequest(Request.HttpMethod.POST, CLICK_URL, new MarketingEmptyCallback(this)),
                builder.windowKey);
        if (marketing.u.startsWith("http:") || marketing.u.startsWith("https:")) {
            WebViewActivity.open(context, marketing.u, builder.windowKey, false);
        } else {
            MLink.getInstance(context).router(Uri.parse(marketing.u));
        }
    }

    public void update(String key, UpdateMarketingListener listener) {
        MWServiceManager.requestMarketingUpdate(key, listener);
    }

    /** Asks the server how far the stored data is behind, and refreshes it past the update interval. */
    void checkUpdate(String key) {
        send(new JsonRequest(Request.HttpMethod.POST, TIMESTAMP_URL, new MarketingTimestampCallback(this, key)), key);
    }

    private void send(Request<?> request, String key) {
        JSONObject params = MWConfiguration.deviceParams();
        try {
            params.put("k", key);
        } catch (JSONException e) {
            MWLog.error(e.getMessage());
        }
        request.setParams(params);
        RequestManager.getInstance(context).add(request);
    }
}
