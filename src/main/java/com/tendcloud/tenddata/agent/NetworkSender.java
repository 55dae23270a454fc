/*
 * Uploads report bodies on a dedicated HandlerThread. onEvent queues each EventRequest to
 * NetworkHandler on that thread, which calls sendRequest. sendRequest deflates the body unless it
 * is already compressed, XORs it with Settings.xorKey, appends the CRC32 of the resulting bytes to
 * the URL, posts it through HttpClient, and publishes a ResponseHolder on EventBus2. A reply whose
 * status is not 600 is parsed as JSON to update the data policy, the HTTPS setting and the stored
 * next and response times.
 */
package com.tendcloud.tenddata.agent;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONObject;

/**
 * Send request by using http or https
 */
@NBSInstrumented
final class NetworkSender extends EventListener<EventRequest> {
    /**
     * Singleton instance; volatile for the double-checked creation in getInstance.
     */
    private static volatile NetworkSender instance = null;
    /**
     * The request currently being handled. NetworkHandler writes it on the network thread just
     * before calling sendRequest.
     */
    static EventRequest pending = null;
    /**
     * A single reused CRC32. sendRequest is synchronized, so reset, update and getValue never
     * interleave between calls.
     */
    private final CRC32 crc = new CRC32();
    // long running background network sender
    private final HandlerThread thread = new HandlerThread("SkyEyeRYMNetWorkThread");
    private Handler handler = null;

    static {
        // The static initializer starts the thread and builds the handler on its looper before any
        // request can be enqueued, since enqueue needs a non-null handler. HandlerThread.getLooper
        // waits until the looper exists.
        getInstance().thread.start();
        getInstance().handler = new NetworkHandler(getInstance().thread.getLooper());
    }

    public static NetworkSender getInstance() {
        if (instance == null) {
            synchronized (NetworkSender.class) {
                if (instance == null) {
                    instance = new NetworkSender();
                }
            }
        }
        return instance;
    }

    /**
     * compressed=true means content is already deflated and is sent as is, apart from the XOR
     * step.
     */
    final synchronized void sendRequest(String url, String appKey, String type, String channel, byte[] content,
                                        Object extra, int mode, boolean compressed) {
        try {
            byte[] entity = null;

            if (!compressed) {
                // compress
                entity = compress(content);
            } else {
                entity = content;
            }

            // xor encode
            entity = StringUtils.xorBytes(entity, Settings.xorKey);

            // append CRC
            crc.reset();
            // The checksum covers the bytes actually sent, after compression and XOR.
            // Long.toHexString does not zero-pad, so a CRC of 0x0000ABCD is appended as
            // "&crc=abcd".
            crc.update(entity);
            String urlR = null;
            if (mode == 0) {
                urlR = url + "&crc=" + Long.toHexString(crc.getValue());
            } else {
                urlR = url + "&crc=" + Long.toHexString(crc.getValue());
            }

            // send data
            HttpClient.HttpResponse response = HttpClient.post(SdkConfig.appContext, type, appKey, urlR, channel, entity);

            // Records when the last upload returned, using the monotonic clock.
            SdkConfig.lastEventTime = SystemClock.elapsedRealtime();

            ResponseHolder response2 = new ResponseHolder();
            response2.bundle.putInt("statusCode", response.statusCode);
            response2.bundle.putString("responseMsg", response.message);
            response2.bundle.putString("action", pending.action);

            response2.extra = extra;
            response2.type = mode;
            if (response.statusCode != 600) {
                try {
                    // All three getInt reads happen before any setter runs. A non-JSON reply or a
                    // missing key throws and is ignored, leaving the policy, HTTPS flag and stored
                    // times unchanged.
                    JSONObject json = NBSJSONObjectInstrumentation.init(response.message);
                    int dataPolicy = json.getInt("up_to_where");
                    int sendReqMode = json.getInt("https");
                    int nextTime = json.getInt("next_time");
                    Logger2.info("next time: " + nextTime);
                    DataPolicy.setDataPostPolicy(dataPolicy);
                    SdkConfig.setHttpsEnabled(sendReqMode);
                    PrefStore.setResponseTime(System.currentTimeMillis());
                    PrefStore.setNextTime(nextTime);
                } catch (Throwable ignored) {
                }
            }

            // post response event
            EventBus2.getInstance().post(response2);
        } catch (Throwable e) {
        }
    }

    // compress data, using deflate algorithm
    private final byte[] compress(byte[] data) throws IOException {
        // Deflates at the highest level, draining output in 1024-byte chunks into a stream
        // presized to the input length.
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(data);

        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream(data.length);
            // finish() must come before the loop; without it deflater.finished() would never
            // become true and the loop would not end.
            deflater.finish();
            byte[] buffer = new byte[1024];
            while (!deflater.finished()) {
                int count = deflater.deflate(buffer);
                outputStream.write(buffer, 0, count);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignored) {
                }
            }
        }

        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the full
        // output afterwards.
        outputStream.close();
        byte[] output = outputStream.toByteArray();

        Logger2.info("Original: " + data.length);
        Logger2.info("Compressed: " + output.length);
        return output;
    }

    private void enqueue(EventRequest o) {
        Message message = new Message();
        message.obj = o;
        // 无内容的请求延迟200毫秒处理
        int delay = o.body == null ? 200 : 0;
        handler.sendMessageDelayed(message, delay);
    }

    @Override
    public void onEvent(EventRequest o) {
        enqueue(o);
    }

    /**
     * Publishes a result with a null bundle, null extra and type 0. Subscribers can recognise an
     * empty request by the null bundle.
     */
    final void sendEmptyResult() {
        ResponseHolder response = new ResponseHolder();
        response.bundle = null;
        response.extra = null;
        try {
            EventBus2.getInstance().post(response);
        } catch (Throwable ignored) {
        }
    }
}
