/*
 * Shared keys and values for push handling: JSON field names in push payloads, Intent extra names
 * and the broadcast action for transmitted messages.
 */
package com.sysaren.linkme.push;

public class PushConstants {
    public static final String CONTENT = "content";

    public static final String CONTENT_ID="contentId";

    public static final String NOTIFICATION_ID="notification_id";

    public static final String TITLE = "title";

    public static final String TYPE = "type";

    /**
     * Used as the Intent extra name that carries the whole raw push JSON, not a link.
     */
    public static final String TRANSMIT_MSG = "url";

    public static final String ACTION_PUSH_TRANSMIT_MSG = "action_push_transmit_msg";

    /**
     * The value of the payload's "type" field that marks a message to show as a notification.
     */
    public static final String TYPE_TRANSMIT = "1";
}
