/*
 * Stand-in for the APM agent's JSONArray wrapper (com.networkbench, not served by any registry):
 * it makes the plain call it wraps.
 */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class NBSJSONArrayInstrumentation {

    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }

    public static String toString(JSONArray jsonArray) {
        return jsonArray.toString();
    }
}
