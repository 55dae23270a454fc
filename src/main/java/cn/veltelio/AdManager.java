package cn.veltelio;

import android.view.View;

import cn.veltelio.ad.domain.AdRenderListener;
import cn.veltelio.ad.domain.RenderAd;
import cn.veltelio.common.http.HttpCallback;
import cn.veltelio.common.http.JsonRequest;
import cn.veltelio.common.http.Request;
import cn.veltelio.common.http.RequestManager;
import cn.veltelio.common.util.CheckUtils;
import cn.veltelio.common.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Windows whose display type is "ad": the ad server gives their image and the page a click opens.
 */
public class AdManager {
    static final String AD_TYPE = "ad";
    static final String RENDER_URL = "https://stats.sdk-service.example/ad/render";

    private static final Map<String, RenderAd> ads = new HashMap<>();

    static void render(String key, AdRenderListener listener) {
        HttpCallback<JSONObject> callback = new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = JsonUtils.isSuccess(result) ? result.optJSONObject("data") : null;
                RenderAd ad = data == null ? null : JsonUtils.fromJson(data, RenderAd.class);
                if (ad == null || !CheckUtils.isNotEmpty(ad.imageUrl)) {
                    listener.failed("no ad for " + key + ": " + result);
                    return;
                }
                ads.put(key, ad);
                listener.success(ad);
            }

            @Override
            public void onFailure(Exception e) {
                listener.failed(String.valueOf(e));
            }
        };
        Request<JSONObject> request = new JsonRequest(Request.HttpMethod.POST, RENDER_URL, callback);
        JSONObject params = MWConfiguration.deviceParams();
        try {
            params.put("k", key);
        } catch (JSONException e) {
            listener.failed(e.getMessage());
            return;
        }
        request.setParams(params);
        RequestManager.getInstance(MWConfiguration.getContext()).add(request);
    }

    /** Records the click on the ad of the window and opens its page. */
    static void click(View view, String key) {
        EventTracker.trackClick(key);
        RenderAd ad = ads.get(key);
        if (ad != null && CheckUtils.isNotEmpty(ad.clickUrl)) {
            WebViewActivity.open(view.getContext(), ad.clickUrl, key, true);
        }
    }
}
