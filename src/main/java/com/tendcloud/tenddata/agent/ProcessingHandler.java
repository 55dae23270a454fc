/*
 * Handler on the processing thread that relays two kinds of messages to EventBus2. EventParams are
 * relayed with what 102 and EventRequest with what 103. Any other what value for these objects is
 * dropped silently, as is any failure while posting. Each EventParams message is bracketed by
 * ReportTracker track(1) begin and end calls.
 */
package com.tendcloud.tenddata.agent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ProcessingHandler extends Handler {

    ProcessingHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null) {
            if (msg.obj instanceof ReportCore.EventParams) {
                ReportCore.EventParams p = (ReportCore.EventParams) msg.obj;

                // time tracking
                ReportCore.ReportTracker.track(1).begin();

                try {
                    // 102: event message
                    if (msg.what == 102) {
                        EventBus2.getInstance().post(p);
                    }
                } catch (Throwable ignored) {
                }

                ReportCore.ReportTracker.track(1).end();
            } else if (msg.obj instanceof EventRequest) {
                try {
                    // 103: send request
                    if (msg.what == 103) {
                        EventBus2.getInstance().post(msg.obj);
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
