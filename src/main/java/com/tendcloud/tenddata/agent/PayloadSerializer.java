/*
 * Base for turning a payload map into bytes, carrying app key, channel, session and version.
 */
package com.tendcloud.tenddata.agent;

import java.util.HashMap;

abstract class PayloadSerializer {
    String appKey = null;
    String channel = null;
    String sessionId = null;
    int version = -1;

    PayloadSerializer() {
    }

    abstract byte[] serialize(HashMap<String, Object> payload);
}
