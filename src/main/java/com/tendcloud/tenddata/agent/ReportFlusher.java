package com.tendcloud.tenddata.agent;

import android.content.Context;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 读出未上传的记录，打包成一次请求交给 NetworkSender；服务器应答成功后把这些记录标记为已上传并清除.
 */
final class ReportFlusher {

    // 以 JSON 输出的数据包
    static final class JsonPayload extends PayloadSerializer {
        @Override
        byte[] serialize(HashMap<String, Object> payload) {
            try {
                JSONObject json = new JSONObject(payload);
                json.put("appKey", appKey).put("channel", channel).put("session", sessionId).put("version", version);
                return json.toString().getBytes("UTF-8");
            } catch (Exception e) {
                return null;
            }
        }
    }

    static final EventListener<ResponseHolder> responseListener = new EventListener<ResponseHolder>() {
        @Override
        public void onEvent(ResponseHolder response) {
            if (response.bundle == null || response.bundle.getInt("statusCode") != 200
                    || !"upload".equals(response.bundle.getString("action")) || !(response.extra instanceof List)) {
                return;
            }
            EventStore store = ReportCore.ReportTracker.getStore(1);
            for (Object id : (List<?>) response.extra) {
                store.markSent((Long) id);
            }
            ReportCleanup.cleanup();
        }
    };

    // 应用运行时每隔 flushIntervalMs 发送一次，服务器上次应答后 next_time 秒内不发送
    static final Runnable periodicFlush = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - PrefStore.getResponseTime() >= PrefStore.getNextTime() * 1000L) {
                flush();
            }
            ProcessingThreadHolder.getHandler().postDelayed(this, SdkConfig.flushIntervalMs);
        }
    };

    static void flush() {
        try {
            Context context = SdkConfig.appContext;
            String url = Settings.serverUrl(context);
            if (url == null || ReportCore.sending) {
                return;
            }
            List<Records.BatchItem> rows = ReportCore.ReportTracker.getStore(1).loadAll();
            if (rows.isEmpty()) {
                return;
            }
            JSONArray events = new JSONArray();
            ArrayList<Long> ids = new ArrayList<Long>();
            for (Records.BatchItem row : rows) {
                events.put(row.toJson());
                ids.add(row.id);
            }
            HashMap<String, Object> payload = new HashMap<String, Object>();
            payload.put("deviceId", ReportCore.getDeviceId(context));
            payload.put("versionName", StringUtils.isEmpty(SdkConfig.userId) ? PrefStore.getVersionName() : SdkConfig.userId);
            payload.put("events", events);

            JsonPayload serializer = new JsonPayload();
            serializer.appKey = SdkConfig.appId;
            serializer.channel = StringUtils.isEmpty(SdkConfig.deviceId) ? SdkConfig.channelId : SdkConfig.deviceId;
            serializer.sessionId = PrefStore.getSessionKey();
            serializer.version = PrefStore.getVersionCode();

            EventRequest request = new EventRequest();
            request.url = url;
            request.appKey = SdkConfig.appId;
            request.channel = serializer.channel;
            request.type = "application/octet-stream";
            request.action = "upload";
            request.body = serializer.serialize(payload);
            request.extra = ids;
            Settings.xorKey = SdkConfig.appId;
            ReportCore.sending = true;
            Message.obtain(ProcessingThreadHolder.getHandler(), 103, request).sendToTarget();
        } catch (Throwable e) {
            Logger2.error("flush failed", e);
        }
    }
}
