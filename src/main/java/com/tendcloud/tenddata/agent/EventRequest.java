/*
 * Mutable holder for one upload request, passed through the processing and network handlers. A
 * null body means no network call is made and an empty result is posted instead.
 */
package com.tendcloud.tenddata.agent;

final class EventRequest {
    // default fields
    String url = null;
    String appKey = null;
    String type = null;
    String action = null;
    String channel = null;
    byte[] body = null;
    Object extra = null;
    boolean compressed = false;
    int mode = 0;
}
