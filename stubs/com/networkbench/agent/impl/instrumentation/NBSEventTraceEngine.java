/*
 * Stand-in for the APM agent's click tracer (com.networkbench, not served by any registry).
 * Click traces are not recorded here.
 */
package com.networkbench.agent.impl.instrumentation;

public class NBSEventTraceEngine {

    public static void onClickEventEnter(Object view, Object listener) {
    }

    public static void onClickEventExit() {
    }
}
