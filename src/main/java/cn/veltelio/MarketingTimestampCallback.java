/*
 * Handles the reply to a timestamp request and decides whether to refresh the marketing data for a
 * key through the helper.
 */
package cn.veltelio;

import cn.veltelio.common.domain.response.TimestampResponse;
import cn.veltelio.common.http.HttpCallback;
import cn.veltelio.common.log.MWLog;
import cn.veltelio.common.util.JsonUtils;
import cn.veltelio.common.util.PreferenceStore;

import org.json.JSONObject;

class MarketingTimestampCallback implements HttpCallback<JSONObject> {
    final MarketingHelper helper;
    final String key;

    MarketingTimestampCallback(MarketingHelper helper, String key) {
        this.helper = helper;
        this.key = key;
    }

    @Override // cn.veltelio.common.http.HttpCallback
    public void onSuccess(JSONObject jsonObject) {
        try {
            if (JsonUtils.isSuccess(jsonObject)) {
                long ts = JsonUtils.fromJson(jsonObject, TimestampResponse.class).getData().ts;
                long intrival = PreferenceStore.getInstance().getUpdateInterval();
                // Refreshes when the absolute ts reaches the stored interval, then saves ts. For
                // example, with an interval of 3600, a ts of -4000 gives 4000 ≥ 3600, so update
                // runs, while a ts of 100 does nothing.
                if (Math.abs(ts) >= intrival) {
                    this.helper.update(this.key, null);
                    PreferenceStore.getInstance().save(ts);
                    return;
                }
                return;
            }
            // A non-success reply is only logged, and parsing errors are caught and logged, so
            // neither path refreshes anything.
            MWLog.info("get Timestamp error!");
        } catch (Exception e) {
            e.printStackTrace();
            MWLog.info(e.getMessage());
        }
    }

    @Override // cn.veltelio.common.http.HttpCallback
    public void onFailure(Exception e) {
        // A network failure refreshes unconditionally and saves no timestamp.
        this.helper.update(this.key, null);
    }
}
