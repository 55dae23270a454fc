package cn.veltelio;

import cn.veltelio.common.http.HttpCallback;
import cn.veltelio.common.http.Request;
import cn.veltelio.common.http.RequestManager;
import cn.veltelio.common.http.StringRequest;
import cn.veltelio.common.log.MWLog;
import cn.veltelio.common.storage.EventStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads stored events one request each. An event the server took leaves the store; one that
 * failed is sent again up to {@link #MAX_RETRIES} times, then waits in the store for the next start.
 */
class EventRetryHandler {
    static final int MAX_RETRIES = 3;
    static final String URL = "https://stats.sdk-service.example/track/v2";

    private final Map<String, Integer> retries = new HashMap<>();

    /** First upload of a stored event. */
    void upload(String key) {
        send(key, new StoreSaveCallback(this, key));
    }

    void retryEvent(String key, String eventName) {
        int count = retries.merge(key, 1, Integer::sum);
        if (count > MAX_RETRIES) {
            retries.remove(key);
            MWLog.error(eventName + " not uploaded after " + MAX_RETRIES + " retries, kept for the next start");
            return;
        }
        send(key, new CacheSaveCallback(this, key));
    }

    private void send(String key, HttpCallback<String> saved) {
        String json = EventStore.get(MWConfiguration.getContext(), key);
        if (json == null) {
            return;
        }
        String eventName = EventStore.eventName(key);
        HttpCallback<String> retry = new FailureRetryCallback(this, key, eventName);
        JsonLogCallback log = new JsonLogCallback(this);
        Request<String> request = new StringRequest(Request.HttpMethod.POST, URL, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                retries.remove(key);
                saved.onSuccess(result);
                retry.onSuccess(result);
                try {
                    log.onSuccess(new JSONObject(result));
                } catch (JSONException e) {
                    MWLog.debug("upload reply: " + result);
                }
            }

            @Override
            public void onFailure(Exception e) {
                saved.onFailure(e);
                retry.onFailure(e);
            }
        });
        JSONObject params = MWConfiguration.deviceParams();
        try {
            params.put("n", eventName);
            params.put("e", new JSONObject(json));
        } catch (JSONException e) {
            MWLog.error("stored event " + key + " is no JSON: " + e.getMessage());
        }
        request.setParams(params);
        RequestManager.getInstance(MWConfiguration.getContext()).add(request);
    }
}
