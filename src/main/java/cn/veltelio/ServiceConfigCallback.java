package cn.veltelio;

import cn.veltelio.common.domain.response.ServiceConfigResponse;
import cn.veltelio.common.http.HttpCallback;
import cn.veltelio.common.log.MWLog;
import cn.veltelio.common.util.JsonUtils;

import org.json.JSONObject;

/**
 * Applies a successful service config reply; any other outcome keeps the stored settings.
 */
class ServiceConfigCallback implements HttpCallback<JSONObject> {
    final MWServiceManager manager;

    ServiceConfigCallback(MWServiceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(JSONObject result) {
        ServiceConfigResponse response = JsonUtils.isSuccess(result)
                ? JsonUtils.fromJson(result, ServiceConfigResponse.class) : null;
        if (response != null && response.getData() != null) {
            manager.applyServiceConfig(response);
        } else {
            MWLog.error("get Service Config error: " + result);
        }
    }

    @Override
    public void onFailure(Exception e) {
        MWLog.error("get Service Config error: " + e);
    }
}
