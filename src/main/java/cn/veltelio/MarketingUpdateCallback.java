package cn.veltelio;

import cn.veltelio.common.domain.response.MarketingResponse;
import cn.veltelio.common.http.HttpCallback;
import cn.veltelio.common.log.MWLog;
import cn.veltelio.common.util.JsonUtils;

import org.json.JSONObject;

/**
 * Stores a successful marketing reply, then tells the listener, if one was given, how it went.
 */
class MarketingUpdateCallback implements HttpCallback<JSONObject> {
    final String key;
    final UpdateMarketingListener listener;

    MarketingUpdateCallback(String key, UpdateMarketingListener listener) {
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject result) {
        boolean success = JsonUtils.isSuccess(result);
        if (success) {
            MWServiceManager.handleMarketingResponse(JsonUtils.fromJson(result, MarketingResponse.class));
        } else {
            MWLog.error("get Marketing update error with key " + key + ": " + result);
        }
        notifyListener(success);
    }

    @Override
    public void onFailure(Exception e) {
        MWLog.error("get Marketing update error with key " + key + ": " + e);
        notifyListener(false);
    }

    private void notifyListener(boolean success) {
        if (listener != null) {
            listener.onUpdate(success);
        }
    }
}
