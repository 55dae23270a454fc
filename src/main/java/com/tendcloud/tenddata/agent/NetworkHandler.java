/*
 * Runs on NetworkSender's own looper and receives the EventRequest messages queued by
 * NetworkSender.enqueue. Each request is stored in the static NetworkSender.pending, which
 * sendRequest later reads for its action. It then posts an empty result when there is no body, or
 * sends the request. Every exception, including non-request objects failing downstream, is
 * swallowed.
 */
package com.tendcloud.tenddata.agent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class NetworkHandler extends Handler {
    NetworkHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (msg.obj != null && msg.obj instanceof EventRequest) {
                // Must be assigned before sendRequest runs, because sendRequest copies
                // pending.action into the response bundle.
                NetworkSender.pending = (EventRequest) msg.obj;
                int mode = NetworkSender.pending.mode;
                if (NetworkSender.pending.body == null) {
                    NetworkSender.getInstance().sendEmptyResult();
                } else {
                    // Clears ReportCore.sending before the blocking network call starts.
                    ReportCore.sending = false;
                    // send request
                    NetworkSender.getInstance().sendRequest(NetworkSender.pending.url, NetworkSender.pending.appKey,
                                                            NetworkSender.pending.type, NetworkSender.pending.channel,
                                                            NetworkSender.pending.body, NetworkSender.pending.extra,
                                                            mode, NetworkSender.pending.compressed);
                }
            }
        } catch (Throwable e) {
        }
    }
}
