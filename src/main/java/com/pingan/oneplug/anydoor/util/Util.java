package com.pingan.oneplug.anydoor.util;

import android.content.ComponentName;
import android.content.Intent;

public class Util {

    /**
     * Turns an intent aimed at a plugin receiver into one for the host's proxy: the target class
     * and package go into the extras that BroadcastReceiverProxy reads, the component names the
     * proxy (TargetActivator.loadTargetAndRun moves it into the host package).
     */
    public static void genProxyExtIntent(Object proxy, Intent intent) {
        ComponentName target = intent.getComponent();
        if (target == null) {
            return;
        }
        intent.putExtra(Constants.EXTRA_TARGET_RECEIVER, target.getClassName());
        intent.putExtra(Constants.EXTRA_TARGET_PACKAGE, target.getPackageName());
        intent.setComponent(new ComponentName(target.getPackageName(), proxy.getClass().getName()));
    }
}
