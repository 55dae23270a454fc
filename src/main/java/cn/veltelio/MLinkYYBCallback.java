/*
 * Handles the HTTP reply for a link lookup by parsing a non-blank body as JSON and passing it,
 * with the caller's callback, to the link object. Each failure path (blank body, JSON parse error,
 * network failure) reports failure to the callback with the configured application context.
 */
package cn.veltelio;

import cn.veltelio.common.http.HttpCallback;
import cn.veltelio.common.log.MWLog;
import cn.veltelio.common.util.CheckUtils;
import cn.veltelio.mlink.YYBCallback;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;

@NBSInstrumented
class MLinkYYBCallback implements HttpCallback<String> {
    /**
     * May be null, so each failure branch checks it before calling onFailed; on success it is
     * passed unchanged to saveYYB.
     */
    final YYBCallback callback;
    final MLink mLink;

    MLinkYYBCallback(MLink link, YYBCallback callback) {
        this.mLink = link;
        this.callback = callback;
    }

    @Override // cn.veltelio.common.http.HttpCallback
    public void onSuccess(String content) {
        if (CheckUtils.isNotBlank(content)) {
            try {
                // A JSONException thrown by the parse or by saveYYB lands in the catch below.
                this.mLink.saveYYB(NBSJSONObjectInstrumentation.init(content), this.callback);
            } catch (JSONException e) {
                MWLog.error("get MLink error! message:" + e.getMessage());
                if (this.callback != null) {
                    this.callback.onFailed(MWConfiguration.getContext());
                }
            }
        } else {
            MWLog.error("mLink content is null");
            if (this.callback != null) {
                this.callback.onFailed(MWConfiguration.getContext());
            }
        }
    }

    @Override // cn.veltelio.common.http.HttpCallback
    public void onFailure(Exception error) {
        MWLog.error("get MLink error! message: the network is error.");
        if (this.callback != null) {
            this.callback.onFailed(MWConfiguration.getContext());
        }
    }
}
