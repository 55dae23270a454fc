/*
 * Stand-in for the APM agent's OkHttp wrapper (com.networkbench, not served by any registry):
 * it makes the plain call it wraps.
 */
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

public class NBSOkHttp3Instrumentation {

    public static OkHttpClient.Builder builderInit() {
        return new OkHttpClient.Builder();
    }
}
