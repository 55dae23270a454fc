/*
 * Stand-in for the Getui push SDK's transmitted message (com.igexin.sdk.message, not served by
 * any registry): it carries the raw payload bytes.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
