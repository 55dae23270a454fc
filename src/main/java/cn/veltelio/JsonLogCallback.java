/*
 * HTTP callback that logs a non-empty JSON response through Logger.json and ignores failures.
 */
package cn.veltelio;

import cn.veltelio.common.http.HttpCallback;
import cn.veltelio.common.log.Logger;
import cn.veltelio.common.util.JsonUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
class JsonLogCallback implements HttpCallback<JSONObject> {

    final EventRetryHandler owner;

    JsonLogCallback(EventRetryHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject results) {
        if (JsonUtils.isNotEmpty(results)) {
            // For any non-null result the instanceof test holds, so the
            // NBSJSONObjectInstrumentation.toString branch is the one taken; results that
            // JsonUtils treats as empty are never logged.
            Logger.json(results instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(results) : results.toString());
        }
    }

    @Override
    public void onFailure(Exception e) {
        //do nothing
    }
}
