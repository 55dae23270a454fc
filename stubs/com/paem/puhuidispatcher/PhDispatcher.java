/*
 * Stand-in for another company's plugin SDK (not served by any registry): its dispatcher opens
 * the partner plugin named by the page. That SDK and its plugins aren't in this build, so every
 * request is refused with an exception, which the bridge (ADH5IfCommon.h5InvokePlugin) answers
 * to the page as a failure.
 */
package com.paem.puhuidispatcher;

import android.content.Context;

import com.iloan.pluginHelpler.SendInfoToH5Listener;

public class PhDispatcher {

    private static final PhDispatcher instance = new PhDispatcher();

    public static PhDispatcher getInstances() {
        return instance;
    }

    public void accept(Context context, String pluginId, SendInfoToH5Listener listener) {
        throw new IllegalStateException("partner plugin SDK not present: " + pluginId);
    }
}
